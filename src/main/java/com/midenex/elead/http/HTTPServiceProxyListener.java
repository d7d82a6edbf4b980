/*
 * Callbacks through which an HTTPServiceProxy reports each stage (in progress, start, no
 * connection, I/O failure) and the outcome chosen by the subclass's response handling. The proxy
 * is passed to every callback so that one listener can serve several proxies.
 */
package com.midenex.elead.http;

public interface HTTPServiceProxyListener {
    public void onIOError(final HTTPServiceProxy proxy, final Object error);

    public void onStatusError(final HTTPServiceProxy proxy, final Object data, final String status);

    public void onSystemError(final HTTPServiceProxy proxy, final Object error, final Object tag);

    public void onCache(final HTTPServiceProxy proxy, final Object data, final Object tag, final boolean preliminary);

    public void onResponse(final HTTPServiceProxy proxy, final Object data, final Object tag);

    public void onUnexpectedResponse(final HTTPServiceProxy proxy, final String response);

    public void onInProgress(final HTTPServiceProxy proxy);

    public void onStartService(final HTTPServiceProxy proxy, final boolean firstStart);

    public void onNoInternetConnection(final HTTPServiceProxy proxy);

}
