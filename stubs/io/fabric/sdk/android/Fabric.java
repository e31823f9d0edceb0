package io.fabric.sdk.android;

import android.content.Context;

/**
 * Stand-in for Fabric (io.fabric.sdk.android.Fabric): the kits need no start-up here, so with()
 * only accepts them.
 */
public class Fabric {

    public static void with(Context context, Object... kits) {
    }
}
