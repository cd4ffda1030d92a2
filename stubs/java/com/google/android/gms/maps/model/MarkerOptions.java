// A plain stand-in for Google Play services' MarkerOptions: the real map needs Google Play
// services and a renderer on a device, which these machines lack.
package com.google.android.gms.maps.model;

/** Describes a marker to add to the map. */
public final class MarkerOptions {
    private LatLng position;

    public MarkerOptions() {
    }

    public MarkerOptions position(LatLng latLng) {
        this.position = latLng;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }
}
