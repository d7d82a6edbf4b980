/*
 * Notified after each write call that reaches an OutputStreamMonitor.
 */
package com.midenex.elead.http;

public interface OutputStreamMonitorListener {
    public void dataWritten();

}
