/*
 * Tests cover the two paths of SplashActivity at startup. In the first, location is off or the
 * server is down: the retry button and a warning dialog are shown, and a retry loads once both
 * work. In the second, a stored access token sends the user straight to Home. The server is
 * stopped and restarted on the same port, so the app's configured address stays valid throughout.
 */
package com.galroto.groupa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.LocationManager;
import android.view.View;

import com.galroto.AppTestBase;
import com.galroto.R;
import com.galroto.toolbox.PrefTools;
import com.galroto.view.activity.HomeActivity;
import com.galroto.view.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLocationManager;

import standin.ChainServer;

/** Job 1: the start screen with location off or the server down, and with a stored token. */
public class StartTest extends AppTestBase {

    @Test
    public void locationOffOrServerDownWarnsAndRetryLoadsOnceBothAreOn() throws Exception {
        // Both providers are turned off, so location counts as disabled.
        ShadowLocationManager location = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        location.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        location.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        View retry = splash.findViewById(R.id.act_splash_btn_retry);
        assertTrue(retry.isShown());
        assertTrue(dialogText().startsWith("In order to use Chain Networking, you need to enable location"));

        // Turning on the network provider alone is enough to get past the location check, so the
        // retry now fails on the stopped server.
        location.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        int port = server.getPort();
        server.stop();
        click(retry);
        // The retry button shows again once the attempt has failed.
        waitFor(() -> retry.getVisibility() == View.VISIBLE);
        assertTrue(dialogText().startsWith("Network connectivity problem"));

        server = ChainServer.start(port);
        click(retry);
        View buttons = splash.findViewById(R.id.act_splash_rl_buttonholderlayout);
        waitFor(() -> buttons.getVisibility() == View.VISIBLE);
        // After a successful load, the retry button and the progress bar are hidden and the
        // sign-in buttons are shown.
        assertEquals(View.GONE, retry.getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.act_splash_pb).getVisibility());
    }

    @Test
    public void storedTokenGoesHome() throws Exception {
        // Any non-empty stored token triggers the Home path here; "abc" is not a real server
        // token.
        PrefTools.setAccessToken("abc");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(splash::isFinishing);
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Only one activity is started.
        assertNull(nextStarted());
    }
}
