/*
 * Stand-in for Google Maps v2 (com.google.android.gms.maps), which no registry serves: the
 * stand-in map has no services or factories to load, so initializing has nothing to do.
 */
package com.google.android.gms.maps;

import android.content.Context;

/**
 * Kept for the callers that initialize the maps before moving the camera.
 */
public final class MapsInitializer {

    private MapsInitializer() {
    }

    public static void initialize(Context context) {
        // The stand-in needs nothing loaded before use.
    }
}
