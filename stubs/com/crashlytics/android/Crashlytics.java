package com.crashlytics.android;

/**
 * Stand-in for the Crashlytics kit: crash reporting has no host here, so the kit does nothing.
 */
public class Crashlytics {
}
