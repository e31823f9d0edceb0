package com.galroto.service;

import android.content.Context;
import android.os.PowerManager;

/**
 * Holds one partial wake lock while a "refresh" broadcast is handled.
 */
public abstract class WakeLocker {

    private static PowerManager.WakeLock wakeLock;

    public static void acquire(Context ctx) {
        // A lock still held from an earlier acquire is let go first, so only one is ever held.
        if (wakeLock != null) {
            release();
        }

        PowerManager pm = (PowerManager) ctx.getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "Chain:WakeLocker");
        wakeLock.acquire();
    }

    public static void release() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        wakeLock = null;
    }
}
