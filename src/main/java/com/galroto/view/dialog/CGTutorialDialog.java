/*
 * Shows a blurred dialog with no title bar, holding one tutorial message and icon, both passed in
 * through the arguments bundle. Pressing the button records the given tutorial key as completed in
 * preferences and then dismisses the dialog.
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

import com.galroto.R;
import com.galroto.toolbox.PrefTools;
import com.galroto.view.custom.CGButton;
import com.galroto.view.custom.CGTextView;

import fr.tvbarthel.lib.blurdialogfragment.BlurDialogFragment;

public class CGTutorialDialog extends BlurDialogFragment
{
    Context mCtx;

    @InjectView(R.id.dia_tutorial_ok) CGButton      btn_ok;
    @InjectView(R.id.dia_tutorial_icon) ImageView   iv_icon;
    @InjectView(R.id.dia_tutorial_text) CGTextView  tv_text;

    /**
     * Drawable resource id read from KEY_ICON; a missing entry reads as 0.
     */
    int     icon;
    String  text;
    /**
     * Key under which completion is stored; the caller decides which tutorial it names.
     */
    String  tutorialKey;

    public static final String KEY_ICON = "icon";
    public static final String KEY_TEXT = "text";
    public static final String KEY_TUTORIALKEY = "tutorial_key";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.dia_tutorial, container, false);
        ButterKnife.inject(this, rootView);
        // Requested while the view is being created, because Android requires window features to
        // be requested before the dialog's content is set.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        mCtx=getActivity();

        Bundle args = getArguments();
        icon        = args.getInt(KEY_ICON);
        text        = args.getString(KEY_TEXT);
        tutorialKey = args.getString(KEY_TUTORIALKEY);

        tv_text.setText(text);
        iv_icon.setImageResource(icon);

        btn_ok.setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View v)
            {
                // Within this dialog, completion is recorded only here, so closing it any other
                // way leaves the tutorial marked as not completed.
                PrefTools.setTutorialCompleted(tutorialKey);
                dismiss();
            }
        });
    }
}
