/*
 * Reads the user's garage with a GET on my-garage and parses it into MyGarageResult, reading dates
 * in the form yyyy-MM-dd'T'HH:mm:ss.
 */
package com.midenex.elead.http.impl;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.midenex.elead.http.HTTPContentType;
import com.midenex.elead.http.HTTPRequestPreparer;
import com.midenex.elead.http.HTTPType;
import com.midenex.elead.http.model.MyGarageResult;

public class GetGarage extends ELeadBaseHttp {
	public GetGarage(int page, int pageSize) {
		super("my-garage",null, HTTPType.GET, new HTTPRequestPreparer(HTTPContentType.APPLICATION_JSON, HTTPContentType.APPLICATION_JSON));
		// Without caching, each GetGarage reads fresh data and stores nothing in the requests
		// table.
		setUseCache(false);
	}

	@Override
	protected Object parseStringResponse(String response) {
		GsonBuilder gsonb = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		Gson gson = gsonb.create();
		return gson.fromJson(response, MyGarageResult.class);
	}
}
