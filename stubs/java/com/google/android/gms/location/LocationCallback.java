// A plain stand-in for Google Play services' LocationCallback (fused location): the real client
// needs Google Play services on a device, which these machines lack.
package com.google.android.gms.location;

/** Receives the fixes requested with FusedLocationProviderClient.requestLocationUpdates. */
public abstract class LocationCallback {
    public void onLocationResult(LocationResult locationResult) {
    }
}
