/*
 * Callbacks for the registration status check; both echo back the autoRepeat flag given to
 * newInstance.
 */
package com.midenex.elead.http.fragments.requests;

import com.midenex.elead.http.model.RegisterResponse;

public interface RegisterRequestListener {
    void register(RegisterResponse response, Object tag, boolean cached, boolean autoRepeat);
    void registerError(Object response, boolean autoRepeat);
}
