package com.galroto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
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

    /** The host reports a location (network provider), as a device does. */
    private void report(double lat, double lng) {
        Location l = new Location(LocationManager.NETWORK_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void homeGetsAFixStoresItAndChecksInAgainWithANewFixLater() throws Exception {
        SettingsTest.signIn(this);
        Robolectric.buildActivity(HomeActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        long before = System.currentTimeMillis();
        report(37.7801, -122.4102);
        ChainLocation stored = DBApiWrapper.getInstance(app).loadLastLocation();
        assertEquals(37.7801, stored.getLatitude(), 1e-9);
        assertEquals(-122.4102, stored.getLongitude(), 1e-9);
        assertTrue(PrefTools.getLastCheckinTime() >= before);
        waitFor(() -> { try { return checkedIn(1).equals("37.7801,-122.4102"); } catch (Exception e) { throw new RuntimeException(e); } });

        // The last check-in is eleven minutes old when Home opens again: it asks for a new fix, which is stored and checked in.
        Prefs.putLong("last_checkin_time", System.currentTimeMillis() - 11 * 60 * 1000);
        Robolectric.buildActivity(HomeActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        report(37.7902, -122.4003);
        assertEquals(37.7902, DBApiWrapper.getInstance(app).loadLastLocation().getLatitude(), 1e-9);
        waitFor(() -> { try { return checkedIn(1).equals("37.7902,-122.4003"); } catch (Exception e) { throw new RuntimeException(e); } });
    }
}
