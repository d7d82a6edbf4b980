/*
 * Stand-in for the Facebook SDK 3.x (com.facebook), which no registry serves: sign-in is a service
 * that can't be had here, so no session ever opens and nothing is posted.
 */
package com.facebook;

/**
 * The method of a graph request; the app only posts.
 */
public enum HttpMethod {
    /**
     * The SDK also has GET and DELETE.
     */
    POST
}
