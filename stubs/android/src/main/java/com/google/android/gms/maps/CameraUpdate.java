/*
 * Stand-in for Google Maps v2 (com.google.android.gms.maps), which no registry serves: a camera
 * move to a position and zoom, applied by the stand-in GoogleMap.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/**
 * The position and zoom a camera moves to.
 */
public final class CameraUpdate {

    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
