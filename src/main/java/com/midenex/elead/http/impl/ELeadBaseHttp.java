package com.midenex.elead.http.impl;

import android.os.AsyncTask;

import ch.boye.httpclientandroidlib.Header;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.midenex.elead.db.DBUtil;
import com.midenex.elead.db.impl.RequestsTableRequests;
import com.midenex.elead.db.model.Request;
import com.midenex.elead.http.HTTPRequestPreparer;
import com.midenex.elead.http.HTTPResponsePreparer;
import com.midenex.elead.http.HTTPServiceProxy;
import com.midenex.elead.http.HTTPType;
import com.midenex.elead.http.model.StatusError;
import com.midenex.elead.http.utils.LogUtil;
import com.midenex.elead.utils.DependencyContainer;
import com.midenex.elead.utils.ResourcesUtil;

import java.io.InputStream;
import java.util.Calendar;
import java.util.Date;

/**
 * Base for all eLead calls: adds the device id to every URL and keeps a one-day response cache
 * keyed by that full URL.
 */
public abstract class ELeadBaseHttp extends HTTPServiceProxy {
	private boolean useCache = true;
	private boolean eraseCache = false;
	private boolean useCacheOnly = false;
	protected String url;

	protected ELeadBaseHttp(String baseUrl, String urlParams, HTTPType type, HTTPRequestPreparer messagePreparer) {
		super(ResourcesUtil.getBaseUrl() + baseUrl, urlParams, type, messagePreparer);
	}

	@Override
	protected String getUrl() {
		// The full URL is kept in a field because the cache lookups, inserts and deletes all use
		// it as their key.
		url = super.getUrl();
		url = addDeviceID(url);
		return url;
	}

	protected String addDeviceID(String url) {
		String deviceId = DependencyContainer.getUserInfo().getDeviceUniqueKey();
		if (url.contains("?")) {
			url = url + "&deviceid=" + deviceId;
		} else {
			url = url + "?deviceid=" + deviceId;
		}
		return url;
	}

	protected void eraseCacheOnNextRequest() {
		eraseCache = true;
	}

	protected void setUseCache(boolean use) {
		useCache = use;
	}

	protected void setUseCacheOnly(boolean use) {
		useCacheOnly = use;
	}

	/**
	 * The status check runs first; a parse result is used only when the status is 200, and a null
	 * parse result becomes an unexpected-response entry.
	 */
	@Override
	protected Object[] manageResponse(String statusCode, InputStream response, Header[] responseHeaders, String url)
			throws Exception {
		Object[] errorResponse = getStatusErrorResponse(statusCode, response, responseHeaders);
		if (errorResponse == null) {
			Object[] parsedResponse = parseResponse(response, url, responseHeaders);
			if (parsedResponse != null) {
				errorResponse = parsedResponse;
			} else {
				errorResponse = getUnexpectedResponse(response, responseHeaders);
			}
		}
		return errorResponse;
	}

	/**
	 * This method checks if the response has a status code that is valid and
	 * returns an Object array with an error type if it is not
	 */
	protected Object[] getStatusErrorResponse(String statusCode, InputStream response, Header[] headers)
			throws Exception {
		// Only the exact string "200" counts as success; any other code, including other 2xx
		// codes, is parsed as a StatusError body.
		if (!statusCode.equals("200")) {
			HTTPResponsePreparer responsePreparer = HTTPResponsePreparer.preparerFor(headers);
			String resp = responsePreparer.prepareResponse(response);
			return new Object[] { ResponseType.StatusError, parseStatusError(resp), statusCode };
		}
		return null;
	}

	protected Object parseStatusError(String resp) {
		GsonBuilder gsonb = new GsonBuilder();
		Gson gson = gsonb.create();
		return gson.fromJson(resp, StatusError.class);
	}

	/**
	 * This method prepares and parses the response, trying stream parsing
	 * first and falling back to string parsing.
	 */
	protected Object[] parseResponse(InputStream response, String url, Header[] headers)
			throws Exception {
		HTTPResponsePreparer responsePreparer = HTTPResponsePreparer.preparerFor(headers);
		// Stream parsing is tried first; subclasses that return null from it fall through to
		// reading the whole body as text.
		Object resp = parseResponseStream(responsePreparer.prepareStreamResponse(response));

		if (resp == null) {
			String r = responsePreparer.prepareResponse(response);
			LogUtil.log("Response", url + "\n" + (r == null ? 0 : r.length()) + " " + r);
			resp = parseResponseString(r);
		}
		return new Object[] { ResponseType.Response, resp };
	}

	/**
	 * This method handles the cache update (if flagged to do so) and then calls
	 * the appropriate parse method for the response.
	 */
	protected final Object parseResponseStream(InputStream response) {
		// With caching on, the stream passes through updateStreamCache first, which may consume it
		// and return something else.
		return parseStreamResponse(useCache ? updateStreamCache(response) : response, useCache);
	}

	protected final Object parseResponseString(String response) {
		Object r = parseStringResponse(response);
		// The cache is written only after parsing, so a parse exception stores nothing.
		if (useCache) {
			updateStringCache(response);
		}
		return r;
	}

	/**
	 * This method handles any additional cache updates needed for stream
	 * parsing and also does the mapping of the response to the appropriate Java
	 * object. Can be left as is to use string parsing.
	 */
	protected Object parseStreamResponse(InputStream response, boolean fromCache) {
		return null;
	}

	protected Object parseStringResponse(String response) {
		return null;
	}

	protected InputStream updateStreamCache(InputStream is) {
		return is;
	}

	/**
	 * This method puts the string in cache unless an entry for the url
	 * already exists in the DB.
	 */
	protected void updateStringCache(String responseText) {
		// An existing entry is never overwritten, so a fresh response only replaces a cached one
		// after it has been erased or has expired.
		Request existingRequest = (Request) DBUtil.executeDBRequest(new RequestsTableRequests.Retrieve(url));
		if (existingRequest == null) {
			Request request = new Request();
			request.setRequest(url);
			request.setResponse(responseText);
			request.setExpiration(getCacheExpirationDate());

			DBUtil.executeDBRequest(new RequestsTableRequests.Insert(request));
		}
	}

	protected static Date getCacheExpirationDate() {
		// request expire in a day
		Date dateOfRequest = new Date();
		Calendar cal = Calendar.getInstance();
		cal.setTime(dateOfRequest);
		// Example: a response stored at 10:00 expires at 10:00 the next day.
		cal.add(Calendar.DAY_OF_YEAR, 1);
		return cal.getTime();
	}

	@Override
	protected void checkForRealExecute(final boolean isConnected, boolean firstExecute) {
		// Without caching the request goes straight to the network.
		if (!useCache) {
			super.checkForRealExecute(isConnected, firstExecute);
		} else {
			onStartService(firstExecute);

			// check if there is a request in the cache database
			new AsyncTask<Void, Void, Object>() {
				@Override
				protected Object doInBackground(Void... voids) {
					return checkRawCache();
				}

				@Override
				protected void onPostExecute(Object cache) {
					if (isConnected) {
						// When online, a cached result is shown first and a real request still
						// follows unless cache-only mode is set and something was cached.
						if (cache != null) {
							sendResponse(new Object[] { ResponseType.Cache, cache, true });
						}
						if (cache == null || !useCacheOnly) {
							doRealExecute();
						}
					} else {
						// Offline, only the cache can answer; with nothing cached the
						// no-connection handler runs.
						if (cache != null) {
							sendResponse(new Object[] { ResponseType.Cache, cache, false });
						} else {
							onNoInternetConnection();
						}
					}
				}
			}
					.execute();
		}
	}

	protected Object checkRawCache() {
		Object o = null;
		// A pending erase skips reading, so that request always returns null and goes to the
		// network.
		if (eraseCache) {
			eraseCache();
		} else {
			Request cache = (Request) DBUtil.executeDBRequest(new RequestsTableRequests.Retrieve(url));
			// Expired entries are deleted and treated as missing.
			if (cache != null && cache.hasExpired()) {
				eraseCache();
			} else if (cache != null) {
				LogUtil.log("Cache", url + "\nCACHE " + cache.getResponse());
				o = parseStringResponse(cache.getResponse());
			}

		}
		return o;
	}

	private void eraseCache() {
		DBUtil.executeDBRequest(new RequestsTableRequests.DeleteRequest(url));
		// The erase flag is one-shot and clears after a single delete.
		eraseCache = false;
	}

	/**
	 * This is a helper method that generates an unexpected response to show to
	 * the UI.
	 */
	protected Object[] getUnexpectedResponse(InputStream response, Header[] headers)
			throws Exception {
		HTTPResponsePreparer responsePreparer = HTTPResponsePreparer.preparerFor(headers);
		String resp = responsePreparer.prepareResponse(response);
		return new Object[] { ResponseType.UnexpectedResponse, resp };
	}
}
