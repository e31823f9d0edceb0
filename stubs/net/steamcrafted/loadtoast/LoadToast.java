/*
 * Shows a plain rounded text label without the library's animated spinner; success() and error()
 * recolour the label, put a check or a cross before the text, and hide it one second later.
 */
package net.steamcrafted.loadtoast;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Replacement for steamcrafted's LoadToast: a small label laid over the top of the activity's
 * content; show() shows it with its text, success() and error() mark the outcome and hide it
 * after a second.
 */
public class LoadToast {

    private static final long HIDE_DELAY = 1000;

    private final TextView view;
    private final GradientDrawable background = new GradientDrawable();
    private String text = "";

    public LoadToast(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        view = new TextView(context);
        view.setTextColor(Color.WHITE);
        view.setPadding((int) (16 * density), (int) (8 * density), (int) (16 * density), (int) (8 * density));
        background.setCornerRadius(20 * density);
        background.setColor(Color.DKGRAY);
        view.setBackgroundDrawable(background);
        view.setVisibility(View.GONE);
        ViewGroup content = (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
        content.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
    }

    public LoadToast setText(String text) {
        this.text = text;
        view.setText(text);
        return this;
    }

    public LoadToast setTranslationY(int pixels) {
        view.setTranslationY(pixels);
        return this;
    }

    public LoadToast show() {
        background.setColor(Color.DKGRAY);
        view.setText(text);
        view.setVisibility(View.VISIBLE);
        view.bringToFront();
        return this;
    }

    public void success() {
        finish(Color.rgb(0x4c, 0xaf, 0x50), "\u2713 ");
    }

    public void error() {
        finish(Color.rgb(0xe5, 0x39, 0x35), "\u2717 ");
    }

    private void finish(int color, String mark) {
        background.setColor(color);
        view.setText(mark + text);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(View.GONE);
            }
        }, HIDE_DELAY);
    }
}
