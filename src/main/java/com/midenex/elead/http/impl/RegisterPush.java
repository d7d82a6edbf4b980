/*
 * POSTs a push token to the subscribe endpoint as a form-encoded request and returns the raw reply
 * text.
 */
package com.midenex.elead.http.impl;

import com.midenex.elead.http.HTTPContentType;
import com.midenex.elead.http.HTTPRequestPreparer;
import com.midenex.elead.http.HTTPType;

/**
 * Preps a http request to subscribe a push token
 * 
 */
public class RegisterPush extends ELeadBaseHttp {

	private String token;

	public RegisterPush(String token) {
		// Only the token is a placeholder; the platform value is literal text in the template.
		super("subscribe", "token=%s&platform=GoogleCloudMessaging",
				HTTPType.POST, new HTTPRequestPreparer(
						HTTPContentType.APPLICATION_FORM_URL));
		this.token = token;
		this.setUseCache(false);
	}

	@Override
	protected Object[] getParams() {
		return new Object[] { token };
	}

	@Override
	protected Object parseStringResponse(String response) {
		return response;
	}
}
