package com.galroto.groupc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.galroto.R;
import com.galroto.model.User;
import com.galroto.renderer.NtfConRenderer;
import com.galroto.view.activity.EventDetailsActivity;
import com.galroto.view.activity.HomeActivity;
import com.galroto.view.activity.PublicProfileActivity;
import com.galroto.view.activity.SuggestedPeopleActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 15: the notifications tab, its renderers and the people behind a notification. */
public class NotificationsTest extends GroupCTestBase {

    private String me;
    private long myId;

    private void as(String email, String method, String path, String body) throws Exception {
        call(method, path, body, login(email));
    }

    private int status(long id) throws Exception {
        return call("GET", "v1/users/" + id, null, me).getInt("is_connected");
    }

    /** The row of the first item that holds, scrolled into view. */
    private static View row(ListView lv, Predicate<Object> item) {
        for (int p = 0; p < lv.getCount(); p++) {
            if (item.test(lv.getItemAtPosition(p))) {
                lv.setSelection(p);
                int pos = p;
                waitFor(() -> lv.getChildAt(pos - lv.getFirstVisiblePosition()) != null && !lv.isLayoutRequested());
                return lv.getChildAt(p - lv.getFirstVisiblePosition());
            }
        }
        throw new AssertionError("no such row");
    }

    private static Predicate<Object> kind(String renderer) {
        return o -> o.getClass().getSimpleName().equals(renderer);
    }

    private static Predicate<Object> from(long id) {
        return o -> o instanceof NtfConRenderer && ((NtfConRenderer) o).getSource().getId() == id;
    }

    @Test
    public void eachTypeDrawnAnswerRequestsOpenProfileEventAndPeople() throws Exception {
        JSONObject session = call("POST", "auth/register", "{\"email\":\"kim@example.com\",\"password\":\"secret1\","
                + "\"firstname\":\"Kim\",\"lastname\":\"Ro\",\"title\":\"PM\",\"badge_id\":6}", null);   // general: welcome
        me = session.getString("access_token");
        myId = session.getLong("user_id");
        as("lucy.park@example.com", "GET", "v1/users/" + myId, null);                                  // profile views
        as("omar.haddad@example.com", "GET", "v1/users/" + myId, null);
        call("POST", "v1/connections", "{\"user_id\":4,\"action\":\"request\"}", me);
        as("tom.becker@example.com", "POST", "v1/connections", "{\"user_id\":" + myId + ",\"action\":\"confirm\"}");
        as("tom.becker@example.com", "POST", "v1/events/2/attendance", "{\"action\":\"register\"}");   // event
        as("marco.rossi@example.com", "POST", "v1/connections", "{\"user_id\":" + myId + ",\"action\":\"request\"}");
        as("ben.carter@example.com", "POST", "v1/connections", "{\"user_id\":" + myId + ",\"action\":\"request\"}");
        call("POST", "v1/swipe", "{\"user_id\":5,\"action\":\"request\"}", me);
        as("lucy.park@example.com", "POST", "v1/swipe", "{\"user_id\":" + myId + ",\"action\":\"request\"}");  // swipes, followers

        com.galroto.toolbox.PrefTools.setAccessToken(me);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.viewPagerTab.getTabAt(2).performClick();
        screenshot(home, "notifications");
        ListView lv = home.findViewById(R.id.frg_notifications_lv);
        waitFor(() -> lv.getCount() == 8);

        // Every row drawn by its renderer, scrolling down the list as a user does.
        List<String> kinds = new ArrayList<>();
        StringBuilder text = new StringBuilder();
        for (int p = 0; p < lv.getCount(); p++) {
            kinds.add(lv.getItemAtPosition(p).getClass().getSimpleName());
            lv.scrollListBy(p == 0 ? 0 : 60);
            for (int c = 0; c < lv.getChildCount(); c++) text.append(shownText(lv.getChildAt(c)));
        }
        assertTrue(kinds.toString(), kinds.containsAll(List.of("NtfConRenderer", "NtfEventRenderer", "NtfFollowersRenderer",
                "NtfProfileViewRenderer", "NtfSwipeRenderer", "NtfGeneralPurposeRenderer")));
        for (String s : new String[] {"Welcome to Chain, Kim", "Omar Haddad and 1 more person viewed your profile",
                "Tom Becker is attending Android Developers Meetup", "Lucy Park followed you back", "See people", "Swipe"})
            assertTrue(text.toString(), text.toString().contains(s));

        // Approve Marco, ignore Ben: the answers reach the server.
        row(lv, from(2)).findViewById(R.id.li_ntf_connection_approve).performClick();
        row(lv, from(8)).findViewById(R.id.li_ntf_connection_ignore).performClick();
        waitFor(() -> { try { return status(2) == 1; } catch (Exception e) { throw new RuntimeException(e); } });
        assertEquals(-1, status(8));
        assertFalse(call("GET", "v1/notifications", null, me).toString().contains("Ben Carter"));

        // A tap opens the profile or the event.
        View r = row(lv, from(2));
        lv.performItemClick(r, lv.getPositionForView(r), 0);
        Intent profile = nextStarted();
        assertEquals(PublicProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(2L, ((User) profile.getSerializableExtra("user")).getId());
        r = row(lv, kind("NtfEventRenderer"));
        lv.performItemClick(r, lv.getPositionForView(r), 0);
        Intent event = nextStarted();
        assertEquals(EventDetailsActivity.class.getName(), event.getComponent().getClassName());
        assertEquals(2L, event.getLongExtra("EVENTID", 0));

        // Profile views and swipes show their people.
        row(lv, kind("NtfProfileViewRenderer")).findViewById(R.id.li_ntf_swipe_btn).performClick();
        SuggestedPeopleActivity viewers = start(nextStarted());
        ListView people = viewers.findViewById(R.id.act_suggested_lv);
        waitFor(() -> people.getAdapter() != null);
        assertFalse(shown(viewers.findViewById(R.id.act_suggested_pb)));
        String names = shownText(people);
        assertTrue(names, names.contains("Omar Haddad") && names.contains("Lucy Park"));
        row(lv, kind("NtfSwipeRenderer")).findViewById(R.id.li_ntf_swipe_btn).performClick();
        SuggestedPeopleActivity followers = start(nextStarted());
        ListView lucy = followers.findViewById(R.id.act_suggested_lv);
        waitFor(() -> lucy.getAdapter() != null);
        assertEquals("Lucy Park\n", shownText(lucy));

        // The followers row leads to the swipe cards.
        row(lv, kind("NtfFollowersRenderer")).findViewById(R.id.li_ntf_followers_btn).performClick();
        assertEquals(0, home.viewPager.getCurrentItem());
    }
}
