/*
 * Fetches the service appointment schedule with no query values, parses it with Gson and sorts its
 * service descriptions before returning it. The static eraseCache flag is shared with
 * ScheduleService, which sets it.
 */
package com.midenex.elead.http.impl;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.midenex.elead.http.HTTPContentType;
import com.midenex.elead.http.HTTPRequestPreparer;
import com.midenex.elead.http.HTTPType;
import com.midenex.elead.http.model.ScheduleResponse;

import java.util.Collections;

/**
 * Preps a http request to get a service schedule
 * 
 */
public class GetSchedule extends ELeadBaseHttp {

	public static boolean eraseCache = false;

	public GetSchedule() {
		super("serviceappointment", null, HTTPType.GET,
				new HTTPRequestPreparer(HTTPContentType.APPLICATION_JSON,
						HTTPContentType.APPLICATION_JSON));
		// Only the first GetSchedule built after the flag is set asks for the cache to be erased,
		// since the flag is cleared right away.
		if (eraseCache) {
			eraseCacheOnNextRequest();
			eraseCache = false;
		}
	}

	@Override
	protected Object parseStringResponse(String response) {
		// The pattern reads timestamps with a literal T between date and time and no zone or
		// fraction.
		Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
				.create();
		ScheduleResponse scheduleResponse = gson.fromJson(response,
				ScheduleResponse.class);
		Collections.sort(scheduleResponse.getServiceDescriptions());
		return scheduleResponse;
	}
}
