/*
 * Fetches version 2 of the notifications as a JSON array and parses it into a List of Message; the
 * TypeToken lets Gson know the element type.
 */
package com.midenex.elead.http.impl;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.midenex.elead.http.HTTPContentType;
import com.midenex.elead.http.HTTPRequestPreparer;
import com.midenex.elead.http.HTTPType;
import com.midenex.elead.http.model.Message;

import java.lang.reflect.Type;
import java.util.List;

public class GetNotifications extends ELeadBaseHttp {

	public GetNotifications() {
		super("getnotifications","version=2", HTTPType.GET, new HTTPRequestPreparer(HTTPContentType.APPLICATION_JSON, HTTPContentType.APPLICATION_JSON));
		// Each instance erases the cached entry before its request, so the cache is never read;
		// offline this leads to onNoInternetConnection, and a fresh reply is stored again.
		eraseCacheOnNextRequest();
	}

	@Override
	protected Object parseStringResponse(String response) {
		GsonBuilder gsonb = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		Gson gson = gsonb.create();
		Type listType = new TypeToken<List<Message>>(){}.getType();
		return gson.fromJson(response, listType);
	}
}
