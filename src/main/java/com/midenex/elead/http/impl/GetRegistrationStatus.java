package com.midenex.elead.http.impl;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.midenex.elead.http.HTTPContentType;
import com.midenex.elead.http.HTTPRequestPreparer;
import com.midenex.elead.http.HTTPType;
import com.midenex.elead.http.model.RegisterResponse;

/**
 * Preps a http request to get the registration status
 * 
 */
public class GetRegistrationStatus extends ELeadBaseHttp {

	public GetRegistrationStatus() {
		// The version is fixed in the query template, so no params are needed here.
		super("registrationstatus", "version=2", HTTPType.GET, new HTTPRequestPreparer(
				HTTPContentType.APPLICATION_JSON, HTTPContentType.APPLICATION_JSON));
		// Every check asks the server, so a cached "not registered" can't hide a confirmation.
		eraseCacheOnNextRequest();
	}

	@Override
	protected Object parseStringResponse(String response) {
		// Fields of RegisterResponse are filled by name from the JSON body.
		Gson gson = new GsonBuilder().create();
		return gson.fromJson(response,
				RegisterResponse.class);
	}
}
