package com.twitter.sdk.android.core;

import com.twitter.sdk.android.core.services.SearchService;

/**
 * Replacement for the Twitter SDK's TwitterApiClient: hands out the services.
 */
public class TwitterApiClient {

    public SearchService getSearchService() {
        return new SearchService();
    }
}
