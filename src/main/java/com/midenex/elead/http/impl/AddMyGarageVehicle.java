/*
 * Posts a LocalCar as JSON to the my-garage endpoint and maps the JSON reply back into a LocalCar,
 * with caching turned off for this request.
 */
package com.midenex.elead.http.impl;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.midenex.elead.db.model.LocalCar;
import com.midenex.elead.http.HTTPContentType;
import com.midenex.elead.http.HTTPRequestPreparer;
import com.midenex.elead.http.HTTPType;

public final class AddMyGarageVehicle extends ELeadBaseHttp {
	private LocalCar newItem;

	public AddMyGarageVehicle(LocalCar newItem) {
		super("my-garage",null, HTTPType.POST, new HTTPRequestPreparer(HTTPContentType.APPLICATION_JSON, HTTPContentType.APPLICATION_JSON));

		this.newItem = newItem;

		// With the cache off, checkForRealExecute goes straight to the real request and the reply
		// is never written to the requests table.
		setUseCache(false);
	}

	@Override
	protected Object parseStringResponse(String response) {
		GsonBuilder gsonb = new GsonBuilder();
		Gson gson = gsonb.create();

		return gson.fromJson(response, LocalCar.class);
	}

	@Override
	protected String getPostData() {
		if (newItem == null) {
			return null;
		} else {
			Gson gson = new Gson();
			return gson.toJson(newItem);
		}
	}
}
