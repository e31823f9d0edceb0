/*
 * Shows recent tweets matching a search query passed in through the intent, loaded in pages as the
 * user scrolls. A guest session is requested first, and its success callback loads the first page.
 * The scroll listener asks for each later page with the same session. Shared fields carry the
 * paging state between loads: maxId is the cursor, flagLoading blocks a second scroll-triggered
 * request while one is in flight, and endOfSearchResults stops paging. The send button opens a
 * tweet composer prefilled with the query.
 */
package com.galroto.view.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galroto.R;
import com.galroto.toolbox.CGAnalytics;
import com.galroto.toolbox.CGLogger;
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.AppSession;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.models.Search;
import com.twitter.sdk.android.core.models.Tweet;
import com.twitter.sdk.android.core.services.SearchService;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;
import com.twitter.sdk.android.tweetui.TweetViewAdapter;

import java.util.List;

public class AllTweetsActivity extends Activity {

	TextView tv_header;
	ImageView iv_close;
	ListView lv_tweets;
	private Button btn_sendTweet;
	Context mCtx;
	AppSession mSession;

	/**
	 * Set from the intent in onCreate; each screen keeps its own. It also prefills the tweet
	 * composer.
	 */
	private String SEARCH_QUERY = "";
	/**
	 * Intent extra key under which the caller must supply the query; onCreate reads it into
	 * SEARCH_QUERY and the header.
	 */
	public static final String KEY_SEARCH_QUERY = "SEARCH_QUERY";
	/**
	 * Every page asks for recent results, up to SEARCH_COUNT (25) tweets each.
	 */
	private static final String SEARCH_RESULT_TYPE = "recent";
	private static final int SEARCH_COUNT = 25;
	private static final String TAG = "AllTweets";
	
	private TweetViewAdapter adp_tweets;
	/**
	 * Set true by the scroll listener before it requests a page, and cleared in both callbacks, so
	 * a failed page can be retried by scrolling again.
	 */
	private boolean flagLoading;
	/**
	 * Becomes true once a page comes back with no tweets; after that, reaching the list end
	 * requests nothing more.
	 */
	private boolean endOfSearchResults;
	/**
	 * Null for the first page, which then has no upper bound. After each page this is one below
	 * the oldest loaded id, so the next page starts strictly older.
	 */
	private Long maxId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_alltweets);

		CGAnalytics.getInstance().screen("All Tweets Screen");

		mCtx = this;
		tv_header = (TextView) findViewById(R.id.act_alltweets_header);
		iv_close = (ImageView) findViewById(R.id.act_alltweets_close);
		lv_tweets = (ListView) findViewById(R.id.act_alltweets_lv);
		btn_sendTweet = (Button) findViewById(R.id.act_alltweets_sendtweet);

		iv_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AllTweetsActivity.this.onBackPressed();
			}
		});

		// loadTweets appends to this adapter's tweet list, so each new page appears below the
		// earlier ones.
		adp_tweets = new TweetViewAdapter<>(mCtx);
		lv_tweets.setAdapter(adp_tweets);
		
		SEARCH_QUERY = getIntent().getStringExtra(KEY_SEARCH_QUERY);
		tv_header.setText(SEARCH_QUERY);

		lv_tweets.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Load the next page once the end of the list is reached
				if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount != 0) {
					// Reaching the end fires onScroll repeatedly, so these flags keep it to one
					// request at a time and none after the results run out.
					if (!flagLoading && !endOfSearchResults) {
						flagLoading = true;
						loadTweets(mSession);
					}
				}
			}

		});
		
		// The first page loads only after the guest session arrives. On failure nothing loads,
		// mSession stays null and a message says so.
		TwitterCore.getInstance().logInGuest(new Callback<AppSession>() {
			@Override
			public void success(Result<AppSession> appSessionResult) {
				// Kept in a field so that later scroll-triggered loads reuse the same guest
				// session.
				mSession = appSessionResult.data;
				loadTweets(mSession);
			}

			@Override
			public void failure(TwitterException e) {
				CGLogger.e("Load More", e.getMessage() + " is error");
				e.printStackTrace();
				Toast.makeText(mCtx, "Could not load the tweets", Toast.LENGTH_LONG).show();
			}
		});

		btn_sendTweet.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openTwitter();
			}
		});

	}

	private void openTwitter() {

        // The query text is only a starting draft; the user can edit it before sending.
        TweetComposer.Builder builder = new TweetComposer.Builder(this)
                .text(SEARCH_QUERY);
        builder.show();

    }

	/**
	 * Builds a search request from the session's API client and returns at once; the result
	 * arrives in one of the two callbacks. The arguments are positional, and maxId supplies the
	 * upper bound for this page.
	 */
	private void loadTweets(AppSession session) {
		setProgressBarIndeterminateVisibility(true);
		SearchService searchService = (Twitter.getApiClient(session)).getSearchService();
		searchService.tweets(SEARCH_QUERY, null, null, null, SEARCH_RESULT_TYPE, SEARCH_COUNT, null, null, maxId, true, new Callback<Search>()
		{
			@Override
			public void success(Result<Search> searchResult) {
				setProgressBarIndeterminateVisibility(false);
				List<Tweet> tweets = searchResult.data.tweets;
				// Appends rather than replaces, so the list keeps every page loaded so far.
				adp_tweets.getTweets().addAll(tweets);
				adp_tweets.notifyDataSetChanged();
				if (tweets.size() > 0) {
					// If the last tweet of this page has id 1000, maxId becomes 999 and the next
					// request starts below the tweet already shown.
					maxId = (tweets.get(tweets.size() - 1).id) - 1;
				} else {
					endOfSearchResults = true;
				}
				// Cleared only after the cursor or end flag is updated, so the next scroll request
				// uses the new values.
				flagLoading = false;
			}

			@Override
			public void failure(TwitterException error) {
				setProgressBarIndeterminateVisibility(false);
				// maxId and the end flag are left unchanged, so the next scroll asks for the same
				// page again.
				flagLoading = false;
				Toast.makeText(mCtx, "Could not load the tweets", Toast.LENGTH_LONG).show();
			}
		});
	}
}
