/*
 * Builds each row as a vertical layout of two text views, a bold author line and then the tweet
 * text, unlike the SDK adapter, which shows each tweet as a CompactTweetView with an avatar.
 */
package com.twitter.sdk.android.tweetui;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.twitter.sdk.android.core.models.Tweet;

import java.util.ArrayList;
import java.util.List;

/**
 * Replacement for the Twitter SDK's TweetViewAdapter: one row per tweet it holds (author, date and
 * text), built in code.
 */
public class TweetViewAdapter<T extends Tweet> extends BaseAdapter {

    private final Context context;
    private final List<T> tweets = new ArrayList<>();

    public TweetViewAdapter(Context context) {
        this.context = context;
    }

    public List<T> getTweets() {
        return tweets;
    }

    @Override
    public int getCount() {
        return tweets.size();
    }

    @Override
    public T getItem(int position) {
        return tweets.get(position);
    }

    @Override
    public long getItemId(int position) {
        return tweets.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.VERTICAL);
            row.setPadding(pad, pad, pad, pad);
            TextView author = new TextView(context);
            author.setTypeface(Typeface.DEFAULT_BOLD);
            row.addView(author);
            row.addView(new TextView(context));
        }
        Tweet t = getItem(position);
        String author = t.user.name + " @" + t.user.screenName;
        if (t.createdAt != null && !t.createdAt.isEmpty()) {
            author += " · " + t.createdAt;
        }
        ((TextView) row.getChildAt(0)).setText(author);
        ((TextView) row.getChildAt(1)).setText(t.text);
        return row;
    }
}
