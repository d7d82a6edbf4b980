/*
 * Success and error callbacks for the email registration request.
 */
package com.midenex.elead.http.fragments.requests;

public interface RegisterEmailRequestListener {
    void registerEmail(String email, String authToken, Object tag);
    void registerEmailError(Object error);
}
