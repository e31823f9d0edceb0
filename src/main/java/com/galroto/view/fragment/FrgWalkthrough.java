/*
 * Shows one walkthrough page with an image, a title and a body text, each picked by a resource id
 * given at creation. newInstance stores the ids as arguments, onCreateView inflates the layout and
 * binds the views, and onActivityCreated reads the ids back to fill those views.
 */
package com.galroto.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.galroto.R;
import com.galroto.view.custom.CGTextView;

public class FrgWalkthrough extends Fragment {
    /**
     * These keys are shared by newInstance and onActivityCreated, and getInt returns 0 for a key
     * it cannot find.
     */
    public static final String KEY_INDEX = "INDEX";
    public static final String KEY_IMAGE = "IMAGE";
    public static final String KEY_TITLE = "TITLE";
    public static final String KEY_TEXT = "TEXT";

    @InjectView(R.id.frg_walkthrough_image)
    ImageView iv_image;
    @InjectView(R.id.frg_walkthrough_title)
    CGTextView tv_title;
    @InjectView(R.id.frg_walkthrough_text)
    CGTextView tv_text;

    /**
     * The ids go into the argument Bundle, which is kept when the system recreates the fragment.
     */
    public static FrgWalkthrough newInstance(int index, int imageId, int titleId, int textId) {
        FrgWalkthrough fragment = new FrgWalkthrough();
        Bundle args = new Bundle();
        args.putInt(KEY_INDEX, index);
        args.putInt(KEY_IMAGE, imageId);
        args.putInt(KEY_TITLE, titleId);
        args.putInt(KEY_TEXT, textId);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frg_walkthrough, container, false);
        ButterKnife.inject(this, rootView);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle args = getArguments();
        args.getInt(KEY_INDEX);
        int imageId = args.getInt(KEY_IMAGE);
        int titleId = args.getInt(KEY_TITLE);
        int textId = args.getInt(KEY_TEXT);

        iv_image.setImageResource(imageId);
        // titleId and textId must name string resources, because getString throws if the id is not
        // found.
        tv_title.setText(getResources().getString(titleId));
        tv_text.setText(getResources().getString(textId));
    }
}
