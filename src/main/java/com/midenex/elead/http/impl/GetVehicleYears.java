/*
 * Requests the list of vehicle years, which needs no query values because the template is null,
 * and parses the JSON array reply into a List of VehicleYear with Gson.
 */
package com.midenex.elead.http.impl;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.midenex.elead.http.HTTPContentType;
import com.midenex.elead.http.HTTPRequestPreparer;
import com.midenex.elead.http.HTTPType;
import com.midenex.elead.http.model.VehicleYear;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Preps a http request to get a list of vehicle years
 * 
 */
public class GetVehicleYears extends ELeadBaseHttp {

	public GetVehicleYears() {
		super("getvehicleyears", null, HTTPType.GET, new HTTPRequestPreparer(
				HTTPContentType.APPLICATION_JSON,
				HTTPContentType.APPLICATION_JSON));
	}

	@Override
	protected Object parseStringResponse(String response) {
		Gson gson = new GsonBuilder().create();
		// Gson needs this TypeToken to know the list holds VehicleYear elements rather than
		// generic maps.
		Type listType = new TypeToken<List<VehicleYear>>() {
		}.getType();
		return gson.fromJson(
				response, listType);
	}
}
