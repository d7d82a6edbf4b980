/*
 * Callbacks the command receiver invokes for STOP and STATUS broadcasts.
 */
package com.midenex.elead.receivers;

public interface DownloadServiceControllerListener {

    public void stop();
    public void requestStatus();

}
