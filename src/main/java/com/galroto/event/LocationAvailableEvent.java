package com.galroto.event;

import android.location.Location;

/**
 * Posted on the bus when a location fix arrives. The location may be null (produced before any fix).
 */
public class LocationAvailableEvent {

    Location location;

    public LocationAvailableEvent(Location location) {
        this.location = location;
    }

    public Location getLocation() {
        return location;
    }
}
