// A plain stand-in for Google Play services' CameraPosition: the real map needs Google Play
// services and a renderer on a device, which these machines lack.
package com.google.android.gms.maps.model;

/** Where the map's camera points: its target and zoom level. */
public final class CameraPosition {
    public final LatLng target;
    public final float zoom;

    /** Made by GoogleMap.moveCamera. */
    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
