/*
 * Base class for one web-service call: subclasses give the URL parameters and body and turn the
 * raw response into a result, and a weakly held HTTPServiceProxyListener hears about each stage.
 * execute checks whether the current HTTPAsyncTask is still running and whether a mobile or Wi-Fi
 * connection exists before starting a request. When the response arrives, a second AsyncTask runs
 * the subclass's manageResponse in the background and closes the body stream. Its result array
 * comes back to sendResponse on the UI thread, which dispatches on the ResponseType in element 0.
 */
package com.midenex.elead.http;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;

import ch.boye.httpclientandroidlib.Header;

import com.midenex.elead.http.utils.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;

public abstract class HTTPServiceProxy {
    /**
     * Replaced by a fresh task whenever the previous one has already run, because an Android
     * AsyncTask can execute only once.
     */
    private HTTPAsyncTask task = null;
    /**
     * Held weakly so the proxy does not keep its listener alive; every callback checks for null
     * and is dropped when the listener is collected or detached.
     */
    private WeakReference<HTTPServiceProxyListener> listenerRef = new WeakReference<HTTPServiceProxyListener>(null);
    private HTTPType type;
    private HTTPRequestPreparer messagePreparer;
    private String urlParams;
    private String baseUrl;
    /**
     * Passed back unchanged with the system-error, response and cache callbacks.
     */
    private Object tag;

    public HTTPServiceProxy(final String baseUrl, final String urlParams, final HTTPType type, final HTTPRequestPreparer messagePreparer) {
        this.type = type;
        this.messagePreparer = messagePreparer;
        this.urlParams = urlParams;
        this.baseUrl = baseUrl;

        LogUtil.log("HTTP", getClass().getName());
    }

    public void abort() {
        if (task != null) {
            task.abort();
        }
    }

    public void setTag(final Object tag) {
        this.tag = tag;
    }

    /**
     * The URL and post data are read here, when the task is built, so changes behind getParams or
     * getPostData affect only tasks built later.
     */
    private void initTask() {
        task = new HTTPAsyncTask(new HTTPAsyncTaskListener() {
            public boolean response(final String statusCode, final InputStream response, final Header[] responseHeaders, final String url) {

                // manageResponse may read the whole stream, so it runs on a separate background
                // task instead of in this callback, which postTaskUI calls on the UI thread.
                AsyncTask<Void, Void, Object[]> t = new AsyncTask<Void, Void, Object[]>() {

                    @Override
                    protected Object[] doInBackground(Void... params) {
                        try {
                            return manageResponse(statusCode, response, responseHeaders,url);
                        } catch (Exception e) {
                            e.printStackTrace();
                            return new Object[]{e};
                        } finally {
                            // The body stream is closed whether manageResponse succeeded or threw.
                            try {
                                response.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    protected void onPostExecute(Object[] result) {
                        if (result[0] instanceof Exception) {
                            onIOError((Exception) result[0]);
                        } else {
                            sendResponse(result);
                        }
                    }

                };

                t.execute((Void[]) null);

                // Always false; the real result is delivered later through the inner task.
                return false;
            }

            public void onIOError(final Exception error) {
                HTTPServiceProxyListener l = listenerRef.get();
                if (l != null) {
                    l.onIOError(HTTPServiceProxy.this, error);
                }
            }

        }, getUrl(), getPostData(), type, messagePreparer);
    }

    /**
     * If a task is running, only onInProgress is reported. Otherwise firstExecute is true only
     * while the current task has never run, for example true on the first call and false on a
     * later call once that run has finished.
     */
    public void execute(final Context ctx) {
        if (task == null) {
            // New Task
            initTask();
        }

        // if the task is in progress, only tell the listener that it is still running
        if (task.isInProgress()) {
            onInProgress();
        } else {
            checkForRealExecute(hasInternet(ctx), !task.isExecuted());
        }
    }

    public boolean isInProgress() {
        return task != null && task.isInProgress();
    }

    /**
     * With no connection, only onNoInternetConnection is reported and no request is made.
     */
    protected void checkForRealExecute(final boolean hasInternet, final boolean firstExecute) {
        if (!hasInternet) {
            onNoInternetConnection();
        } else {
            onStartService(firstExecute);
            doRealExecute();
        }
    }

    /**
     * You should check, that you have internet connection, before you call that.
     */
    protected final void doRealExecute() {
        // A task that has already run cannot be started again, so a new one is built first and
        // then started.
        if (task.isExecuted() == false) {
            // Execute
            executeTask();
        } else {
            // Renew Task
            initTask();
            executeTask();
        }
    }

    /**
     * Checks the mobile network first and falls back to Wi-Fi; any other network type counts as no
     * connection.
     */
    protected boolean hasInternet(final Context ctx) {
        boolean flag = false;
        NetworkInfo netInfo = ((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        if ((netInfo != null) && (netInfo.isConnected())) {
            flag = true;
        }

        if (flag == false) {
            NetworkInfo wifiInfo = ((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            flag = (wifiInfo != null) && wifiInfo.isConnected();
        }

        return flag;
    }

    @SuppressLint("NewApi")
    private void executeTask() {
        // From Honeycomb on, AsyncTask.execute runs tasks one at a time, so the thread pool is
        // named explicitly to let requests run side by side.
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            task.execute((Void[]) null);
        } else {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void) null);
        }
    }

    public void setTaskListener(final HTTPServiceProxyListener listener) {
        listenerRef = new WeakReference<HTTPServiceProxyListener>(listener);
    }

    /**
     * Leaves an empty reference, so every later callback is dropped.
     */
    public void detachTaskListener() {
        listenerRef = new WeakReference<HTTPServiceProxyListener>(null);
    }

    protected void onStartService(final boolean firstStart) {
        HTTPServiceProxyListener l = listenerRef.get();
        if (l != null) {
            l.onStartService(this, firstStart);
        }
    }

    protected void onNoInternetConnection() {
        HTTPServiceProxyListener l = listenerRef.get();
        if (l != null) {
            l.onNoInternetConnection(this);
        }
    }


    private void onInProgress() {
        HTTPServiceProxyListener l = listenerRef.get();
        if (l != null) {
            l.onInProgress(this);
        }
    }

    /**
     * Sends no body by default; subclasses override this to supply a POST or PUT body.
     */
    protected String getPostData() {
        return null;
    }

    protected String getUrl() {
        String url = this.urlParams;

        // With blank urlParams the base URL is used as is. Otherwise urlParams is a format string
        // filled with the URL-encoded values from getParams, with nulls turned into empty strings
        // and the array changed in place. For example, "id=%s&q=%s" with {5, "a b"} gives baseUrl
        // + "?id=5&q=a+b". If getParams returns null, urlParams is appended without formatting.
        if (this.urlParams==null||this.urlParams.trim().equals("")){
            url=this.baseUrl;
        } else {
            Object[] params = getParams();

            if (params != null) {
                for (int i = 0; i < params.length; i++) {
                    try {
                        if (params[i] == null) {
                            params[i] = "";
                        }

                        params[i] = URLEncoder.encode(String.valueOf(params[i]), "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }

                url = String.format(this.urlParams, params);
            }

            url = this.baseUrl+"?" + url;
        }

        return url;
    }

    protected Object[] getParams() {
        return null;
    }

    /**
     * Runs on a background thread with the still-open body stream. The returned array must start
     * with a ResponseType, as sendResponse expects, and any exception it throws reaches the
     * listener's onIOError.
     */
    protected abstract Object[] manageResponse(final String statusCode, final InputStream response, final Header[] responseHeaders, final String url) throws Exception;

    /**
     * Layouts by type: StatusError [type, data, status text], SystemError [type, error], Response
     * [type, data], Cache [type, data, Boolean preliminary], UnexpectedResponse [type, response
     * text].
     */
    protected void sendResponse(final Object[] managedResponse) {
        HTTPServiceProxyListener l = listenerRef.get();
        if (l != null) {
            ResponseType rt = (ResponseType) managedResponse[0];

            switch (rt) {
                case StatusError:
                    l.onStatusError(this, managedResponse[1], (String) managedResponse[2]);
                    break;
                case SystemError:
                    l.onSystemError(this, managedResponse[1], tag);
                    break;
                case Response:
                    l.onResponse(this, managedResponse[1], tag);
                    break;
                case Cache:
                    l.onCache(this, managedResponse[1], tag, (Boolean) managedResponse[2]);
                    break;
                case UnexpectedResponse:
                    l.onUnexpectedResponse(this, (String) managedResponse[1]);
                    break;
                default:
                    break;
            }
        }
    }

    /*
     * 0 - Type 1..n - Responses
     */
    protected enum ResponseType {
        StatusError, SystemError, Response, Cache, UnexpectedResponse
    }

}
