/*
 * Books a service appointment through a GET to serviceappointment and returns the reply parsed
 * into a ScheduleMessage. The query template and the value list come from the same two null
 * checks, on vehicleID and comments, so their placeholders and values line up. Building one also
 * sets GetSchedule.eraseCache, so the next GetSchedule asks for its cache to be erased.
 */
package com.midenex.elead.http.impl;

import com.google.gson.Gson;
import com.midenex.elead.http.HTTPContentType;
import com.midenex.elead.http.HTTPRequestPreparer;
import com.midenex.elead.http.HTTPType;
import com.midenex.elead.http.model.ScheduleMessage;
import com.midenex.elead.utils.DateFormatterUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Preps a http request to schedule a service appointment
 * 
 */
public class ScheduleService extends ELeadBaseHttp {

	private Date appointmentDateTime;
	private String serviceDescription;
	private String vehicleID;
	private Long year;
	private String make;
	private String model;
	private Long mileage;
	private String comments;

	public ScheduleService(Date appointmentDateTime, String serviceDescription,
			String vehicleID, Long year, String make,
			String model, Long mileage, String comments) {
		// generateParams is static because it runs inside the super call, before the fields below
		// are assigned.
		super("serviceappointment", generateParams(vehicleID,
				comments), HTTPType.GET,
				new HTTPRequestPreparer(HTTPContentType.APPLICATION_JSON,
						HTTPContentType.APPLICATION_JSON));
		GetSchedule.eraseCache = true;
		this.appointmentDateTime = appointmentDateTime;
		this.serviceDescription = serviceDescription;
		this.vehicleID = vehicleID;
		this.year = year;
		this.make = make;
		this.model = model;
		this.mileage = mileage;
		this.comments = comments;
		this.setUseCache(false);
	}

	private static String generateParams(String vehicleID, String comments) {
		StringBuilder sb = new StringBuilder(
				"appointmentdatetime=%s&servicedescription=%s");
		// A known vehicle id replaces year, make, model and mileage; with an id and no comments
		// the template has three placeholders, and without an id but with comments it has seven.
		if (vehicleID != null) {
			sb.append("&vehicleid=%s");
		} else {
			sb.append("&year=%s");
			sb.append("&make=%s");
			sb.append("&model=%s");
			sb.append("&mileage=%s");
		}
		if (comments != null)
			sb.append("&comments=%s");
		return sb.toString();
	}

	@Override
	protected Object[] getParams() {
		List<Object> o = new ArrayList<Object>();
		o.add(DateFormatterUtil.getDateTimeSpaceHaString(appointmentDateTime));
		o.add(serviceDescription);
		if (vehicleID != null) {
			o.add(vehicleID);
		} else {
			// String.valueOf turns a null year or mileage into the text "null".
			o.add(String.valueOf(year));
			o.add(make);
			o.add(model);
			o.add(String.valueOf(mileage));
		}
		if (comments != null) {
			o.add(comments);
		}
		Object[] os = new Object[o.size()];
		for (int i = 0; i < o.size(); i++) {
			os[i] = o.get(i);
		}
		return os;
	}

	@Override
	protected Object parseStringResponse(String response) {
		return new Gson().fromJson(response,
				ScheduleMessage.class);
	}
}
