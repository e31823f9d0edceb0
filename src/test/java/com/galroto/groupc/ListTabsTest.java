/*
 * Runs Home's messages and notifications tabs through loads that hang, then fail, then succeed
 * again, and through a notifications list that goes from empty to full to empty. tab(2) opens Home
 * with both lists reachable, a refresh broadcast reloads both, and pull refreshes each through its
 * swipe layout. Server state is changed by direct calls as other users, then read back through the
 * lists.
 */
package com.galroto.groupc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.galroto.AppTestBase;
import com.galroto.R;
import com.galroto.model.User;
import com.galroto.view.activity.HomeActivity;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;

import standin.ChainServer;

/** The messages and notifications tabs around loads that fail, hang or come back empty. */
public class ListTabsTest extends AppTestBase {

    @Test
    public void aTapDuringAReloadAndPullingAfterAFailedLoad() throws Exception {
        signIn("ann.lee@example.com");
        HomeActivity home = tab(2);
        ListView ntf = home.findViewById(R.id.frg_notifications_lv);
        ListView contacts = home.findViewById(R.id.frg_messages_lv);
        waitFor(() -> ntf.getCount() == 3 && contacts.getCount() == 4);

        // The server stops answering: a push reloads both lists, and the requests hang.
        int port = server.getPort();
        server.stop();
        // A bare socket on the stopped server's port accepts the two reload requests but never
        // answers, so both hang until the held sockets close.
        try (ServerSocket hang = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"))) {
            // A refresh broadcast of type NEW_NOTIFICATION reloads both lists at once, hence two
            // connections to accept.
            app.sendBroadcast(new Intent("refresh").putExtra("type", "NEW_NOTIFICATION"));
            shadowOf(Looper.getMainLooper()).idle();
            Socket[] held = new Socket[2];
            for (int i = 0; i < 2; i++) held[i] = hang.accept();
            // The old rows stay shown while the loads hang; row 1 is the connection request from
            // user 10.
            ntf.performItemClick(ntf.getChildAt(1), 1, 1);            // a row still shown: Jin's request
            assertEquals(10L, ((User) nextStarted().getSerializableExtra("user")).getId());
            // Closing the held sockets makes both requests fail.
            for (Socket s : held) s.close();                        // the loads fail
        }
        // After the failure the messages progress bar must go.
        waitFor(() -> !home.findViewById(R.id.frg_messages_pb).isShown());

        server = ChainServer.start(port);
        signIn("ann.lee@example.com");
        String marco = login("marco.rossi@example.com");
        // Marco sends Ann, user 1, a message, which must show in both tabs after a pull.
        call("POST", "v1/messages/new", "{\"recipient\":1,\"text\":\"Back online?\"}", marco);
        pull(home, R.id.frg_notifications_swiperefresh);
        // Still three rows, now with the new message's text among them.
        waitFor(() -> ntf.getCount() == 3 && shownText(ntf).contains("Back online?"));
        home.viewPagerTab.getTabAt(1).performClick();
        screenshot(home, "tab1");
        pull(home, R.id.frg_messages_swiperefresh);
        waitFor(() -> shownText(contacts).contains("Back online?"));
    }

    @Test
    public void notificationsEmptyThenSomeThenEmptyAgain() throws Exception {
        String greta = signIn("greta.lind@example.com");
        HomeActivity home = tab(2);
        ListView ntf = home.findViewById(R.id.frg_notifications_lv);
        View none = home.findViewById(R.id.frg_notifications_nocontent);
        waitFor(() -> shown(none));

        // Two other users send connection requests to user 9, giving two notifications.
        for (String email : new String[] {"jin.wu@example.com", "ben.carter@example.com"})
            call("POST", "v1/connections", "{\"user_id\":9,\"action\":\"request\"}", login(email));
        pull(home, R.id.frg_notifications_swiperefresh);
        waitFor(() -> ntf.getCount() == 2);
        assertFalse(shown(none));

        // Ignores both requests; until then waits for the server to hold none before the pull.
        ntf.getChildAt(0).findViewById(R.id.li_ntf_connection_ignore).performClick();
        ntf.getChildAt(1).findViewById(R.id.li_ntf_connection_ignore).performClick();
        until(() -> call("GET", "v1/notifications", null, greta).getJSONArray("notifications").length() == 0);
        pull(home, R.id.frg_notifications_swiperefresh);
        waitFor(() -> ntf.getCount() == 0);
        assertTrue(shown(none));
    }
}
