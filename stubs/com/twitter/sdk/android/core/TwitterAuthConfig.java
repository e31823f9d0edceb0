package com.twitter.sdk.android.core;

/**
 * Replacement for the Twitter SDK's TwitterAuthConfig: the app's consumer key and secret, which
 * the replacement's guest log-in does not need.
 */
public class TwitterAuthConfig {

    public TwitterAuthConfig(String consumerKey, String consumerSecret) {
    }
}
