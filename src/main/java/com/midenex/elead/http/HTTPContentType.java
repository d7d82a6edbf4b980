package com.midenex.elead.http;

/**
 * The media types that HTTPRequestPreparer puts in the Content-Type and Accept headers.
 */
public enum HTTPContentType {
    APPLICATION_JSON("application/json"),
    APPLICATION_FORM_URL("application/x-www-form-urlencoded"),
    /**
     * A wildcard type: it fits the Accept header but names no concrete type for Content-Type.
     */
    APPLICATION_ALL("application/*");

    private final String value;

    private HTTPContentType(final String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
