// A plain stand-in for Google Play services' GoogleMap: the real map needs Google Play services
// and a renderer on a device, which these machines lack. This one draws nothing; it records the
// camera position, the markers and the UI settings it is given.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The map handed out by {@link SupportMapFragment#getMapAsync}. */
public final class GoogleMap {
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private CameraPosition cameraPosition;

    GoogleMap() {
    }

    /** Moves the camera at once; the new position is read back with {@link #getCameraPosition}. */
    public void moveCamera(CameraUpdate update) {
        cameraPosition = new CameraPosition(update.target, update.zoom);
    }

    /** Adds a marker at the options' position and returns it. */
    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options.getPosition());
        markers.add(marker);
        return marker;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /** The camera position from the last {@link #moveCamera}, or null before the first one. */
    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    /** The markers added so far, in order (for tests; the real map has no such getter). */
    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(markers);
    }
}
