/*
 * Stand-in for Google Maps v2 (com.google.android.gms.maps), which no registry serves: the
 * callback MapView.getMapAsync hands the map to.
 */
package com.google.android.gms.maps;

/**
 * Told when the map of a MapView can be used.
 */
public interface OnMapReadyCallback {
    void onMapReady(GoogleMap map);
}
