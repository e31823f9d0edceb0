package com.kogitune.activity_transition;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * Replacement for kogitune's ActivityTransitionLauncher: starts the activity, with the plain
 * window animation.
 */
public class ActivityTransitionLauncher {

    private final Activity activity;

    private ActivityTransitionLauncher(Activity activity) {
        this.activity = activity;
    }

    public static ActivityTransitionLauncher with(Activity activity) {
        return new ActivityTransitionLauncher(activity);
    }

    // The view the animation would start from; the plain animation does not use it.
    public ActivityTransitionLauncher from(View view) {
        return this;
    }

    public void launch(Intent intent) {
        activity.startActivity(intent);
    }
}
