package com.midenex.elead.http.model;

/**
 * The server's answer to the registration status check.
 */
public class RegisterResponse {
    /**
     * False when the answer lacks the field, which is the primitive default.
     */
    private boolean registered;

    public RegisterResponse() {

    }

    /**
     * True once the user confirmed the registration of this device.
     */
    public boolean isRegistered() {
        return registered;
    }
}
