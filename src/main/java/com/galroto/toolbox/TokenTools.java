package com.galroto.toolbox;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.galroto.api.CGApi;
import com.galroto.api.CGApiError;
import com.galroto.api.Callback;
import com.galroto.config.Config;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers this device for push and tells Mixpanel and the server its token.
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
     * Gets a GCM token off the main thread, then, on the main thread, stores it, sets it as the
     * Mixpanel push id and sends it to the server with the access token. Needs the access token to
     * be stored already.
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

        // Same body as the logout request, which tells the server to drop this token.
        String url = "https://service.example/v1/device";
        JSONObject body = new JSONObject();
        try {
            body.put("device", "android");
            body.put("token", deviceToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CGApi.getInstance().postRequest(mCtx, url, body, PrefTools.getAccessToken(), new Callback() {
            @Override
            public void success(JSONObject response) {
                CGLogger.i("Device token response is " + response);
            }

            @Override
            public void failure(CGApiError error) {
                CGLogger.e("Device token error is " + error.toString());
            }
        });
    }
}
