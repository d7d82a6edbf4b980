/*
 * Requests the vehicle makes for one year and parses the JSON array reply into a List of
 * VehicleMake with Gson.
 */
package com.midenex.elead.http.impl;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.midenex.elead.http.HTTPContentType;
import com.midenex.elead.http.HTTPRequestPreparer;
import com.midenex.elead.http.HTTPType;
import com.midenex.elead.http.model.VehicleMake;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Preps a http request to get a list of vehicle makes given a year
 * 
 */
public class GetVehicleMakes extends ELeadBaseHttp {

	private String year;

	public GetVehicleMakes(String year) {
		super("getvehiclemakes", "year=%s", HTTPType.GET,
				new HTTPRequestPreparer(HTTPContentType.APPLICATION_JSON,
						HTTPContentType.APPLICATION_JSON));
		this.year = year;
	}

	@Override
	protected Object[] getParams() {
		// The one value matches the single %s in the year=%s template.
		return new Object[] { year };
	}

	@Override
	protected Object parseStringResponse(String response) {
		Gson gson = new GsonBuilder().create();
		// The anonymous TypeToken subclass keeps the generic List<VehicleMake> type, which
		// List.class would lose to erasure, so Gson builds VehicleMake elements.
		Type listType = new TypeToken<List<VehicleMake>>() {
		}.getType();
		return gson.fromJson(
				response, listType);
	}
}
