/*
 * Singleton that reports whether GPS or network location is turned on, using the context given on
 * the first getInstance call.
 */
package com.galroto.toolbox;

import android.content.Context;
import android.location.LocationManager;

public class CGUtils {

    private static Context mCtx = null;
    private static CGUtils instance = null;

    private CGUtils(Context ctx) {
        mCtx = ctx;
    }

    /**
     * Later calls ignore ctx and return the first instance, so it keeps the first context for its
     * lifetime.
     */
    public synchronized static CGUtils getInstance(Context ctx) {
        if (instance == null) {
            instance = new CGUtils(ctx);
        }
        return instance;
    }

    public boolean isLocationServicesEnabled() {

        LocationManager lm = (LocationManager) mCtx.getSystemService(Context.LOCATION_SERVICE);
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER) || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }
}
