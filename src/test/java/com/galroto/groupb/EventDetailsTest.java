/*
 * Opens event 1 the way the event lists do and walks through attendance: a dialog before
 * attending, then attending, leaving, a failed change, the tweets and attendee strip, and the
 * links out. A second test stops the server before opening. The token field holds the signed-in
 * user's token, so calendar() can ask the server which events that user attends; each attendance
 * step waits for that answer as the server-side proof.
 */
package com.galroto.groupb;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galroto.AppTestBase;
import com.galroto.R;
import com.galroto.model.User;
import com.galroto.view.activity.AllTweetsActivity;
import com.galroto.view.activity.EventDetailsActivity;
import com.galroto.view.activity.PublicProfileActivity;
import com.galroto.view.activity.WebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Job 9: an event, opened as the event lists open it (extra EVENTID). */
public class EventDetailsTest extends AppTestBase {

    private String token;

    /**
     * Returns the calendar's events as JSON text so callers can simply search it for a title.
     */
    private String calendar() throws Exception {
        return call("GET", "v1/me/calendar", null, token).getJSONArray("events").toString();
    }

    @Test
    public void eventAttendeesTweetsAttendLeaveAndLinks() throws Exception {
        token = signIn("ann.lee@example.com");
        Intent open = new Intent(app, EventDetailsActivity.class).putExtra("EVENTID", 1L);
        EventDetailsActivity a = Robolectric.buildActivity(EventDetailsActivity.class, open).setup().get();
        View scroll = a.findViewById(R.id.act_eventdetails_scroll);
        View tweets = a.findViewById(R.id.act_eventdetails_tweets);
        // Waits for both the scroll view and the tweets, since either may fill later than the
        // other.
        waitFor(() -> scroll.getVisibility() == View.VISIBLE && shownText(tweets).length() > 0);
        assertEquals("SF Startup Night", ((TextView) a.findViewById(R.id.act_eventdetails_title)).getText().toString());
        assertTrue(shownText(tweets).split("\n")[1].contains("#SFStartupNight"));
        assertEquals(3, ((ViewGroup) tweets).getChildCount());
        // The avatars sit two levels inside the attendance holder; three show before Ann attends.
        ViewGroup strip = (ViewGroup) ((ViewGroup) ((ViewGroup) a.findViewById(R.id.act_eventdetails_attendance)).getChildAt(0)).getChildAt(0);
        assertEquals(3, strip.getChildCount());

        // Not attending: an attendee asks to attend first.
        strip.getChildAt(0).performClick();
        assertTrue(shownText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("ATTENDING?"));
        ShadowDialog.getLatestDialog().dismiss();
        assertNull(nextStarted());

        // Attend: the server has it, the label and the strip show it; an attendee then opens the profile.
        a.findViewById(R.id.act_eventdetails_btn_attend).performClick();
        TextView label = a.findViewById(R.id.act_eventdetails_tv_attend);
        // The label is checked straight after the click, with no wait, while the server check
        // below is retried by until.
        assertEquals("Attending", label.getText().toString());
        until(() -> calendar().contains("SF Startup Night"));
        // Ann's own avatar joins the three, making four.
        assertEquals(4, strip.getChildCount());
        strip.getChildAt(0).performClick();
        Intent profile = nextStarted();
        assertEquals(PublicProfileActivity.class.getName(), profile.getComponent().getClassName());
        // Once Ann is attending, the first avatar opens a profile, that of user 2.
        assertEquals(2, ((User) profile.getSerializableExtra("user")).getId());

        // Leave, by the label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        label.performClick();
        assertEquals("Attend", label.getText().toString());
        assertEquals(3, strip.getChildCount());
        until(() -> !calendar().contains("SF Startup Night"));

        // Attending fails: the label and the strip go back, and a message says so.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // With the server down, the attempt to attend fails, so the label and the strip must
        // return to their earlier state.
        server.stop();
        label.performClick();
        waitFor(() -> ShadowToast.showedToast("Could not change your attendance"));
        assertEquals("Attend", label.getText().toString());
        assertEquals(3, strip.getChildCount());

        // See all tweets; the event's web page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        a.findViewById(R.id.act_eventdetails_seealltweets).performClick();
        Intent all = nextStarted();
        assertEquals(AllTweetsActivity.class.getName(), all.getComponent().getClassName());
        // The tweets screen is opened with the event's hashtag as its query.
        assertEquals("#SFStartupNight", all.getStringExtra(AllTweetsActivity.KEY_SEARCH_QUERY));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        a.findViewById(R.id.act_eventdetails_webpage).performClick();
        Intent web = nextStarted();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://events.example/sf-startup-night", web.getStringExtra(WebActivity.KEY_URL));
    }

    @Test
    public void anEventThatCannotLoadSaysSo() throws Exception {
        signIn("ann.lee@example.com");
        server.stop();
        Intent open = new Intent(app, EventDetailsActivity.class).putExtra("EVENTID", 1L);
        EventDetailsActivity a = Robolectric.buildActivity(EventDetailsActivity.class, open).setup().get();
        waitFor(() -> !shown(a.findViewById(R.id.act_eventdetails_loading)));
        assertEquals("Could not load the event", ShadowToast.getTextOfLatestToast());
    }
}
