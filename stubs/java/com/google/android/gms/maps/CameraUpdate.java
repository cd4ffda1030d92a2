// A plain stand-in for Google Play services' camera update: the real map needs Google Play
// services and a renderer on a device, which these machines lack.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/** A camera move: the target and zoom level the camera goes to. */
public final class CameraUpdate {
    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
