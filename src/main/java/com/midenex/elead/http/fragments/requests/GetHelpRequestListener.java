package com.midenex.elead.http.fragments.requests;

/**
 * Receives the help page's html.
 */
public interface GetHelpRequestListener {
    /**
     * page is the html itself, not the token it was fetched with.
     */
    void help(String page);
}
