/*
 * Stand-in for Google Maps v2 (com.google.android.gms.maps), which no registry serves: the
 * position and title of a marker that the stand-in MapView draws.
 */
package com.google.android.gms.maps.model;

/**
 * Where a marker goes and the title shown beside it.
 */
public class MarkerOptions {

    private LatLng position;
    private String title;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }
}
