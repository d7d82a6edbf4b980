/*
 * Builds a GET request to the getquote endpoint for one vehicle id and returns the quote text
 * found at success.message in the JSON reply.
 */
package com.midenex.elead.http.impl;

import com.midenex.elead.http.HTTPContentType;
import com.midenex.elead.http.HTTPRequestPreparer;
import com.midenex.elead.http.HTTPType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Preps a http request to get a quote for service
 * 
 */
public class GetQuote extends ELeadBaseHttp {

	private Long vehicleId;

	public GetQuote(Long vehicleId) {
		super("getquote", "vehicleId=%s", HTTPType.GET, new HTTPRequestPreparer(
				HTTPContentType.APPLICATION_JSON, HTTPContentType.APPLICATION_JSON));
		this.vehicleId = vehicleId;
		this.setUseCache(false);
	}

	@Override
	protected Object[] getParams() {
		// String.valueOf turns a null id into the text "null" rather than throwing.
		return new Object[] { String.valueOf(vehicleId) };
	}

	@Override
	protected Object parseStringResponse(String response) {
		// Returns null when the reply is not JSON or lacks success or message, because the catch
		// only prints the trace.
		String string =null;
			try {
				JSONObject  obj = new JSONObject(response);
				JSONObject success = obj.getJSONObject("success");
				string = success.getString("message");
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		return string;
	}
}
