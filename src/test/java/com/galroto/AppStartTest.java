package com.galroto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;


import com.galroto.db.DBApiWrapper;
import com.galroto.view.activity.WalkthroughActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Job 1: the app launched from its manifest's launcher, as Android launches it. */
public class AppStartTest extends AppTestBase {

    @SuppressWarnings("unchecked")
    private Activity launch() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        return Robolectric.buildActivity(cls, launch).setup().get();
    }

    @Test
    public void firstStartLoadsConfigOpensWalkthroughAndShowsLoginOptions() throws Exception {
        Activity splash = launch();
        View buttons = splash.findViewById(R.id.act_splash_rl_buttonholderlayout);
        waitFor(() -> buttons.getVisibility() == View.VISIBLE);
        waitFor(() -> DBApiWrapper.getInstance(app).getLastSkillId() > 0);
        assertEquals(WalkthroughActivity.class.getName(), nextStarted().getComponent().getClassName());
        System.out.println("The first screen shows:\n" + shownText(splash.getWindow().getDecorView()));
        screenshot(splash, "start");
    }
}
