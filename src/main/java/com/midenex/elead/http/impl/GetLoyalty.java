/*
 * Loads the loyalty data, reading dates in the form yyyy-MM-dd'T'HH:mm:ss, and sorts its
 * configuration items by sort value before returning them. Cached replies pass through the same
 * parse, so they come back in the same order as live ones.
 */
package com.midenex.elead.http.impl;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.midenex.elead.http.HTTPContentType;
import com.midenex.elead.http.HTTPRequestPreparer;
import com.midenex.elead.http.HTTPType;
import com.midenex.elead.http.model.ConfigurationItem;
import com.midenex.elead.http.model.LoyaltyResponse;

import java.util.Collections;
import java.util.Comparator;

public class GetLoyalty extends ELeadBaseHttp {
	public GetLoyalty() {
		super("loyalty", null, HTTPType.GET, new HTTPRequestPreparer(HTTPContentType.APPLICATION_JSON, HTTPContentType.APPLICATION_JSON));
	}

	@Override
	protected Object parseStringResponse(String response) {
		GsonBuilder gsonb = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		Gson gson = gsonb.create();

		LoyaltyResponse loyaltyResponse = gson.fromJson(response, LoyaltyResponse.class);

		Collections.sort(loyaltyResponse.getConfigurationItems(), new Comparator<ConfigurationItem>() {
			@Override
			public int compare(ConfigurationItem configurationItem, ConfigurationItem configurationItem2) {
				// Ascending: sort values 3, 1, 2 come out as 1, 2, 3, and Collections.sort keeps
				// equal values in their received order.
				return configurationItem.getSort() - configurationItem2.getSort();
			}
		});

		return loyaltyResponse;
	}
}
