/*
 * Sends a string as an HTTP request body while reporting how much of it has gone out as a
 * percentage. writeTo wraps the target stream in an OutputStreamMonitor, with this entity as its
 * listener. Each dataWritten callback recomputes progress from the monitor's written count and the
 * content length, and tells the listener only when the whole-number percentage changes.
 */
package com.midenex.elead.http;

import ch.boye.httpclientandroidlib.entity.ContentType;
import ch.boye.httpclientandroidlib.entity.StringEntity;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

public class StringEntryMonitor extends StringEntity implements OutputStreamMonitorListener {

	private StringEntryMonitorListener listener;

	/**
	 * Last reported percentage; it starts at -1, below any value computed from a non-negative
	 * written count, so the first change is reported.
	 */
	private int percentage = -1;

	private OutputStreamMonitor osm;

	public StringEntryMonitor(String string) throws UnsupportedEncodingException {
		super(string);
	}

	public StringEntryMonitor(String string, ContentType contentType) {
		super(string, contentType);
	}

	public StringEntryMonitor(String string, String charset) throws UnsupportedEncodingException {
		super(string, charset);
	}

	public StringEntryMonitor(String string, Charset charset) {
		super(string, charset);
	}

	public int getPercentage() {
		return percentage;
	}

	public void setPercentage(int percentage) {
		this.percentage = percentage;
	}

	@Override
	public void writeTo(OutputStream outstream) throws IOException {
		osm = new OutputStreamMonitor(outstream, this);
		super.writeTo(osm);
	}

	public StringEntryMonitorListener getListener() {
		return listener;
	}

	public void setListener(StringEntryMonitorListener listener) {
		this.listener = listener;
	}

	@Override
	public void dataWritten() {
		int percentage = getProgress();
		if (listener != null && this.percentage != percentage) {
			listener.percentageChaned(percentage);
		}

		this.percentage = percentage;
	}

	private int getProgress() {
		int perc = 0;
		if (osm != null) {
			long contentLength = getContentLength();
			if (contentLength > 0) {
				// For example, 512 of 2048 bytes gives 25; the cap keeps the value at 100 if the
				// count runs past the length.
				perc = (int) (100.0 * ((double) osm.getWrittenLength() / contentLength));
				perc = (perc > 100) ? 100 : perc;
			}
		}

		return perc;
	}

}
