/*
 * Hosts the main tabbed screen and sends location check-ins. onCreate binds the views and
 * registers on the Otto bus. When the last check-in is older than Config.MIN_CHECKIN_INTERVAL, it
 * also asks the location service for an update, and the resulting LocationAvailableEvent reaches
 * locationAvaliable, which posts the coordinates with the stored access token. The pager is fed by
 * a TabAdapter, and a DetailOnPageChangeListener records the selected page so the "refresh"
 * broadcast receiver can decide whether to redraw the tab strip. onDestroy undoes the bus and
 * receiver registrations made in onCreate.
 */
package com.galroto.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.galroto.R;
import com.galroto.adapter.TabAdapter;
import com.galroto.api.CGApi;
import com.galroto.api.CGApiError;
import com.galroto.api.Callback;
import com.galroto.application.CGApplication;
import com.galroto.config.Config;
import com.galroto.event.LocationAvailableEvent;
import com.galroto.service.WakeLocker;
import com.galroto.toolbox.CGLogger;
import com.galroto.toolbox.PrefTools;
import com.galroto.toolbox.VisualTools;
import com.galroto.view.custom.CGViewPager;
import com.galroto.view.fragment.FrgChain;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.software.shell.fab.ActionButton;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Main activity hosting the tabs and the fragment ViewPager.
 */
public class HomeActivity extends FragmentActivity {
    // Injection Bindings
    @InjectView(R.id.act_home_pager) public CGViewPager viewPager;
    @InjectView(R.id.viewpagertab) public SmartTabLayout viewPagerTab;
    @InjectView(R.id.act_home_fab) ActionButton fab;

    // ViewPager Page Change Listener
    DetailOnPageChangeListener pageListener;

    // Bus
    Bus mBus = CGApplication.getBus();

    // Adapter
    public TabAdapter tabAdapter;

    // Notification receiver;
    private final BroadcastReceiver mNotificationReceiver = new BroadcastReceiver() {

        // Holds a wake lock while it refreshes. It relies on tabAdapter and pageListener, which
        // onCreate creates before it registers this receiver.
        @Override
        public void onReceive(Context context, Intent intent) {
            // Waking up mobile if it is sleeping
            WakeLocker.acquire(context.getApplicationContext());

            // Refreshing tabs
            tabAdapter.refreshTabs();
            CGLogger.i("Received notification broadcast");
            CGLogger.i("Pager current item is " + viewPager.getCurrentItem());
            CGLogger.i("Pager title is " + tabAdapter.getPageTitle(1));
            // The broadcast must carry extras with a type string, since both are dereferenced
            // without checks.
            String ntfType = intent.getExtras().getString("type");
            // A NEW_MESSAGE redraws the tab strip unless page 1 is shown. Any other type redraws
            // unless page 2 is shown. For example, another type while on page 2 does nothing, and
            // a NEW_MESSAGE while on page 1 fails both conditions and does nothing.
            if (ntfType.equals("NEW_MESSAGE") && pageListener.getCurrentPage() != 1){
                VisualTools.refreshTabs(viewPagerTab);
            } else if (!ntfType.equals("NEW_MESSAGE") || pageListener.getCurrentPage() != 1){
                if (pageListener.getCurrentPage() != 2)
                    VisualTools.refreshTabs(viewPagerTab);
            }

            // Releasing wake lock
            WakeLocker.release();
        }
    };

    // ---------------------------------------------------------------------
    // ## Lifecycle begin

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_home);
        ButterKnife.inject(this);
        // Registered before the location request below, so the resulting event finds a subscriber.
        mBus.register(this);

        long lastCheckin = PrefTools.getLastCheckinTime();
        CGLogger.i("Last checkin time is " + lastCheckin);
        // Both times are in milliseconds. For example, a check-in 15 minutes ago gives a
        // difference of 900000 ms, which is over the interval and triggers a new location request.
        long now = System.currentTimeMillis();
        // A new location is requested only when the last checkin is older than 600000 ms.
        if (now - lastCheckin > Config.MIN_CHECKIN_INTERVAL) { // If greater than 10 mins
            CGLogger.i("Last checkin time expired");
            CGApplication.getInstance().getLocationService().requestLocationUpdate();
        } else
            CGLogger.i("Last checkin time is still active");

        // Setting up adapter
        tabAdapter = new TabAdapter(getSupportFragmentManager());
        viewPager.setAdapter(tabAdapter);
        // Keeps up to three pages on each side of the current one alive, so the tab fragments are
        // not rebuilt while swiping.
        viewPager.setOffscreenPageLimit(3);

        // Setting up view pager listener
        pageListener = new DetailOnPageChangeListener();
        viewPager.addOnPageChangeListener(pageListener);
        // Called after setAdapter so the tab strip has an adapter to build its tabs from.
        viewPagerTab.setViewPager(viewPager);

        // Register notification
        registerReceiver(mNotificationReceiver, new IntentFilter("refresh"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mBus.unregister(this);
        // Flushes the Mixpanel client held by the application before the activity goes away.
        CGApplication.getInstance().getMixPanelAPI().flush();

        // Unregister receiver
        unregisterReceiver(mNotificationReceiver);
    }

    // ## Lifecycle end
    // ---------------------------------------------------------------------

    // ---------------------------------------------------------------------
    // ## Bus events

    @Subscribe
    public void locationAvaliable(LocationAvailableEvent locationEvent){
        CGLogger.i("Location avaliable event is fired at home activity");
        // Null events and events without a location are ignored, so doCheckin always gets a
        // non-null Location.
        if (locationEvent != null && locationEvent.getLocation() != null)
            doCheckin(locationEvent.getLocation());

    }

    // ## Bus events
    // ---------------------------------------------------------------------

    // --------------------------------------------------------------------------------------------
    // ## Check in

    public void doCheckin(Location loc){
        CGLogger.i("Location is " + loc.getLatitude() + ", " + loc.getLongitude());

        String url = "https://service.example/v1/checkin";
        JSONObject bodyJson = new JSONObject();
        try {
            // Coordinates are sent as strings; for example, a latitude of 41.5 becomes "41.5".
            bodyJson.put("latitude", "" + loc.getLatitude());
            bodyJson.put("longitude", "" + loc.getLongitude());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The outcome is only logged; nothing on screen depends on whether the check-in succeeds.
        CGApi.getInstance().postRequest(this, url, bodyJson, PrefTools.getAccessToken(), new Callback() {
            @Override
            public void success(JSONObject response) {
                CGLogger.i("Checkin respone " + response);
            }

            @Override
            public void failure(CGApiError error) {
                CGLogger.e("Checkin error " + error.toString());
            }
        });
    }

    // ## Check in
    // --------------------------------------------------------------------------------------------

    // ---------------------------------------------------------------------
    // ## Adapters

    /**
     * Changing to Swipe tab.
     */
    public void changeToSwipe(){
        // Selects the first pager page, then asks its fragment to show its tab at index 2. The
        // fragment at position 0 must be a FrgChain for the cast to hold.
        viewPager.setCurrentItem(0);
        ((FrgChain)tabAdapter.getFragmentAt(0)).displayTab(2);
    }

    // ## Adapters end
    // ---------------------------------------------------------------------

    /**
     * Keeps track of the currently selected pager page.
     */
    public class DetailOnPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
        /**
         * Starts at 0, matching the pager's first page before any selection event arrives.
         */
        private int currentPage;

        @Override
        public void onPageSelected(int position) {
            currentPage = position;
        }

        public final int getCurrentPage() {
            return currentPage;
        }
    }
}
