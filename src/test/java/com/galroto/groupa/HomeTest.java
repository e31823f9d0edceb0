package com.galroto.groupa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.galroto.AppTestBase;
import com.galroto.db.DBApiWrapper;
import com.galroto.model.ChainLocation;
import com.galroto.view.activity.HomeActivity;
import com.pixplicity.easyprefs.library.Prefs;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 7: Home for a signed-in user: tabs, counters on "refresh", check-in with the location. */
public class HomeTest extends AppTestBase {

    /** Home for Ann, whose last fix (in San Francisco) was the given minutes ago; then she is in Paris. */
    private HomeActivity homeInParis(long minutesAgo) throws Exception {
        signIn("ann.lee@example.com");
        long then = System.currentTimeMillis() - minutesAgo * 60000;   // what LocationService keeps of a fix
        Prefs.putLong("last_checkin_time", then);
        DBApiWrapper.getInstance(app).storeLocation(new ChainLocation(37.78, -122.415, then));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        giveLocation(48.8566, 2.3522);
        return home;
    }

    /** Who another user (Marco) finds near Paris. */
    private String nearParis() throws Exception {
        return reply("GET", "v1/nearby?latitude=48.8566&longitude=2.3522", null, login("marco.rossi@example.com"));
    }

    @Test
    public void homeShowsFourTabsRedrawsCountersAndChecksInWhenTheLastIsOld() throws Exception {
        HomeActivity home = homeInParis(11);
        until(() -> nearParis().contains("ann.lee@example.com"));

        assertEquals(4, home.tabAdapter.getCount());
        String[] titles = {"Chain", "Messages", "Notifications", "Profile"};
        for (int k = 0; k < 4; k++) assertEquals(titles[k], ((TextView) home.viewPagerTab.getTabAt(k)).getText().toString());
        Prefs.putInt("message_count", 3);
        Prefs.putInt("notification_count", 2);
        app.sendBroadcast(new Intent("refresh").putExtra("type", "NEW_MESSAGE"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Messages (3)", ((TextView) home.viewPagerTab.getTabAt(1)).getText().toString());
        assertEquals("Notifications (2)", ((TextView) home.viewPagerTab.getTabAt(2)).getText().toString());
    }

    @Test
    public void noCheckInWhenTheLastIsNewerThanTenMinutes() throws Exception {
        homeInParis(9);
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(1500);   // time for a check-in, were one sent, to reach the server
        String near = nearParis();
        assertTrue(near.startsWith("200 ") && !near.contains("ann.lee@example.com"));
    }
}
