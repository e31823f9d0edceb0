package com.twitter.sdk.android.core;

/**
 * Replacement for the Twitter SDK's TwitterException: why a call failed.
 */
public class TwitterException extends RuntimeException {

    public TwitterException(String message, Throwable cause) {
        super(message, cause);
    }
}
