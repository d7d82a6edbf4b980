package com.midenex.elead.custom.dialogs;

public interface CreatePasswordListener {
    /**
     * The string is the first password field's text, not a button label.
     */
    void button1(CreatePasswordDialog createPasswordDialog, boolean sameValue, final String btnText);
    void button2(CreatePasswordDialog createPasswordDialog);
}
