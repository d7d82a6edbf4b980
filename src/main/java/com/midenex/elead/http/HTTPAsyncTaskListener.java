/*
 * Callback for an HTTPAsyncTask result: the response parts, or the exception that ended the
 * request.
 */
package com.midenex.elead.http;

import ch.boye.httpclientandroidlib.Header;

import java.io.InputStream;

public interface HTTPAsyncTaskListener {
    public boolean response(final String statusCode, final InputStream response, final Header[] responseHeaders, final String url);

    public void onIOError(final Exception error);
}
