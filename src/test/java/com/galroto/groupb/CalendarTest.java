/*
 * Drives the calendar screen against the test server. The first test switches the device zone and
 * checks the upcoming row's local time and attendance avatars, then flips the toggle to the past
 * list and opens an event from it. The second stops the server before opening the screen and
 * expects the loading view to go and an error toast to appear. The first test puts the original
 * default zone back in its finally block.
 */
package com.galroto.groupb;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.galroto.AppTestBase;
import com.galroto.R;
import com.galroto.view.activity.CalendarActivity;
import com.galroto.view.activity.EventDetailsActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Locale;
import java.util.TimeZone;

/** Job 11: the calendar, opened as the profile tab opens it (no extras). */
public class CalendarTest extends AppTestBase {

    /** The attendance avatars of the list's first row. */
    private static int strip(ListView list) {
        // Reaches the attendance holder of the first visible row; getChildAt(0) is null until the
        // list has laid out a row, so callers must idle the looper first.
        android.view.ViewGroup h = list.getChildAt(0).findViewById(R.id.li_feed_event_attendance);
        // The avatars sit two levels down inside the holder, so the count is taken from that
        // grandchild container; a change to the row layout's nesting breaks this cast chain.
        return ((android.view.ViewGroup) ((android.view.ViewGroup) h.getChildAt(0)).getChildAt(0)).getChildCount();
    }

    @Test
    public void upcomingAndPastSwitchedByToggleInLocalTime() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // Los Angeles is far from UTC, so a row that printed the server's UTC time instead of
        // local time would fail the hour check below.
        TimeZone.setDefault(TimeZone.getTimeZone("America/Los_Angeles"));
        try {
            String token = signIn("ann.lee@example.com");
            JSONArray mine = call("GET", "v1/me/calendar", null, token).getJSONArray("events");
            // The server's start_date is parsed as UTC, so the hour formatted below is that
            // instant in the Los Angeles default zone.
            SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            utc.setTimeZone(TimeZone.getTimeZone("UTC"));
            // Oldest first: events 6 and 4 are past, 2 is upcoming; the server's times are UTC, shown in the device's zone.
            String hour = new SimpleDateFormat("hh:mm aa", Locale.getDefault()).format(utc.parse(mine.getJSONObject(2).getString("start_date")));

            CalendarActivity a = Robolectric.buildActivity(CalendarActivity.class).setup().get();
            ListView list = a.findViewById(R.id.act_calendar_list);
            View toggle = a.findViewById(R.id.act_calendar_toggle);
            // The toggle appears when the load ends; the extra second of looper time lets pending
            // posts such as list layout run before rows are counted.
            waitFor(() -> toggle.getVisibility() == View.VISIBLE);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // Only event 2 is upcoming, so exactly one row shows.
            assertEquals(1, list.getCount());
            String row = shownText(list);
            assertTrue(row, row.startsWith("Android Developers Meetup") && row.contains(hour));

            // Ann's own attendance shows as one marker beside the other attendee, however often the row is drawn.
            assertEquals(2, strip(list));
            // Two clicks go to past and back to upcoming, redrawing the row; the avatar count must
            // still be 2, not grow with each redraw.
            toggle.performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            toggle.performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(2, strip(list));
            // A third click leaves the past list showing, with events 6 and 4.
            toggle.performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(2, list.getCount());
            assertTrue(shownText(list).contains("Investor Office Hours"));
            assertTrue(shownText(list).contains("Winter Demo Day"));
            assertEquals(View.GONE, a.findViewById(R.id.act_calendar_noevents).getVisibility());
            // The past list has two items and no header, so position 1 is its second row, and its
            // intent must carry EVENTID 4.
            shadowOf(list).performItemClick(1);
            Intent open = nextStarted();
            assertEquals(EventDetailsActivity.class.getName(), open.getComponent().getClassName());
            assertEquals(4, open.getLongExtra("EVENTID", 0));
        } finally {
            // Restores the zone even when an assertion fails, so later tests in the same JVM do
            // not run in Los Angeles time.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void aFailedLoadEndsTheLoadingAndSaysSo() throws Exception {
        signIn("ann.lee@example.com");
        // Stopping the server after sign-in makes the calendar request fail while the user is
        // still signed in.
        server.stop();
        CalendarActivity a = Robolectric.buildActivity(CalendarActivity.class).setup().get();
        // Waiting for the loading view to hide checks that the failure path ends the loading
        // state, not only that a toast appears.
        waitFor(() -> !shown(a.findViewById(R.id.act_calendar_loading)));
        assertEquals("Could not load your events", ShadowToast.getTextOfLatestToast());
    }
}
