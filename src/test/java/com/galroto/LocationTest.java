package com.galroto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galroto.db.DBApiWrapper;
import com.galroto.model.ChainLocation;
import com.galroto.toolbox.PrefTools;
import com.galroto.view.activity.HomeActivity;
import com.pixplicity.easyprefs.library.Prefs;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 20: LocationService gets a fix through the Play services stand-in when Home asks; Home checks in with it. */
public class LocationTest extends AppTestBase {

    /** Where the server has the user checked in, "lat,lng". */
    private String checkedIn(long userId) throws Exception {
        java.lang.reflect.Field f = server.getClass().getDeclaredField("users");
        f.setAccessible(true);
        Object account = ((Map<?, ?>) f.get(server)).get(userId);
        java.lang.reflect.Field lat = account.getClass().getDeclaredField("lat"), lng = account.getClass().getDeclaredField("lng");
        lat.setAccessible(true);
        lng.setAccessible(true);
        return lat.get(account) + "," + lng.get(account);
    }

    @Test
    public void homeGetsAFixStoresItAndChecksInAgainWithANewFixLater() throws Exception {
        signIn("ann.lee@example.com");
        Robolectric.buildActivity(HomeActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        long before = System.currentTimeMillis();
        giveLocation(37.7801, -122.4102);
        ChainLocation stored = DBApiWrapper.getInstance(app).loadLastLocation();
        assertEquals(37.7801, stored.getLatitude(), 1e-9);
        assertEquals(-122.4102, stored.getLongitude(), 1e-9);
        assertTrue(PrefTools.getLastCheckinTime() >= before);
        until(() -> checkedIn(1).equals("37.7801,-122.4102"));

        // The last check-in is eleven minutes old when Home opens again: it asks for a new fix, which is stored and checked in.
        Prefs.putLong("last_checkin_time", System.currentTimeMillis() - 11 * 60 * 1000);
        Robolectric.buildActivity(HomeActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        giveLocation(37.7902, -122.4003);
        assertEquals(37.7902, DBApiWrapper.getInstance(app).loadLastLocation().getLatitude(), 1e-9);
        until(() -> checkedIn(1).equals("37.7902,-122.4003"));
    }
}
