/*
 * Contract a hosting activity must implement; RequestFragment checks for it on attach and reports
 * tracking, user cancellation and activity-level progress through it.
 */
package com.midenex.elead.http.fragments;

public interface RequestFragmentListener {
    public void attach(RequestFragment fragment);

    public void detach(RequestFragment fragment);

    public void onRequestCancelledByUser();

    /**
     * Receives true when progress starts and false when it ends, with the ARG_CANCELABLE value.
     */
    public void requestProgress(boolean progress, boolean cancelable);
}
