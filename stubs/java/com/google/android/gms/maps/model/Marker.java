// A plain stand-in for Google Play services' Marker: the real map needs Google Play services and
// a renderer on a device, which these machines lack.
package com.google.android.gms.maps.model;

/** A marker that was added to the map. */
public final class Marker {
    private final LatLng position;

    /** Made by GoogleMap.addMarker. */
    public Marker(LatLng position) {
        this.position = position;
    }

    public LatLng getPosition() {
        return position;
    }
}
