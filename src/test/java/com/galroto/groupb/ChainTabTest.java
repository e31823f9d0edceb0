/*
 * Exercises Home's chain tab: the nearby people and events lists, the swipe cards, the limited
 * mode for thin cities and its countdown, and loads that fail or reply after Home is gone.
 * openHome builds Home, hands it a location fix and waits for the tab holder to show, which is
 * where the list tests begin. The card tests check three views of one state together: the card
 * adapter, DBApiWrapper's swipes table and the server's v1/cards reply. Prefs' last_batch_time
 * records when cards were last fetched, and one test relies on it staying unchanged when Home is
 * opened again.
 */
package com.galroto.groupb;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Location;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.galroto.AppTestBase;
import com.galroto.R;
import com.galroto.application.CGApplication;
import com.galroto.db.DBApiWrapper;
import com.galroto.event.LocationAvailableEvent;
import com.galroto.flingswipe.SwipeFlingAdapterView;
import com.galroto.model.User;
import com.galroto.view.activity.EventDetailsActivity;
import com.galroto.view.activity.HomeActivity;
import com.galroto.view.activity.PublicProfileActivity;
import com.pixplicity.easyprefs.library.Prefs;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Job 8: the chain tab of Home. */
public class ChainTabTest extends AppTestBase {

    /**
     * The fix is given only after setup, so the screen exists when it arrives; waiting for the tab
     * holder means the timeline for that fix has been shown.
     */
    private HomeActivity openHome(double lat, double lng) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        giveLocation(lat, lng);
        View tabs = home.findViewById(R.id.frg_chain_tabholder);
        waitFor(() -> tabs.getVisibility() == View.VISIBLE);
        return home;
    }

    @Test
    public void nearbyPeopleEventsAndSwipeCards() throws Exception {
        String token = signIn("ann.lee@example.com");
        HomeActivity home = openHome(37.7793, -122.4192);

        // People near me, nearest first, with their distance; the filter narrows; a tap opens the profile.
        ListView nearby = home.findViewById(R.id.frg_chain_lv_nearby);
        // Jin Wu first at 1.0 km checks both the nearest-first order and the distance text of the
        // first row.
        assertTrue(shownText(nearby).startsWith("Jin Wu\nFreelance Web Developer\n1.0 km\nTom Becker"));
        type(nearby, R.id.li_headerfilter_text, "SOF");
        settle();
        // The count leaves out the header row, so exactly one person matches the filter, and that
        // person sits at position 1.
        assertEquals(1, nearby.getCount() - nearby.getHeaderViewsCount());
        shadowOf(nearby).performItemClick(1);
        Intent profile = nextStarted();
        assertEquals(PublicProfileActivity.class.getName(), profile.getComponent().getClassName());
        // The nearby list opens a profile with a long id extra, unlike the card tap below, which
        // passes a serialized User.
        assertEquals(7, profile.getLongExtra("id", 0));

        // Events near me; a tap opens the event.
        home.findViewById(R.id.frg_chain_btn_events).performClick();
        settle();
        ListView events = home.findViewById(R.id.frg_chain_lv_events);
        assertTrue(shownText(events).startsWith("SF Startup Night"));
        shadowOf(events).performItemClick(1);
        Intent event = nextStarted();
        assertEquals(EventDetailsActivity.class.getName(), event.getComponent().getClassName());
        assertEquals(2, event.getLongExtra("EVENTID", 0));

        // Cards: fetched with the timeline, kept in the swipes table.
        home.findViewById(R.id.frg_chain_btn_city).performClick();
        settle();
        SwipeFlingAdapterView cards = home.findViewById(R.id.frg_chain_swipeflingadapterview);
        assertEquals(View.VISIBLE, cards.getVisibility());
        // The city button brings up cards backed by four people now stored in the swipes table.
        assertEquals(4, DBApiWrapper.getInstance(app).getSwipeUsers().size());
        // last_batch_time was written within the last minute, so this load fetched a fresh batch.
        assertTrue(System.currentTimeMillis() - Prefs.getLong("last_batch_time", 0) < 60000);

        // A tap on the top card opens that profile.
        View top = cards.getSelectedView();
        // A down and an up at the card's centre 50 ms apart, with no movement, must open the top
        // card's profile rather than swipe it.
        long t = SystemClock.uptimeMillis();
        float x = top.getX() + top.getWidth() / 2f, y = top.getY() + top.getHeight() / 2f;
        cards.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        cards.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle();
        Intent card = nextStarted();
        assertEquals(PublicProfileActivity.class.getName(), card.getComponent().getClassName());
        // The top card is user 10.
        assertEquals(10, ((User) card.getSerializableExtra("user")).getId());

        // Add, then skip: each sends the swipe and drops the card here and in the table.
        home.findViewById(R.id.frg_chain_add).performClick();
        settle();
        home.findViewById(R.id.frg_chain_skip).performClick();
        settle();
        // The table drops from 4 to 2 asynchronously, hence the wait; the adapter and the server's
        // v1/cards must then agree that two are left.
        waitFor(() -> DBApiWrapper.getInstance(app).getSwipeUsers().size() == 2);
        assertEquals(2, cards.getAdapter().getCount());
        JSONArray left = call("GET", "v1/cards?latitude=37.7793&longitude=-122.4192", null, token).getJSONArray("people");
        assertEquals(2, left.length());
        // The remaining ids in the server's order are 5 and 9.
        assertEquals("[5,9]", "[" + left.getJSONObject(0).getLong("id") + "," + left.getJSONObject(1).getLong("id") + "]");
    }

    @Test
    public void aSecondLoadReplacesTheFirst() throws Exception {
        String token = signIn("ann.lee@example.com");
        openHome(37.7793, -122.4192);
        // Back to Home later: the app still holds that fix, then a new one comes somewhere else.
        DBApiWrapper.getInstance(app).getWritableDatabase().execSQL("UPDATE location SET checkin_time = checkin_time - 660000");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ListView nearby = home.findViewById(R.id.frg_chain_lv_nearby);
        // The adapter first comes from the stored fix; the second fix must then replace that list
        // rather than add to it.
        waitFor(() -> nearby.getAdapter() != null);
        giveLocation(37.8044, -122.2712);
        waitFor(() -> shownText(nearby).contains("Lucy Park"));
        settle();
        // Still one header after the reload, so each data row stays at the position the clicks
        // below expect.
        assertEquals(1, nearby.getHeaderViewsCount());
        // Every data row from position 1 must open the profile of the user the adapter holds at
        // that position.
        for (int i = 1; i < nearby.getCount(); i++) {
            shadowOf(nearby).performItemClick(i);
            assertEquals(((User) nearby.getItemAtPosition(i)).getId(), nextStarted().getLongExtra("id", 0));
        }
        // The events list count must equal the server's event count for the new location.
        JSONArray events = call("GET", "v1/timeline/events,people?latitude=37.8044&longitude=-122.2712", null, token).getJSONArray("events");
        assertEquals(events.length(), ((ListView) home.findViewById(R.id.frg_chain_lv_events)).getCount());
    }

    /** What the tweet composer (the Twitter replacement) opened with. */
    private static String composed() {
        // The composer is taken as the latest AlertDialog, with an EditText as its custom view;
        // the cast fails if some other dialog opened later.
        android.app.AlertDialog d = (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestDialog();
        return ((EditText) shadowOf(d).getView()).getText().toString();
    }

    @Test
    public void limitedModeShowsReachSharesAndCountsDown() throws Exception {
        // Ben's fix in New York gives a city below the three-professional threshold, so the
        // limited panel replaces the people list.
        signIn("ben.carter@example.com");
        HomeActivity home = openHome(40.7128, -74.006);
        settle();
        assertEquals(View.GONE, home.findViewById(R.id.frg_chain_lv_nearby).getVisibility());
        View limited = home.findViewById(R.id.frg_chain_limitededition_holder);
        // 1 of 3 shows as 33%, the fraction truncated; the regex cuts everything after SIGNUPS so
        // only the fixed text is compared.
        assertEquals("Chain opens in your city once 3 professionals are here. 1 of 3 so far.\n33% SIGNUPS\n", shownText(limited).replaceAll("(?s)SIGNUPS.*", "SIGNUPS\n"));
        assertEquals(33, ((android.widget.ProgressBar) home.findViewById(R.id.frg_chain_reach)).getProgress());
        home.findViewById(R.id.frg_chain_limited_share).performClick();
        // 2 more is the 3 needed minus the 1 already there.
        assertEquals("Help open Chain in my city: 2 more professionals needed!", composed());

        // Nobody to swipe here: the countdown to the next batch, and its share button.
        settle();
        home.findViewById(R.id.frg_chain_btn_city).performClick();
        settle();
        assertEquals(View.VISIBLE, home.findViewById(R.id.li_countdown_wrapper).getVisibility());
        // 59:5x allows up to ten seconds gone from an hour-long countdown that has just started.
        assertTrue(((android.widget.TextView) home.findViewById(R.id.li_countdown_timeleft)).getText().toString().matches("59:5\\d"));
        home.findViewById(R.id.li_countdown_sharebtn).performClick();
        assertTrue(composed().startsWith("Follow me on"));
    }

    @Test
    public void withinTheHourTheCardsComeFromTheSwipesTable() throws Exception {
        signIn("ann.lee@example.com");
        // The first Home is kept as a controller so it can be torn down once its cards are stored.
        org.robolectric.android.controller.ActivityController<HomeActivity> first = Robolectric.buildActivity(HomeActivity.class).setup();
        giveLocation(37.7793, -122.4192);
        waitFor(() -> DBApiWrapper.getInstance(app).getSwipeUsers().size() == 4);
        long batch = Prefs.getLong("last_batch_time", 0);
        // Removing user 10 leaves three stored rows; a fresh fetch would bring back four.
        DBApiWrapper.getInstance(app).removeFromSwipeTable(10);
        first.pause().stop().destroy();
        settle();

        HomeActivity home = openHome(37.7793, -122.4192);
        settle();
        home.findViewById(R.id.frg_chain_btn_city).performClick();
        settle();
        SwipeFlingAdapterView cards = home.findViewById(R.id.frg_chain_swipeflingadapterview);
        assertEquals(3, cards.getAdapter().getCount());
        // The unchanged batch time confirms that no new fetch happened.
        assertEquals(batch, Prefs.getLong("last_batch_time", 0));
    }

    @Test
    public void aReplyAfterLeavingIsDroppedAndAFailedLoadSaysSo() throws Exception {
        signIn("ann.lee@example.com");
        boolean[] done = {false};
        // Flags that a request whose URL mentions timeline has finished, so the test goes on only
        // after that reply came back to a destroyed Home.
        CGApplication.getInstance().getRequestQueue().addRequestFinishedListener(r -> done[0] |= r.getUrl().contains("timeline"));
        ActivityController<HomeActivity> left = Robolectric.buildActivity(HomeActivity.class).setup();
        Location fix = new Location("gps");
        fix.setLatitude(37.7793);
        fix.setLongitude(-122.4192);
        CGApplication.getBus().post(new LocationAvailableEvent(fix));   // the timeline is asked for, and Home is left
        left.pause().stop().destroy();
        waitFor(() -> done[0]);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The second Home's timeline request now fails, so the chain button must hide and the
        // network toast must show.
        server.stop();
        giveLocation(37.7793, -122.4192);
        waitFor(() -> !shown(home.findViewById(R.id.frg_chain_button)));
        assertEquals("Network connectivity problem. Make sure you are online", ShadowToast.getTextOfLatestToast());
    }
}
