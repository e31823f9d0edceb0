package com.galroto.groupa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.galroto.AppTestBase;
import com.galroto.R;
import com.galroto.toolbox.PrefTools;
import com.galroto.view.activity.HomeActivity;
import com.galroto.view.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import standin.ChainServer;

/** Job 1: the start screen when the server is down, and with a stored token. */
public class StartTest extends AppTestBase {

    @Test
    public void serverDownWarnsAndRetryLoadsOnceTheServerIsUp() throws Exception {
        int port = server.getPort();
        server.stop();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        View retry = splash.findViewById(R.id.act_splash_btn_retry);
        waitFor(() -> retry.getVisibility() == View.VISIBLE);
        MaterialDialog warning = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(warning.isShowing());
        assertTrue(warning.getContentView().getText().toString().contains("Network connectivity problem"));

        server = ChainServer.start(port);
        retry.performClick();
        View buttons = splash.findViewById(R.id.act_splash_rl_buttonholderlayout);
        waitFor(() -> buttons.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, retry.getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.act_splash_pb).getVisibility());
    }

    @Test
    public void storedTokenGoesHome() throws Exception {
        PrefTools.setAccessToken("abc");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(splash::isFinishing);
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertNull(nextStarted());
    }
}
