// A plain stand-in for Google Play services' LocationServices (fused location): the real client
// needs Google Play services on a device, which these machines lack.
package com.google.android.gms.location;

import android.content.Context;

/** Entry point for the location client. */
public final class LocationServices {
    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }
}
