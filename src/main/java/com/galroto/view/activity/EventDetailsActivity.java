/*
 * Shows one event loaded from the events API and lets the user toggle attendance, browse attendees
 * and read recent tweets for the event's hashtag. onCreate binds the views and calls
 * fetchEventDetails, whose success callback maps the JSON into event, fills the views, builds the
 * attendance adapter, starts fetchTweets when a hashtag exists and fades the content in. The
 * fields event, adp_attendance, self and hashtag are set during that load and then read by the
 * click handlers and the attendance request callbacks. Attendance changes show in the UI at once
 * and are reversed by the request's failure callback.
 */
package com.galroto.view.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.galroto.R;
import com.galroto.adapter.AttendanceAdapter;
import com.galroto.api.CGApi;
import com.galroto.api.CGApiError;
import com.galroto.api.Callback;
import com.galroto.model.ChainEvent;
import com.galroto.model.User;
import com.galroto.toolbox.CGAnalytics;
import com.galroto.toolbox.CGLogger;
import com.galroto.toolbox.DateTools;
import com.galroto.toolbox.IntentTools;
import com.galroto.toolbox.PrefTools;
import com.galroto.toolbox.StringTools;
import com.galroto.toolbox.VisualTools;
import com.galroto.view.custom.CGButton;
import com.galroto.view.custom.CGTextView;
import com.orhanobut.simplelistview.SimpleListView;
import com.twitter.sdk.android.core.AppSession;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterApiClient;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.models.Search;
import com.twitter.sdk.android.core.models.Tweet;
import com.twitter.sdk.android.core.services.SearchService;

import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

/**
 * Shows one event, fetched by the id in the launching intent. The content stays hidden behind the
 * loading view until the details are parsed and bound; if they cannot be loaded, the loading view
 * goes and a message says so.
 */
public class EventDetailsActivity extends Activity {
    @InjectView(R.id.act_eventdetails_title)
    CGTextView tv_title;

    @InjectView(R.id.act_eventdetails_description)
    CGTextView tv_description;

    @InjectView(R.id.act_eventdetails_attendance)
    HListView lv_attendance;

    @InjectView(R.id.act_eventdetails_address)
    CGTextView tv_address;

    @InjectView(R.id.act_eventdetails_date)
    CGTextView tv_date;

    @InjectView(R.id.act_eventdetails_scroll)
    ScrollView scroll;

    @InjectView(R.id.act_eventdetails_tv_attend)
    TextView tv_attendstatus;

    @InjectView(R.id.act_eventdetails_btn_attend)
    ImageButton btn_attend;

    @InjectView(R.id.act_eventdetails_tweets)
    SimpleListView lv_tweets;

    @InjectView(R.id.act_eventdetails_loading)
    GifImageView loading;

    @InjectView(R.id.act_eventdetails_tweetsloading)
    ProgressBar tweetsLoading;

    @InjectView(R.id.act_eventdetails_tweetsheader)
    CGTextView tv_tweetsHeader;

    @InjectView(R.id.act_eventdetails_seealltweets)
    CGButton btn_seeAllTweets;

    @InjectView(R.id.act_eventdetails_tweetsdivider)
    View tweetsDivider;

    /**
     * Key of the long intent extra that holds the event id; if the key is missing, eventId stays
     * -1.
     */
    public static final String KEY_EVENTID = "EVENTID";
    long eventId = -1;

    /**
     * self stands in for the calling user in the attendance list; onCreate gives it id -1, which
     * the attendee click listener ignores.
     */
    User self;
    ChainEvent event;

    AttendanceAdapter adp_attendance;

    /**
     * Up to five recent tweets are requested, but SmallTweetAdapter shows no more than three of
     * them.
     */
    private static final String SEARCH_RESULT_TYPE = "recent";
    private static final int SEARCH_COUNT = 5;


    /**
     * Stays empty when the event has no hashtag; in that case the see-all button is hidden, so
     * seeAllClicked never sends an empty query.
     */
    String hashtag = "";

    /**
     * Holds this activity so that the anonymous callbacks and the inner adapter can reach a
     * Context.
     */
    Context mCtx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before ButterKnife.inject can find the views, and inject has to
        // run before fetchEventDetails, because the response callback writes straight into those
        // views.
        setContentView(R.layout.act_eventdetails);

        CGAnalytics.getInstance().screen("Event Screen");

        ButterKnife.inject(this);
        mCtx = this;

        eventId = getIntent().getExtras().getLong(KEY_EVENTID, -1);

        // The placeholder has id -1 and empty strings; it is added to or removed from the
        // attendance adapter as the attending state changes.
        self = new User(-1, "", "");
        
        fetchEventDetails();
    }

    private void fetchEventDetails() {
        // The URL ends with eventId, and the request carries the stored access token.
        String url = "https://chainapis.com/v1/events/" + eventId;
        CGApi.getInstance().getRequest(url, PrefTools.getAccessToken(mCtx), new Callback() {
            @Override
            public void success(JSONObject response) {
                CGLogger.i("Event details response is " + response);
                ObjectMapper oMapper = new ObjectMapper();
                try {
                    // A new ObjectMapper is built for each response; timestamps in the pattern
                    // yyyy-MM-dd HH:mm:ss are read as UTC before the start date is formatted for
                    // display.
                    DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    df.setTimeZone(TimeZone.getTimeZone("UTC"));
                    oMapper.setDateFormat(df);
                    // Only the nested "event" object is mapped; if that key is missing,
                    // getJSONObject throws a JSONException, which the catch below turns into the
                    // failure path.
                    event = oMapper.readValue(response.getJSONObject("event").toString(), ChainEvent.class);
                    CGLogger.i("Got the event");
                    tv_title.setText(event.getName());
                    tv_description.setText(event.getDescription());
                    tv_address.setText(event.getAddress());
                    tv_date.setText(DateTools.getReadableMDYhmformat(event.getStartDate()));
                    adp_attendance = new AttendanceAdapter(mCtx, event.getAttendance(), false);
                    lv_attendance.setAdapter(adp_attendance);

                    tv_attendstatus.setVisibility(View.VISIBLE);
                    btn_attend.setVisibility(View.VISIBLE);

                    // The caller's entry is removed by id, and self is added back only when the
                    // caller is attending, so the caller appears as the id -1 placeholder that
                    // attendee clicks skip.
                    event.removeAttendee(event.getCallingUserId());
                    if(event.isAttending()) {
                        adp_attendance.add(self);
                        setButtonAttending();
                    }else setButtonNotAttending();

                    // Without a hashtag, all five views of the tweet section are hidden; with one,
                    // the spinner stays until tweets arrive.
                    if(!StringTools.isEmpty(event.getHashTag())) {
                        fetchTweets(event.getHashTag());
                        hashtag = event.getHashTag();
                    }else {
                        lv_tweets.setVisibility(View.GONE);
                        tweetsLoading.setVisibility(View.GONE);
                        btn_seeAllTweets.setVisibility(View.GONE);
                        tv_tweetsHeader.setVisibility(View.GONE);
                        tweetsDivider.setVisibility(View.GONE);
                    }

                    // Registered only after event and the adapter are set, because the listener
                    // indexes event.getAttendance() by the tapped position.
                    registerClickListener();

                    // The loading view is hidden first, then the scroll view fades in and becomes
                    // visible.
                    loading.setVisibility(View.GONE);
                    Animation anim = AnimationUtils.loadAnimation(mCtx, R.anim.fadein);
                    scroll.startAnimation(anim);
                    // Show screen
                    scroll.setVisibility(View.VISIBLE);
                } catch (IOException e) {
                    e.printStackTrace();
                    // Mapping or JSON errors reuse the failure path with a null error, which that
                    // path does not read.
                    failure(null);
                } catch (JSONException e) {
                    e.printStackTrace();
                    failure(null);
                }
            }

            @Override
            public void failure(CGApiError error) {
                // Only the loading view is hidden; the content stays invisible, and a toast
                // reports the failure.
                loading.setVisibility(View.GONE);
                Toast.makeText(mCtx, "Could not load the event", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * A guest login comes first, and its session builds the API client that runs the search. On
     * success the spinner is hidden and up to three tweets are shown; a failed login or search is
     * only logged, and the spinner stays.
     */
    private void fetchTweets(final String hashtag) {
        // Authenticate a guest user
        TwitterCore.getInstance().logInGuest(new com.twitter.sdk.android.core.Callback<AppSession>() {
            @Override
            public void success(Result<AppSession> appSessionResult) {
                CGLogger.i("Twitter SDK", "Login Success");
                // Retrieve an AppSession
                AppSession session = appSessionResult.data;

                // Use the AppSession's values to create a TwitterAppApiClient instance.
                TwitterApiClient twitterApiClient = TwitterCore.getInstance().getApiClient(session);

                SearchService searchService = twitterApiClient.getSearchService();

                CGLogger.i("Twitter SDK", "Searching for " + hashtag);

                // The hashtag is the query, the result type and count come from the constants, the
                // other filters are null and the boolean is passed as true.
                searchService.tweets(hashtag, null, null, null, SEARCH_RESULT_TYPE, SEARCH_COUNT, null, null, null, true, new com.twitter.sdk.android.core.Callback<Search>() {
                    @Override
                    public void success(Result<Search> searchResult) {
                        CGLogger.i("Twitter SDK", "Got results");
                        List<Tweet> tweets = searchResult.data.tweets;
                        tweetsLoading.setVisibility(View.GONE);
                        lv_tweets.setAdapter(new SmallTweetAdapter(tweets));
                    }

                    @Override
                    public void failure(TwitterException e) {
                        CGLogger.e("Twitter SDK", "Exception occured, " + e.getMessage());
                        e.printStackTrace();
                    }
                });
            }

            @Override
            public void failure(TwitterException e) {
                CGLogger.e("Twitter SDK", "Login Failed");
            }
        });
    }

    /**
     * Backs the tweet preview list with the search results and caps its rows at three.
     */
    private class SmallTweetAdapter extends ArrayAdapter<Tweet> {
        List<Tweet> tweets;

        public SmallTweetAdapter(List<Tweet> tweets) {
            super(mCtx, R.layout.li_smalltweet, tweets);
            this.tweets = tweets;
        }

        @Override
        public int getCount() {
            // For example, five results give three rows and two results give two rows.
            if(tweets.size() <= 3) return tweets.size();
            return 3;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused, and only newly created rows are inflated.
            if(convertView == null) {
                convertView = LayoutInflater.from(mCtx).inflate(R.layout.li_smalltweet, parent, false);
            }

            CGTextView username = (CGTextView) convertView.findViewById(R.id.li_smalltweet_username);
            CGTextView tweet = (CGTextView) convertView.findViewById(R.id.li_smalltweet_tweet);

            Tweet t = getItem(position);

            // The screen name gets an "@" prefix, and the tweet text is shown as it was received.
            username.setText("@" + t.user.screenName);
            tweet.setText(t.text);

            return convertView;
        }
    }

    @OnClick(R.id.act_eventdetails_seealltweets)
    public void seeAllClicked() {
        // The hashtag is passed under "SEARCH_QUERY" for AllTweetsActivity to search.
        Bundle data = new Bundle();
        data.putString("SEARCH_QUERY", hashtag);
        IntentTools.changeActivityWithExtras(mCtx, AllTweetsActivity.class, data);
    }

    @OnClick(R.id.act_eventdetails_back)
    public void onBackClicked() {
        finish();
    }

    @OnClick(R.id.act_eventdetails_tv_attend)
    public void attendTextClicked() {
        onAttendClicked();
    }

    /**
     * The attend views become visible only after the event has loaded, so event is non-null here.
     * The UI flips before the server answers; a failed request flips it back and says so.
     */
    @OnClick(R.id.act_eventdetails_btn_attend)
    public void onAttendClicked() {
        // The request is sent with the state the user is moving to, before the local flag flips.
        // For example, when isAttending is false, the request says "register", the flag becomes
        // true, the button shows Attending and self joins the list.
        postAttendanceRequest(!event.isAttending());

        event.setIsAttending(!event.isAttending());
        if (event.isAttending()) {
            setButtonAttending();
            adp_attendance.add(self);
        }else {
            setButtonNotAttending();
            adp_attendance.remove(self);
        }
    }

    @OnClick(R.id.act_eventdetails_webpage)
    public void onWebpageClicked() {
        String webpage = event.getWebpage();

        Bundle data = new Bundle();
        data.putString("url", webpage);

        IntentTools.changeActivityWithExtras(this, WebActivity.class, data, false);
    }

    /**
     * Green "Attending" text and the attending icon; setButtonNotAttending restores white "Attend"
     * text.
     */
    private void setButtonAttending() {
        tv_attendstatus.setText("Attending");
        tv_attendstatus.setTextColor(mCtx.getResources().getColor(R.color.cg_green));
        btn_attend.setImageResource(R.drawable.ic_event_attending);

    }

    /**
     * Sends "register" when attending is true and "unregister" otherwise to the event's attendance
     * endpoint. A success is only logged.
     */
    private void postAttendanceRequest(final boolean attending) {
        String url = "https://chainapis.com/v1/events/" + event.getId() + "/attendance";

        JSONObject body = new JSONObject();
        try {
            if(attending) body.put("action", "register");
            else body.put("action", "unregister");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        CGApi.getInstance().postRequest(mCtx, url, body, PrefTools.getAccessToken(mCtx), new Callback() {
            @Override
            public void success(JSONObject response) {
                CGLogger.i("Attendance response " + response);
            }

            @Override
            public void failure(CGApiError error) {
                CGLogger.e("Attendance error " + error.toString());
                // The failure callback undoes the optimistic change. For example, a failed
                // "register" sets the flag back to false, shows Attend, removes self and shows a
                // toast.
                event.setIsAttending(!attending);
                if (attending) {
                    setButtonNotAttending();
                    adp_attendance.remove(self);
                } else {
                    setButtonAttending();
                    adp_attendance.add(self);
                }
                Toast.makeText(mCtx, "Could not change your attendance", Toast.LENGTH_LONG).show();
            }
        });
    }

    private void registerClickListener() {
        // Attendees with id -1, which is the self placeholder, do nothing when tapped. A caller
        // who is not attending gets the attend dialog instead of a profile; an attending caller
        // opens that attendee's public profile.
        lv_attendance.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(event.getAttendance().get(position).getId() != -1 && !event.isAttending()) {
                    createAttendDialog();
                }else if(event.getAttendance().get(position).getId() != -1) {
                    Bundle data = new Bundle();
                    data.putSerializable("user", event.getAttendance().get(position));
                    data.putBoolean("animate", true);
                    // The tapped view is passed for the transition, along with the user object and
                    // an animate flag.
                    IntentTools.changeActivityWithTransition(EventDetailsActivity.this, PublicProfileActivity.class, view, data);
                }
            }
        });
    }

    private void setButtonNotAttending() {
        tv_attendstatus.setText("Attend");
        tv_attendstatus.setTextColor(Color.WHITE);
        btn_attend.setImageResource(R.drawable.ic_event_attend);
    }

    /**
     * This dialog is only opened when the caller is not attending, so ATTEND runs onAttendClicked,
     * which registers; DISMISS just closes the dialog.
     */
    private void createAttendDialog() {
        MaterialDialog.Builder mBuilder = VisualTools.getBaseBuilder(this);

        mBuilder.positiveText("ATTEND")
                .positiveColor(getResources().getColor(R.color.cg_green))
                .negativeText("DISMISS")
                .negativeColor(Color.BLACK)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        onAttendClicked();
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .title("ATTENDING?")
                .content("Register to see other professionals who are going");


        MaterialDialog dialog = mBuilder.build();

        dialog.show();
    }

}
