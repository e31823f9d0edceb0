/*
 * Renders a followers notification as a row with a message and a button that calls changeToSwipe
 * on the host HomeActivity. getView inflates li_ntf_followers only for a new row, keeps the views
 * in a ViewHolder tag, and sets the text and click listener on each call.
 */
package com.galroto.renderer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.galroto.R;
import com.galroto.interfaces.Notifiable;
import com.galroto.view.activity.HomeActivity;
import com.galroto.view.custom.CGButton;
import com.galroto.view.custom.CGTextView;

public class NtfFollowersRenderer implements Renderable, Notifiable {

    long notificationId;
    String text;
    int type;
    /**
     * The click handler uses this, so it must be non-null by the time the button is tapped.
     */
    HomeActivity host;

    public NtfFollowersRenderer(HomeActivity hostActivity, long notificationId, String text) {
        this.notificationId = notificationId;
        this.text = text;
        // Every instance reports view type 10, whatever the text.
        this.type = 10;
        this.host = hostActivity;
    }

    public int getItemViewType() { return type; }

    public View getView(final Context ctx, View convertView, ViewGroup parent) {

        final ViewHolder mViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(ctx).inflate(R.layout.li_ntf_followers, parent, false);
            mViewHolder = new ViewHolder(convertView);
            convertView.setTag(mViewHolder);
        }
        else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        mViewHolder.tv_text.setText(text);
        // Setting the listener on each bind replaces any listener left by the row's previous item.
        mViewHolder.btn_click.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) {
                host.changeToSwipe();
        }});

        return convertView;
    }

    public static class ViewHolder {

        @InjectView(R.id.li_ntf_followers_btn) CGButton btn_click;
        @InjectView(R.id.li_ntf_followers_text) CGTextView tv_text;

        public ViewHolder(View v) {
            ButterKnife.inject(this, v);
        }
    }
}
