package com.twitter.sdk.android.core.services;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterHttp;
import com.twitter.sdk.android.core.models.Search;
import com.twitter.sdk.android.core.models.Tweet;
import com.twitter.sdk.android.core.models.User;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Replacement for the Twitter SDK's SearchService: GET 1.1/search/tweets.json off the main thread;
 * the callback runs on the main thread. Arguments left null are not sent.
 */
public class SearchService {

    public void tweets(String query, Object geocode, String lang, String locale, String resultType, Integer count,
                       String until, Long sinceId, Long maxId, Boolean includeEntities, final Callback<Search> cb) {
        StringBuilder url = new StringBuilder(TwitterHttp.url("/1.1/search/tweets.json"));
        char sep = '?';
        Object[] params = {"q", query, "lang", lang, "locale", locale, "result_type", resultType, "count", count,
                "until", until, "since_id", sinceId, "max_id", maxId, "include_entities", includeEntities};
        try {
            for (int i = 0; i < params.length; i += 2) {
                if (params[i + 1] != null) {
                    url.append(sep).append(params[i]).append('=').append(URLEncoder.encode(String.valueOf(params[i + 1]), "UTF-8"));
                    sep = '&';
                }
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        final String requestUrl = url.toString();

        TwitterHttp.inBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    final Search search = parse(TwitterHttp.request(requestUrl, null));
                    TwitterHttp.onMainThread(new Runnable() {
                        @Override
                        public void run() {
                            cb.success(new Result<>(search));
                        }
                    });
                } catch (final Exception e) {
                    TwitterHttp.onMainThread(new Runnable() {
                        @Override
                        public void run() {
                            cb.failure(new TwitterException("Search failed: " + e.getMessage(), e));
                        }
                    });
                }
            }
        });
    }

    private static Search parse(String body) throws Exception {
        JSONArray statuses = new JSONObject(body).getJSONArray("statuses");
        List<Tweet> tweets = new ArrayList<>();
        for (int i = 0; i < statuses.length(); i++) {
            JSONObject t = statuses.getJSONObject(i);
            JSONObject u = t.getJSONObject("user");
            tweets.add(new Tweet(t.getLong("id"), t.getString("text"), t.optString("created_at"),
                    new User(u.optString("name"), u.getString("screen_name"))));
        }
        return new Search(tweets);
    }
}
