/*
 * Robolectric tests drive SettingsActivity for a signed-in account and cover five areas: the
 * grouped list rows, the notification switch, the terms page in a WebView, sending feedback and
 * logging out. The helper open() builds the activity and drains the main looper so that posted
 * work has run before any view is read. The helper tap() finds a row by its shown text and clicks
 * it through the inner ListView. The helper feedback() reads the server object's private
 * "feedback" list by reflection, so a test can check exactly what arrived.
 */
package com.galroto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;

import com.galroto.db.DBApiWrapper;
import com.galroto.model.Badge;
import com.galroto.model.User;
import com.galroto.toolbox.PrefTools;
import com.galroto.view.activity.SettingsActivity;
import com.galroto.view.activity.SplashActivity;
import com.pixplicity.easyprefs.library.Prefs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/** Job 17: Settings (list, notification switch, pages, feedback, log out) as FrgProfile opens it. */
public class SettingsTest extends AppTestBase {

    /**
     * setup() runs the activity through create, start, resume and visible; idling the looper
     * afterwards runs anything those callbacks posted, so the list rows exist when a test reads
     * them.
     */
    private SettingsActivity open() {
        SettingsActivity a = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /** Taps the list row that shows the text. */
    private static void tap(SettingsActivity a, String row) {
        // StickyListHeadersListView wraps a plain ListView, and the child views and item clicks go
        // through that inner list.
        ListView lv = ((StickyListHeadersListView) a.findViewById(R.id.frg_settings_list)).getWrappedList();
        // Only children currently laid out are searched, so a row that is off screen is not found
        // and the method throws; the first row whose text contains the string wins.
        for (int i = 0; i < lv.getChildCount(); i++)
            if (shownText(lv.getChildAt(i)).contains(row)) {
                // The child index i is passed as the adapter position, which matches only while
                // the first visible row is position 0, as on a freshly opened, unscrolled list.
                lv.performItemClick(lv.getChildAt(i), i, lv.getItemIdAtPosition(i));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        // Reached only when no row matched, and the message names the missing row.
        throw new AssertionError("no row " + row);
    }

    @SuppressWarnings("unchecked")
    private List<String> feedback() throws Exception {
        // getDeclaredField searches only the server's own runtime class, not its superclasses, and
        // throws NoSuchFieldException if "feedback" is declared elsewhere.
        java.lang.reflect.Field f = server.getClass().getDeclaredField("feedback");
        f.setAccessible(true);
        // The field's list object itself is returned, so the assertions see what the server holds
        // at the moment of the call.
        return (List<String>) f.get(server);
    }

    @Test
    public void listSwitchTermsPageAndFeedback() throws Exception {
        signIn("ann.lee@example.com");
        SettingsActivity a = open();
        // Each row shows its name and, on the first row of a group, the group's header.
        ListView lv = ((StickyListHeadersListView) a.findViewById(R.id.frg_settings_list)).getWrappedList();
        StringBuilder rows = new StringBuilder();
        // Newlines become spaces and every row ends with '|', so a header that sits below a row's
        // name reads after it, e.g. "Notifications GENERAL |".
        for (int i = 0; i < lv.getChildCount(); i++) rows.append(shownText(lv.getChildAt(i)).replace('\n', ' ')).append('|');
        assertEquals("Notifications GENERAL |Terms of Service |Privacy Policy |Feedback / Bug Report SUPPORT |F.A.Q. |"
                + "Logout LOGOUT |", rows.toString());

        // With fresh preferences the switch starts off, and one click must store true under
        // "settings_notifications".
        Switch sw = a.findViewById(R.id.li_settings_item_switch);
        assertFalse(sw.isChecked());
        sw.performClick();
        assertTrue(PrefTools.getBoolean("settings_notifications"));

        tap(a, "Terms of Service");
        WebView web = a.findViewById(R.id.frg_settingsweb_webview);
        String url = shadowOf(web).getLastLoadedUrl();
        // The page address is built from the running server's port, so the WebView must load from
        // that server.
        assertEquals("http://127.0.0.1:" + server.getPort() + "/docs/tos", url);
        // A 200 reply to the same path shows the loaded address is really served.
        assertTrue(reply("GET", "docs/tos", null, null).startsWith("200 "));

        // The feedback form: an empty one is refused, a written one reaches the server and Settings closes.
        a = open();
        tap(a, "Feedback / Bug Report");
        EditText message = a.findViewById(R.id.frg_feedback_message);
        // Sending with an empty message must set an error on the field instead of sending
        // anything.
        a.findViewById(R.id.frg_feedback_send).performClick();
        assertEquals("This field cannot be empty", String.valueOf(message.getError()));
        shadowOf(Looper.getMainLooper()).idle();
        message.setText("Great app");
        a.findViewById(R.id.frg_feedback_send).performClick();
        SettingsActivity settings = a;
        // After a written message is sent, Settings finishes; the server then holds exactly one
        // entry of the form "email: message".
        waitFor(settings::isFinishing);
        assertEquals(Collections.singletonList("ann.lee@example.com: Great app"), feedback());
    }

    @Test
    public void feedbackScreenClosedBeforeTheReply() throws Exception {
        signIn("ann.lee@example.com");
        // The controller is kept so the test can drive the lifecycle down to destroy.
        ActivityController<SettingsActivity> c = Robolectric.buildActivity(SettingsActivity.class).setup();
        SettingsActivity a = c.get();
        shadowOf(Looper.getMainLooper()).idle();
        tap(a, "Feedback / Bug Report");
        ((EditText) a.findViewById(R.id.frg_feedback_message)).setText("Bye");
        a.findViewById(R.id.frg_feedback_send).performClick();
        // The activity is destroyed while the feedback request is still in flight.
        c.pause().stop().destroy();
        View content = a.findViewById(android.R.id.content);
        // The check mark in the content view's text signals that the reply arrived even though the
        // screen was already destroyed.
        waitFor(() -> shownText(content).contains("\u2713"));   // the reply came
        settle();
        assertEquals(Collections.singletonList("ann.lee@example.com: Bye"), feedback());
    }

    @Test
    public void logoutTellsServerClearsTokensAndCardsAndOpensStart() throws Exception {
        // The returned token is kept so the test can ask the server whether logout revoked it.
        String token = signIn("ann.lee@example.com");
        // A device token and one stored swipe card are seeded so logout has local state to clear.
        PrefTools.setDeviceToken("dev-token-1");
        ArrayList<User> cards = new ArrayList<>();
        cards.add(new User(2, "bo@example.com", "Bo", "Ng", "", "Engineer", new Badge(4)));
        DBApiWrapper.getInstance(app).storeSwipeUsers(cards);

        SettingsActivity a = open();
        tap(a, "Logout");
        // A 401 for the old token shows the logout request reached the server.
        until(() -> reply("GET", "v1/me", null, token).startsWith("401 "));
        assertFalse(Prefs.contains("access_token"));
        assertFalse(Prefs.contains("device_token"));
        assertTrue(DBApiWrapper.getInstance(app).getSwipeUsers().isEmpty());
        Intent next = nextStarted();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        // CLEAR_TASK on the Splash intent means the back stack is dropped rather than left under
        // the start screen.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(a.isFinishing());
    }
}
