/*
 * Callbacks for the accept button with the typed password, and for cancel.
 */
package com.midenex.elead.custom.dialogs;

public interface EnterPasswordListener {
    void button1(EnterPasswordDialog enterPasswordDialog, final String password);
    void button2(EnterPasswordDialog enterPasswordDialog);
}
