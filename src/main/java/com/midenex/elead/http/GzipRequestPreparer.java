package com.midenex.elead.http;

import ch.boye.httpclientandroidlib.client.methods.HttpRequestBase;

/**
 * A class to set the headers of a http request according to the values passed
 * to the constructor, also adds a header to tell the server that gzip is
 * expected to be accepted as a compression.
 */
public final class GzipRequestPreparer extends HTTPRequestPreparer {

    public GzipRequestPreparer(final HTTPContentType contentType, final HTTPContentType accept){
        super(contentType, accept);
    }

    /**
     * Calls the base first so Content-Type, Accept, keep-alive and any cookie are set before the
     * encoding header is appended.
     */
    @Override
    public void prepareRequest(final HttpRequestBase request) {
        super.prepareRequest(request);
        request.addHeader("Accept-Encoding", "gzip, deflate");
    }

}
