/*
 * Receives upload progress as a whole-number percentage whenever it changes.
 */
package com.midenex.elead.http;

public interface StringEntryMonitorListener {

	public void percentageChaned(int percentage);
}
