/*
 * Holds compile-time constants shared across the app. These cover the debug flag, the log tag,
 * preference key names, check-in and batch intervals, and Mixpanel and LinkedIn OAuth settings.
 * Nothing here is computed at run time except the callback URL, which is joined from two other
 * constants.
 */
package com.galroto.config;

public class Config {
    public static final boolean DEBUG = true;

    public static final String PASSWORD = "YOUR_PASSWORD";

    public static final String TAG = "Chain";
    /**
     * Keys naming values in the app's shared preferences; renaming one makes values saved under
     * the old name unreachable.
     */
    public static final String PREF_KEY_NOTIFICATIONCOUNT = "notification_count";
    public static final String PREF_KEY_MESSAGECOUNT = "message_count";
    public static final String PREF_KEY_TOKEN = "access_token";
    public static final String PREF_KEY_DEVICETOKEN = "device_token";

    public static final String PREF_KEY_TUTORIAL_LOGIN = "tut_login";
    public static final String PREF_KEY_TUTORIAL_NEARBY = "tut_nearby";
    public static final String PREF_KEY_TUTORIAL_EVENTS = "tut_events";
    public static final String PREF_KEY_TUTORIAL_SWIPECARDS = "tut_swipecards";
    public static final String PREF_KEY_TUTORIAL_SWIPEPROFILE = "tut_swipeprofile";
    public static final String PREF_KEY_TUTORIAL_VIDEO = "tut_video";
    public static final String PREF_KEY_TUTORIAL_SWIPECARDS_1 = "tut_swipecards_1";
    public static final String PREF_KEY_TUTORIAL_SWIPECARDS_2 = "tut_swipecards_2";
    public static final String PREF_KEY_TUTORIAL_SWIPECARDS_3 = "tut_swipecards_3";

    public static final String PREF_KEY_SETTINGS_NOTIFICATIONS = "settings_notifications";
    public static final String PREF_KEY_LASTCHECKINTIME = "last_checkin_time";
    public static final String PREF_KEY_LASTBATCHTIME = "last_batch_time";
    /**
     * 60 * 60 * 1000 = 3,600,000 milliseconds, which is one hour.
     */
    public static final long MIN_BATCH_INTERVAL = 60 * 60 * 1000;
    /**
     * 10 * 60 * 1000 = 600,000 milliseconds, which is ten minutes.
     */
    public static final long MIN_CHECKIN_INTERVAL = 10 * 60 * 1000;

    public static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

    public static final String MIXPANEL_TOKEN = "YOUR_MIXPANEL_TOKEN";

    public static final String BROADCAST_ACTION_REFRESH = "refresh";

    public static final String LINKEDIN_CONSUMER_KEY = "YOUR_LINKEDIN_CONSUMER_KEY";
    public static final String LINKEDIN_CONSUMER_SECRET = "YOUR_LINKEDIN_CONSUMER_SECRET";
    public static final String OAUTH_CALLBACK_URL = Config.OAUTH_CALLBACK_SCHEME + "://" + Config.OAUTH_CALLBACK_HOST;
    public static final String OAUTH_CALLBACK_SCHEME = "x-oauthflow-linkedin";
    public static final String OAUTH_CALLBACK_HOST = "callback";

}
