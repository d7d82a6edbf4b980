/*
 * Wrapper over a native scanner library loaded once at class initialization; parse and status run
 * in native code.
 */
package com.quamenix.vinscanner;

import android.content.Context;

public class B4HScanner {
    static {
        System.loadLibrary("b4hvinscanner");
    }

    public float acuracy = 1;

    public native String parse(byte[] data, int width, int height, Context context);

    public native int status(Context context);
}
