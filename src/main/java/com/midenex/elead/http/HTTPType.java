/*
 * HTTP methods an HTTPAsyncTask can send; each maps to its own request builder.
 */
package com.midenex.elead.http;

public enum HTTPType {
    GET, POST, PUT, DELETE;
}
