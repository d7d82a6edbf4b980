/*
 * Fetches help content for one page and returns the raw reply text unchanged; with caching on, it
 * is stored under the request URL and reused until it expires a day later.
 */
package com.midenex.elead.http.impl;

import com.midenex.elead.http.HTTPContentType;
import com.midenex.elead.http.HTTPRequestPreparer;
import com.midenex.elead.http.HTTPType;

public class GetHelp extends ELeadBaseHttp {
	private String page;

	public GetHelp(String page) {
		super("help", "page=%s", HTTPType.GET, new HTTPRequestPreparer(HTTPContentType.APPLICATION_JSON, HTTPContentType.APPLICATION_JSON));
		this.page = page;
	}

	@Override
	protected Object[] getParams() {
		return new Object[] {page};
	}

	@Override
	protected Object parseStringResponse(String response) {
		return response;
	}
}
