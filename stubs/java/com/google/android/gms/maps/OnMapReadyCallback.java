// A plain stand-in for Google Play services' map callback: the real map needs Google Play
// services and a renderer on a device, which these machines lack.
package com.google.android.gms.maps;

/** Receives the map once it is ready. */
public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
