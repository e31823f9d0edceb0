/*
 * Checks push handling end to end. deliver() sends a message broadcast shaped as GCM sends it,
 * checks that the receiver started GcmIntentService, runs that service's intent on the test thread
 * and returns the notification it posted under id 0. opened() reads the intent a tap on that
 * notification would launch, and refreshTypes() lists the "refresh" broadcasts sent so far. The
 * first test signs in through the login screen so the device token gets registered; the second
 * signs in directly and covers a message with no sender and a push without a type.
 */
package com.galroto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.galroto.service.GcmIntentService;
import com.galroto.toolbox.PrefTools;
import com.galroto.view.activity.ChatActivity;
import com.galroto.view.activity.HomeActivity;
import com.galroto.view.activity.LoginActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 19: GCM messages as GCM delivers them to the app's receiver; the device token after signing in. */
public class PushTest extends AppTestBase {

    /** Broadcasts a GCM message to the app, and runs the service that the receiver starts, as Android does. */
    private Notification deliver(String type, String from, String text) {
        // Category and package limit the broadcast to this app's receiver.
        Intent gcm = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory("com.galroto").setPackage("com.galroto")
                .putExtra("notification", text);
        // With a type, for example NEW_MESSAGE from 2, the extras become
        // {"type":"NEW_MESSAGE","from":"2"}; without one the text goes under mp_message.
        if (type != null) gcm.putExtra("extras", "{\"type\":\"" + type + "\",\"from\":\"" + from + "\"}");
        else gcm.putExtra("mp_message", text);
        app.sendBroadcast(gcm);
        // Running the main looper lets the receiver handle the broadcast and start the service.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(GcmIntentService.class.getName(), started.getComponent().getClassName());
        // The service is built and its intent handled here rather than waiting for the system to
        // run it.
        Robolectric.buildIntentService(GcmIntentService.class, started).create().handleIntent();
        // Each call reads id 0, so a later push's notification is the one returned.
        return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(0);
    }

    /**
     * Gives the type extra of every refresh broadcast so far, in the order they were sent.
     */
    private List<String> refreshTypes() {
        List<String> types = new ArrayList<>();
        for (Intent i : shadowOf(app).getBroadcastIntents())
            if ("refresh".equals(i.getAction())) types.add(i.getStringExtra("type"));
        return types;
    }

    /**
     * The intent held by the notification's PendingIntent, that is, the screen a tap opens.
     */
    private static Intent opened(Notification n) {
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    /** Opens the chat that the notification opens and waits for the other person's name. */
    private String chatName(Notification n) {
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, opened(n)).setup().get();
        TextView name = chat.findViewById(R.id.frg_chat_name);
        // The name is filled in later, so this waits until it shows.
        waitFor(() -> name.getText().length() > 0);
        return name.getText().toString();
    }

    @Test
    public void signInRegistersDeviceTokenThenMessageAndOtherPushesNotifyCountAndRefresh() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.act_login_et_email)).setText("ann.lee@example.com");
        ((EditText) login.findViewById(R.id.act_login_et_password)).setText("secret1");
        // Signing in through the screen is what triggers the device token registration waited on
        // below.
        login.findViewById(R.id.act_login_btn_login).performClick();
        waitFor(() -> !PrefTools.getDeviceToken().isEmpty());

        Notification n = deliver("NEW_MESSAGE", "2", "Marco Rossi sent you a message: hi");
        assertEquals("Marco Rossi sent you a message: hi", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(ChatActivity.class.getName(), opened(n).getComponent().getClassName());
        // A message push adds one to the new-message count.
        assertEquals(1, PrefTools.getNewMessageCount());
        assertEquals("Marco Rossi", chatName(n));

        n = deliver("CONNECTION_REQUEST", "3", "Priya Nair wants to connect");
        assertEquals("Priya Nair wants to connect", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(HomeActivity.class.getName(), opened(n).getComponent().getClassName());
        // A connection request adds to the notifications count rather than to the message count.
        assertEquals(1, PrefTools.getNewNotificationsCount());
        // Both pushes sent a refresh broadcast, in delivery order.
        assertEquals(List.of("NEW_MESSAGE", "CONNECTION_REQUEST"), refreshTypes());
    }

    @Test
    public void messageWithoutSenderOpensRandomChatAndMixpanelPushOnlyNotifies() throws Exception {
        signIn("ann.lee@example.com");
        // No sender id (-1): the chat opens with a random person (ChatActivity reads the id as a long).
        Notification n = deliver("NEW_MESSAGE", "-1", "Say hello to someone new");
        // The default of 0 makes this check show the extra really holds -1.
        assertEquals(-1L, opened(n).getLongExtra("withUserId", 0));
        assertFalse(chatName(n).isEmpty());

        // No type means the mp_message form, handled as a plain notification.
        n = deliver(null, null, "Come back to Chain");
        assertEquals("Come back to Chain", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(HomeActivity.class.getName(), opened(n).getComponent().getClassName());
        assertEquals(1, PrefTools.getNewNotificationsCount());
        // Only the message push sent a refresh; the push without a type did not.
        assertEquals(List.of("NEW_MESSAGE"), refreshTypes());
    }
}
