/*
 * Receives each download state decoded from a state broadcast.
 */
package com.midenex.elead.receivers;

public interface DownloadServiceStateListener {

    public void onDownloadStateChanged(DownloadServiceListener.DownloadState newState);

}
