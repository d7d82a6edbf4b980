/*
 * Requests the vehicle models for a given year and make and returns Gson's parse of the JSON array
 * as a List of VehicleModel; unlike the makes and years requests it calls setUseCache(false).
 */
package com.midenex.elead.http.impl;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.midenex.elead.http.HTTPContentType;
import com.midenex.elead.http.HTTPRequestPreparer;
import com.midenex.elead.http.HTTPType;
import com.midenex.elead.http.model.VehicleModel;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Preps a http request to get a list of vehicle models given a year and make
 * 
 */
public class GetVehicleModels extends ELeadBaseHttp {

	private String year;
	private String make;

	public GetVehicleModels(String year, String make) {
		super("getvehiclemodels", "year=%s&make=%s", HTTPType.GET,
				new HTTPRequestPreparer(HTTPContentType.APPLICATION_JSON,
						HTTPContentType.APPLICATION_JSON));
		this.year = year;
		this.make = make;
		this.setUseCache(false);
	}

	@Override
	protected Object[] getParams() {
		// The order must follow the year=%s&make=%s template: year first, then make.
		return new Object[] { year, make };
	}

	@Override
	protected Object parseStringResponse(String response) {
		Gson gson = new GsonBuilder().create();
		// TypeToken carries the List<VehicleModel> element type past erasure so Gson creates
		// VehicleModel objects.
		Type listType = new TypeToken<List<VehicleModel>>() {
		}.getType();
		return gson.fromJson(
				response, listType);
	}
}
