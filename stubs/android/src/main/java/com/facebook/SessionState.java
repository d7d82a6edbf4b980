/*
 * Stand-in for the Facebook SDK 3.x (com.facebook), which no registry serves: sign-in is a service
 * that can't be had here, so no session ever opens and nothing is posted.
 */
package com.facebook;

/**
 * The states a stand-in Session can be in.
 */
public enum SessionState {
    /**
     * The SDK has more states, CLOSED among them.
     */
    CREATED_TOKEN_LOADED,
    OPENED,
    CLOSED_LOGIN_FAILED
}
