/*
 * Stand-in for the Facebook SDK 3.x (com.facebook), which no registry serves: sign-in is a service
 * that can't be had here, so no session ever opens and nothing is posted.
 */
package com.facebook;

import android.os.Bundle;

/**
 * A graph request, run by RequestAsyncTask.
 */
public class Request {

    public interface Callback {
        void onCompleted(Response response);
    }

    final String graphPath;
    final Callback callback;

    /**
     * Unlike the SDK, ignores session, parameters and method.
     */
    public Request(Session session, String graphPath, Bundle parameters, HttpMethod method,
                   Callback callback) {
        this.graphPath = graphPath;
        this.callback = callback;
    }

    /**
     * Fails: with no sign-in there is nothing to send the request to.
     */
    Response execute() {
        return new Response(new FacebookRequestError("No sign-in service to send " + graphPath));
    }
}
