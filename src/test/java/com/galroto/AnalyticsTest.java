/*
 * Checks that opening the settings screen and tapping its switch each leave one event in the
 * analytics library's local SQLite database. queued() reads that database's events table in
 * creation order and reduces each row to its name and token. The test waits until two rows exist
 * and then compares the whole list, so order, names and token must all match.
 */
package com.galroto;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.Switch;

import com.galroto.config.Config;
import com.galroto.view.activity.SettingsActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 22: a screen and a button reach Mixpanel (the real library keeps them in its own queue, unsent here). */
public class AnalyticsTest extends AppTestBase {

    /** The events Mixpanel has queued to send, "name token" each. */
    private List<String> queued() {
        // An empty list is the answer both when the file is missing and when the query fails.
        List<String> events = new ArrayList<>();
        File db = app.getDatabasePath("mixpanel");
        if (!db.exists()) return events;
        // Ordering by created_at keeps the events in the order they were tracked, which the
        // assertion relies on.
        try (SQLiteDatabase d = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor c = d.rawQuery("SELECT data FROM events ORDER BY created_at", null)) {
            while (c.moveToNext()) {
                JSONObject e = new JSONObject(c.getString(0));
                // Each row holds an event as JSON; for example, a screen event becomes "Screen
                // Open: Settings Screen" followed by the configured token.
                events.add(e.getString("event") + " " + e.getJSONObject("properties").getString("token"));
            }
        } catch (Exception e) {
            return events;   // not created yet
        }
        return events;
    }

    @Test
    public void settingsScreenAndSwitchAreTracked() throws Exception {
        // Stores a token for the user before the screen opens.
        signIn("ann.lee@example.com");
        SettingsActivity a = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Runs the work setup posted, so the switch is in place before the tap.
        shadowOf(Looper.getMainLooper()).idle();
        ((Switch) a.findViewById(R.id.li_settings_item_switch)).performClick();
        // waitFor keeps running the main looper until both rows are written, and fails after ten
        // seconds.
        waitFor(() -> queued().size() >= 2);
        // The screen event must come before the button event.
        assertEquals(List.of("Screen Open: Settings Screen " + Config.MIXPANEL_TOKEN,
                "Button Click: Notification Preference Button " + Config.MIXPANEL_TOKEN), queued());
    }
}
