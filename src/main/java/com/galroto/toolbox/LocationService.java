/*
 * Obtains a single location fix from the Google Play Services fused provider, stores it, and
 * publishes it on the application's Otto bus. requestLocationUpdate connects the API client, and
 * onConnected asks for one update. The listener then keeps the fix in memory, disconnects, records
 * the time in a preference, saves the fix to the database and posts a LocationAvailableEvent. The
 * in-memory fix feeds the @Produce method for new subscribers. getStoredLocation returns the
 * database copy only while it is younger than Config.MIN_CHECKIN_INTERVAL.
 */
package com.galroto.toolbox;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.widget.Toast;

import com.galroto.application.CGApplication;
import com.galroto.config.Config;
import com.galroto.db.DBApiWrapper;
import com.galroto.event.LocationAvailableEvent;
import com.galroto.model.ChainLocation;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.pixplicity.easyprefs.library.Prefs;
import com.squareup.otto.Bus;
import com.squareup.otto.Produce;

/**
 * Service that gives location based on the fused location provider
 */
public class LocationService {

    private Context mCtx = null;
    private static LocationService mInstance = null;
    /**
     * Static but rebuilt in the constructor; the callbacks below use it to request updates and to
     * disconnect.
     */
    private static GoogleApiClient mGoogleApiClient;
    Bus bus;
    /**
     * Null until the first fix arrives; produceLocation reads it.
     */
    Location lastLocation = null;

    private LocationService(Context ctx) {
        mCtx = ctx;
        bus = CGApplication.getInstance().getBus();
        mGoogleApiClient = new GoogleApiClient.Builder(mCtx).addApi(LocationServices.API).addConnectionCallbacks(mConnectionCallbacks).addOnConnectionFailedListener(mConnectionFailedListener)
                .build();
        // Registering is what lets Otto find the @Produce method below.
        CGApplication.getInstance().getBus().register(this);
    }

    /**
     * Lazily creates the instance; ctx is used only on the first call.
     */
    public static LocationService getInstance(Context ctx) {
        if (mInstance == null) {
            mInstance = new LocationService(ctx);
        }
        return mInstance;
    }

    public ChainLocation getStoredLocation() {
        ChainLocation loc = DBApiWrapper.getInstance(mCtx).loadLastLocation();

        if (loc != null) {
            // Age is measured from the fix's stored time: with an interval of 600,000 ms, a
            // location saved 700,000 ms ago gives null.
            if (System.currentTimeMillis() - loc.getTime() > Config.MIN_CHECKIN_INTERVAL) {
                // if it is older than 10mins
                CGLogger.i("Last location obtained " + String.valueOf(System.currentTimeMillis() - loc.getTime()) + " ms ago");
                loc = null;
            }
        }
        return loc;
    }

    public boolean isLocationServicesEnabled() {

        LocationManager lm = null;
        boolean gps_enabled = false, network_enabled = false;

        if (lm == null) {
            lm = (LocationManager) mCtx.getSystemService(Context.LOCATION_SERVICE);
        }
        // An exception from either provider check counts as that provider being off.
        try {
            gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {
        }

        try {
            network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ex) {
        }

        if (gps_enabled)
            CGLogger.i("Gps location is enabled");

        if (network_enabled)
            CGLogger.i("Network location is enabled");

        return gps_enabled || network_enabled;
    }

    // Returns the stored location, or null if there is none recent enough
    public ChainLocation getMostRecentLocation(Context ctx) {
        // Goes through the shared instance, so the result is the same as getStoredLocation.
        LocationService mLocationService = LocationService.getInstance(ctx);

        ChainLocation loc = mLocationService.getStoredLocation();

        if (loc == null) {
            loc = null;
        }
        return loc;
    }

    private GoogleApiClient.ConnectionCallbacks mConnectionCallbacks = new GoogleApiClient.ConnectionCallbacks() {
        @Override
        public void onConnected(Bundle connectionHint) {

            CGLogger.i("Google Play Services connected, requesting location updates");

                LocationRequest locationRequest = LocationRequest.create();
                
            
                locationRequest.setInterval(3000);
                locationRequest.setFastestInterval(1000);
                // With setNumUpdates(1) the request ends after one fix is delivered to
                // mLocationListener.
                locationRequest.setNumUpdates(1);
                locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
                // This needs a connected client, which is why it runs inside onConnected.
                LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, locationRequest, mLocationListener);
        }

        @Override
        public void onConnectionSuspended(int cause) {
        	CGLogger.e("Google Play Services suspended");
        }
    };

    public void requestLocationUpdate() {

        // Without Play Services the client is never connected, so no fix, store or event follows.
        if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(mCtx) == ConnectionResult.SUCCESS) {

            CGLogger.i("Google Play Services starting connection");

            // Returns at once; the fix arrives later through onConnected and mLocationListener.
            mGoogleApiClient.connect();

        } else {
            Toast.makeText(mCtx, "Google Play Services not available, canceling location update", Toast.LENGTH_SHORT).show();
        }
    }

    private LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
        	
        	lastLocation = location;
        	// The request gave its one fix: disconnect, so that the next request connects again.
        	mGoogleApiClient.disconnect();
        	
            // PrefTools.getLastCheckinTime reads this value.
            Prefs.putLong("last_checkin_time", System.currentTimeMillis());		// Save location query time
            
            // getStoredLocation later reads this row through loadLastLocation and checks its
            // timestamp.
            DBApiWrapper.getInstance(mCtx).storeLocation(new ChainLocation(location.getLatitude(), location.getLongitude(), System.currentTimeMillis()));
            
            bus.post(new LocationAvailableEvent(location));
        }
    };

    private GoogleApiClient.OnConnectionFailedListener mConnectionFailedListener = new GoogleApiClient.OnConnectionFailedListener() {
        @Override
        public void onConnectionFailed(ConnectionResult result) {
            // A connection failure is reported only with a toast.
            Toast.makeText(mCtx, "Connection to Play Services failed", Toast.LENGTH_LONG).show();
        }
    };
    
    
    /**
     * Otto calls this when a subscriber to LocationAvailableEvent registers, handing it the last
     * fix at once; before any fix the event wraps null.
     */
    @Produce
    public LocationAvailableEvent produceLocation()
    {
    	CGLogger.i("Produce location is called");
    	return new LocationAvailableEvent(lastLocation);
    }

}
