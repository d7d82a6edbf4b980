/*
 * Fetches the details of one inventory vehicle by id through the slim service and parses them into
 * InventoryCarDetail; the reply is cached for a day under its URL.
 */
package com.midenex.elead.http.impl;

import com.google.gson.Gson;
import com.midenex.elead.http.HTTPContentType;
import com.midenex.elead.http.HTTPRequestPreparer;
import com.midenex.elead.http.HTTPType;
import com.midenex.elead.http.model.InventoryCarDetail;

public class GetInventoryCarDetails extends ELeadSlimService {
	private Long vhID;

	public GetInventoryCarDetails(Long vhID) {
		super("getinventorydetails", "vehicleId=%s", HTTPType.GET, new HTTPRequestPreparer(HTTPContentType.APPLICATION_JSON,
				HTTPContentType.APPLICATION_JSON));
		this.vhID = vhID;
	}

	@Override
	protected Object[] getParams() {
		// String.valueOf turns a null id into the text null rather than throwing.
		return new Object[] { String.valueOf(vhID) };
	}

	@Override
	protected Object parseStringResponse(String response) {
		Gson gson = new Gson();
		return gson.fromJson(response, InventoryCarDetail.class);
	}

}
