package com.galroto.groupa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import com.galroto.db.DBApiWrapper;
import com.galroto.model.ChainLocation;
import com.galroto.toolbox.PrefTools;
import com.galroto.view.activity.HomeActivity;
import com.pixplicity.easyprefs.library.Prefs;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 7: Home for a signed-in user: tabs, counters on "refresh", check-in with the location. */
public class HomeTest extends GroupATestBase {

    private String logIn(String email) throws Exception {
        String reply = http("POST", "auth/login", null, new JSONObject().put("email", email).put("password", "secret1"));
        return new JSONObject(reply.substring(4)).getString("access_token");
    }

    /** Home for Ann, whose last fix (in San Francisco) was the given minutes ago; then she is in Paris. */
    private HomeActivity homeInParis(long minutesAgo) throws Exception {
        PrefTools.setAccessToken(logIn("ann.lee@example.com"));
        long then = System.currentTimeMillis() - minutesAgo * 60000;   // what LocationService keeps of a fix
        Prefs.putLong("last_checkin_time", then);
        DBApiWrapper.getInstance(app).storeLocation(new ChainLocation(37.78, -122.415, then));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Location paris = new Location(LocationManager.GPS_PROVIDER);
        paris.setLatitude(48.8566);
        paris.setLongitude(2.3522);
        paris.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(paris);
        return home;
    }

    /** Who another user (Marco) finds near Paris. */
    private String nearParis() throws Exception {
        return http("GET", "v1/nearby?latitude=48.8566&longitude=2.3522", logIn("marco.rossi@example.com"), null);
    }

    @Test
    public void homeShowsFourTabsRedrawsCountersAndChecksInWhenTheLastIsOld() throws Exception {
        HomeActivity home = homeInParis(11);
        waitFor(() -> { try { return nearParis().contains("ann.lee@example.com"); } catch (Exception e) { throw new RuntimeException(e); } });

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
