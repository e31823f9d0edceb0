package com.galroto.toolbox;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.galroto.config.Config;
import com.google.android.gms.gcm.GoogleCloudMessaging;

/**
 * Registers this device for push and tells Mixpanel its token.
 */
public class TokenTools {

    private static TokenTools instance;

    private final Context mCtx;

    private TokenTools(Context ctx) {
        // The application context, so that the activity passed in is not kept.
        mCtx = ctx.getApplicationContext();
    }

    public static synchronized TokenTools getInstance(Context ctx) {
        if (instance == null) {
            instance = new TokenTools(ctx);
        }
        return instance;
    }

    /**
     * Gets a GCM token off the main thread, then, on the main thread, stores it and sets it as the
     * Mixpanel push id.
     */
    public void handleDeviceToken() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String deviceToken;
                try {
                    deviceToken = GoogleCloudMessaging.getInstance(mCtx).register(Config.SENDER_ID);
                } catch (Exception e) {
                    // GCM's register throws IOException when registration fails.
                    CGLogger.e("GCM registration failed: " + e);
                    return;
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        onDeviceToken(deviceToken);
                    }
                });
            }
        }).start();
    }

    private void onDeviceToken(String deviceToken) {
        CGLogger.i("Device token received");
        PrefTools.setDeviceToken(deviceToken);
        CGAnalytics.getInstance().getMixpanelAPI().getPeople().setPushRegistrationId(deviceToken);

    }
}
