/*
 * Shows an image, loaded from a URL passed in the fragment arguments, in a title-less blurred
 * dialog with a close control. onCreateView binds mBigImage first, and onActivityCreated then
 * reads the URL under KEY_URL and loads it. That order means the image view already exists when
 * loading starts.
 */
package com.galroto.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.galroto.R;
import com.galroto.toolbox.VisualTools;

import fr.tvbarthel.lib.blurdialogfragment.BlurDialogFragment;

public class CGBigImageDialog extends BlurDialogFragment {

    @InjectView(R.id.dia_bigimage_image)
    ImageView mBigImage;

    Context mCtx;

    String imageUrl;

    public static final String KEY_URL = "url";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dia_bigimage, container, false);
        ButterKnife.inject(this, rootView);

        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mCtx = getActivity();

        Bundle args = getArguments();
        // Arguments holding KEY_URL must be set before the dialog is shown; with no arguments
        // bundle, this read throws.
        imageUrl = args.getString(KEY_URL);

        VisualTools.displayLogoResized(mCtx, mBigImage, imageUrl, 240);
    }

    @OnClick(R.id.dia_bigimage_close)
    public void closeClicked() {
        dismiss();
    }

}
