/*
 * Requests the trims for one year, make and model, sending all three as query values, and parses
 * the JSON array reply into a List of VehicleTrim.
 */
package com.midenex.elead.http.impl;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.midenex.elead.http.HTTPContentType;
import com.midenex.elead.http.HTTPRequestPreparer;
import com.midenex.elead.http.HTTPType;
import com.midenex.elead.http.model.VehicleTrim;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Preps a http request to get a list of vehicle trims given a make and model
 * and year of that make and model
 * 
 */
public class GetVehicleTrims extends ELeadBaseHttp {

	private String year;
	private String make;
	private String model;

	public GetVehicleTrims(String year, String make, String model) {
		super("getvehicletrims", "year=%s&make=%s&model=%s", HTTPType.GET,
				new HTTPRequestPreparer(HTTPContentType.APPLICATION_JSON,
						HTTPContentType.APPLICATION_JSON));
		this.year = year;
		this.make = make;
		this.model = model;
		this.setUseCache(false);
	}

	@Override
	protected Object[] getParams() {
		// Three values in the template's order, year, make, model; swapping them would send the
		// make as the year and so on.
		return new Object[] { year, make, model };
	}

	@Override
	protected Object parseStringResponse(String response) {
		Gson gson = new GsonBuilder().create();
		// The TypeToken keeps the List<VehicleTrim> type for Gson at run time.
		Type listType = new TypeToken<List<VehicleTrim>>() {
		}.getType();
		return gson.fromJson(
				response, listType);
	}
}
