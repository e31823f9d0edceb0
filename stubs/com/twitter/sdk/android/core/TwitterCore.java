package com.twitter.sdk.android.core;

/**
 * Replacement for the Twitter SDK's TwitterCore: guest log-in and the API client.
 */
public class TwitterCore {

    private static final TwitterCore instance = new TwitterCore();

    public static TwitterCore getInstance() {
        return instance;
    }

    // A guest needs no account, so the session is given at once (on the main thread, as a reply).
    public void logInGuest(final Callback<AppSession> callback) {
        TwitterHttp.onMainThread(new Runnable() {
            @Override
            public void run() {
                callback.success(new Result<>(new AppSession()));
            }
        });
    }

    public TwitterApiClient getApiClient(AppSession session) {
        return new TwitterApiClient();
    }
}
