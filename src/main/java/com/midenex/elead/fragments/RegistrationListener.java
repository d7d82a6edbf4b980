package com.midenex.elead.fragments;

public interface RegistrationListener extends BaseFragmentListener {
    /**
     * Fired when the register later button from the registration form is clicked.
     */
    void onRegisterLaterClick();
}
