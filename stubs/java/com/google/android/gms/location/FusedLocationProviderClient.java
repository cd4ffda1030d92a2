// A plain stand-in for Google Play services' FusedLocationProviderClient: the real client needs
// Google Play services on a device, which these machines lack. This one hands on the fixes of
// Android's LocationManager (GPS and network providers, whichever are enabled), so a location
// set on the device (Robolectric's ShadowLocationManager in a run) reaches the callback.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import java.util.HashMap;
import java.util.Map;

/** Location updates from the device's LocationManager. */
public class FusedLocationProviderClient {
    private static final String[] PROVIDERS = {
        LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER
    };

    private final LocationManager locationManager;
    private final Map<LocationCallback, LocationListener> listeners = new HashMap<>();

    FusedLocationProviderClient(Context context) {
        // The application's LocationManager, as the real client works for the whole app.
        locationManager = (LocationManager) context.getApplicationContext()
                .getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Starts handing fixes to {@code callback} on {@code looper} (the calling thread's looper, or
     * the main one, when null), replacing an earlier request with the same callback. The last
     * known fix, if any, is handed on first.
     */
    public void requestLocationUpdates(
            LocationRequest request, final LocationCallback callback, Looper looper) {
        removeLocationUpdates(callback);
        Looper target = looper != null ? looper
                : Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        final LocationListener listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                // A fix already queued when the updates were removed is dropped, as on a device.
                if (listeners.get(callback) == this) {
                    callback.onLocationResult(new LocationResult(location));
                }
            }
        };
        listeners.put(callback, listener);

        Location last = null;
        for (String provider : PROVIDERS) {
            if (!locationManager.isProviderEnabled(provider)) {
                continue;
            }
            try {
                locationManager.requestLocationUpdates(
                        provider, request.getFastestInterval(), 0f, listener, target);
                Location known = locationManager.getLastKnownLocation(provider);
                if (known != null && (last == null || known.getTime() > last.getTime())) {
                    last = known;
                }
            } catch (SecurityException noPermission) {
                // Without the location permission this provider gives nothing, as on a device.
            }
        }
        if (last != null) {
            final Location first = last;
            new Handler(target).post(new Runnable() {
                @Override
                public void run() {
                    listener.onLocationChanged(first);
                }
            });
        }
    }

    /** Stops the updates going to {@code callback}. */
    public void removeLocationUpdates(LocationCallback callback) {
        LocationListener listener = listeners.remove(callback);
        if (listener != null) {
            locationManager.removeUpdates(listener);
        }
    }
}
