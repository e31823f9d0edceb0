/*
 * Runs the check-in screen: an intro video, then a nearby-people list, an events list, a
 * limited-edition panel and a deck of city profile cards to swipe. onCreate starts the video and
 * calls getLocation, which either uses a stored location or registers on the Otto bus and waits
 * for locationAvailable; both lead to fetchTimeline. The timeline reply fills the lists or the
 * limited panel, and the video's end, or a finished video tutorial, runs beginSecondPhase. The
 * list footer enters city mode through fetchCity and displayCardsOrCountdown. Shared flags
 * isCityClicked and isLimited pick the visible panel.
 */
package com.galroto.view.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.VideoView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.galroto.R;
import com.galroto.adapter.FlingAdapter;
import com.galroto.adapter.NearbyAdapter;
import com.galroto.adapter.TimelineAdapter;
import com.galroto.api.CGApi;
import com.galroto.api.CGApiError;
import com.galroto.application.CGApplication;
import com.galroto.config.Config;
import com.galroto.db.DBApiWrapper;
import com.galroto.event.LocationAvailableEvent;
import com.galroto.flingswipe.SwipeFlingAdapterView;
import com.galroto.model.ChainEvent;
import com.galroto.model.ChainLocation;
import com.galroto.model.User;
import com.galroto.renderer.FeedEventRenderer;
import com.galroto.renderer.Renderable;
import com.galroto.toolbox.CGAnalytics;
import com.galroto.toolbox.CGLogger;
import com.galroto.toolbox.IntentTools;
import com.galroto.toolbox.LocationService;
import com.galroto.toolbox.PrefTools;
import com.galroto.toolbox.VisualTools;
import com.galroto.view.custom.CGButton;
import com.galroto.view.custom.CGTextView;
import com.galroto.view.custom.HeaderFilterView;
import com.galroto.view.dialog.CGTutorialDialog;
import com.pixplicity.easyprefs.library.Prefs;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the card view's fling and item-click listener interfaces; the methods after
 * swipeRequest handle card exits, removal of the top card and taps on a card.
 */
public class CheckinActivity extends FragmentActivity implements SwipeFlingAdapterView.onFlingListener, SwipeFlingAdapterView.OnItemClickListener {

    /**
     * The application-wide Otto bus; the activity registers on it only when it has to wait for a
     * location, stays registered after that, and unregisters in onDestroy.
     */
    Bus bus = CGApplication.getBus();

    /**
     * View fields are package-visible because the injector in this package assigns them; they are
     * null until ButterKnife.inject runs in onCreate.
     */
    @InjectView(R.id.act_checkin_vv)
    VideoView mVideoView;
    @InjectView(R.id.act_checkin_lv_nearby)
    ListView mNearbyList;
    @InjectView(R.id.act_checkin_lv_events)
    ListView mEventsList;
    @InjectView(R.id.act_checkin_btn_nearby)
    CGButton mNearbyButton;
    @InjectView(R.id.act_checkin_btn_events)
    CGButton mEventsButton;
    @InjectView(R.id.act_checkin_tabholder)
    LinearLayout mTabHolder;

    @InjectView(R.id.act_checkin_swipeinfo)
    CGTextView mSwipeInfo;
    @InjectView(R.id.act_checkin_addholder)
    FrameLayout mAddHolder;
    @InjectView(R.id.act_checkin_skipholder)
    FrameLayout mSkipHolder;
    @InjectView(R.id.act_checkin_swipeflingadapterview)
    SwipeFlingAdapterView mSwipeCardView;
    @InjectView(R.id.li_countdown_wrapper)
    FrameLayout mCountdownWrapper;
    @InjectView(R.id.li_countdown_timeleft)
    CGTextView mTimeleft;
    @InjectView(R.id.act_checkin_limitededition_holder)
    RelativeLayout mLimitedEditionView;
    @InjectView(R.id.act_checkin_reach)
    ProgressBar mLimitedReachProgressBar;
    @InjectView(R.id.act_checkin_tutorialHolder)
    RelativeLayout fl_tutorialHolder;
    @InjectView(R.id.act_checkin_tutorialText)
    CGTextView mTutorialText;
    @InjectView(R.id.act_checkin_hand)
    ImageView mTutorialHand;
    @InjectView(R.id.act_checkin_limited_info)
    CGTextView mLimitedInfoTv;
    @InjectView(R.id.act_checkin_limited_reach)
    CGTextView mLimitedReachTv;

    /**
     * Null until the first timeline reply that is not in limited mode; each such reply gives it a
     * new list.
     */
    ArrayList<Double> mNearbyDistances;
    ArrayList<ChainEvent> mNearbyEvents;
    ArrayList<User> mNearbyPeople;
    /**
     * The swipe deck. It is handed to FlingAdapter, and removeFirstObjectInAdapter treats its
     * index 0 as the top card, removes it and notifies that adapter; null until fetchCity runs.
     */
    ArrayList<User> mCityPeople;
    /**
     * Created once in onCreate and then cleared rather than replaced by each reply, so the events
     * click handler keeps indexing the same list object.
     */
    ArrayList<Renderable> mRenderableEvents;

    TimelineAdapter mEventsAdapter;
    FlingAdapter mSwipeAdapter;

    /**
     * The activity itself, used inside anonymous callbacks where this would mean the callback.
     */
    Context mCtx;
    NearbyAdapter mNearbyAdapter;
    /**
     * The see-city footer from the last normal reply, kept so the next reply can remove it before
     * adding its own; null before the first.
     */
    View mSeeCityFooter;
    /**
     * Set by getLocation or locationAvailable before any timeline fetch, and read by fetchCity to
     * build the cards url.
     */
    ChainLocation latestLocation = null;
    boolean isNearbyShowing = true;
    /**
     * True while the swipe deck or the countdown takes the nearby list's place.
     * displayCardsOrCountdown does nothing while it is false, and both the countdown's onFinish
     * and a failed city request reset it.
     */
    boolean isCityClicked = false;
    /**
     * Guards the two places that register on the bus against registering again, and tells
     * onDestroy whether an unregister is due.
     */
    boolean isRegistered = false;
    /**
     * Taken from each timeline reply's 'limited' value; while true, checkLimitedEdition and
     * nearbyClicked show the limited panel instead of the nearby list.
     */
    boolean isLimited = false;
    String mLimitedInfo = "";
    String mLimitedShare = "";
    /**
     * Percentage for the limited panel, replaced from 'reach' by each limited reply and shown both
     * as label text and as the progress bar's value.
     */
    int mLimitedReach = 60;
    /**
     * The running countdown to the next batch, if any. A new countdown replaces it, and onDestroy
     * cancels it.
     */
    CountDownTimer mCountdown;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mCountdown != null) {
            mCountdown.cancel();
        }
        // Unregister from the bus if it was previously register
        if (isRegistered) {
            bus.unregister(this);
        }
    }

    /**
     * Receives each LocationAvailableEvent while the activity is registered. A null location is
     * ignored and the screen keeps waiting. Each non-null one becomes latestLocation, stamped with
     * the current time, and reloads the timeline, so several events mean several reloads.
     */
    @Subscribe
    public void locationAvailable(LocationAvailableEvent event) {
        CGLogger.i("Location available event");
        if (event.getLocation() != null) {
            latestLocation = new ChainLocation(
                    event.getLocation().getLatitude(),
                    event.getLocation().getLongitude(),
                    System.currentTimeMillis()
            );
            fetchTimeline(event.getLocation().getLatitude(), event.getLocation().getLongitude());
        }
    }

    /**
     * Obtained in onCreate before getLocation reads the stored location from it.
     */
    LocationService mLocationService;

    /**
     * setContentView must precede ButterKnife.inject, which looks the views up in that layout, and
     * inject must precede every use of a view field below.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_checkin);
        // Analytics call
        CGAnalytics.getInstance().screen("Nearby Screen");

        ButterKnife.inject(this);

        mCtx = this;

        mLocationService = LocationService.getInstance(this);

        // Builds an android.resource URI from the package name and the raw resource id so the
        // bundled video can be played directly.
        String path = "android.resource://" + getPackageName() + "/" + R.raw.animation_video;
        mVideoView.setVideoURI(Uri.parse(path));
        // Puts the video surface above the rest of the window, so it covers the other views until
        // beginSecondPhase hides it.
        mVideoView.setZOrderOnTop(true);
        mVideoView.start();
        mVideoView.setVisibility(View.VISIBLE);
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mVideoView.setBackgroundColor(Color.TRANSPARENT);
            }
        });
        // Marking 'tut_video' complete makes later launches skip the video wait: fetchTimeline
        // checks that key and calls beginSecondPhase itself.
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Set the tutorial to completed
                PrefTools.setTutorialCompleted("tut_video");
                beginSecondPhase();
            }
        });

        // Initialize all the arrays here
        mRenderableEvents = new ArrayList<>();
        mNearbyEvents = new ArrayList<>();
        mNearbyPeople = new ArrayList<>();
        // The lists above must exist first, because a stored location starts fetchTimeline at once
        // and its reply clears mRenderableEvents.
        getLocation();

        // Change the progressbar color
        mLimitedReachProgressBar.getProgressDrawable()
                .setColorFilter(getResources().getColor(R.color.cg_red), PorterDuff.Mode.MULTIPLY);
    }

    /**
     * Hides the video and reveals the tabs and list. It runs when the video completes, and again
     * after every timeline reply once 'tut_video' is complete, so each step must tolerate
     * repetition. The nearby tutorial dialog is offered each time until 'tut_nearby' reads as
     * complete; the key is passed to the dialog in its arguments.
     */
    private void beginSecondPhase() {
        // Hide the videoview
        mVideoView.setVisibility(View.GONE);

        // Show the other UI elements
        mTabHolder.setVisibility(View.VISIBLE);
        mNearbyList.setVisibility(View.VISIBLE);
        // In limited mode the limited panel takes the list's place again.
        checkLimitedEdition();

        // Launch the tutorial for the nearby people
        if (!PrefTools.getTutorialStatus("tut_nearby")) {
            CGTutorialDialog tutorialDialog = new CGTutorialDialog();
            Bundle args = new Bundle();
            args.putString("tutorial_key", "tut_nearby");
            args.putString("text", getString(R.string.tutorial_nearby));
            args.putInt("icon", R.drawable.ic_radar);
            tutorialDialog.setArguments(args);
            tutorialDialog.show(getFragmentManager(), "Nearby Tutorial");
        }
    }

    /**
     * Uses the stored location when there is one, so the timeline loads without waiting. Otherwise
     * it registers on the bus before requesting an update, so a LocationAvailableEvent posted
     * afterwards reaches locationAvailable.
     */
    private void getLocation() {

        // Check if we have the location stored
        ChainLocation loc = mLocationService.getStoredLocation();

        // If there's nothing do a location request
        if (loc == null) {
            if (!isRegistered) {
                bus.register(this);
                isRegistered = true;
            }
            mLocationService.requestLocationUpdate();
        } else {
            latestLocation = loc;
            fetchTimeline(loc.getLatitude(), loc.getLongitude());
        }
    }

    /**
     * Chooses between a fresh batch and the cached one by the time since 'last_batch_time'. A
     * missing key reads as 0, so the difference is the whole current epoch time and the network
     * branch is taken unless Config.MIN_BATCH_INTERVAL is larger. With a batch fetched 10 minutes
     * ago and an interval longer than that, the deck is rebuilt from the swipe table instead.
     */
    private void fetchCity() {

        // Get the shared prefs value for the last time the batch was retrieved
        long lastBatchTime = Prefs.getLong("last_batch_time", 0);
        long current = System.currentTimeMillis();
        long diff = current - lastBatchTime;
        if (diff > Config.MIN_BATCH_INTERVAL) {
            final MaterialDialog dialog = VisualTools.createProgressDialog(this, "Finding professionals from your city...");
            // The progress dialog cannot be cancelled and is dismissed after the cards are parsed
            // and shown, or when the request fails.
            dialog.setCancelable(false);
            dialog.show();

            // Reads latestLocation, which getLocation or locationAvailable set before the first
            // timeline reply created the footer that leads here.
            String url = "https://api.example/v1/cards?latitude=" + latestLocation.getLatitude() +
                    "&longitude=" + latestLocation.getLongitude();
            CGLogger.i("Cards url is " + url);
            CGApi.getInstance().getRequest(url, PrefTools.getAccessToken(), new com.galroto.api.Callback() {
                @Override
                public void success(JSONObject response) {
                    CGLogger.i("Cards response is " + response);
                    // Recorded before parsing, so the cooldown counts from this reply even if the
                    // people array then fails to parse.
                    Prefs.putLong("last_batch_time", System.currentTimeMillis());
                    ObjectMapper mapper = new ObjectMapper();
                    // Contruct the date format
                    DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    df.setTimeZone(TimeZone.getTimeZone("UTC"));
                    mapper.setDateFormat(df);

                    try {
                        JSONArray peopleJson = response.getJSONArray("people");
                        mCityPeople = mapper.readValue(peopleJson.toString(), new TypeReference<ArrayList<User>>(){});

                        // Saving the batch lets calls inside the interval rebuild the deck without
                        // the network; each swiped card is later deleted from this table.
                        DBApiWrapper.getInstance(mCtx).storeSwipeUsers(mCityPeople);

                        mSwipeAdapter = new FlingAdapter(mCtx, mCityPeople);
                        mSwipeCardView.init(mCtx, mSwipeAdapter);
                        CGLogger.i("There are " + mCityPeople.size() + " people in the city");

                        mNearbyList.setVisibility(View.GONE);
                        isCityClicked = true;
                        // isCityClicked has to be true before displayCardsOrCountdown, which
                        // ignores the call otherwise.
                        displayCardsOrCountdown();

                        dialog.dismiss();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void failure(CGApiError error) {
                    // A failed request leaves city mode and brings the nearby list back, undoing
                    // what the footer click did.
                    dialog.dismiss();
                    isCityClicked = false;
                    mNearbyList.setVisibility(View.VISIBLE);
                    Toast.makeText(mCtx, "Could not load professionals from your city", Toast.LENGTH_LONG).show();
                }
            });
        } else {
            // This branch relies on the caller having set isCityClicked already, as the footer
            // click does. It leaves 'last_batch_time' alone, so the countdown still counts from
            // the last network batch.
            mCityPeople = DBApiWrapper.getInstance(mCtx).getSwipeUsers();
            mSwipeAdapter = new FlingAdapter(mCtx, mCityPeople);
            mSwipeCardView.init(mCtx, mSwipeAdapter);
            displayCardsOrCountdown();
        }
    }

    /**
     * Only ever hides the nearby list, never shows it; callers that need the list back make it
     * visible before calling.
     */
    public void checkLimitedEdition() {
        if (isLimited) {
            mLimitedEditionView.setVisibility(View.VISIBLE);
            mNearbyList.setVisibility(View.GONE);
        } else {
            mLimitedEditionView.setVisibility(View.GONE);
        }
    }

    /**
     * Acts only in city mode. A null or empty deck hides the cards and the tutorial overlay and
     * restarts the countdown. Otherwise the cards and their controls are shown, plus the first
     * incomplete of three tutorial steps while 'tut_swipecards' is incomplete.
     */
    private void displayCardsOrCountdown() {
        if (isCityClicked) {
            CGLogger.d("Display cards or cooldown, nearby people list not showing");

            // Show or hide the swipe card adapterview or the countodown
            if (mCityPeople == null || mCityPeople.size() == 0) {
                CGLogger.d("Display cooldown");

                if (fl_tutorialHolder.getVisibility() == View.VISIBLE) {
                    fl_tutorialHolder.setVisibility(View.GONE);
                }

                mSwipeCardView.setVisibility(View.GONE);
                mAddHolder.setVisibility(View.GONE);
                mSkipHolder.setVisibility(View.GONE);
                mSwipeInfo.setVisibility(View.GONE);
                mCountdownWrapper.setVisibility(View.VISIBLE);

                // Calculate the distance between the last time we fetched the batch
                // and the next time its available, which is 1 hour since.
                long lastBatchTime = Prefs.getLong("last_batch_time", 0);
                // The cooldown ends 3540000 + 59000 = 3599000 ms after the last batch. For
                // example, a batch 600000 ms ago gives a 2999000 ms timer whose first tick shows
                // 49:59. When the end is already past, including a missing batch time read as 0,
                // the span is not positive and CountDownTimer calls onFinish at once.
                long cooldownTime = 3540000L + lastBatchTime + 59000L;
                long current = System.currentTimeMillis();
                if (mCountdown != null) {
                    mCountdown.cancel();
                }
                mCountdown = new CountDownTimer(cooldownTime - current, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        String minLeft, sLeft;
                        // Minutes are not capped at 59 and there is no hour field; values below 10
                        // get a leading zero, so 65 seconds left shows as 01:05.
                        long remaining = millisUntilFinished / 1000;
                        long rSeconds = remaining % 60;
                        long rMin = remaining / 60;
                        minLeft = (rMin < 10) ? "0" + rMin : "" + rMin;
                        sLeft = (rSeconds < 10) ? "0" + rSeconds : "" + rSeconds;
                        mTimeleft.setText(minLeft + ":" + sLeft);
                    }

                    @Override
                    public void onFinish() {
                        CGLogger.i("Done");
                        // When the countdown ends, it makes way for the nearby list and the
                        // timeline is reloaded. Without a recent location, it registers on the bus
                        // and requests one, and locationAvailable continues from there.
                        isCityClicked = false;
                        mCountdownWrapper.setVisibility(View.GONE);
                        ChainLocation loc = mLocationService.getMostRecentLocation(mCtx);
                        if (loc == null) {
                            if (!isRegistered) {
                                bus.register(CheckinActivity.this);
                                isRegistered = true;
                            }
                            LocationService.getInstance(mCtx).requestLocationUpdate();
                        } else {
                            // This reload does not update latestLocation, so a later fetchCity
                            // still builds its url from the earlier point.
                            fetchTimeline(loc.getLatitude(), loc.getLongitude());
                        }
                    }
                }.start();

            } else {
                CGLogger.d("Display cards");
                mCountdownWrapper.setVisibility(View.GONE);
                mSwipeCardView.setVisibility(View.VISIBLE);
                mAddHolder.setVisibility(View.VISIBLE);
                mSkipHolder.setVisibility(View.VISIBLE);
                mSwipeInfo.setVisibility(View.VISIBLE);
                // Asks for a new layout pass now that the card view is visible again with its
                // adapter.
                mSwipeCardView.requestLayout();

                CGAnalytics.getInstance().screen("Swipe Screen");

                // Step 1 is completed by the first swipe and step 2 by the next one, both in
                // removeFirstObjectInAdapter. Step 3 is completed by tapping a card in
                // onItemClicked, which also completes 'tut_swipecards' and hides the overlay.
                if (!PrefTools.getTutorialStatus("tut_swipecards")) {

                    fl_tutorialHolder.setVisibility(View.VISIBLE);

                    // Tutorial for swiping and see profile
                    if (!PrefTools.getTutorialStatus("tut_swipecards_1")) {
                        mTutorialHand.setVisibility(View.VISIBLE);
                        mTutorialHand.setImageResource(R.drawable.tutorial_right);
                        mTutorialText.setText(getString(R.string.tutorial_swipe_1));
                    }
                    else if (!PrefTools.getTutorialStatus("tut_swipecards_2")) {
                        mTutorialHand.setVisibility(View.VISIBLE);
                        mTutorialHand.setImageResource(R.drawable.tutorial_left);
                        mTutorialText.setText(getString(R.string.tutorial_swipe_2));
                    }
                    else if (!PrefTools.getTutorialStatus("tut_swipecards_3")) {
                        mTutorialHand.setVisibility(View.GONE);
                        mTutorialText.setText(getString(R.string.tutorial_swipe_3));
                    }
                }
            }

        }
    }

    /**
     * Loads people and events around the given point. The people and distance lists are replaced
     * by each reply that lists people, kept index-aligned, and read by NearbyAdapter.
     * mRenderableEvents is refilled with the reply's events.
     */
    private void fetchTimeline(double latitude, double longitude) {
        // One request returns feeds, events and people for the point, and its reply drives both
        // the nearby tab and the events tab.
        String url = "https://api.example/v1/timeline/feeds,events,people?latitude=" + latitude + "&longitude=" + longitude;
        CGApi.getInstance().getRequest(url, PrefTools.getAccessToken(), new com.galroto.api.Callback() {
            @Override
            public void success(JSONObject response) {
                CGLogger.i("Timeline response is " + response);
                ObjectMapper mapper = new ObjectMapper();
                // Contruct the date format
                DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                df.setTimeZone(TimeZone.getTimeZone("UTC"));
                mapper.setDateFormat(df);

                try {
                    // getInt and getString throw JSONException when a key is missing. Control then
                    // jumps to the catch below and skips everything after, including the events
                    // and beginSecondPhase.
                    isLimited = response.getInt("limited") == 1;
                    if (isLimited) {
                        mLimitedInfo = response.getString("info");
                        mLimitedShare = response.getString("share");
                        // A reach of 42 shows as '42% SIGNUPS' and sets the bar's progress to 42;
                        // the people list from an earlier normal reply is left as it was.
                        mLimitedReach = response.getInt("reach");

                        mLimitedInfoTv.setText(mLimitedInfo);
                        mLimitedReachTv.setText(mLimitedReach + "% " + "SIGNUPS");
                        mLimitedReachProgressBar.setProgress(mLimitedReach);

                        checkLimitedEdition();
                    } else {
                        // Fresh lists for each normal reply; a missing 'user' or 'distance' in any
                        // entry throws and ends the handler.
                        mNearbyDistances = new ArrayList<>();
                        mNearbyPeople = new ArrayList<>();
                        JSONArray nearbyArray = response.getJSONArray("people");

                        for (int i = 0; i < nearbyArray.length(); i++) {
                            JSONObject tmp = nearbyArray.getJSONObject(i);
                            mNearbyPeople.add(User.fromJson(tmp.getJSONObject("user"), true));
                            mNearbyDistances.add(tmp.getDouble("distance"));
                        }

                        // Add a footer to allow the user to see all city professionals
                        View footer = LayoutInflater.from(mCtx).inflate(R.layout.li_footer_seecity, mNearbyList, false);

                        CGTextView info = (CGTextView) footer.findViewById(R.id.li_footer_seecity_info);

                        LinearLayout seeButton = (LinearLayout) footer.findViewById(R.id.li_footer_seecity_btn);
                        seeButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // Swipe button is clicked
                                isCityClicked = true;
                                mNearbyList.setVisibility(View.GONE);
                                fetchCity();
                            }
                        });

                        // With nobody nearby, the footer's info text is shown and no header is
                        // added, leaving the footer as the only row.
                        if (mNearbyPeople.size() == 0) {
                            CGLogger.i("No nearby people");
                            info.setVisibility(View.VISIBLE);
                        } else {
                            info.setVisibility(View.GONE);
                            // The filter header is added only when there are people. Positions in
                            // the click handler below are then shifted by one. A reload keeps it.
                            if (mNearbyList.getHeaderViewsCount() == 0) addHeader();
                        }

                        // A reload replaces the last load's footer.
                        mNearbyList.removeFooterView(mSeeCityFooter);
                        mSeeCityFooter = footer;
                        mNearbyList.addFooterView(footer);

                        // Built over the two new lists; the header's filter text acts on this
                        // adapter.
                        mNearbyAdapter = new NearbyAdapter(mCtx, mNearbyPeople, mNearbyDistances);
                        mNearbyList.setAdapter(mNearbyAdapter);
                    }

                    // Events are read in both normal and limited mode.
                    JSONArray eventsJson = response.getJSONArray("events");
                    mNearbyEvents = mapper.readValue(eventsJson.toString(), new TypeReference<ArrayList<ChainEvent>>(){});

                    mRenderableEvents.clear();
                    for (ChainEvent e : mNearbyEvents) {
                        mRenderableEvents.add(new FeedEventRenderer(e));
                    }

                    // In limited mode the people count is the one from the last normal reply, or
                    // from the empty list made in onCreate.
                    CGLogger.i("There are " + mRenderableEvents.size() + " events and " + mNearbyPeople.size() + " people");
                    mEventsAdapter = new TimelineAdapter(mCtx, mRenderableEvents);

                    // Set again on every reply; after a limited reply this is the adapter from the
                    // last normal reply, or null if there was none.
                    mNearbyList.setAdapter(mNearbyAdapter);
                    mEventsList.setAdapter(mEventsAdapter);
                    // Replaces the listener set in addHeader. It reads from the adapter, whose
                    // items follow the current filter. Position - 1 skips the header row; the
                    // header and footer rows hold no user and open nothing. A distance above 1
                    // adds the "swipe" extra.
                    mNearbyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            if (parent.getItemAtPosition(position) == null) return;
                            CGLogger.i("Profile for position " + (position - 1)); // Because there is the header
                            // With the header present, position 3 reads adapter item 2 and its
                            // distance. With no people there is no header, but then the footer is
                            // the only row, and it returns early.
                            User u = mNearbyAdapter.getItem(position - 1);
                            double distance = mNearbyAdapter.getDistance(position - 1);
                            Bundle extras = new Bundle();
                            extras.putLong("id", u.getId());
                            if (distance > 1) {
                                extras.putBoolean("swipe", true);
                            }
                            IntentTools.changeActivityWithExtras(CheckinActivity.this, PublicProfileActivity.class, extras, false);
                        }
                    });

                    mEventsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            CGLogger.i("Clicked on " + position);
                            // The events list has no header or footer, so positions index
                            // mRenderableEvents directly; only renderables of view type 0 open
                            // details, and they are cast to FeedEventRenderer.
                            Renderable r = mRenderableEvents.get(position);
                            if (r.getItemViewType() == 0) {
                                ChainEvent ev = ((FeedEventRenderer) r).getEvent();
                                Bundle extras = new Bundle();
                                extras.putLong("EVENTID", ev.getId());
                                IntentTools.changeActivityWithExtras(CheckinActivity.this, EventDetailsActivity.class, extras, false);
                            }
                        }
                    });

                    // Skip waiting for the video if its tutorial was already completed
                    if (PrefTools.getTutorialStatus("tut_video")) {
                        CGLogger.i("Do not wait for video");
                        // Pausing keeps the video from reaching its end, so the completion
                        // listener does not call beginSecondPhase a second time.
                        mVideoView.pause();
                        beginSecondPhase();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (JsonMappingException e) {
                    e.printStackTrace();
                } catch (JsonParseException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void failure(CGApiError error) {
                // A failed request leaves the lists and panels as they were, and only logs the
                // error and shows a toast.
                CGLogger.e(error.toString());
                Toast.makeText(mCtx, "Could not load the people and events near you", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Adds the filter header once, on the first normal reply that has people. Typing filters
     * mNearbyAdapter, which fetchTimeline assigns later in the same handler, before the user can
     * type.
     */
    private void addHeader() {
        HeaderFilterView headerFilter = new HeaderFilterView(mCtx, new TextWatcher(){
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                CGLogger.i("Filter " + s.toString());
                mNearbyAdapter.getFilter().filter(s.toString());
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after)
            {

            }
            @Override
            public void afterTextChanged(Editable s)
            {

            }
        });

        mNearbyList.addHeaderView(headerFilter);
        // Reads mNearbyPeople at position - 1, ignoring the filter. fetchTimeline sets its own
        // listener later in the same handler, so this one stays in effect only when that handler
        // stops with an error first.
        mNearbyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                User u = mNearbyPeople.get(position - 1);
                Bundle extras = new Bundle();
                extras.putLong("id", u.getId());
                IntentTools.changeActivityWithExtras(CheckinActivity.this, PublicProfileActivity.class, extras, false);
            }
        });
    }

    /**
     * Posts a swipe: right sends action 'request', left sends 'ignore', with the user id as a
     * string. Nothing is done with the reply or with a failure.
     */
    private void swipeRequest(long userId, boolean isRight) {
        // Get ready for the POST request
        String url = "https://api.example/v1/swipe";
        JSONObject body = new JSONObject();
        try {
            body.put("user_id", String.valueOf(userId));
            body.put("action", isRight ? "request" : "ignore");
            CGApi.getInstance().postRequest(url, body, PrefTools.getAccessToken(), new com.galroto.api.Callback() {
                @Override
                public void success(JSONObject response) {

                }

                @Override
                public void failure(CGApiError error) {

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Called when the top card leaves the deck. The swipe table entry is deleted before the list
     * entry because both are read from index 0. The tutorial then moves on at most one step: step
     * 1 on the first swipe, step 2 on the next. Removing the last card makes
     * displayCardsOrCountdown show the countdown.
     */
    @Override
    public void removeFirstObjectInAdapter() {
        CGLogger.i("removed object!");

        // Remove the id from the swipe table
        DBApiWrapper.getInstance(mCtx).removeFromSwipeTable(mCityPeople.get(0).getId());

        // Remove the first card
        mCityPeople.remove(0);

        mSwipeAdapter.notifyDataSetChanged();

        if (!PrefTools.getTutorialStatus("tut_swipecards_1")) {
            PrefTools.setTutorialCompleted("tut_swipecards_1");
        }
        else if (!PrefTools.getTutorialStatus("tut_swipecards_2")) {
            PrefTools.setTutorialCompleted("tut_swipecards_2");
        }

        // Check the cards and display either cooldown or cards in the view
        displayCardsOrCountdown();
    }

    /**
     * Both exit callbacks only send the verdict and log analytics; the card itself is removed in
     * removeFirstObjectInAdapter. The data object must be a User, or the cast throws.
     */
    @Override
    public void onLeftCardExit(Object dataObject) {

        User u = (User) dataObject;
        CGLogger.i("Ignore " + u.getFirstname());
        swipeRequest(u.getId(), false);

        // Action has been performed
        CGAnalytics.getInstance().button("Swipe Left Ignore");
    }

    @Override
    public void onRightCardExit(Object dataObject) {
        User u = (User) dataObject;
        CGLogger.i("Approve " + u.getFirstname());
        swipeRequest(u.getId(), true);

        // Action has been performed
        CGAnalytics.getInstance().button("Swipe Right Request");
    }

    @Override
    public void onAdapterAboutToEmpty(int itemsInAdapter) {
        CGLogger.i("Adapter about to empty");
    }

    @Override
    public void onScroll(float v) {

    }

    // Take the user profile
    @Override
    public void onItemClicked(int itemPosition, Object dataObject) {
        // Go to the profile of that user
        User u = (User) dataObject;
        // Unlike the list clicks, which pass an id, this passes the whole User as a serializable
        // extra with 'tutorial' and 'swipe' set, through the overload without the trailing
        // boolean.
        Bundle extras = new Bundle();
        extras.putSerializable("user", u);
        extras.putBoolean("tutorial", true);
        extras.putBoolean("swipe", true);
        IntentTools.changeActivityWithExtras(this, PublicProfileActivity.class, extras);

        // Tapping a card completes step 3 and the whole swipe tutorial together, whatever state
        // steps 1 and 2 are in, and hides the overlay.
        if (!PrefTools.getTutorialStatus("tut_swipecards_3")) {
            PrefTools.setTutorialCompleted("tut_swipecards_3");
            PrefTools.setTutorialCompleted("tut_swipecards");
            fl_tutorialHolder.setVisibility(View.GONE);
        }


    }

    /**
     * Brings back the nearby tab. Limited mode shows its panel. City mode re-runs
     * displayCardsOrCountdown, which restores the deck or the countdown. Otherwise the list
     * returns and the card controls are hidden.
     */
    @OnClick(R.id.act_checkin_btn_nearby)
    public void nearbyClicked() {
        CGLogger.i("Nearby clicked");
        CGAnalytics.getInstance().event("Show People");
        isNearbyShowing = true;
        // The inactive tab gets a dark fill and white text, and the active one the selector
        // background and black text; eventsClicked mirrors this.
        mEventsButton.setBackgroundColor(Color.parseColor("#222222"));
        mEventsButton.setTextColor(Color.WHITE);
        mNearbyButton.setBackgroundResource(R.drawable.slct_tabbutton);
        mNearbyButton.setTextColor(Color.BLACK);

        mEventsList.setVisibility(View.GONE);

        if (isLimited) {
            mLimitedEditionView.setVisibility(View.VISIBLE);
        } else if (isCityClicked) {
            displayCardsOrCountdown();
        } else {
            mNearbyList.setVisibility(View.VISIBLE);

            mSwipeCardView.setVisibility(View.GONE);
            mAddHolder.setVisibility(View.GONE);
            mSkipHolder.setVisibility(View.GONE);
            mSwipeInfo.setVisibility(View.GONE);
        }
    }

    /**
     * Hides every panel of the nearby tab, the countdown included, but leaves isCityClicked and
     * the running timer alone, so nearbyClicked can restore city mode.
     */
    @OnClick(R.id.act_checkin_btn_events)
    public void eventsClicked() {
        CGLogger.i("Events clicked");

        // Event analytics
        CGAnalytics.getInstance().button("Show Events");

        isNearbyShowing = false;

        mLimitedEditionView.setVisibility(View.GONE);
        mCountdownWrapper.setVisibility(View.GONE);
        mNearbyList.setVisibility(View.GONE);
        mSwipeCardView.setVisibility(View.GONE);
        mAddHolder.setVisibility(View.GONE);
        mSkipHolder.setVisibility(View.GONE);
        mSwipeInfo.setVisibility(View.GONE);

        mEventsList.setVisibility(View.VISIBLE);

        mNearbyButton.setBackgroundColor(Color.parseColor("#222222"));
        mNearbyButton.setTextColor(Color.WHITE);
        mEventsButton.setBackgroundResource(R.drawable.slct_tabbutton);
        mEventsButton.setTextColor(Color.BLACK);

        // Check if the tutorial exists here
        if (!PrefTools.getTutorialStatus("tut_events")) {
            CGTutorialDialog tutorialDialog = new CGTutorialDialog();
            Bundle args = new Bundle();
            args.putString("tutorial_key", "tut_events");
            args.putString("text", getString(R.string.tutorial_events));
            args.putInt("icon", R.drawable.ic_handshake);
            tutorialDialog.setArguments(args);
            tutorialDialog.show(getFragmentManager(), "Events Tutorial");
        }
    }

    /**
     * The countdown's share button opens the composer with fixed text, then logs the button press.
     */
    @OnClick(R.id.li_countdown_sharebtn)
    public void onShareClicked() {
        openTwitter();

        // Button for twitter
        CGAnalytics.getInstance().button("Share Button");
    }

    private void openTwitter() {
        TweetComposer.Builder builder = new TweetComposer.Builder(mCtx)
                .text("Follow me on @SampleAppHandle, and never miss an opportunity again.");
        builder.show();
    }

    /**
     * Composes a tweet with the 'share' text from the last limited reply.
     */
    @OnClick(R.id.act_checkin_limited_share)
    public void shareOnTwitter() {
        TweetComposer.Builder builder = new TweetComposer.Builder(mCtx)
                .text(mLimitedShare);
        builder.show();
    }
}
