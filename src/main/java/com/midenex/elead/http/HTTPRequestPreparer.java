package com.midenex.elead.http;

import ch.boye.httpclientandroidlib.client.methods.HttpRequestBase;

/**
 * A class to set the headers of a http request according to the values passed to the constructor.
 */
public class HTTPRequestPreparer {
    protected HTTPContentType contentType = null;
    protected HTTPContentType accept = null;
    protected String[] cookie = null;

    /**
     * Creates an HTTPRequestPreparer, which sets three header fields for the http request.
     * <p>
     * It sets 'Content-Type' which tells of the sent data.
     * <p/>
     * It sets 'Accept' which shows what type of data is expected back.
     * <p/>
     * It adds the cookie header, given as name and value.
     *
     * @param contentType - The type of data which is being sent in the post data.
     * @param accept      - The type of data, which is expected to recieve.
     * @param cookie      - A header name and value to be sent within the header fields.
     */
    protected HTTPRequestPreparer(final HTTPContentType contentType, final HTTPContentType accept, final String[] cookie) {
        this.contentType = contentType;
        this.cookie = cookie;
        this.accept = accept;
    }

    /**
     * Creates an HTTPRequestPreparer, which sets none of the optional header fields for that http request.
     */
    public HTTPRequestPreparer() {
        this(null, null, null);
    }

    /**
     * Creates an HTTPRequestPreparer, which sets the 'Content-Type' - header field of the http request.
     *
     * @param contentType - The type of data which is being sent in the post data.
     */
    public HTTPRequestPreparer(final HTTPContentType contentType) {
        this(contentType, null, null);
    }

    /**
     * Creates an HTTPRequestPreparer, which sets the 'Content-Type' - and the 'Accept' - header field of
     * the http request.
     *
     * @param contentType - The type of data which is being sent in the post data.
     * @param accept      - The type of data, which is expected to recieve.
     */
    public HTTPRequestPreparer(final HTTPContentType contentType, final HTTPContentType accept) {
        this(contentType, accept, null);
    }


    public void prepareRequest(final HttpRequestBase request) {
        if (contentType != null) {
            // The charset is always appended as utf-8, matching the UTF-8 entities HTTPAsyncTask
            // sends.
            request.setHeader("Content-Type", contentType.getValue()+"; charset=utf-8");
        }

        if (accept != null) {
            request.setHeader("Accept", accept.getValue());
        }

        // Uses addHeader, so each call to this method adds another Connection header rather than
        // replacing one.
        request.addHeader("Connection", "keep-alive");

        // The cookie must have at least two elements: name at index 0 and value at index 1.
        if (cookie != null) {
            request.addHeader(cookie[0], cookie[1]);
        }
    }

}
