/*
 * Stand-in for Google Maps v2 (com.google.android.gms.maps), which no registry serves: a point
 * in degrees, as the app's parking assistance screen passes it around.
 */
package com.google.android.gms.maps.model;

/**
 * A latitude and longitude in degrees.
 */
public class LatLng {

    public final double latitude;
    public final double longitude;

    /**
     * No clamping or wrapping, unlike the library's LatLng.
     */
    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
