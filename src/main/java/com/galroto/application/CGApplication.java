/*
 * Sets up the app's shared services when the process starts and hands them out to the rest of the
 * app. attachBaseContext installs MultiDex before onCreate runs. onCreate then starts Fabric with
 * Crashlytics and Twitter, records the instance, tags Volley logs and gets the location service.
 * It also configures Prefs and the Mixpanel client, and identifies the stored user to Mixpanel.
 * The instance, the lazily built Volley queue, the location service, the Mixpanel client and the
 * static Otto bus all live for the whole process.
 */
package com.galroto.application;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.support.multidex.MultiDex;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.Volley;
import com.crashlytics.android.Crashlytics;
import com.galroto.config.Config;
import com.galroto.toolbox.CGAnalytics;
import com.galroto.toolbox.LocationService;
import com.galroto.toolbox.OkHttpStack;
import com.galroto.toolbox.PrefTools;
import com.galroto.toolbox.StringTools;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.pixplicity.easyprefs.library.Prefs;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.otto.Bus;
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;

import io.fabric.sdk.android.Fabric;

public class CGApplication extends Application {
    private static final String TWITTER_KEY = "YOUR_TWITTER_KEY";
    private static final String TWITTER_SECRET = "YOUR_TWITTER_SECRET";

    private static CGApplication mInstance;
    /**
     * Created when the class loads, so every caller of getBus shares one event bus, even before
     * onCreate runs.
     */
    private static final Bus bus = new Bus();

    private RequestQueue mRequestQueue;
    private static LocationService locationService;

    /**
     * Returns null until onCreate has assigned mInstance.
     */
    public static synchronized CGApplication getInstance() {
        return mInstance;
    }

    static MixpanelAPI mixPanelAPI;
    @Override
    public void onCreate() {
        super.onCreate();

        TwitterAuthConfig authConfig = new TwitterAuthConfig(TWITTER_KEY, TWITTER_SECRET);
        Fabric.with(this, new Crashlytics(), new Twitter(authConfig));

        mInstance = this;

        VolleyLog.setTag(Config.TAG);
        locationService = LocationService.getInstance(this);
        // Prefs is configured here, before the PrefTools calls below in onCreate.
        new Prefs.Builder().setContext(this).setMode(ContextWrapper.MODE_PRIVATE).setPrefsName(getPackageName()).setUseDefaultSharedPreference(true).build();

        mixPanelAPI = MixpanelAPI.getInstance(this, Config.MIXPANEL_TOKEN);

        // Mixpanel identification happens only when a non-empty access token is stored, so a
        // signed-out launch skips it entirely.
        if (!StringTools.isEmpty(PrefTools.getAccessToken())) {
            MixpanelAPI mixpanel = CGAnalytics.getInstance().getMixpanelAPI();
            mixpanel.identify(PrefTools.getAccessToken());
            mixpanel.getPeople().identify(PrefTools.getAccessToken());

            // The push registration id is set through the static mixPanelAPI client, while
            // identify above goes through CGAnalytics.
            MixpanelAPI.People p = mixPanelAPI.getPeople();
            p.setPushRegistrationId(PrefTools.getDeviceToken());

            // Sends the queued identity and people updates to Mixpanel now instead of waiting for
            // its scheduled upload.
            mixpanel.flush();
        }
    }

    public MixpanelAPI getMixPanelAPI() {
        return mixPanelAPI;
    }

    public LocationService getLocationService() {
        return locationService;
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installing MultiDex here, before onCreate, lets classes from secondary dex files load
        // during application startup.
        MultiDex.install(this);
    }

    /**
     * Built on the first call with the application context and an OkHttp-backed stack; later calls
     * return the same queue.
     */
    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext(), new OkHttpStack(new OkHttpClient()));
        }

        return mRequestQueue;
    }

    public static Bus getBus() {
        return bus;
    }
}
