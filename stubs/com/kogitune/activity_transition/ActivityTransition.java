package com.kogitune.activity_transition;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Replacement for kogitune's ActivityTransition (the entering side): with the plain window
 * animation of ActivityTransitionLauncher there is nothing to animate, so start() shows the view
 * as laid out.
 */
public class ActivityTransition {

    public static ActivityTransition with(Intent intent) {
        return new ActivityTransition();
    }

    public ActivityTransition to(View view) {
        return this;
    }

    public void start(Bundle savedInstanceState) {
    }
}
