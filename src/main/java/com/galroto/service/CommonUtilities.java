/*
 * Holds constants for push-message registration and logging. Also broadcasts a text message under
 * DISPLAY_MESSAGE_ACTION, carried in the EXTRA_MESSAGE extra.
 */
package com.galroto.service;

import android.content.Context;
import android.content.Intent;

public final class CommonUtilities {
	static final String SERVER_URL = "http://www.sample-app.example/register_device.php"; 

    public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

    public static final String TAG = "CHAIN GCM";

    public static final String DISPLAY_MESSAGE_ACTION =
            "com.galroto.DISPLAY_MESSAGE";

    public static final String EXTRA_MESSAGE = "message";

    /**
     * Any receiver registered for DISPLAY_MESSAGE_ACTION gets the message; with none registered
     * the broadcast has no effect.
     */
    public static void displayMessage(Context context, String message) {
        Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
        intent.putExtra(EXTRA_MESSAGE, message);
        context.sendBroadcast(intent);
    }
}
