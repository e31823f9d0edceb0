package com.twitter.sdk.android.core;

/**
 * Replacement for the Twitter SDK's AppSession: the guest session that TwitterCore.logInGuest
 * gives.
 */
public class AppSession {
}
