/*
 * Runs one HTTP request off the UI thread and hands the outcome to an HTTPAsyncTaskListener on the
 * UI thread. asyncTask picks a request builder by HTTPType, and each builder passes its request to
 * doIt. doIt applies the HTTPRequestPreparer headers, executes the request on the one HttpClient
 * shared by all instances, and packs the status code, body stream, response headers and URL into
 * an array. Any exception is returned instead as a one-element array, and postTaskUI tells the two
 * shapes apart by the type of element 0. The running request is kept in a field so that abort can
 * cancel it.
 */
package com.midenex.elead.http;

import ch.boye.httpclientandroidlib.Header;
import ch.boye.httpclientandroidlib.HttpEntity;
import ch.boye.httpclientandroidlib.HttpResponse;
import ch.boye.httpclientandroidlib.HttpVersion;
import ch.boye.httpclientandroidlib.client.ClientProtocolException;
import ch.boye.httpclientandroidlib.client.HttpClient;
import ch.boye.httpclientandroidlib.client.methods.HttpDelete;
import ch.boye.httpclientandroidlib.client.methods.HttpGet;
import ch.boye.httpclientandroidlib.client.methods.HttpPost;
import ch.boye.httpclientandroidlib.client.methods.HttpPut;
import ch.boye.httpclientandroidlib.client.methods.HttpRequestBase;
import ch.boye.httpclientandroidlib.client.params.HttpClientParams;
import ch.boye.httpclientandroidlib.conn.ConnectTimeoutException;
import ch.boye.httpclientandroidlib.conn.params.ConnManagerParams;
import ch.boye.httpclientandroidlib.conn.params.ConnPerRouteBean;
import ch.boye.httpclientandroidlib.conn.scheme.PlainSocketFactory;
import ch.boye.httpclientandroidlib.conn.scheme.Scheme;
import ch.boye.httpclientandroidlib.conn.scheme.SchemeRegistry;
import ch.boye.httpclientandroidlib.conn.ssl.SSLSocketFactory;
import ch.boye.httpclientandroidlib.impl.client.DefaultHttpClient;
import ch.boye.httpclientandroidlib.impl.conn.tsccm.ThreadSafeClientConnManager;
import ch.boye.httpclientandroidlib.params.BasicHttpParams;
import ch.boye.httpclientandroidlib.params.HttpConnectionParams;
import ch.boye.httpclientandroidlib.params.HttpParams;
import ch.boye.httpclientandroidlib.params.HttpProtocolParams;

import com.midenex.elead.http.utils.DebugUtil;
import com.midenex.elead.http.utils.LogUtil;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.UnknownHostException;

public class HTTPAsyncTask extends MyAsyncTask<Object[]> {
    /**
     * Shared by every task and created lazily by getHttpClient under the class lock; doIt reads
     * this field directly right after calling it.
     */
    private static HttpClient httpclient = null;

    private HTTPAsyncTaskListener listener;
    private HTTPType type;
    private String url;
    private String postData;
    private HTTPRequestPreparer messagePreparer;

    /**
     * Set by doIt just before execution and null until then, so abort does nothing on a task that
     * has not reached the network yet.
     */
    private HttpRequestBase request;

    public HTTPAsyncTask(final HTTPAsyncTaskListener listener, final String url, final String postData, final HTTPType type, final HTTPRequestPreparer messagePreparer) {
        this.listener = listener;
        this.url = url;
        this.type = type;
        this.postData = postData;
        this.messagePreparer = messagePreparer;
    }

    /**
     * Runs on the background thread. Every failure is caught and returned as {exception} rather
     * than thrown, including a null type making the switch throw, so postTaskUI always receives an
     * array.
     */
    protected Object[] asyncTask() {
        try {
            switch (type) {
                case POST:
                    return doPost();
                case GET:
                    return doGet();
                case PUT:
                    return doPut();
                case DELETE:
                    return doDelete();
                default:
                    return doGet();
            }
        } catch (ConnectTimeoutException e) {
            e.printStackTrace();
            return new Object[]{e};
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            return new Object[]{e};
        } catch (UnknownHostException e) {
            e.printStackTrace();
            return new Object[]{e};
        } catch (IOException e) {
            e.printStackTrace();
            return new Object[]{e};
        } catch (Exception e) {
            e.printStackTrace();
            return new Object[]{e};
        }
    }

    /**
     * A null postData sends the POST with no body; otherwise the body is built from postData with
     * the charset UTF-8, and doPut does the same.
     */
    private Object[] doPost() throws Exception {
        final HttpPost httppost = new HttpPost(url);

        if (postData != null) {
            httppost.setEntity(new StringEntryMonitor(postData, "UTF-8"));
        }

        return doIt(httppost);
    }

    private Object[] doGet() throws Exception {
        return doIt(new HttpGet(url));
    }

    private Object[] doPut() throws Exception {
        final HttpPut httpput = new HttpPut(url);

        if (postData != null) {
            httpput.setEntity(new StringEntryMonitor(postData, "UTF-8"));
        }

        return doIt(httpput);
    }

    private Object[] doDelete() throws Exception {
        return doIt(new HttpDelete(url));
    }

    /**
     * @return the HttpClient shared by the app, created on first use.
     */
    public static synchronized HttpClient getHttpClient() {
        // Built once: HTTP 1.1, UTF-8 content charset and RFC 2109 cookies. The pool holds at most
        // 5 connections, and all 5 may go to one route. A connection attempt fails after 20 s, and
        // a read fails after 35 s of socket inactivity.
        if (httpclient == null) {
            final HttpParams params = new BasicHttpParams();
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, "UTF-8");

            HttpClientParams.setCookiePolicy(params, "rfc2109");

            // Connection pool limits
            ConnManagerParams.setMaxTotalConnections(params, 5);
            ConnManagerParams
                    .setMaxConnectionsPerRoute(params, new ConnPerRouteBean(5));
            
            HttpConnectionParams.setConnectionTimeout(params, 20000);

            HttpConnectionParams.setSoTimeout(params, 35000);

            final SchemeRegistry schemeRegistry = new SchemeRegistry();
            schemeRegistry.register(new Scheme("http", PlainSocketFactory
                    .getSocketFactory(), 80));
            schemeRegistry.register(new Scheme("https", SSLSocketFactory
                    .getSocketFactory(), 443));

            // A thread-safe connection manager is needed because the single client is used by
            // tasks that the proxy runs concurrently on the thread pool.
            final ThreadSafeClientConnManager ccm = new ThreadSafeClientConnManager(
                    params, schemeRegistry);

            httpclient = new DefaultHttpClient(ccm, params);
        }

        return httpclient;
    }

    /**
     * Meant to be called from another thread while doIt blocks in execute; the blocked call then
     * fails and asyncTask reports the exception.
     */
    public void abort() {
        if (request != null) {
            request.abort();
        }
    }

    private Object[] doIt(final HttpRequestBase request) throws Exception {
        LogUtil.log("Request", url + '\n' + type.toString() +"\nPOST "+postData);

        // Called only to make sure the shared client exists, so the field is non-null at the
        // execute below.
        getHttpClient();

        messagePreparer.prepareRequest(request);
        HTTPAsyncTask.printHeaders(request.getAllHeaders());

        // Stored before execute so that abort can reach the request during the blocking call.
        this.request = request;

        final HttpResponse response = httpclient.execute(request);
        final HttpEntity entity = response.getEntity();
        InputStream instream = null;

        if (entity != null) {
            instream = entity.getContent();
            LogUtil.log("Response", url + " header length " + entity.getContentLength());
        }

        final String statusCode = String.valueOf(response.getStatusLine().getStatusCode());
        HTTPAsyncTask.printHeaders(response.getAllHeaders());

        // Layout read by postTaskUI: [0] the status code as a string such as "200", [1] the body
        // stream with a 30000-byte buffer, [2] the response headers, [3] the request URL. The
        // stream is left open for whoever consumes the response.
        return new Object[] { statusCode, new BufferedInputStream(instream, 30000) , response.getAllHeaders() ,url};
    }

    /**
     * Runs on the UI thread. A null result is ignored, and an exception at index 0 goes to
     * onIOError. Otherwise the four elements are unpacked for response, and its return value
     * becomes the result.
     */
    @Override
    protected boolean postTaskUI(Object[] in) {
        boolean requiresNewDownload = false;

        if (in != null) {
            if (in[0] instanceof Exception) {
                listener.onIOError((Exception) in[0]);
            } else {
                requiresNewDownload = listener.response((String) in[0], (InputStream) in[1], (Header[]) in[2],(String)in[3]);
            }
        }

        return requiresNewDownload;
    }

    /**
     * Writes the headers one per line between dashed rules, and only when DebugUtil reports debug
     * mode.
     */
    private static void printHeaders(Header[] headers) {
        if (DebugUtil.isDebug() == true) {
            StringBuffer s = new StringBuffer();
            s.append("------------").append('\n');

            for (Header h : headers) {
                s.append(h.toString()).append("\n");
            }

            s.append("------------");
            LogUtil.log("HTTP Header", s.toString());
        }
    }
}
