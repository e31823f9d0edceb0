package com.galroto.model;

/**
 * A stored location: coordinates and the time (epoch ms) it was received.
 */
public class ChainLocation {

    double latitude;
    double longitude;
    long time;

    public ChainLocation(double latitude, double longitude, long time) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.time = time;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public long getTime() {
        return time;
    }
}
