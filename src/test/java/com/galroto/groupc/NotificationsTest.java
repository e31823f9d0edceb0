/*
 * Checks the notifications tab. A new account is registered, fixture users act on it through the
 * API so that each notification kind exists, and then the tab is opened and its rows are read,
 * answered and tapped. as sends a request as another user, kind and from build item predicates,
 * row scrolls the first matching item into view and returns its child view, and people taps a
 * button and returns what the started SuggestedPeopleActivity lists. A second test scrolls a long
 * list to check that views are not mixed up between row kinds.
 */
package com.galroto.groupc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.galroto.AppTestBase;
import com.galroto.R;
import com.galroto.model.User;
import com.galroto.renderer.NtfConRenderer;
import com.galroto.toolbox.PrefTools;
import com.galroto.view.activity.HomeActivity;
import com.galroto.view.activity.SuggestedPeopleActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.json.JSONObject;
import org.junit.Test;

/** Job 15: the notifications tab, its renderers and the people behind a notification. */
public class NotificationsTest extends AppTestBase {

    /**
     * Each call logs in again to get a token for that user; a null body means GET, any body means
     * POST.
     */
    private void as(String email, String path, String body) throws Exception {
        call(body == null ? "GET" : "POST", path, body, login(email));
    }

    /** The row of the first item that matches, scrolled into view. */
    private static View row(ListView lv, Predicate<Object> item) {
        // The loop walks adapter positions rather than child views, as rows that are off screen
        // have no view yet.
        for (int p = 0; p < lv.getCount(); p++) {
            if (item.test(lv.getItemAtPosition(p))) {
                lv.setSelection(p);
                int pos = p;
                // The child index is the position minus the first visible position: item 7 with
                // item 3 at the top is child 4. The wait covers the layout that setSelection
                // requests.
                waitFor(() -> lv.getChildAt(pos - lv.getFirstVisiblePosition()) != null && !lv.isLayoutRequested());
                return lv.getChildAt(p - lv.getFirstVisiblePosition());
            }
        }
        throw new AssertionError("no such row");
    }

    private static Predicate<Object> kind(String renderer) {
        // Matching on the simple class name, not instanceof, lets a predicate name one renderer
        // exactly.
        return o -> o.getClass().getSimpleName().equals(renderer);
    }

    private static Predicate<Object> from(long id) {
        // The instanceof check comes first, so items of other renderers are rejected without a
        // failed cast.
        return o -> o instanceof NtfConRenderer && ((NtfConRenderer) o).getSource().getId() == id;
    }

    /** The people that SuggestedPeopleActivity shows after the button's tap. */
    private static String people(View button) throws Exception {
        button.performClick();
        SuggestedPeopleActivity a = start(nextStarted());
        ListView lv = a.findViewById(R.id.act_suggested_lv);
        waitFor(() -> lv.getAdapter() != null);
        // The progress bar has to be hidden once the adapter is set.
        assertFalse(shown(a.findViewById(R.id.act_suggested_pb)));
        return shownText(lv);
    }

    @Test
    public void eachTypeDrawnAnswerRequestsOpenProfileEventAndPeople() throws Exception {
        JSONObject session = call("POST", "auth/register", "{\"email\":\"kim@example.com\",\"password\":\"secret1\","
                + "\"firstname\":\"Kim\",\"lastname\":\"Ro\",\"title\":\"PM\",\"badge_id\":6}", null);   // general: welcome
        // The access token and id from registration are used both to act as the new account and to
        // address it from other users.
        String me = session.getString("access_token"), id = session.getString("user_id");
        as("lucy.park@example.com", "v1/users/" + id, null);                                          // profile views
        as("omar.haddad@example.com", "v1/users/" + id, null);
        // A request from the new account that user 4 confirms, followed by that user's event
        // registration, which gives the event row.
        call("POST", "v1/connections", "{\"user_id\":4,\"action\":\"request\"}", me);
        as("tom.becker@example.com", "v1/connections", "{\"user_id\":" + id + ",\"action\":\"confirm\"}");
        as("tom.becker@example.com", "v1/events/2/attendance", "{\"action\":\"register\"}");            // event
        // Open requests from users 2 and 8 that the test later answers as approve and ignore.
        as("marco.rossi@example.com", "v1/connections", "{\"user_id\":" + id + ",\"action\":\"request\"}");
        as("ben.carter@example.com", "v1/connections", "{\"user_id\":" + id + ",\"action\":\"request\"}");
        // Swipes in both directions between the new account and user 5.
        call("POST", "v1/swipe", "{\"user_id\":5,\"action\":\"request\"}", me);
        as("lucy.park@example.com", "v1/swipe", "{\"user_id\":" + id + ",\"action\":\"request\"}");     // swipes, followers
        // The tab loads with the new account's token, not the one left by the last login.
        PrefTools.setAccessToken(me);
        HomeActivity home = tab(2);
        ListView lv = home.findViewById(R.id.frg_notifications_lv);
        // Eight rows are expected once the list has loaded.
        waitFor(() -> lv.getCount() == 8);

        // Every row drawn by its renderer, scrolling down the list as a user does.
        List<String> kinds = new ArrayList<>();
        StringBuilder text = new StringBuilder();
        for (int p = 0; p < lv.getCount(); p++) {
            kinds.add(lv.getItemAtPosition(p).getClass().getSimpleName());
            // Each step scrolls 60 pixels (none before the first) and collects the visible text,
            // so rows drawn only after scrolling are included. The text repeats rows, which is
            // harmless as it is only searched.
            lv.scrollListBy(p == 0 ? 0 : 60);
            text.append(shownText(lv));
        }
        assertTrue(kinds.toString(), kinds.containsAll(List.of("NtfConRenderer", "NtfEventRenderer", "NtfFollowersRenderer",
                "NtfProfileViewRenderer", "NtfSwipeRenderer", "NtfGeneralPurposeRenderer")));
        for (String s : new String[] {"Welcome to Chain, Kim", "Omar Haddad and 1 more person viewed your profile",
                "Tom Becker is attending Android Developers Meetup", "Lucy Park followed you back", "See people", "Swipe"})
            assertTrue(text.toString(), text.toString().contains(s));

        // Approve Marco, ignore Ben: the answers reach the server; one refused (a stale token) leaves the row asking.
        PrefTools.setAccessToken("stale");
        View marco = row(lv, from(2));
        marco.findViewById(R.id.li_ntf_connection_approve).performClick();
        waitFor(() -> shown(marco.findViewById(R.id.li_ntf_connection_approve)));
        assertFalse(shownText(marco).contains("You approved"));
        PrefTools.setAccessToken(me);
        // The row is looked up again after the token is restored, since the list may have rebound
        // its views in the meantime.
        row(lv, from(2)).findViewById(R.id.li_ntf_connection_approve).performClick();
        row(lv, from(8)).findViewById(R.id.li_ntf_connection_ignore).performClick();
        // is_connected becomes 1 once the approval is stored, is -1 for the ignored user, and the
        // ignored request drops out of the notifications.
        until(() -> call("GET", "v1/users/2", null, me).getInt("is_connected") == 1);
        assertEquals(-1, call("GET", "v1/users/8", null, me).getInt("is_connected"));
        assertFalse(call("GET", "v1/notifications", null, me).toString().contains("Ben Carter"));

        // A tap opens the profile or the event.
        View r = row(lv, from(2));
        // getPositionForView maps the row's view back to its adapter position for the click.
        lv.performItemClick(r, lv.getPositionForView(r), 0);
        assertEquals(2L, ((User) nextStarted().getSerializableExtra("user")).getId());
        r = row(lv, kind("NtfEventRenderer"));
        lv.performItemClick(r, lv.getPositionForView(r), 0);
        Intent event = nextStarted();
        assertTrue(event.getComponent().getClassName().endsWith("EventDetailsActivity"));
        // Event id 2 is the event the confirmed contact registered for above.
        assertEquals(2L, event.getLongExtra("EVENTID", 0));

        // Profile views and swipes show their people; the followers row leads to the swipe cards.
        String viewers = people(row(lv, kind("NtfProfileViewRenderer")).findViewById(R.id.li_ntf_swipe_btn));
        // The viewer who looked later is listed first.
        assertTrue(viewers, viewers.contains("Omar Haddad\nLucy Park"));
        String followers = people(row(lv, kind("NtfSwipeRenderer")).findViewById(R.id.li_ntf_swipe_btn));
        // The swipe list holds only the user who swiped, not the other profile viewer.
        assertTrue(followers, followers.contains("Lucy Park") && !followers.contains("Omar"));
        row(lv, kind("NtfFollowersRenderer")).findViewById(R.id.li_ntf_followers_btn).performClick();
        // The followers button switches the home pager to page 0 instead of starting an activity.
        assertEquals(0, home.viewPager.getCurrentItem());
    }

    @Test
    public void aSwipeRowScrolledAwayIsNotReusedForAProfileViewRow() throws Exception {
        String id = call("POST", "auth/register", "{\"email\":\"kim@example.com\",\"password\":\"secret1\","
                + "\"firstname\":\"Kim\",\"lastname\":\"Ro\",\"title\":\"PM\",\"badge_id\":6}", null).getString("user_id");
        as("lucy.park@example.com", "v1/users/" + id, null);                                          // profile view, low in the list
        for (String who : new String[] {"marco.rossi", "priya.nair", "tom.becker", "omar.haddad", "ben.carter"})
            as(who + "@example.com", "v1/connections", "{\"user_id\":" + id + ",\"action\":\"request\"}");
        as("lucy.park@example.com", "v1/swipe", "{\"user_id\":" + id + ",\"action\":\"request\"}");     // swipe, on top
        signIn("kim@example.com");
        ListView lv = tab(2).findViewById(R.id.frg_notifications_lv);
        waitFor(() -> lv.getCount() == 8);
        for (int i = 0; i < 10; i++) lv.scrollListBy(40);
        assertTrue(shownText(lv).contains("Lucy Park viewed your profile"));
    }
}
