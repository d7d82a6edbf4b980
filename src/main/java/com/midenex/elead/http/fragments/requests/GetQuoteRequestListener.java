/*
 * Callback the hosting activity implements to receive the quote as a string.
 */
package com.midenex.elead.http.fragments.requests;

public interface GetQuoteRequestListener {
    void quote(String quote);
}
