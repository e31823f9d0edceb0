/*
 * Supplies the four Home pages to a pager and keeps a handle to each page's fragment.
 * FragmentPagerAdapter calls getItem only when the fragment manager has no fragment for a page.
 * instantiateItem records whichever fragment the superclass returns, so getFragmentAt also sees
 * restored fragments. A page not yet instantiated since this adapter was built yields null.
 */
package com.galroto.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.galroto.toolbox.PrefTools;
import com.galroto.view.fragment.FrgChain;
import com.galroto.view.fragment.FrgMessages;
import com.galroto.view.fragment.FrgNotifications;
import com.galroto.view.fragment.FrgProfile;

/**
 * The four Home tabs: chain, messages, notifications and profile. The messages and notifications
 * titles carry their unread counts.
 */
public class TabAdapter extends FragmentPagerAdapter {

    private static final int NUM_TABS = 4;

    /**
     * The live fragment of each page, whether getItem built it or the fragment manager restored
     * it.
     */
    private final Fragment[] fragments = new Fragment[NUM_TABS];

    public TabAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Any position from 3 up gives FrgProfile; getCount keeps positions within 0 to 3.
        switch (position) {
            case 0:
                return new FrgChain();
            case 1:
                return new FrgMessages();
            case 2:
                return new FrgNotifications();
            default:
                return new FrgProfile();
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // The array has NUM_TABS slots, one per position from getCount.
        fragments[position] = fragment;
        return fragment;
    }

    public Fragment getFragmentAt(int position) {
        return fragments[position];
    }

    @Override
    public int getCount() {
        return NUM_TABS;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return "Chain";
            case 1:
                // Counts are read from PrefTools on each call, so a title is only as fresh as its
                // last redraw.
                return withCount("Messages", PrefTools.getNewMessageCount());
            case 2:
                return withCount("Notifications", PrefTools.getNewNotificationsCount());
            default:
                return "Profile";
        }
    }

    /**
     * Makes the titles read the unread counts again.
     */
    public void refreshTabs() {
        notifyDataSetChanged();
    }

    private static String withCount(String title, int count) {
        // A count of 3 gives "Messages (3)". A count of 0 or less leaves the bare title.
        return (count > 0) ? title + " (" + count + ")" : title;
    }
}
