/*
 * Feeds a pager with one FrgWalkthrough per index of three parallel resource arrays. The page
 * count comes from IMAGES alone, so all three arrays must stay the same length.
 */
package com.galroto.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.galroto.R;
import com.galroto.view.fragment.FrgWalkthrough;

/**
 * The walkthrough pages: an image, a title and a text each.
 */
public class WalkthroughAdapter extends FragmentPagerAdapter {

    private static final int[] IMAGES = {R.drawable.walkthrough_1, R.drawable.walkthrough_2, R.drawable.walkthrough_3};
    private static final int[] TITLES = {R.string.walkthrough_title_1, R.string.walkthrough_title_2, R.string.walkthrough_title_3};
    private static final int[] TEXTS = {R.string.walkthrough_text_1, R.string.walkthrough_text_2, R.string.walkthrough_text_3};

    public WalkthroughAdapter(FragmentManager fm, Context ctx) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Page i takes entry i from each array. Page 0, for example, gets walkthrough_1 with
        // walkthrough_title_1 and walkthrough_text_1.
        return FrgWalkthrough.newInstance(position, IMAGES[position], TITLES[position], TEXTS[position]);
    }

    @Override
    public int getCount() {
        return IMAGES.length;
    }
}
