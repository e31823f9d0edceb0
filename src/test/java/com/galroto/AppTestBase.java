package com.galroto;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import com.galroto.application.CGApplication;
import com.galroto.db.DBApiWrapper;
import com.galroto.toolbox.CGAnalytics;
import com.galroto.toolbox.CGUtils;
import com.galroto.toolbox.LocationService;
import com.galroto.toolbox.TokenTools;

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

    protected Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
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
