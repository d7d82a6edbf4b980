/*
 * Stand-in for the Facebook SDK 3.x (com.facebook), which no registry serves: sign-in is a service
 * that can't be had here, so no session ever opens and nothing is posted.
 */
package com.facebook;

/**
 * How a login would be shown; only the web login the app asks for.
 */
public enum SessionLoginBehavior {
    /**
     * The SDK also has SSO_WITH_FALLBACK and SSO_ONLY.
     */
    SUPPRESS_SSO
}
