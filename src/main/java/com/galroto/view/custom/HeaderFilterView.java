package com.galroto.view.custom;

import android.content.Context;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.galroto.R;

/**
 * A list header holding a filter field; the watcher hears every change of its text.
 */
public class HeaderFilterView extends FrameLayout {

    public HeaderFilterView(Context context, TextWatcher watcher) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.li_headerfilter, this, true);
        CGEditText filter = (CGEditText) findViewById(R.id.li_headerfilter_text);
        filter.addTextChangedListener(watcher);
        // Takes its own taps, so the list never reports the header as a clicked row.
        setClickable(true);
    }
}
