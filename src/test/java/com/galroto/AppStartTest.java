/*
 * Launches the app the way the system does and checks that the first start loads the configuration
 * and moves on to the walkthrough.
 */
package com.galroto;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;


import com.galroto.db.DBApiWrapper;
import com.galroto.view.activity.WalkthroughActivity;

import org.junit.Test;

/** Job 1: the app launched from its manifest's launcher, as Android launches it. */
public class AppStartTest extends AppTestBase {

    @Test
    public void firstStartLoadsConfigOpensWalkthroughAndShowsLoginOptions() throws Exception {
        // The launcher intent comes from the manifest, so this builds whichever activity it names.
        Activity splash = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        View buttons = splash.findViewById(R.id.act_splash_rl_buttonholderlayout);
        waitFor(() -> buttons.getVisibility() == View.VISIBLE);
        // A stored skill id above zero shows the configuration was saved to the database.
        waitFor(() -> DBApiWrapper.getInstance(app).getLastSkillId() > 0);
        // Checks the next screen started after the splash.
        assertEquals(WalkthroughActivity.class.getName(), nextStarted().getComponent().getClassName());
        System.out.println("The first screen shows:\n" + shownText(splash.getWindow().getDecorView()));
        // Saves the screen as target/screens/start.png.
        screenshot(splash, "start");
    }
}
