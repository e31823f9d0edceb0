package com.twitter.sdk.android.core.models;

/**
 * Replacement for the Twitter SDK's Tweet model.
 */
public class Tweet {

    public final long id;
    public final String text;
    public final String createdAt;
    public final User user;

    public Tweet(long id, String text, String createdAt, User user) {
        this.id = id;
        this.text = text;
        this.createdAt = createdAt;
        this.user = user;
    }
}
