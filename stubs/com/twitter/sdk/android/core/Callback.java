package com.twitter.sdk.android.core;

/**
 * Replacement for the Twitter SDK's Callback: called on the main thread.
 */
public abstract class Callback<T> {

    public abstract void success(Result<T> result);

    public abstract void failure(TwitterException exception);
}
