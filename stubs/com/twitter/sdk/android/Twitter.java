package com.twitter.sdk.android;

import com.twitter.sdk.android.core.AppSession;
import com.twitter.sdk.android.core.TwitterApiClient;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterCore;

/**
 * Replacement for the Twitter kit (com.twitter.sdk.android.Twitter): the kit handed to Fabric, and
 * a shortcut to TwitterCore's API client.
 */
public class Twitter {

    public Twitter(TwitterAuthConfig authConfig) {
    }

    public static TwitterApiClient getApiClient(AppSession session) {
        return TwitterCore.getInstance().getApiClient(session);
    }
}
