/*
 * Loads the signed-in user's calendar events from the API and shows them in one list, split into
 * upcoming and past by start time. onCreate injects the views, hides the toggle and starts the
 * fetch. A successful response is parsed with Jackson into ChainEvent objects and wrapped in
 * renderers, and initAdapter then shows the upcoming list and the toggle. toggleEvents switches
 * the adapter between the two lists. Tapping an item opens the event's details by id, reading
 * displayUpcoming to decide which list the position refers to.
 */
package com.galroto.view.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.galroto.R;
import com.galroto.adapter.TimelineAdapter;
import com.galroto.api.CGApi;
import com.galroto.api.CGApiError;
import com.galroto.model.ChainEvent;
import com.galroto.renderer.FeedEventRenderer;
import com.galroto.renderer.Renderable;
import com.galroto.toolbox.CGAnalytics;
import com.galroto.toolbox.CGLogger;
import com.galroto.toolbox.IntentTools;
import com.galroto.toolbox.PrefTools;
import com.galroto.view.custom.CGTextView;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

public class CalendarActivity extends Activity{

	@InjectView(R.id.act_calendar_list)
	ListView lv_events;
	@InjectView(R.id.act_calendar_loading)
	GifImageView pb_loading;
	@InjectView(R.id.act_calendar_toggle)
	ImageButton btn_toggle;
	@InjectView(R.id.act_calendar_noevents)
	CGTextView tv_noevents;
	
	Context mCtx;
	ArrayList<ChainEvent> events;
	ArrayList<Renderable> upcomingEvents;
	ArrayList<Renderable> pastEvents;
	TimelineAdapter adp_events;
	/**
	 * Starts true to match initAdapter, which shows the upcoming list first; toggleEvents flips
	 * it, and the item click reads it.
	 */
	boolean displayUpcoming = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_calendar);
		CGAnalytics.getInstance().screen("Calendar Screen");
		ButterKnife.inject(this);
		
		// The toggle becomes visible only in initAdapter, so toggleEvents cannot be tapped before
		// adp_events exists.
		btn_toggle.setVisibility(View.GONE);
		mCtx = this;
		
		fetchCalendar();
		
	}
	
	private void fetchCalendar(){
		String url = "https://api.example/v1/me/calendar";
		// Sends a GET with the stored access token; one of the callbacks below runs when the
		// response arrives.
		CGApi.getInstance().getRequest(url, PrefTools.getAccessToken(mCtx), new com.galroto.api.Callback() {
			
			@Override
			public void success(JSONObject response) {
				CGLogger.i("Calendar response is "+response);
				
				ObjectMapper mapper = new ObjectMapper();
				// Event dates in the response must match this pattern. They carry no zone and are
				// read as UTC.
				DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				df.setTimeZone(TimeZone.getTimeZone("UTC"));
				mapper.setDateFormat(df);
				
				try {
					JSONArray eventsJson = response.getJSONArray("events");
					// Jackson maps each element of the "events" array to a ChainEvent and reads
					// its date fields with df.
					events = mapper.readValue(eventsJson.toString(), new TypeReference<ArrayList<ChainEvent>>(){});
					upcomingEvents = new ArrayList<Renderable>();
					pastEvents = new ArrayList<Renderable>();
					// now is taken once, so every event is compared against the same instant.
					// Because after is strict, an event starting exactly at now counts as past.
					Date now = new Date();
					for(ChainEvent e: events){
						if(e.getStartDate().after(now)){
							upcomingEvents.add(new FeedEventRenderer(e));
						}else{
							pastEvents.add(new FeedEventRenderer(e));
						}
					}
					// Reached only if parsing succeeds. On any exception the toggle stays hidden
					// and the load ends as a failed one.
					initAdapter();
				} catch (JsonMappingException e) {
					e.printStackTrace();
				} catch (JsonParseException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// adp_events is set only in initAdapter, so null here means parsing threw, and the
				// failure path runs with a null error.
				if(adp_events == null) failure(null);
			}
			
			// Failure hides the loading animation and says so; the toggle stays hidden.
			@Override
			public void failure(CGApiError error) {
				pb_loading.setVisibility(View.GONE);
				Toast.makeText(mCtx, "Could not load your events", Toast.LENGTH_LONG).show();
			}
		});
	}
	
	private void initAdapter(){
		pb_loading.setVisibility(View.GONE);
		btn_toggle.setVisibility(View.VISIBLE);
		// Built on the upcoming list to match displayUpcoming being true at start; toggleEvents
		// later swaps the source.
		adp_events = new TimelineAdapter(mCtx, upcomingEvents);
		lv_events.setAdapter(adp_events);
		if(upcomingEvents.size() == 0){
			tv_noevents.setText("You have no upcoming events");
			tv_noevents.setVisibility(View.VISIBLE);
		}
		lv_events.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes whichever list the adapter currently shows, so this choice must
				// stay in step with the source set in toggleEvents.
				ChainEvent e;
				if(displayUpcoming){
					e = ((FeedEventRenderer) upcomingEvents.get(position)).getEvent();
				}else{
					e = ((FeedEventRenderer) pastEvents.get(position)).getEvent();
				}
				Bundle b = new Bundle();
				// The details screen receives only the event id, under the key "EVENTID".
				b.putLong("EVENTID", e.getId());
				IntentTools.changeActivityWithExtras(CalendarActivity.this, EventDetailsActivity.class, b, false);
			}
		});
	}
	
	@OnClick(R.id.act_calendar_toggle)
	public void toggleEvents(){
		// Hidden first and shown again below only if the newly chosen list is empty.
		tv_noevents.setVisibility(View.GONE);
		// Starting from true, the first tap makes it false and shows the past list and past image;
		// a second tap returns to upcoming.
		displayUpcoming = !displayUpcoming;
		if(displayUpcoming){
			btn_toggle.setImageResource(R.drawable.segment_calendar_upcoming);
			adp_events.setDataSource(upcomingEvents);
			if(upcomingEvents.size() == 0){
				tv_noevents.setText("You have no upcoming events");
				tv_noevents.setVisibility(View.VISIBLE);
			}
		}else{
			btn_toggle.setImageResource(R.drawable.segment_calendar_past);
			adp_events.setDataSource(pastEvents);
			if(pastEvents.size() == 0){
				tv_noevents.setText("You have not attended any events yet");
				tv_noevents.setVisibility(View.VISIBLE);
			}
		}
	}
	
	@OnClick(R.id.act_calendar_close)
	public void closeClicked(){
		// Closes this screen and returns to the one that opened it.
		finish();
	}
	
}
