package com.midenex.elead.custom.dialogs;

public interface CreatePasswordListener {
    /**
     * The string is the first password field's text.
     */
    void button1(CreatePasswordDialog createPasswordDialog, boolean sameValue, final String password);
    void button2(CreatePasswordDialog createPasswordDialog);
}
