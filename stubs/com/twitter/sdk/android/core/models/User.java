package com.twitter.sdk.android.core.models;

/**
 * Replacement for the Twitter SDK's User model: the author of a tweet.
 */
public class User {

    public final String name;
    public final String screenName;

    public User(String name, String screenName) {
        this.name = name;
        this.screenName = screenName;
    }
}
