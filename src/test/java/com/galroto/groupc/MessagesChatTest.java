/*
 * Drives the messages tab and the chat screen against a local server, through the AppTestBase
 * helpers (signIn, login, call, waitFor, start, nextStarted). One test loads the conversation
 * list, adds a conversation through the API, pulls to refresh, filters the list and opens chats
 * from it. Another runs with the default time zone switched and checks day headers, sending, a
 * reload on the "refresh" broadcast, the profile link and a failed send once the server is
 * stopped. The last holds the history request open on a raw socket, sends and refreshes mid-load
 * and after the failure, then checks that the receiver is gone after destroy.
 */
package com.galroto.groupc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galroto.AppTestBase;
import com.galroto.R;
import com.galroto.model.User;
import com.galroto.toolbox.DateTools;
import com.galroto.view.activity.ChatActivity;
import com.galroto.view.activity.HomeActivity;
import com.galroto.view.activity.PublicProfileActivity;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Date;
import java.util.TimeZone;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.ChainServer;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/** Jobs 13 and 14: the messages tab and the chat. */
public class MessagesChatTest extends AppTestBase {

    @Test
    public void conversationsFilterRefreshOpenChatAndRandomContact() throws Exception {
        signIn("ann.lee@example.com");
        HomeActivity home = tab(1);
        ListView lv = home.findViewById(R.id.frg_messages_lv);
        waitFor(() -> lv.getCount() == 4);                      // filter row, Tom, Marco, random contact
        String text = shownText(lv);
        assertTrue(text, text.contains("Tom Becker") && text.contains("Are you hiring Android folks at Fogline?")
                && text.contains("Coffee at Startup Night?") && text.contains("Chat with a random person"));

        // A new conversation shows after pull to refresh.
        String lucy = login("lucy.park@example.com");
        call("POST", "v1/messages/new", "{\"recipient\":1,\"text\":\"Free for a call?\"}", lucy);
        // Recipient 1 is the signed-in user, as the with=1 history query in the chat test also
        // relies on; the new message should give one more conversation row after the pull.
        pull(home, R.id.frg_messages_swiperefresh);
        waitFor(() -> lv.getCount() == 5);
        assertTrue(shownText(lv).contains("Free for a call?"));

        // The filter keeps Marco (and the random row); a tap on him opens his chat.
        type(lv, R.id.li_headerfilter_text, "marco");
        // Five rows drop to three: the filter row, the one matching conversation and the
        // random-contact row, which the filter does not remove.
        waitFor(() -> lv.getCount() == 3);
        // Position 1 is the first row under the filter row, and its chat must be opened for user
        // 2.
        lv.performItemClick(lv.getChildAt(1), 1, 0);
        Intent chat = nextStarted();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The default of 0 makes a missing extra fail the check instead of passing by chance.
        assertEquals(2L, chat.getLongExtra("withUserId", 0));

        // The random row opens a chat with someone picked by the server.
        lv.performItemClick(lv.getChildAt(2), 2, 0);
        ChatActivity random = start(nextStarted());
        TextView name = random.findViewById(R.id.frg_chat_name);
        // A non-empty name shows that the server's chosen person was loaded into the chat.
        waitFor(() -> name.getText().length() > 0);
    }

    @Test
    public void historyByDaySendRefreshAndOpenProfile() throws Exception {
        // The old default zone is saved so the finally block can restore it even when an assertion
        // fails; otherwise later tests would inherit the switched zone. DateTools.getHour then
        // formats in that zone.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
        try {
            chat();
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    private void chat() throws Exception {
        signIn("ann.lee@example.com");
        Bundle args = new Bundle();
        args.putLong("withUserId", 2L);                          // as FrgMessages opens it
        ChatActivity chat = start(new Intent(app, ChatActivity.class).putExtras(args));
        StickyListHeadersListView lv = chat.findViewById(R.id.frg_chat_lv);
        waitFor(() -> lv.getAdapter() != null);
        assertEquals("Marco Rossi", ((TextView) chat.findViewById(R.id.frg_chat_name)).getText().toString());
        assertEquals(3, lv.getAdapter().getCount());
        // Header ids differ between positions 1 and 2, so the three history messages span more
        // than one day.
        assertNotEquals(lv.getAdapter().getHeaderId(1), lv.getAdapter().getHeaderId(2));   // two days

        ((EditText) chat.findViewById(R.id.frg_chat_messagebox)).setText("See you there!");
        chat.findViewById(R.id.frg_chat_send).performClick();
        // The count is checked right after the click, with no wait, so the sent message must be in
        // the list before any server reply arrives.
        assertEquals(4, lv.getAdapter().getCount());
        String marco = login("marco.rossi@example.com");
        // until retries the call until the message can be read back as the other user, since the
        // send to the server runs on its own.
        until(() -> call("GET", "v1/messages?with=1", null, marco).toString().contains("See you there!"));

        // Marco answers; the push's "refresh" broadcast reloads the history.
        call("POST", "v1/messages/new", "{\"recipient\":1,\"text\":\"Great, 7pm\"}", marco);
        // The same intent the push handling sends: action "refresh" with type NEW_MESSAGE, which
        // should reload the history from the server.
        app.sendBroadcast(new Intent("refresh").putExtra("type", "NEW_MESSAGE"));
        waitFor(() -> lv.getAdapter().getCount() == 5);
        String shown = shownText(lv);
        // The current minute or the one before is accepted, so a minute boundary crossed between
        // send and check does not fail the test.
        assertTrue(shown, shown.contains("Great, 7pm") && (shown.contains(DateTools.getHour(new Date()))
                || shown.contains(DateTools.getHour(new Date(System.currentTimeMillis() - 60000)))));   // sent now, shown at local time

        chat.findViewById(R.id.frg_chat_name).performClick();
        Intent profile = nextStarted();
        assertEquals(PublicProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(2L, ((User) profile.getSerializableExtra("user")).getId());

        // A message that does not go out says so.
        server.stop();
        type(chat.getWindow().getDecorView(), R.id.frg_chat_messagebox, "Still there?");
        click(chat.findViewById(R.id.frg_chat_send));
        waitFor(() -> "Could not send the message".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void sendAndRefreshWhileTheHistoryLoadsAndAfterItFailedThenClose() throws Exception {
        signIn("ann.lee@example.com");
        // The port is kept so a bare socket can take the server's place on the same address.
        int port = server.getPort();
        server.stop();
        ActivityController<ChatActivity> c;
        // The ServerSocket on loopback accepts the chat's history request but never answers, so
        // the load stays pending until the socket is closed.
        try (ServerSocket hang = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"))) {
            c = Robolectric.buildActivity(ChatActivity.class, new Intent(app, ChatActivity.class).putExtra("withUserId", 2L)).setup();
            // accept blocks until the activity's request connects, so sendAndRefresh below is sure
            // to run while the load hangs.
            Socket held = hang.accept();                          // the history load hangs
            sendAndRefresh(c.get());
            held.close();                                         // and fails
        }
        ChatActivity chat = c.get();
        // The loading view hides once the failed load is handled, and the failure shows its toast.
        waitFor(() -> !shown(chat.findViewById(R.id.frg_chat_loading)));
        assertEquals("Could not load the messages", ShadowToast.getTextOfLatestToast());
        sendAndRefresh(chat);
        // After a send following the failed load, the typed text stays in the message box.
        assertEquals("See you there!", ((EditText) chat.findViewById(R.id.frg_chat_messagebox)).getText().toString());

        // Closed, the chat no longer takes the push's broadcast.
        server = ChainServer.start(port);
        c.pause().stop().destroy();
        // After destroy no receiver matches "refresh", so a later push cannot reach the closed
        // chat.
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent("refresh")).isEmpty());
    }

    private void sendAndRefresh(ChatActivity chat) {
        type(chat.getWindow().getDecorView(), R.id.frg_chat_messagebox, "See you there!");
        click(chat.findViewById(R.id.frg_chat_send));
        app.sendBroadcast(new Intent("refresh").putExtra("type", "NEW_MESSAGE"));
        // Idling the main looper runs the work posted by the click and the broadcast before the
        // caller checks the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
