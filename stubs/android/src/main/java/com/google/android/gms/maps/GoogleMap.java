/*
 * Stand-in for Google Maps v2 (com.google.android.gms.maps), which no registry serves: no map
 * renderer, but the markers added and the camera's position and zoom, which its MapView draws.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * The state of one MapView: markers, camera and long-click listener.
 */
public class GoogleMap {

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng latLng);
    }

    private final MapView view;
    final List<MarkerOptions> markers = new ArrayList<MarkerOptions>();
    // The camera starts over the whole world, centred on 0,0.
    LatLng cameraTarget = new LatLng(0, 0);
    float cameraZoom;
    OnMapLongClickListener longClickListener;

    GoogleMap(MapView view) {
        this.view = view;
    }

    public void addMarker(MarkerOptions options) {
        markers.add(options);
        view.invalidate();
    }

    public void clear() {
        markers.clear();
        view.invalidate();
    }

    /**
     * Moves the camera at once; the stand-in does not animate.
     */
    public void animateCamera(CameraUpdate update) {
        cameraTarget = update.target;
        cameraZoom = update.zoom;
        view.invalidate();
    }

    public void setMyLocationEnabled(boolean enabled) {
        // The stand-in has no location source, so there is no my-location dot to show.
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        longClickListener = listener;
    }
}
