/*
 * Downloads the whole inventory in one gzip-aware GET and streams it into a GetInventoryListener
 * instead of building a result object. Each car is kept as raw JSON text and passed on in batches
 * of 20, the thumbnail URL root goes to handleImageUrl, and done marks the end. The listener's
 * stored car count serves as the cache and as the response, so a listener must be set before the
 * request runs.
 */
package com.midenex.elead.http.impl;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonParseException;
import com.google.gson.stream.JsonReader;
import com.midenex.elead.http.GzipRequestPreparer;
import com.midenex.elead.http.HTTPContentType;
import com.midenex.elead.http.HTTPType;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.Arrays;

public class GetInventory extends ELeadSlimService {
	private static final int BUFFER_SIZE = 20;
	private String deviceID;
	private int currentBufferSize;
	private GetInventoryListener listener;

	private String[] buffer = new String[BUFFER_SIZE];

	public GetInventory(String deviceID) {
		super("getinventory",
				"optimizeUrls=true&page=1&recordsPerPage=1000000&client=loyaltylinkandroid", HTTPType.GET,
				new GzipRequestPreparer(HTTPContentType.APPLICATION_JSON, HTTPContentType.APPLICATION_ALL));
		this.deviceID = deviceID;
		// In cache-only mode a stored count is sent as the response with no download; only when
		// checkRawCache gives null does the real request run.
		setUseCacheOnly(true);
	}

	/**
	 * Appends the device id passed to the constructor instead of the one from the user info.
	 */
	@Override
	protected String addDeviceID(String url) {
		if (url.contains("?")) {
			url = url + "&deviceid=" + deviceID;
		} else {
			url = url + "?deviceid=" + deviceID;
		}
		return url;
	}

	public GetInventoryListener getListener() {
		return listener;
	}

	public void setListener(GetInventoryListener listener) {
		this.listener = listener;
	}

	@Override
	protected Object checkRawCache() {
		// Example: a count of 350 returns 350 and the download is skipped; 0 returns null, which
		// counts as no cache.
		Integer count = listener.getCachedCount();
		return (count == null || count == 0) ? null : count;
	}

	@Override
	protected InputStream updateStreamCache(InputStream is) {
		JsonReader reader = null;
		try {
			// ObjectDes is registered for String, so fromJson gives back each car's JSON text
			// unparsed.
			Gson gson = new GsonBuilder().registerTypeAdapter(String.class, new ObjectDes()).create();
			reader = new JsonReader(new BufferedReader(new InputStreamReader(is)));

			reader.beginObject();
			while (reader.hasNext()) {
				String name = reader.nextName();
				if (name.equals("inventory")) {
					reader.beginArray();
					while (reader.hasNext()) {
						// With 45 cars the buffer is flushed after the 20th and 40th, and the last
						// 5 after the array ends.
						buffer[currentBufferSize++] = gson.fromJson(reader, String.class);
						if (currentBufferSize == BUFFER_SIZE) {
							flushBuffer();
						}
					}
					reader.endArray();
				} else if (name.equals("thumb_imageurlroot")) {
					listener.handleImageUrl(reader.nextString());
				} else {
					reader.skipValue();
				}
			}
			reader.endObject();
			if (currentBufferSize != 0) {
				flushBuffer();
			}

			listener.done();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			// A connection lost partway ends the download as an error, not as finished.
			throw new JsonIOException(e);
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// parseStreamResponse ignores this null and returns the listener's count, never null, so
		// parseResponse does not fall back to string parsing.
		return null;
	}

	private void flushBuffer() {
		listener.handleCars(buffer, currentBufferSize);
		// The array is reused, so handleCars must copy any entries it keeps.
		Arrays.fill(buffer, null);
		currentBufferSize = 0;
	}

	@Override
	protected Object parseStreamResponse(InputStream response, boolean fromCache) {
		Integer size = (Integer) checkRawCache();
		if (size == null) {
			size = 0;
		}
		return size;
	}

	public interface GetInventoryListener {
		void done();

		void handleCars(String[] cars, int count);

		void handleImageUrl(String imageUrl);

		Integer getCachedCount();
	}

	private static class ObjectDes implements JsonDeserializer<String> {
		@Override
		public String deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
				throws JsonParseException {
			return json.toString();
		}
	}
}
