// A plain stand-in for Google Play services' LocationResult (fused location): the real client
// needs Google Play services on a device, which these machines lack.
package com.google.android.gms.location;

import android.location.Location;

/** A location fix handed to a {@link LocationCallback}. */
public final class LocationResult {
    private final Location lastLocation;

    LocationResult(Location lastLocation) {
        this.lastLocation = lastLocation;
    }

    public Location getLastLocation() {
        return lastLocation;
    }
}
