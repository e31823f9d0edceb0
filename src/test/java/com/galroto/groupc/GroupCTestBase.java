package com.galroto.groupc;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;

import com.galroto.AppTestBase;
import com.galroto.toolbox.PrefTools;
import com.galroto.view.activity.HomeActivity;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** Signs in through the server stand-in and reads its state back through plain HTTP calls. */
public abstract class GroupCTestBase extends AppTestBase {

    /** POST auth/login as the seed user; returns the access token. */
    protected String login(String email) throws Exception {
        return call("POST", "auth/login", "{\"email\":\"" + email + "\",\"password\":\"secret1\"}", null).getString("access_token");
    }

    /** Signs the app in as the user, the way LoginActivity stores the token. */
    protected String signIn(String email) throws Exception {
        String token = login(email);
        PrefTools.setAccessToken(token);
        return token;
    }

    protected JSONObject call(String method, String path, String body, String token) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort() + "/" + path).openConnection();
        c.setRequestMethod(method);
        if (token != null) c.setRequestProperty("Authorization", "Bearer " + token);
        if (body != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) { out.write(body.getBytes(StandardCharsets.UTF_8)); }
        }
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T start(Intent intent) throws Exception {
        return (T) Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
    }

    protected static Intent nextStartedIntent() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected static DialogFragment dialog(Activity a, String tag) {
        waitFor(() -> a.getFragmentManager().findFragmentByTag(tag) != null);
        DialogFragment d = (DialogFragment) a.getFragmentManager().findFragmentByTag(tag);
        waitFor(() -> d.getView() != null);
        return d;
    }

    protected interface Check { boolean holds() throws Exception; }

    /** waitFor, for a condition that asks the server. */
    protected static void until(Check c) {
        waitFor(() -> { try { return c.holds(); } catch (Exception e) { throw new RuntimeException(e); } });
    }

    /** A tap; ButterKnife's click listeners take the next tap only after the looper has run. */
    protected static void tap(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static boolean shown(View v) {
        return v.getVisibility() == View.VISIBLE;
    }
    /** A pull down the list; the spinner's animation, which ends in onRefresh, runs on drawn frames. */
    protected static void pull(HomeActivity home, int id) throws Exception {
        SwipeRefreshLayout s = home.findViewById(id);
        long t = SystemClock.uptimeMillis();
        float x = s.getWidth() / 2f;
        s.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 20; y <= 1200; y += 40) s.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        s.dispatchTouchEvent(MotionEvent.obtain(t, t + 1300, MotionEvent.ACTION_UP, x, 1200, 0));
        screenshot(home, "pulled");
        screenshot(home, "pulled");
    }

    protected static HomeActivity tab(int tab) throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.viewPagerTab.getTabAt(tab).performClick();
        screenshot(home, "tab" + tab);                   // draws frames, which move the pager to the tab
        return home;
    }
}
