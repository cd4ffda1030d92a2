// A plain stand-in for Google Play services' map UI settings: the real map needs Google Play
// services and a renderer on a device, which these machines lack.
package com.google.android.gms.maps;

/** The map's gesture settings; this stand-in only records them. */
public final class UiSettings {
    private boolean scrollGesturesEnabled = true;

    UiSettings() {
    }

    public void setScrollGesturesEnabled(boolean enabled) {
        scrollGesturesEnabled = enabled;
    }

    public boolean isScrollGesturesEnabled() {
        return scrollGesturesEnabled;
    }
}
