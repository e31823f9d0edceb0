package com.google.android.gms.location;

/**
 * Stand-in for Play services' LocationRequest: the settings that FusedLocationApi hands on to
 * Android's LocationManager.
 */
public class LocationRequest {

    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;

    long interval = 3600000;
    int numUpdates = Integer.MAX_VALUE;

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setInterval(long millis) {
        interval = millis;
        return this;
    }

    // LocationManager has no separate fastest interval; the interval is used.
    public LocationRequest setFastestInterval(long millis) {
        return this;
    }

    public LocationRequest setNumUpdates(int numUpdates) {
        this.numUpdates = numUpdates;
        return this;
    }

    // Every provider the LocationManager has is asked, whatever the priority.
    public LocationRequest setPriority(int priority) {
        return this;
    }
}
