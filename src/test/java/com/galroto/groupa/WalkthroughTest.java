/*
 * A single test pages through the three walkthrough pages and checks that the page indicator
 * follows the pager. It then checks that "get started" closes the walkthrough, and that a later
 * SplashActivity shows its buttons without starting another screen.
 */
package com.galroto.groupa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.galroto.AppTestBase;
import com.galroto.R;
import com.galroto.view.activity.SplashActivity;
import com.galroto.view.activity.WalkthroughActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 2: the walkthrough's pages and indicator; "get started" means the next start skips it. */
public class WalkthroughTest extends AppTestBase {

    @Test
    public void pagesIndicatorAndGetStartedSkipsItNextStart() throws Exception {
        WalkthroughActivity w = Robolectric.buildActivity(WalkthroughActivity.class).setup().get();
        ViewPager pager = w.findViewById(R.id.act_walkthrough_pager);
        ViewGroup dots = w.findViewById(R.id.act_walkthrough_indicators);
        // One indicator dot per page, three in total.
        assertEquals(3, dots.getChildCount());
        assertTrue(shownText(pager).contains(w.getString(R.string.walkthrough_title_1)));
        pager.setCurrentItem(2);
        // The current page's dot is fully opaque and every other dot is at half alpha; the change
        // is awaited because it follows the pager's settle.
        waitFor(() -> dots.getChildAt(2).getAlpha() == 1f && dots.getChildAt(0).getAlpha() == 0.5f);
        assertTrue(shownText(pager).contains(w.getString(R.string.walkthrough_title_3)));

        w.findViewById(R.id.act_walkthrough_getstarted).performClick();
        assertTrue(w.isFinishing());
        // A new splash now shows the start buttons, and the null next intent shows it did not
        // reopen the walkthrough.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        View buttons = splash.findViewById(R.id.act_splash_rl_buttonholderlayout);
        waitFor(() -> buttons.getVisibility() == View.VISIBLE);
        assertNull(nextStarted());
    }
}
