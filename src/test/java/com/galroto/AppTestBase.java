package com.galroto;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import com.afollestad.materialdialogs.MaterialDialog;
import com.galroto.application.CGApplication;
import com.galroto.db.DBApiWrapper;
import com.galroto.toolbox.CGAnalytics;
import com.galroto.toolbox.CGUtils;
import com.galroto.toolbox.LocationService;
import com.galroto.toolbox.PrefTools;
import com.galroto.toolbox.TokenTools;
import com.galroto.view.activity.HomeActivity;
import com.galroto.view.activity.SplashActivity;

import standin.ChainServer;

/** Starts the server stand-in for each test and points the app at it through the galroto.server setting. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestBase {
    protected ChainServer server;
    protected Application app;

    @Before
    public void startServer() throws Exception {
        server = ChainServer.start(0);
        System.setProperty("galroto.server", "http://127.0.0.1:" + server.getPort());
        app = RuntimeEnvironment.getApplication();
        // Robolectric parses the resource APK's manifest but leaves the app unmarked as installed.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.flags |= ApplicationInfo.FLAG_INSTALLED;
    }

    @After
    public void stopServer() throws Exception {
        // ButterKnife takes one click until the main looper runs again (a static flag): run it before the next test.
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
        System.clearProperty("galroto.server");
        // The app's singletons outlive Robolectric's application: drop them, so that the next test's
        // application makes its own, and take the location producer off the process-wide bus.
        Object location = field(LocationService.class, "mInstance").get(null);
        if (location != null) CGApplication.getBus().unregister(location);
        for (Class<?> c : new Class<?>[] {LocationService.class, DBApiWrapper.class, CGUtils.class, TokenTools.class, CGAnalytics.class})
            for (java.lang.reflect.Field f : c.getDeclaredFields())
                if (f.getType() == c) { f.setAccessible(true); f.set(null, null); }
    }

    /** Runs the main looper, as Android would, until the condition holds (10 s at most). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    protected interface Check { boolean holds() throws Exception; }

    /** waitFor, for a condition that asks the server. */
    protected static void until(Check c) {
        waitFor(() -> { try { return c.holds(); } catch (Exception e) { throw new RuntimeException(e); } });
    }

    /** Runs the main looper for two seconds, time for the screen's posted work and animations. */
    protected static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T start(Intent intent) throws Exception {
        return (T) Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
    }

    /** The start screen loads the config; its button (sign up, log in, LinkedIn) opens a screen. */
    protected static <T extends Activity> T openFromStart(int button) throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        View buttons = splash.findViewById(R.id.act_splash_rl_buttonholderlayout);
        waitFor(() -> buttons.getVisibility() == View.VISIBLE);
        nextStarted();   // the walkthrough
        click(splash.findViewById(button));
        return start(nextStarted());
    }

    /** Home, built as the app starts it, on the tab. */
    protected static HomeActivity tab(int tab) throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.viewPagerTab.getTabAt(tab).performClick();
        screenshot(home, "tab" + tab);                   // draws frames, which move the pager to the tab
        return home;
    }

    /** "200 ...": the status and the reply (its bytes, a char each) of a plain call to the server stand-in, outside the app. */
    protected String reply(String method, String path, String body, String token) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort() + "/" + path).openConnection();
        c.setRequestMethod(method);
        if (token != null) c.setRequestProperty("Authorization", "Bearer " + token);
        if (body != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) { out.write(body.getBytes(StandardCharsets.UTF_8)); }
        }
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            return c.getResponseCode() + " " + new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
        }
    }

    /** A plain call to the server stand-in, outside the app: its JSON reply. */
    protected JSONObject call(String method, String path, String body, String token) throws Exception {
        return new JSONObject(new String(reply(method, path, body, token).substring(4).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
    }

    /** POST auth/login with the seed password; returns the access token. */
    protected String login(String email) throws Exception {
        return call("POST", "auth/login", new JSONObject().put("email", email).put("password", "secret1").toString(), null).getString("access_token");
    }

    /** Signs the app in as the user, the way LoginActivity stores the token; returns the token. */
    protected String signIn(String email) throws Exception {
        String token = login(email);
        PrefTools.setAccessToken(token);
        return token;
    }

    /** The signed-in user as the server has them (v1/me with the stored token). */
    protected JSONObject me() throws Exception {
        return call("GET", "v1/me", null, PrefTools.getAccessToken());
    }

    /** The device reports this fix to every provider's listeners, which get it on the main looper. */
    protected void giveLocation(double lat, double lng) {
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        for (String p : lm.getAllProviders()) {
            Location l = new Location(p);
            l.setLatitude(lat);
            l.setLongitude(lng);
            l.setTime(System.currentTimeMillis());
            shadowOf(lm).simulateLocation(l);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap; then the main looper runs, as ButterKnife's click listeners take no tap until it has. */
    protected static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    protected static boolean shown(View v) {
        return v.getVisibility() == View.VISIBLE;
    }

    /** The text of the shown dialog, "" when none shows. */
    protected static String dialogText() {
        MaterialDialog d = (MaterialDialog) ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d.getContentView().getText().toString() : "";
    }

    protected static DialogFragment dialog(Activity a, String tag) {
        waitFor(() -> a.getFragmentManager().findFragmentByTag(tag) != null);
        DialogFragment d = (DialogFragment) a.getFragmentManager().findFragmentByTag(tag);
        waitFor(() -> d.getView() != null);
        return d;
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

    /** The text of every shown TextView (buttons included) under the view, one per line. */
    protected static String shownText(View v) {
        if (v.getVisibility() != View.VISIBLE) return "";
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) sb.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(shownText(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    private static java.lang.reflect.Field field(Class<?> c, String name) throws Exception {
        java.lang.reflect.Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    protected static void screenshot(Activity a, String name) throws Exception {
        View root = a.getWindow().getDecorView().getRootView();
        Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // View animations run on the window's drawing time, which only real frames move on here:
        // draw once to start them, move the clock past them, and draw the screen as it then stands.
        for (int i = 0; i < 2; i++) {
            Object attachInfo = field(View.class, "mAttachInfo").get(root);
            field(attachInfo.getClass(), "mDrawingTime").setLong(attachInfo, android.os.SystemClock.uptimeMillis());
            b.eraseColor(0);
            root.draw(new android.graphics.Canvas(b));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        }
        File f = new File("target/screens/" + name + ".png");
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) { b.compress(Bitmap.CompressFormat.PNG, 100, out); }
    }
}
