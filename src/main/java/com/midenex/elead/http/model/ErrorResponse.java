package com.midenex.elead.http.model;

/**
 * An error the app reports as a system error, with the message shown to the user.
 */
public class ErrorResponse {
    /**
     * There is no setter, so this stays null until reflective parsing fills it.
     */
    private String message;

    public ErrorResponse() {

    }

    public String getMessage() {
        return message;
    }
}
