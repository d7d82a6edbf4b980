/*
 * Fetches version 3 of the branding through the slim service and parses it into ApplicationInfo,
 * with a custom Module deserializer. Caching stays on, so later requests can reuse the stored
 * reply for a day.
 */
package com.midenex.elead.http.impl;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.midenex.elead.http.HTTPContentType;
import com.midenex.elead.http.HTTPRequestPreparer;
import com.midenex.elead.http.HTTPType;
import com.midenex.elead.http.model.ApplicationInfo;

public class GetBranding extends ELeadSlimService {
	/**
	 * Static, so only the first GetBranding created in the process sets eraseCache; later
	 * instances may read unexpired cached branding.
	 */
	private static volatile boolean hasRun = false;

	/**
	 * The cache is erased only for the first instance created.
	 */
	public GetBranding() {
		super("getbranding", "version=3", HTTPType.GET, new HTTPRequestPreparer(HTTPContentType.APPLICATION_JSON, HTTPContentType.APPLICATION_JSON));

		if (!hasRun) {
			eraseCacheOnNextRequest();
			hasRun = true;
		}
	}

	@Override
	protected Object parseStringResponse(String response) {
		GsonBuilder gsonBuilder = new GsonBuilder();
		// Module values in the reply are built by Module.ModuleDes rather than by Gson's default
		// field mapping.
		gsonBuilder.registerTypeAdapter(com.midenex.elead.http.model.Module.class,
				new com.midenex.elead.http.model.Module.ModuleDes());

		Gson gson = gsonBuilder.create();
		ApplicationInfo brandResponse = gson.fromJson(response, ApplicationInfo.class);
		// Reset the schedule service positions
		brandResponse.getBranding().getScheduleService().resetPositions();
		return brandResponse;
	}
}
