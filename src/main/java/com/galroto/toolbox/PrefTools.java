/*
 * Thin wrapper over the Prefs library for the access and device tokens, tutorial flags, check-in
 * and batch times, and unread counters. Missing keys read as "", false or 0.
 */
package com.galroto.toolbox;

import android.content.Context;

import com.pixplicity.easyprefs.library.Prefs;

/**
 * Keep all preference interface here.
 *
 */

public class PrefTools {

    /**
     * ctx is unused; both forms read the same key.
     */
    public static String getAccessToken(Context ctx) {
        String token = Prefs.getString("access_token", "");
        return token;
    }

    public static String getAccessToken() {
        String token = Prefs.getString("access_token", "");
        return token;
    }

    public static void putBoolean(String key, boolean val) {
        Prefs.putBoolean(key, val);
    }
    public static boolean getBoolean(String key) {
    	return Prefs.getBoolean(key, false);
    }

    /**
     * Same lookup as getBoolean; setTutorialCompleted stores true under the key.
     */
    public static boolean getTutorialStatus(String key) {
        return Prefs.getBoolean(key, false);
    }
    
    public static void setTutorialCompleted(String key) {
        Prefs.putBoolean(key, true);
    } 

    public static void setAccessToken(String token) {
        Prefs.putString("access_token", token);
    }

    public static long getLastBatchTime() {
        return Prefs.getLong("last_batch_time", 0);
    }

    /**
     * LocationService writes this each time a fix arrives.
     */
    public static long getLastCheckinTime() {
        return Prefs.getLong("last_checkin_time", 0);
    }

    public static String getDeviceToken() {
        return Prefs.getString("device_token", "");
    }

    public static void setDeviceToken(String deviceToken) {
        Prefs.putString("device_token", deviceToken);
    }

    /**
     * GcmIntentService raises this by one per chat-message notification, through getPrefInt and
     * setPrefInt.
     */
    public static int getNewMessageCount() {
        return Prefs.getInt("message_count", 0);
    }

    /**
     * GcmIntentService raises this by one per general notification, the same way.
     */
    public static int getNewNotificationsCount() {
        return Prefs.getInt("notification_count", 0);
    }

    public static int getPrefInt(String key) {
        return Prefs.getInt(key, 0);
    }

    public static void setPrefInt(String key, int value) {
        Prefs.putInt(key, value);
    }
}
