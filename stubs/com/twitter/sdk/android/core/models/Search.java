package com.twitter.sdk.android.core.models;

import java.util.List;

/**
 * Replacement for the Twitter SDK's Search model: one page of search results, newest first.
 */
public class Search {

    public final List<Tweet> tweets;

    public Search(List<Tweet> tweets) {
        this.tweets = tweets;
    }
}
