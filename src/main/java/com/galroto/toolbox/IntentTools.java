/*
 * Starts activities with FLAG_ACTIVITY_NEW_TASK. Variants can clear the back stack and finish the
 * caller, pass a Bundle of extras, or launch through ActivityTransitionLauncher with an animation
 * from a given view.
 */
package com.galroto.toolbox;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.kogitune.activity_transition.ActivityTransitionLauncher;

public class IntentTools {

    /**
     * The start goes through the application context rather than the activity, which is why
     * NEW_TASK is set; the platform requires it for starts outside an activity.
     */
    public static void changeActivity(Activity current, Class<?> toActivity, boolean clearBackStack) {
        Intent intent = new Intent(current, toActivity);
        Context ctx = current.getApplicationContext();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (clearBackStack) {
            // Together with NEW_TASK, CLEAR_TASK empties the task before the new activity starts,
            // so Back does not return to earlier screens.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            current.finish();
        }
        ctx.startActivity(intent);
    }

    public static void changeActivityWithExtras(Activity current, Class<?> toActivity, Bundle extras, boolean clearBackStack) {
        Intent intent = new Intent(current, toActivity);
        Context ctx = current.getApplicationContext();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtras(extras);
        if (clearBackStack) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            current.finish();
        }
        ctx.startActivity(intent);
    }

    /**
     * For callers without an activity, such as a service; ctx itself starts the activity, so
     * NEW_TASK is needed here too.
     */
    public static void changeActivityWithExtras(Context ctx, Class<?> toActivity, Bundle extras) {
        Intent intent = new Intent(ctx, toActivity);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtras(extras);
        ctx.startActivity(intent);
    }

    public static void changeActivityWithTransition(Activity sourceActivity, Class<?> toActivity, View fromView) {

        Intent intent = new Intent(sourceActivity, toActivity);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // fromView is handed to the launcher as the view the transition begins from.
        ActivityTransitionLauncher.with(sourceActivity).from(fromView).launch(intent);
    }

    // Supports sending extras
    public static void changeActivityWithTransition(Activity sourceActivity, Class<?> toActivity, View fromView, Bundle extras) {

        Intent intent = new Intent(sourceActivity, toActivity);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtras(extras);
        ActivityTransitionLauncher.with(sourceActivity).from(fromView).launch(intent);
    }
}
