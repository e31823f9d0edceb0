/*
 * Drives a three-tab home screen: a list of nearby people, a list of nearby events, and a deck of
 * swipe cards that gives way to a countdown when empty. After onActivityCreated, the fragment
 * either uses a stored location or waits on the bus for a LocationAvailableEvent. fetchTimeline
 * then makes one request whose JSON reply fills the lists and the limited-edition panel, refreshes
 * the cards when a new batch is due, and shows tab 0. The deck lives in mCityPeople and is
 * mirrored in the local swipe table; each swipe drops the head of both and posts the choice to the
 * server. The last_batch_time preference, written when cards arrive, decides whether new cards are
 * fetched and how long the countdown runs.
 */
package com.galroto.view.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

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
import com.galroto.api.Callback;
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
import com.galroto.view.activity.EventDetailsActivity;
import com.galroto.view.activity.HomeActivity;
import com.galroto.view.activity.PublicProfileActivity;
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

import pl.droidsonroids.gif.GifImageView;

/**
 * Serves as both the fling listener and the card click listener for mSwipeCardView, which receives
 * this fragment in its init call.
 */
public class FrgChain extends Fragment implements SwipeFlingAdapterView.onFlingListener, SwipeFlingAdapterView.OnItemClickListener{

	@InjectView(R.id.frg_chain_swipeflingadapterview)  SwipeFlingAdapterView mSwipeCardView;
	@InjectView(R.id.frg_chain_tutorialHolder)			RelativeLayout fl_tutorialHolder;
	@InjectView(R.id.frg_chain_skipholder) 				FrameLayout mSkipHolder;
	@InjectView(R.id.frg_chain_addholder)				FrameLayout mAddHolder;
	@InjectView(R.id.frg_chain_button)					GifImageView loading;
	@InjectView(R.id.frg_chain_tutorialText)			CGTextView mTutorialText;
	@InjectView(R.id.frg_chain_lv_nearby)				ListView lv_nearby;
	@InjectView(R.id.frg_chain_lv_events)				ListView lv_events;
	@InjectView(R.id.frg_chain_btn_nearby)				CGButton btn_nearby;
	@InjectView(R.id.frg_chain_btn_events)				CGButton btn_events;
	@InjectView(R.id.frg_chain_btn_city)				CGButton btn_city;
	@InjectView(R.id.frg_chain_tabholder)				LinearLayout mTabHolder;
	@InjectView(R.id.frg_chain_tabseperator)			View mTabSeperator;
	@InjectView(R.id.frg_chain_hand)					ImageView mTutorialHand;
	@InjectView(R.id.frg_chain_swipeinfo)				CGTextView mSwipeInfo;
	
	@InjectView(R.id.li_countdown_wrapper)				FrameLayout mCountdownWrapper;
	@InjectView(R.id.li_countdown_timeleft)				CGTextView mTimeleft;
	
	@InjectView(R.id.frg_chain_limitededition_holder)	RelativeLayout mLimitedEditionView;
	@InjectView(R.id.frg_chain_limited_info)			CGTextView mLimitedInfoTv;
	@InjectView(R.id.frg_chain_limited_reach)			CGTextView mLimitedReachTv;
	@InjectView(R.id.frg_chain_reach)					ProgressBar mLimitedReachProgressBar;
	
	/**
	 * Taken at construction, but the fragment registers on it only when no stored location exists.
	 */
	Bus bus = CGApplication.getBus();
	/**
	 * Set from the stored location or from the bus event. fetchCity reads it to build its request,
	 * so it must be set before that runs.
	 */
	ChainLocation latestLocation = null;
	FlingAdapter mSwipeAdapter;
	TimelineAdapter mEventsAdapter;
	ArrayList<ChainEvent> mNearbyEvents;
	/**
	 * The same list instance is cleared and refilled on each reply, and the events click handler
	 * indexes into it by list position.
	 */
	ArrayList<Renderable> mRenderableEvents;
	ArrayList<User> mNearbyPeople;
	/**
	 * Parallel to mNearbyPeople: index i of both lists comes from the same entry of the reply's
	 * "people" array.
	 */
	ArrayList<Double> mNearbyDistances;
	/**
	 * The card deck, with index 0 as the top card. It is null until cards come from the reply or
	 * the swipe table.
	 */
	ArrayList<User> mCityPeople;
	NearbyAdapter mNearbyAdapter;
	boolean isNearbyShowing = true;
	/**
	 * Records whether requestLocation subscribed to the bus, so onDestroy unregisters only after a
	 * matching register.
	 */
	boolean isRegistered = false;
	LocationService mLocationService;
	Context mCtx;
	
	// Limited Edition
	boolean isLimited = false;
	String mLimitedInfo = "";
	String mLimitedShare = "";
	/**
	 * A percentage shown as text with "% SIGNUPS" and as the progress bar value; the default 60
	 * holds until a limited reply replaces it.
	 */
	int mLimitedReach = 60;
	/**
	 * The running countdown to the next batch, cancelled when another starts or at destroy.
	 */
	CountDownTimer mCountdown;
	
	/**
	 * Cancelling the countdown stops its ticks from writing to mTimeleft after the fragment is
	 * gone.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mCountdown!=null) mCountdown.cancel();
		if (isRegistered){
			bus.unregister(this);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to container
		// itself.
		View rootView = inflater.inflate(R.layout.frg_chain, container, false);
		// Binds all view fields and click methods through FrgChain$$ViewInjector; nothing below
		// may touch a view before this call.
		ButterKnife.inject(this, rootView);
		
		return rootView;
	}

	/**
	 * The last position passed to displayTab: 0 is the nearby list, 1 the events list and 2 the
	 * swipe cards.
	 */
	int tabPosition = 0;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Kept for the adapters, the database wrapper and the toasts used later inside the network
		// callbacks.
		mCtx = getActivity();
		mLocationService = LocationService.getInstance(getActivity());
		registerListClickListeners();
		requestLocation();
		// The success callback clears mRenderableEvents and reads mNearbyPeople, so both lists
		// must exist before a reply is handled.
		mRenderableEvents = new ArrayList<Renderable>();
		mNearbyEvents = new ArrayList<ChainEvent>();
		mNearbyPeople = new ArrayList<User>();
	
		// MULTIPLY tints the bar's progress drawable with the cg_red colour.
		mLimitedReachProgressBar.getProgressDrawable().setColorFilter(getResources().getColor(R.color.cg_red), PorterDuff.Mode.MULTIPLY);
		
	}
	
	/**
	 * Called through the bus only while registered. A null location is ignored, which leaves the
	 * loading spinner showing; otherwise the fix is stamped with the time of receipt and the
	 * timeline is fetched.
	 */
	@Subscribe
	public void locationAvailable(LocationAvailableEvent event){
		CGLogger.i("Location available event");
		if (event.getLocation()!=null){
			latestLocation = new ChainLocation(event.getLocation().getLatitude(), event.getLocation().getLongitude(), System.currentTimeMillis());
			fetchTimeline(event.getLocation().getLatitude(), event.getLocation().getLongitude());
		}
		
	}
	
	/**
	 * A stored location triggers the fetch at once. Without one, the fragment subscribes first and
	 * then asks for an update, whose result comes back through locationAvailable.
	 */
	private void requestLocation(){
		ChainLocation loc = mLocationService.getStoredLocation();
		if (loc==null){
			if (!isRegistered){
				bus.register(this);
				isRegistered = true;
			}
			mLocationService.requestLocationUpdate();
		}else{
			latestLocation = loc;
			fetchTimeline(loc.getLatitude(), loc.getLongitude());
		}
	}
	
    /**
     * Cards refresh at most once per hour. If more than 3600000 ms have passed since
     * last_batch_time, the request also asks for "cards". Otherwise the cards come from the local
     * swipe table. With no stored time the default 0 always forces a fetch. People, distances and
     * events are replaced when each reply arrives.
     */
    private void fetchTimeline(double latitude, double longitude){
    	
    	String url = "";
    	long lastBatchTime = com.pixplicity.easyprefs.library.Prefs.getLong("last_batch_time", 0);
    	// first if block checks if it's time to fetch new cards
    	if (System.currentTimeMillis()-lastBatchTime > Config.MIN_BATCH_INTERVAL){
    		// Fetch new Batch of users for swipe cards
    		url = "https://api.sample-host.example/v1/timeline/events,people,cards?latitude="+latitude+"&longitude="+longitude;
    	}else{
    		// Use the cards that are saved on the device
    		
    		url = "https://api.sample-host.example/v1/timeline/events,people?latitude="+latitude+"&longitude="+longitude;
    		
    		// The stored deck is loaded and wrapped before the request, so the success path can
    		// hand mSwipeAdapter to the swipe view even when the reply has no cards.
    		mCityPeople = DBApiWrapper.getInstance(mCtx).getSwipeUsers();
        	mSwipeAdapter = new FlingAdapter(mCtx, mCityPeople);
    	}

    	
    	CGApi.getInstance().getRequest(url, PrefTools.getAccessToken(), new Callback() {
 			
 			@Override
 			public void success(JSONObject response) {
 				CGLogger.i("Timeline response is "+response);
 				// Dropped when the screen was left before the reply came.
 				if (getActivity()==null) return;
 				
 				// The spinner is hidden and the tabs are revealed only here. On failure the
 				// spinner goes away but the tabs stay hidden.
 				loading.setVisibility(View.GONE);
 				mTabHolder.setVisibility(View.VISIBLE);
 				mTabSeperator.setVisibility(View.VISIBLE);
 				
 				ObjectMapper mapper = new ObjectMapper();
 				
 				// This enables Jackson to auto map Date objects from the JSON body
 				DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
 		        // Timestamps in the body carry no zone, so they are read as UTC instead of the
 		        // device's zone.
 		        df.setTimeZone(TimeZone.getTimeZone("UTC"));
 		        mapper.setDateFormat(df);
 				
 				try {
 					// Get Limited Edition info
 					isLimited = response.getInt("limited") == 1;
 					// In limited mode the people list is not rebuilt, so mNearbyPeople keeps its
 					// earlier contents, which is the empty list from onActivityCreated on the
 					// first load.
 					if (isLimited){
						mLimitedInfo 	= response.getString("info");
						mLimitedShare 	= response.getString("share");
						mLimitedReach 	= response.getInt("reach");
						mLimitedInfoTv	.setText(mLimitedInfo);
						// For example, a reach of 45 shows "45% SIGNUPS" and fills the bar to 45
						// of the ProgressBar's default maximum of 100.
						mLimitedReachTv	.setText(mLimitedReach+"% SIGNUPS");
						mLimitedReachProgressBar.setProgress(mLimitedReach);
						checkAndDisplayLimitedEdition();
 					}else{
 						
 						// Get Nearby People
 						mNearbyDistances = new ArrayList<Double>();
 						mNearbyPeople = new ArrayList<User>();
 						JSONArray nearbyArray = response.getJSONArray("people");
 						// Each entry holds a "user" object and a "distance", which go to the same
 						// index of the two parallel lists.
 						for (int i = 0; i < nearbyArray.length(); i++){
 							JSONObject tmp = nearbyArray.getJSONObject(i);
 							mNearbyPeople.add(User.fromJson(tmp.getJSONObject("user"), true));
 							mNearbyDistances.add(tmp.getDouble("distance"));
 						}
 						
 						if (mNearbyPeople.size()==0){
 							CGLogger.i("No nearby people");
 						}else{
 							// The filter header is added only when someone is nearby, and the
 							// nearby click handler offsets positions by one for it. A reload keeps it.
 							if (lv_nearby.getHeaderViewsCount()==0) addHeader();
 						}
 	 					
 						// A new adapter is built on every reply. The header's text watcher reads
 						// mNearbyAdapter at each keystroke, so filtering always applies to the
 						// newest one.
 						mNearbyAdapter = new NearbyAdapter(mCtx, mNearbyPeople, mNearbyDistances);
 						lv_nearby.setAdapter(mNearbyAdapter);
 						
 					}
 					
 					// Get Nearby Events
 					JSONArray eventsJson = response.getJSONArray("events");
	 				// The events array is passed to Jackson as JSON text so it maps to ChainEvent
	 				// objects with the UTC date format.
	 				mNearbyEvents = mapper.readValue(eventsJson.toString(), new TypeReference<ArrayList<ChainEvent>>() {});
 					
					// When the reply carries cards, the batch time is stamped at receipt. The new
					// deck then replaces the swipe table and supersedes the adapter built before
					// the request.
					if (response.has("cards")){
						// Get new Cards
						Prefs.putLong("last_batch_time", System.currentTimeMillis());
						JSONArray cardsJson = response.getJSONArray("cards");
	 					mCityPeople = mapper.readValue(cardsJson.toString(), new TypeReference<ArrayList<User>>() {});
	 					
 						DBApiWrapper.getInstance(mCtx).storeSwipeUsers(mCityPeople);
 						mSwipeAdapter = new FlingAdapter(mCtx, mCityPeople);
					}
					
 					// Renderers are rebuilt in the same order as mNearbyEvents, so a list position
 					// maps straight back to its event in the click handler.
 					mRenderableEvents.clear();
 					for (ChainEvent e : mNearbyEvents){
 						mRenderableEvents.add(new FeedEventRenderer(e));
 					}
 					
 					CGLogger.i("There are "+mRenderableEvents.size()+" events and "+mNearbyPeople.size()+" people");
					mEventsAdapter = new TimelineAdapter(mCtx, mRenderableEvents);
					lv_events.setAdapter(mEventsAdapter);
					
					// Casts the host to HomeActivity to pass its viewPager; any other host
					// activity would throw ClassCastException here.
					mSwipeCardView.init(FrgChain.this, mSwipeAdapter, ((HomeActivity)getActivity()).viewPager);
					
					// Every successful reply returns the screen to the nearby tab, even if another
					// tab was open.
					displayTab(0);
 				} catch (JSONException e) {
 					e.printStackTrace();
 				} catch (JsonMappingException e) {
 					e.printStackTrace();
 				} catch (JsonParseException e) {
 					e.printStackTrace();
 				} catch (IOException e) {
 					e.printStackTrace();
 				};
				
 			}
 			
 			@Override
 			public void failure(CGApiError error) {
 				CGLogger.e(error.toString());
 				loading.setVisibility(View.GONE);
 				Toast.makeText(mCtx, "Network connectivity problem. Make sure you are online", Toast.LENGTH_LONG).show();
 			}

 		});
	}
    	
    /**
     * Refreshes only the card deck. Once the batch interval has passed, it requests cards for
     * latestLocation and reads them from the reply's "people" key; otherwise it rebuilds the deck
     * from the swipe table. Both paths use the two-argument init.
     */
    private void fetchCity(){
    	long lastBatchTime = Prefs.getLong("last_batch_time", 0);
    	if (System.currentTimeMillis()-lastBatchTime > Config.MIN_BATCH_INTERVAL){
    		// Fetch new Batch of users for swipe cards
    		String url = "https://api.sample-host.example/v1/cards?latitude="+latestLocation.getLatitude()+"&longitude="+latestLocation.getLongitude();
    	 	CGApi.getInstance().getRequest(url, PrefTools.getAccessToken(), new Callback() {
    				
     			@Override
     			public void success(JSONObject response) {
     				CGLogger.i("Cards response is "+response);
	 				// The batch time is stamped before parsing, so a reply that fails to parse
	 				// still delays the next fetch by a full interval.
	 				Prefs.putLong("last_batch_time", System.currentTimeMillis());
	 				
	 				ObjectMapper mapper = new ObjectMapper();
	 				// This enables Jackson to auto map Date objects from the JSON body
	 				DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
	 		        df.setTimeZone(TimeZone.getTimeZone("UTC"));
	 		        mapper.setDateFormat(df);
	 				
	 				try {
						JSONArray peopleJson = response.getJSONArray("people");
	 					mCityPeople = mapper.readValue(peopleJson.toString(), new TypeReference<ArrayList<User>>() {});
	 					
	 					DBApiWrapper.getInstance(mCtx).storeSwipeUsers(mCityPeople);
	 					mSwipeAdapter = new FlingAdapter(mCtx, mCityPeople);
						mSwipeCardView.init(mCtx, mSwipeAdapter);
						CGLogger.i("There are "+mCityPeople.size()+" people in the city");
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					
     			}
     			
     			@Override
     			public void failure(CGApiError error) {}

     		});
    	}else{
    		mCityPeople = DBApiWrapper.getInstance(mCtx).getSwipeUsers();
    		mSwipeAdapter = new FlingAdapter(mCtx, mCityPeople);
    		mSwipeCardView.init(mCtx, mSwipeAdapter);
    	}
    }

    /**
     * In limited mode the panel replaces the nearby list. Otherwise only the panel is hidden, and
     * lv_nearby keeps whatever visibility it had.
     */
    private void checkAndDisplayLimitedEdition(){
    	if (isLimited){
			mLimitedEditionView.setVisibility(View.VISIBLE);
			lv_nearby.setVisibility(View.GONE);
		}else{
			mLimitedEditionView.setVisibility(View.GONE);
		}
    }
    
	/**
	 * Resets every tab's content to hidden and every tab button to the dark unselected style;
	 * fl_tutorialHolder is not touched here.
	 */
	private void hideEverything(){
		mLimitedEditionView		.setVisibility(View.GONE);
		mCountdownWrapper		.setVisibility(View.GONE);
		mSwipeCardView			.setVisibility(View.GONE);
		mAddHolder 				.setVisibility(View.GONE);
		mSkipHolder 			.setVisibility(View.GONE);
		mSwipeInfo 				.setVisibility(View.GONE);
		lv_nearby				.setVisibility(View.GONE);
		lv_events				.setVisibility(View.GONE);
		btn_nearby				.setBackgroundColor(Color.parseColor("#222222"));
		btn_nearby				.setTextColor(Color.WHITE);
		btn_city				.setBackgroundColor(Color.parseColor("#222222"));
		btn_city				.setTextColor(Color.WHITE);
		btn_events				.setBackgroundColor(Color.parseColor("#222222"));
		btn_events				.setTextColor(Color.WHITE);
	}
	
	/**
	 * Switch the tabs on the home screen
	 * @param newPosition new position in the tab menu
	 */
	public void displayTab(int newPosition){
		// Hiding first means that, whichever tab was open, only the new tab's views end up
		// visible.
		hideEverything();
		
		tabPosition = newPosition;
		
		switch (tabPosition) {
		case 0:
			lv_nearby.setVisibility(View.VISIBLE);
			// In limited mode this hides lv_nearby again right after it was shown, so the panel
			// takes the nearby tab's place.
			checkAndDisplayLimitedEdition();
			// The nearby tutorial dialog is skipped in limited mode and once the "tut_nearby"
			// status is set; the key is passed to the dialog in its arguments.
			if (!isLimited && !PrefTools.getTutorialStatus("tut_nearby")){
				CGTutorialDialog tutorialDialog = new CGTutorialDialog();
				Bundle args = new Bundle();
				args.putString("tutorial_key", "tut_nearby");
				args.putString("text", getString(R.string.tutorial_nearby));
				args.putInt("icon", R.drawable.ic_radar);
				tutorialDialog.setArguments(args);
				tutorialDialog.show(getActivity().getFragmentManager(), "Nearby Tutorial");
			}
			// The selected tab gets the slct_tabbutton background and black text, overriding what
			// hideEverything set.
			btn_nearby.setBackgroundResource(R.drawable.slct_tabbutton);
			btn_nearby.setTextColor(Color.BLACK);
			break;
		case 1:
			lv_events.setVisibility(View.VISIBLE);
			if (!PrefTools.getTutorialStatus("tut_events")){
				CGTutorialDialog tutorialDialog = new CGTutorialDialog();
				Bundle args = new Bundle();
				args.putString("tutorial_key", "tut_events");
				args.putString("text", getString(R.string.tutorial_events));
				args.putInt("icon", R.drawable.ic_handshake);
				tutorialDialog.setArguments(args);
				tutorialDialog.show(getActivity().getFragmentManager(), "Events Tutorial");
			}
			btn_events.setBackgroundResource(R.drawable.slct_tabbutton);
			btn_events.setTextColor(Color.BLACK);
			break;
		case 2:
			// The cards tab has no list of its own; displayCardsOrCountdown picks between the deck
			// and the countdown.
			displayCardsOrCountdown();
			btn_city.setBackgroundResource(R.drawable.slct_tabbutton);
			btn_city.setTextColor(Color.BLACK);
			break;

		default:
			break;
		}
	}
	
	/**
	 * Register listener for list clicks
	 */
	private void registerListClickListeners(){
		lv_nearby.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Starts public profile activity if a nearby person list item gets clicked
				
				// position -1 because we added a header filter to this list
				User u = mNearbyPeople.get(position-1);
				Bundle extras = new Bundle();
				extras.putLong("id", u.getId());
				IntentTools.changeActivityWithExtras(getActivity(), PublicProfileActivity.class, extras, false);
			}
        });
        
		lv_events.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Starts Event details activity if an event list item gets clicked
				Renderable r = mRenderableEvents.get(position);
				ChainEvent ev = ((FeedEventRenderer)r).getEvent();
				Bundle extras = new Bundle();
				extras.putLong("EVENTID", ev.getId());
		    	IntentTools.changeActivityWithExtras(getActivity(), EventDetailsActivity.class, extras, false);
			}
        });
	}
	
	/**
	 * Adds the filter header to the list
	 */
	private void addHeader(){
		// Add the filter header to the list
		HeaderFilterView headerFilter = new HeaderFilterView(mCtx, new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				CGLogger.i("Filter "+s.toString());
				// Filtering uses the adapter current at each keystroke, not the one that existed
				// when the header was added.
				mNearbyAdapter.getFilter().filter(s.toString());
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		lv_nearby.addHeaderView(headerFilter);

	}
	
	/**
	 * Start tweet composer intent
	 */
	@OnClick(R.id.li_countdown_sharebtn)
	public void onShareClicked(){
		openTwitter();
		CGAnalytics.getInstance().button("Share Button");
	}
	

    private void openTwitter() {
    	TweetComposer.Builder builder = new TweetComposer.Builder(mCtx)
                .text("Follow me on @ExampleHandle, and never miss an opportunity again.");
        builder.show();
    }
    
	@OnClick(R.id.frg_chain_limited_share)
	public void shareOnTwitter(){
		// Tweets the limited-edition share text from the last timeline response.
		TweetComposer.Builder builder = new TweetComposer.Builder(mCtx)
        		.text(mLimitedShare);
        builder.show();
	}
	
	/**
	 * Make API Request to add/ignore a swipe card
	 * @param userId - ID of the swiped user
	 * @param isRight - Right (add to Chain) or Left (ignore)
	 */
	private void swipeRequest(long userId, boolean isRight){
		String url = "https://api.sample-host.example/v1/swipe";
		JSONObject body = new JSONObject();
		try {
			// The id is sent as a string, and "action" is "request" for a right swipe and "ignore"
			// for a left one.
			body.put("user_id", String.valueOf(userId));
			body.put("action", (isRight)? "request" : "ignore");
			
			// The reply is ignored either way, and the card has already left the deck, so a failed
			// post is neither retried nor undone.
			CGApi.getInstance().postRequest(url, body, PrefTools.getAccessToken(), new Callback() {
				
				@Override
				public void success(JSONObject response) {}
				
				@Override
				public void failure(CGApiError error) {}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void removeFirstObjectInAdapter() {
		CGLogger.i("removed object!");
		DBApiWrapper.getInstance(mCtx).removeFromSwipeTable(mCityPeople.get(0).getId());
		mCityPeople.remove(0);
		mSwipeAdapter.notifyDataSetChanged();
		
		if (!PrefTools.getTutorialStatus("tut_swipecards_1")){
			PrefTools.setTutorialCompleted("tut_swipecards_1");
		}else if(!PrefTools.getTutorialStatus("tut_swipecards_2")){
			PrefTools.setTutorialCompleted("tut_swipecards_2");
		}
		
		// With the last card gone, the deck area switches to the countdown.
		if (mCityPeople.size()==0){
			showCountdown();			
		}
		
		if (!PrefTools.getTutorialStatus("tut_swipecards")){
			fl_tutorialHolder.setVisibility(View.VISIBLE);
			if (!PrefTools.getTutorialStatus("tut_swipecards_1")){
				mTutorialHand.setVisibility(View.VISIBLE);
				mTutorialHand.setImageResource(R.drawable.tutorial_right);
				mTutorialText.setText(getString(R.string.tutorial_swipe_1));
			}else if (!PrefTools.getTutorialStatus("tut_swipecards_2")){
				mTutorialHand.setVisibility(View.VISIBLE);
				mTutorialHand.setImageResource(R.drawable.tutorial_left);
				mTutorialText.setText(getString(R.string.tutorial_swipe_2));
			}else if (!PrefTools.getTutorialStatus("tut_swipecards_3")){
				mTutorialHand.setVisibility(View.GONE);
				mTutorialText.setText(getString(R.string.tutorial_swipe_3));
			}
		}
	}
	
	@Override
	public void onLeftCardExit(Object dataObject) {
		// dataObject is the User behind the card that left; the cast assumes the deck holds only
		// users.
		User u = (User)dataObject;
		CGLogger.i("Ignore "+u.getFirstname());
		swipeRequest(u.getId(), false);
		CGAnalytics.getInstance().button("Swipe Left Ignore");
	}

	@Override
	public void onRightCardExit(Object dataObject) {
		User u = (User)dataObject;
		CGLogger.i("Approve "+u.getFirstname());
		swipeRequest(u.getId(), true);
		CGAnalytics.getInstance().button("Swipe Right Request");
	}

	@Override
	public void onAdapterAboutToEmpty(int itemsInAdapter) {
		CGLogger.i("Adapter about to empty");
	}

	@Override
	public void onScroll(float v) {
		
	}

	@Override
	public void onItemClicked(int itemPosition, Object dataObject) {
		User u = (User)dataObject;
		Bundle extras = new Bundle();
		extras.putSerializable("user", u);
		extras.putBoolean("tutorial", true);
		// Opened from the swipe view
		extras.putBoolean("swipe", true);
		
		IntentTools.changeActivityWithExtras(getActivity(), PublicProfileActivity.class, extras);
		if (!PrefTools.getTutorialStatus("tut_swipecards_3")){
			PrefTools.setTutorialCompleted("tut_swipecards_3");
			PrefTools.setTutorialCompleted("tut_swipecards");
			fl_tutorialHolder.setVisibility(View.GONE);
		}
		
	}
	
	private void showCountdown(){
		mSwipeCardView.setVisibility(View.GONE);
		mAddHolder.setVisibility(View.GONE);
		mSkipHolder.setVisibility(View.GONE);
		mSwipeInfo.setVisibility(View.GONE);
		mCountdownWrapper.setVisibility(View.VISIBLE);
		
		long lastBatchTime = com.pixplicity.easyprefs.library.Prefs.getLong("last_batch_time", 0);
		// 3540000 + 59000 = 3599000 ms, which is 59 min 59 s after the last batch. A batch stamped
		// 600000 ms ago therefore leaves 2999000 ms on the timer.
		long cooldownTime = lastBatchTime+3540000L+59000L;
		long current = System.currentTimeMillis();
		
		// Cancelling the previous timer keeps a single timer writing to mTimeleft.
		if (mCountdown!=null) mCountdown.cancel();
		mCountdown = new CountDownTimer(cooldownTime-current, 1000) {
		     public void onTick(long millisUntilFinished) {
		         // For example, 754000 ms gives 754 s, which is 12 min 34 s and shows as "12:34";
		         // 65000 ms shows as "01:05".
		         long remaining = millisUntilFinished/1000;
		         long rSeconds = remaining%60;
		         long rMin = remaining/60;
		         String minLeft = ""; String s = "";
		         if (rMin<10){
		        	 minLeft = "0"+rMin;
		         }else{
		        	 minLeft = ""+rMin;
		         }
		         if (rSeconds<10){
		        	 s = "0"+rSeconds;
		         }else{
		        	 s = ""+rSeconds;
		         }
		         mTimeleft.setText(minLeft+":"+s);
		         CGLogger.i(minLeft+" minutes "+s+" seconds left");
		     }

		     // Only logs; the countdown stays on screen until the tab is shown again or a new
		     // reply arrives.
		     public void onFinish() {
		         CGLogger.i("Done");
		     }
		  }.start();
	}
	
	/**
	 * A null deck, before any cards are loaded, counts as empty and leads to the countdown. When
	 * cards remain, the overlay shows the first incomplete tutorial step in order 1, 2, 3.
	 */
	private void displayCardsOrCountdown(){
    	// First if checks if all the cards have been swiped
		if (mCityPeople!=null&&mCityPeople.size()!=0){
			// There are still cards left, so we display them
			CGLogger.d("Display cards");
			mCountdownWrapper.setVisibility(View.GONE);
			mSwipeCardView.setVisibility(View.VISIBLE);
			mAddHolder.setVisibility(View.VISIBLE);
			mSkipHolder.setVisibility(View.VISIBLE);
			mSwipeInfo.setVisibility(View.VISIBLE);
			mSwipeCardView.requestLayout();
			
			// Check for swipecards tutorial
			CGAnalytics.getInstance().screen("Swipe Screen");
			if (!PrefTools.getTutorialStatus("tut_swipecards")){
				fl_tutorialHolder.setVisibility(View.VISIBLE);
				if (!PrefTools.getTutorialStatus("tut_swipecards_1")){
					mTutorialHand.setVisibility(View.VISIBLE);
					mTutorialHand.setImageResource(R.drawable.tutorial_right);
					mTutorialText.setText(getString(R.string.tutorial_swipe_1));
				}else if (!PrefTools.getTutorialStatus("tut_swipecards_2")){
					mTutorialHand.setVisibility(View.VISIBLE);
					mTutorialHand.setImageResource(R.drawable.tutorial_left);
					mTutorialText.setText(getString(R.string.tutorial_swipe_2));
				}else if (!PrefTools.getTutorialStatus("tut_swipecards_3")){
					mTutorialHand.setVisibility(View.GONE);
					mTutorialText.setText(getString(R.string.tutorial_swipe_3));
				}
			}
		}else{
			// Otherwise we display the countdown
			CGLogger.d("Display cooldown");
			// The tutorial overlay belongs to the cards, so it is removed when the countdown takes
			// their place.
			if (fl_tutorialHolder.getVisibility()==View.VISIBLE){
				fl_tutorialHolder.setVisibility(View.GONE);
			}
			showCountdown();
		}
	}
	
	/**
	 * Nearby button logic
	 */
	@OnClick(R.id.frg_chain_btn_nearby)
	public void nearbyClicked(){
		CGLogger.i("Nearby clicked");
		CGAnalytics.getInstance().event("Show Nearby");
		displayTab(0);
	}
	
	/**
	 * Events button logic
	 */
	@OnClick(R.id.frg_chain_btn_events)
	public void eventsClicked(){
		CGLogger.i("Events clicked");
		CGAnalytics.getInstance().button("Show Events");
		displayTab(1);
	}
	
	/**
	 * City button logic
	 */
	@OnClick(R.id.frg_chain_btn_city)
	public void cityClicked(){
		CGLogger.i("City clicked");
		CGAnalytics.getInstance().button("Show City");
		displayTab(2);
	}
	
	/**
	 * User add logic
	 */
	@OnClick(R.id.frg_chain_add)
	public void addClicked(){
		// Lets the add button act as a right selection of the top card through the swipe view's
		// card listener.
		mSwipeCardView.getFlingCardListener().selectRight();
	}
	
	/**
	 * User ignore/skip logic
	 */
	@OnClick(R.id.frg_chain_skip)
	public void skipClicked(){
		// Lets the skip button act as a left selection of the top card, the same path the add
		// button uses for a right one.
		mSwipeCardView.getFlingCardListener().selectLeft();
	}
}
