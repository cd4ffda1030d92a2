// A plain stand-in for Google Play services' camera update factory: the real map needs Google
// Play services and a renderer on a device, which these machines lack.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/** Builds camera updates. */
public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    /** A move that centres the camera on {@code latLng} at zoom level {@code zoom}. */
    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(latLng, zoom);
    }
}
