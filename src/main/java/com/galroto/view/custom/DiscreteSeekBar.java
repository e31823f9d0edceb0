package com.galroto.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A seek bar over whole steps, 0 to 10 unless the layout gives android:max.
 */
public class DiscreteSeekBar extends SeekBar {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    private static final int DEFAULT_MAX = 10;

    public DiscreteSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs == null || attrs.getAttributeValue(ANDROID_NS, "max") == null) {
            setMax(DEFAULT_MAX);
        }
    }
}
