/*
 * Renders a swipe notification as a row with a message and a button that opens
 * SuggestedPeopleActivity, passing this notification's id in the extras. getView inflates
 * li_ntf_swipe only for a new row, keeps the views in a ViewHolder tag, and sets the text and
 * listener on each call. Apart from its type, 9, and its own ViewHolder class, the code matches
 * NtfProfileViewRenderer's.
 */
package com.galroto.renderer;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.galroto.R;
import com.galroto.interfaces.Notifiable;
import com.galroto.toolbox.IntentTools;
import com.galroto.view.activity.SuggestedPeopleActivity;
import com.galroto.view.custom.CGButton;
import com.galroto.view.custom.CGTextView;

/**
 * Class used to render swipe notifications
 */
public class NtfSwipeRenderer implements Renderable, Notifiable {

    long notificationId;
    String text;
    int type;

    public NtfSwipeRenderer(long notificationId, String text) {
        this.notificationId = notificationId;
        this.text = text;
        this.type = 9;
    }

    public long getNotificationId() {
        return notificationId;
    }

    public int getItemViewType() { return type; }

    public View getView(final Context ctx, View convertView, ViewGroup parent) {

        final ViewHolder mViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(ctx).inflate(R.layout.li_ntf_swipe, parent, false);
            mViewHolder = new ViewHolder(convertView);
            convertView.setTag(mViewHolder);
        }
        else {
            // The tag must be this class's ViewHolder, or the cast throws ClassCastException.
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        mViewHolder.tv_text.setText(text);
        // The listener is replaced on every bind, so a reused row opens the activity with the
        // current item's id.
        mViewHolder.btn_click.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) {
                Bundle extras = new Bundle();
                extras.putLong("notificationId", notificationId);
                IntentTools.changeActivityWithExtras(ctx, SuggestedPeopleActivity.class, extras);
        }});

        return convertView;
    }

    public static class ViewHolder {

        @InjectView(R.id.li_ntf_swipe_btn) CGButton btn_click;
        @InjectView(R.id.li_ntf_swipe_text) CGTextView tv_text;

        public ViewHolder(View v) {
            ButterKnife.inject(this, v);
        }
    }
}
