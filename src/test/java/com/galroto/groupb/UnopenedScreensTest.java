/*
 * Opens screens directly by intent and walks them against the test server: check-in with its intro
 * video, timeline, cards and countdown; its limited mode; the nearby list after an earlier fix;
 * the creation intro; and the tutorial over a blurred capture. The check-in tests end the intro by
 * firing the video's completion listener, because the timeline stays hidden until then. Swipe
 * state is read from DBApiWrapper's swipes table and Prefs' last_batch_time, and one test sets
 * both directly to choose whether a batch is fetched or the countdown runs.
 */
package com.galroto.groupb;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.galroto.AppTestBase;
import com.galroto.R;
import com.galroto.db.DBApiWrapper;
import com.galroto.flingswipe.SwipeFlingAdapterView;
import com.galroto.toolbox.LocationService;
import com.galroto.toolbox.PrefTools;
import com.galroto.view.activity.CalendarActivity;
import com.galroto.view.activity.CheckinActivity;
import com.galroto.view.activity.CreationActivity;
import com.galroto.view.activity.HomeActivity;
import com.galroto.view.activity.NearbyActivity;
import com.galroto.view.activity.PublicProfileActivity;
import com.galroto.view.activity.TutorialActivity;
import com.galroto.view.custom.blurbehind.BlurBehind;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.pixplicity.easyprefs.library.Prefs;

import standin.ChainServer;

/** Job 21: the screens that nothing opens, each opened by its intent and extras. */
public class UnopenedScreensTest extends AppTestBase {

    @Test
    public void checkinIntroVideoThenTimelineAndCityCards() throws Exception {
        String token = signIn("ann.lee@example.com");
        // The fix comes after setup; the list adapter is set while the video still covers the
        // list.
        CheckinActivity a = Robolectric.buildActivity(CheckinActivity.class, new Intent(app, CheckinActivity.class)).setup().get();
        giveLocation(37.7793, -122.4192);
        ListView nearby = a.findViewById(R.id.act_checkin_lv_nearby);
        waitFor(() -> nearby.getAdapter() != null);
        VideoView video = a.findViewById(R.id.act_checkin_vv);
        assertEquals(View.VISIBLE, video.getVisibility());
        assertEquals(View.GONE, nearby.getVisibility());

        // The intro ends: the timeline shows, with the nearby tutorial.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        settle();
        assertEquals(View.GONE, video.getVisibility());
        assertEquals(View.VISIBLE, nearby.getVisibility());
        assertTrue(shownText(nearby).startsWith("Jin Wu\nFreelance Web Developer\n1.0 km\n"));
        Dialog tutorial = ShadowDialog.getLatestDialog();
        assertTrue(shownText(tutorial.getWindow().getDecorView()).contains(a.getString(R.string.tutorial_nearby)));
        tutorial.findViewById(R.id.dia_tutorial_ok).performClick();
        // Pressing OK records the nearby tutorial as seen.
        assertTrue(PrefTools.getTutorialStatus("tut_nearby"));
        shadowOf(nearby).performItemClick(1);
        assertEquals(PublicProfileActivity.class.getName(), nextStarted().getComponent().getClassName());

        // The footer's button: the city's cards.
        a.findViewById(R.id.li_footer_seecity_btn).performClick();
        waitFor(() -> a.findViewById(R.id.act_checkin_swipeflingadapterview).getVisibility() == View.VISIBLE);
        settle();
        assertEquals(4, DBApiWrapper.getInstance(app).getSwipeUsers().size());
        ((SwipeFlingAdapterView) a.findViewById(R.id.act_checkin_swipeflingadapterview)).getTopCardListener().selectLeft();
        waitFor(() -> DBApiWrapper.getInstance(app).getSwipeUsers().size() == 3);
        until(() -> call("GET", "v1/cards?latitude=37.7793&longitude=-122.4192", null, token).getJSONArray("people").length() == 3);

        // No cards left: the countdown, and when it ends the timeline loads again, once.
        SwipeFlingAdapterView cards = a.findViewById(R.id.act_checkin_swipeflingadapterview);
        // Three more left swipes empty the deck, which brings up the countdown.
        for (int i = 0; i < 3; i++) {
            cards.getTopCardListener().selectLeft();
            settle();
        }
        View countdown = a.findViewById(R.id.li_countdown_wrapper);
        waitFor(() -> countdown.getVisibility() == View.VISIBLE);
        // An hour of looper time runs the countdown to its end, which reloads the timeline.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofHours(1));
        waitFor(() -> nearby.getVisibility() == View.VISIBLE);
        settle();
        assertEquals(View.GONE, countdown.getVisibility());
        // Exactly one header and one footer: the timeline was set up once after the countdown.
        assertEquals(1, nearby.getHeaderViewsCount());
        assertEquals(1, nearby.getFooterViewsCount());
        ListView events = a.findViewById(R.id.act_checkin_lv_events);
        // The events list count must equal the server's event count for the same location.
        assertEquals(call("GET", "v1/timeline/events?latitude=37.7793&longitude=-122.4192", null, token).getJSONArray("events").length(), events.getCount());
    }

    @Test
    public void checkinRowsWithoutAPersonFailedCardsAndACountdownLeftBehind() throws Exception {
        signIn("ann.lee@example.com");
        ActivityController<CheckinActivity> c = Robolectric.buildActivity(CheckinActivity.class, new Intent(app, CheckinActivity.class)).setup();
        CheckinActivity a = c.get();
        giveLocation(37.7793, -122.4192);
        ListView nearby = a.findViewById(R.id.act_checkin_lv_nearby);
        waitFor(() -> nearby.getAdapter() != null);
        shadowOf((VideoView) a.findViewById(R.id.act_checkin_vv)).getOnCompletionListener().onCompletion(null);
        settle();

        // The filter row and the footer row around its button open nothing.
        shadowOf(nearby).performItemClick(0);
        shadowOf(nearby).performItemClick(nearby.getCount() - 1);
        assertNull(nextStarted());

        // The cards request fails: the progress goes, the list comes back and a message says so.
        Prefs.putLong("last_batch_time", 0);               // no batch yet in this process
        int port = server.getPort();
        server.stop();
        a.findViewById(R.id.li_footer_seecity_btn).performClick();
        // The progress dialog closes even though the request failed.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, nearby.getVisibility());
        assertEquals("Could not load professionals from your city", ShadowToast.getTextOfLatestToast());

        // No cards left, the next batch due in 10 s, the countdown shown again by the people tab,
        // and the screen closes: its countdown goes with it.
        server = ChainServer.start(port);
        signIn("ann.lee@example.com");
        // 3590000 ms is 59 min 50 s ago, so within the hour-long window the next batch is due in
        // 10 s.
        Prefs.putLong("last_batch_time", System.currentTimeMillis() - 3590000L);
        // An empty swipes table means there are no cards, so the city button shows the countdown.
        DBApiWrapper.getInstance(app).storeSwipeUsers(new java.util.ArrayList<>());
        a.findViewById(R.id.li_footer_seecity_btn).performClick();
        a.findViewById(R.id.act_checkin_btn_nearby).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.li_countdown_wrapper).getVisibility());
        // Keeps the adapter from before closing; 15 s of looper time then runs past the 10 s
        // countdown.
        Object shown = nearby.getAdapter();
        c.pause().stop().destroy();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(15));
        // Looper time alone does not wait for network replies, so real time is slept in 100 ms
        // steps, 3 s in all.
        for (int i = 0; i < 30; i++) {      // time for a reload's reply, were one sent
            Thread.sleep(100);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        // The same adapter object means no reload replaced the list after the screen was
        // destroyed.
        assertSame(shown, nearby.getAdapter());
    }

    @Test
    public void checkinTimelineThatCannotLoadSaysSo() throws Exception {
        signIn("ann.lee@example.com");
        server.stop();
        Robolectric.buildActivity(CheckinActivity.class, new Intent(app, CheckinActivity.class)).setup();
        giveLocation(37.7793, -122.4192);
        // showedToast matches any toast shown so far, not only the latest.
        waitFor(() -> ShadowToast.showedToast("Could not load the people and events near you"));
    }

    @Test
    public void checkinLimitedModeKeepsThePanelAfterTheIntro() throws Exception {
        signIn("ben.carter@example.com");
        CheckinActivity a = Robolectric.buildActivity(CheckinActivity.class, new Intent(app, CheckinActivity.class)).setup().get();
        giveLocation(40.7128, -74.006);
        View limited = a.findViewById(R.id.act_checkin_limitededition_holder);
        // The limited panel shows while the intro still plays, and must stay after it ends.
        waitFor(() -> limited.getVisibility() == View.VISIBLE);
        shadowOf((VideoView) a.findViewById(R.id.act_checkin_vv)).getOnCompletionListener().onCompletion(null);
        settle();
        assertEquals(View.VISIBLE, limited.getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.act_checkin_lv_nearby).getVisibility());
        a.findViewById(R.id.act_checkin_limited_share).performClick();
        android.app.AlertDialog composer = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        // 2 more is the 3 needed minus Ben.
        assertEquals("Help open Chain in my city: 2 more professionals needed!", ((EditText) shadowOf(composer).getView()).getText().toString());
    }

    @Test
    public void nearbyListsPeopleOnceAfterAnEarlierFix() throws Exception {
        signIn("ann.lee@example.com");
        // Home's check-in already had a fix in this process.
        LocationService.getInstance(app).requestLocationUpdate();
        settle();
        giveLocation(37.7793, -122.4192);
        settle();
        NearbyActivity a = Robolectric.buildActivity(NearbyActivity.class, new Intent(app, NearbyActivity.class)).setup().get();
        ListView list = a.findViewById(R.id.act_nearby_lv);
        waitFor(() -> list.getAdapter() != null);
        settle();
        assertEquals(1, list.getHeaderViewsCount());
        // Five people after the header, listed once even though a fix came before the screen
        // opened.
        assertEquals(5, list.getCount() - 1);
        // Filtering on priya leaves her at position 1, user 3.
        type(list, R.id.li_headerfilter_text, "priya");
        settle();
        shadowOf(list).performItemClick(1);
        assertEquals(3, nextStarted().getLongExtra("id", 0));
    }

    @Test
    public void creationIntroGreetsWithBothNames() throws Exception {
        // Both names come in as extras and end up in the greeting checked below.
        Intent open = new Intent(app, CreationActivity.class).putExtra(CreationActivity.KEY_USERNAME, "Ann Lee").putExtra(CreationActivity.KEY_ASSISTANTNAME, "Bo");
        CreationActivity a = Robolectric.buildActivity(CreationActivity.class, open).setup().get();
        VideoView video = a.findViewById(R.id.act_creation_vv);
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        View start = a.findViewById(R.id.act_creation_getstarted);
        // Each screenshot draws the window twice, 1.5 s apart, as frames would: the animations move on.
        for (int i = 0; i < 3; i++) screenshot(a, "creation");
        assertEquals(View.VISIBLE, start.getVisibility());
        assertEquals("Hi Ann Lee, I am Bo, your personal assistant.", ((TextView) a.findViewById(R.id.act_creation_part1)).getText().toString());
        start.performClick();
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void tutorialShowsOverTheBlurredCaptureAndCloses() throws Exception {
        signIn("ann.lee@example.com");
        CalendarActivity behind = Robolectric.buildActivity(CalendarActivity.class).setup().get();
        // BlurBehind captures the calendar screen, then runs the callback that starts the tutorial
        // without animation.
        BlurBehind.getInstance().execute(behind, () -> behind.startActivity(new Intent(behind, TutorialActivity.class).setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)));
        Intent open = nextStarted();
        // The tutorial is built from the intent the calendar screen sent.
        TutorialActivity t = start(open);
        android.graphics.drawable.Drawable bg = t.getWindow().getDecorView().getBackground();
        // A LayerDrawable background shows the blurred capture was placed behind the tutorial's
        // window.
        assertTrue(bg instanceof android.graphics.drawable.LayerDrawable);
        t.findViewById(R.id.act_tutorial_go).performClick();
        settle();
        // The go button finishes the tutorial.
        assertTrue(t.isFinishing());
    }
}
