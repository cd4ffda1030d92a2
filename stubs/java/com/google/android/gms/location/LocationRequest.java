// A plain stand-in for Google Play services' LocationRequest (fused location): the real client
// needs Google Play services on a device, which these machines lack.
package com.google.android.gms.location;

/** How often and how precisely location updates are wanted. */
public final class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;

    // Defaults as documented for the real request: balanced power (102), every hour, at most
    // every ten minutes.
    private int priority = 102;
    private long interval = 3_600_000L;
    private long fastestInterval = 600_000L;

    private LocationRequest() {
    }

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    /** The wanted time between updates, in milliseconds. */
    public long getInterval() {
        return interval;
    }

    public void setInterval(long millis) {
        this.interval = millis;
    }

    /** The shortest time between updates the caller accepts, in milliseconds. */
    public long getFastestInterval() {
        return fastestInterval;
    }

    public void setFastestInterval(long millis) {
        this.fastestInterval = millis;
    }
}
