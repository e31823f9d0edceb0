package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Stand-in for Play services' LocationServices: the fused location client hands each request on
 * to Android's LocationManager (every provider it has), so a location set on the device reaches
 * the listener.
 */
public class LocationServices {

    public static final Object API = new Object();

    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();

    public static class FusedLocationProviderApi {

        public void requestLocationUpdates(GoogleApiClient client, final LocationRequest request, final LocationListener listener) {
            final LocationManager lm = (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);

            // One platform listener for all providers; it stops after numUpdates fixes.
            android.location.LocationListener relay = new android.location.LocationListener() {
                int delivered;

                @Override
                public void onLocationChanged(Location location) {
                    if (delivered >= request.numUpdates) {
                        return;
                    }
                    delivered++;
                    if (delivered >= request.numUpdates) {
                        lm.removeUpdates(this);
                    }
                    listener.onLocationChanged(location);
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            };

            for (String provider : lm.getAllProviders()) {
                lm.requestLocationUpdates(provider, request.interval, 0f, relay, Looper.getMainLooper());
            }
        }
    }
}
