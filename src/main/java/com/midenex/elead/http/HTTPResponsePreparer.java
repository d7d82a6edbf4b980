package com.midenex.elead.http;

import ch.boye.httpclientandroidlib.Header;

import com.midenex.elead.http.utils.LogUtil;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.zip.GZIPInputStream;

/**
 * This class handles all the logic for parsing an http response, and allows clients to not need to
 * care about any encoding used. It does this by looking at the headers for the Content-Encoding,
 * and sets a flag necessary to know for any futures calls to prepareResponse.
 * <p/>
 * To use, call the preparerFor, and pass in the {@link ch.boye.httpclientandroidlib.Header}
 * values, they are used to determine the encoding of the http response.
 * <p/>
 * Note: right now, only GZIP is handled.  If a Content-Encoding of GZIP is received, then prepare
 * response will use GZIP when parsing the output stream.
 */
public final class HTTPResponsePreparer {
    private boolean useGzip;

    private HTTPResponsePreparer() {
        //private constructor to force the use of preparerFor
    }

    /**
     * This method allows the user to pass in the headers received from the http request to help
     * the HTTPResponsePreparer determine how to handle the encoding used.
     *
     * @param responseHeaders the complete array of headers passed back in an HttpResponse
     * @return instance of the HTTPResponsePreparer, with specific handling of nessessary headers
     */
    public static HTTPResponsePreparer preparerFor(final Header[] responseHeaders) {
        // Headers are matched by exact, case-sensitive name. A header named "content-encoding" in
        // lower case is ignored.
        HTTPResponsePreparer instance = new HTTPResponsePreparer();

        // A null header array throws a NullPointerException here.
        for (Header header : responseHeaders) {
            final boolean isContentEncodingHeader = "Content-Encoding".equals(header.getName());
            if (isContentEncodingHeader) {
                if (checkForGzip(header)) {
                    instance.useGzip = true;
                    break;
                }
            }
        }

        return instance;
    }

    private static boolean checkForGzip(final Header header) {
        boolean useGzip = false;
        final String v = header.getValue();
        // Only a value that is exactly "gzip", ignoring case and surrounding spaces, counts. A
        // list such as "gzip, deflate" does not.
        if (v != null && !v.isEmpty() && "gzip".equals(v.toLowerCase().trim())) {
            useGzip = true;
        }
        return useGzip;
    }

    /**
     * Takes the body from the http response and converts it to a string and
     * returns it.  Additionally, it handles any decoding necessary from the content deliverd from
     * the web service.  If no incoming stream is found, it simply returns and empty string.
     *
     * @param in The http response body
     * @return the body as a string
     * @throws IOException if something happens during the stream decompression or processing
     */
    public String prepareResponse(final InputStream in) throws IOException {
        String s;

        if (in == null) {
            s = "";
        } else {
            InputStream is = in;
            // Building the GZIPInputStream reads the gzip header immediately, so a body that is
            // not gzip fails right here.
            if (useGzip) {
                try {
                    is = new GZIPInputStream(in);
                } catch (IOException e) {
                    // a body that is not actually gzipped yields an empty string
                    e.printStackTrace();
                    return "";
                }
            }
            final Writer writer = new StringWriter();
            final char[] buffer = new char[1024];
            try {
                final Reader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                int n;
                while ((n = reader.read(buffer)) != -1) {
                    writer.write(buffer, 0, n);
                }

                s = writer.toString();

            } finally {
                try {
                    // Closes the caller's stream as well, so it cannot be read again after this
                    // call.
                    is.close();
                } catch (final IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return s;
    }

    /**
     * If the gzip header is missing or invalid, falls back to the plain stream. The bytes already
     * consumed while checking the header are lost.
     */
    public InputStream prepareStreamResponse(final InputStream in) {
        try {
            if (useGzip) {
                return new GZIPInputStream(in);
            }
        } catch (IOException e) {
            LogUtil.log("HTTPResponsePreparer", "Expected GZIP based on headers");
        }
        return new BufferedInputStream(in);
    }

}
