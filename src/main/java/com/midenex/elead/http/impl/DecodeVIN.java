/*
 * Looks up a VIN with a GET to getvinexplosion and parses the JSON reply into a Vin, never reading
 * or storing a cached copy.
 */
package com.midenex.elead.http.impl;

import com.google.gson.Gson;
import com.midenex.elead.http.HTTPContentType;
import com.midenex.elead.http.HTTPRequestPreparer;
import com.midenex.elead.http.HTTPType;
import com.midenex.elead.http.model.Vin;

public class DecodeVIN extends ELeadBaseHttp {
	private String vin;

	public DecodeVIN(String vin) {
		super("getvinexplosion", "vin=%s", HTTPType.GET, new HTTPRequestPreparer(HTTPContentType.APPLICATION_JSON, HTTPContentType.APPLICATION_JSON));
		this.vin = vin;

		setUseCache(false);
	}

	@Override
	protected Object[] getParams() {
		return new Object[] { vin };
	}

	@Override
	protected Object parseStringResponse(String response) {
		Gson gson = new Gson();
		return gson.fromJson(response, Vin.class);
	}
}
