package com.galroto.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.galroto.R;
import com.galroto.toolbox.CGLogger;
import com.galroto.toolbox.PrefTools;
import com.galroto.view.activity.ChatActivity;
import com.galroto.view.activity.HomeActivity;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This {@code IntentService} does the actual handling of the GCM message.
 * {@code GcmBroadcastReceiver} (a {@code WakefulBroadcastReceiver}) holds a partial wake lock for this service while the service does its work. When the
 * service is finished, it calls {@code completeWakefulIntent()} to release the wake lock.
 */
public class GcmIntentService extends IntentService {

    private static final String TAG = "GcmIntentService";

    public static final int NOTIFICATION_ID = 1;
    private NotificationManager mNotificationManager;
    NotificationCompat.Builder builder;

    public GcmIntentService() {
        super("GcmIntentService");
    }

    /**
     * Runs on the IntentService worker thread, one intent at a time. Only MESSAGE_TYPE_MESSAGE
     * with non-empty extras posts a notification. Every path falls through to the wake lock
     * release at the end.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        // The getMessageType() intent parameter must be the intent you received
        // in your BroadcastReceiver.
        String messageType = gcm.getMessageType(intent);

        if (!extras.isEmpty()) { // has effect of unparcelling Bundle
            /**
             * Filter messages based on message type. Only regular messages are handled; errors, deleted messages and unknown types are ignored.
             */
            if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
                // It's an error.
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
                // Deleted messages on server
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {

                // A "mp_message" extra takes precedence. Such payloads get a general notification,
                // and the "extras" key is not examined.
                if (intent.getExtras().containsKey("mp_message")) {
                    String mp_message = intent.getExtras().getString("mp_message");
                    generateGPNotification(mp_message);
                } else {

                    // Post notification of received message.
                    for (String key : extras.keySet()) {

                        // Check if it is an extra object
                        if (key.equals("extras")) {
                            // "extras" holds a JSON string with a "type" field. If it cannot be
                            // parsed or lacks "type", the JSONException is printed and neither
                            // notification nor broadcast is sent.
                            String value = extras.getString("extras"); // Get the String of Extra Object
                            CGLogger.i("Extras is " + value);

                            try {

                                JSONObject extraInJson = new JSONObject(value);

                                String ntfType = extraInJson.getString("type");

                                if (ntfType.equals("NEW_MESSAGE")) {
                                    // "from" must parse as a long. A non-numeric value throws
                                    // NumberFormatException, which this catch block does not
                                    // handle.
                                    String userIdString = extraInJson.getString("from");

                                    generateMessageNotification(extras.getString("notification"), Long.parseLong(userIdString));

                                } else {
                                    generateGPNotification(extras.getString("notification"));
                                }

                                // Broadcast this message to any listener
                                Intent ntfBroadcast = new Intent("refresh");
                                // The "refresh" broadcast carries the notification type so
                                // listeners can choose what to reload. It is sent for every type,
                                // after the notification is posted.
                                ntfBroadcast.putExtra("type", ntfType);
                                sendBroadcast(ntfBroadcast);

                            } catch (JSONException e) {

                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
        // Release the wake lock provided by the WakefulBroadcastReceiver.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }

    /**
     * Opens ChatActivity for the sender and increments the "message_count" preference on every
     * call.
     */
    private void generateMessageNotification(String message, long userId) {

        mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

        // Increase the message count for placard use
        PrefTools.setPrefInt("message_count", PrefTools.getPrefInt("message_count") + 1);

        Intent notificationIntent = new Intent(this, ChatActivity.class);

        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Sender ids of zero or below are replaced by -1.
        if (userId > 0) {
            notificationIntent.putExtra("withUserId", userId);
        } else {
            notificationIntent.putExtra("withUserId", -1L);
        }

        // A random request code gives each notification its own PendingIntent, so
        // FLAG_UPDATE_CURRENT does not overwrite the extras of an earlier one.
        PendingIntent contentIntent = PendingIntent.getActivity(this, generateNotificationId(), notificationIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this).setSmallIcon(R.drawable.ic_launcher).setContentTitle(getResources().getString(R.string.app_name)).setContentText(message)
                    .setWhen(System.currentTimeMillis()).setTicker(message).setDefaults(Notification.DEFAULT_ALL).setAutoCancel(true)
                    .setNumber(1).setContentIntent(contentIntent);

            mBuilder.setContentIntent(contentIntent);
            // Id 0 is also used by generateGPNotification, so each new notification replaces
            // whichever one is showing.
            mNotificationManager.notify(0, mBuilder.build());
    }

    /**
     * Opens HomeActivity with withUserId -1 and increments the "notification_count" preference on
     * every call.
     */
    private void generateGPNotification(String message) {

        CGLogger.i("Generating notification");

        mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

        // Increase the notification count for placard use
        PrefTools.setPrefInt("notification_count", PrefTools.getPrefInt("notification_count") + 1);

        Intent notificationIntent = new Intent(this, HomeActivity.class);

        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        notificationIntent.putExtra("withUserId",-1); 

        PendingIntent contentIntent = PendingIntent.getActivity(this, generateNotificationId(), notificationIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this).setSmallIcon(R.drawable.ic_launcher).setContentTitle(getResources().getString(R.string.app_name)).setContentText(message)
                .setWhen(System.currentTimeMillis()).setTicker(message).setDefaults(Notification.DEFAULT_ALL).setAutoCancel(true).setNumber(1)
                .setContentIntent(contentIntent);

        mBuilder.setContentIntent(contentIntent);
        mNotificationManager.notify(0, mBuilder.build());
    }

    /**
     * Returns a value in 1..Integer.MAX_VALUE. nextInt(Integer.MAX_VALUE) gives 0..MAX_VALUE-1, so
     * adding 1 cannot overflow.
     */
    private int generateNotificationId() {
        Random r = new Random();
        return r.nextInt(Integer.MAX_VALUE) + 1;
    }
}
