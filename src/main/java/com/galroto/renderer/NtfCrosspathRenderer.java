/*
 * Renders a crosspath notification in the connection row layout, showing the source user's avatar
 * and the message with the approve and ignore buttons always hidden. getView inflates the row only
 * when none is given, stores the looked-up views in a ViewHolder tag and rebinds them on each
 * call.
 */
package com.galroto.renderer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.galroto.R;
import com.galroto.interfaces.Notifiable;
import com.galroto.model.User;
import com.galroto.toolbox.VisualTools;
import com.galroto.view.custom.CGTextView;

import de.hdodenhof.circleimageview.CircleImageView;

public class NtfCrosspathRenderer implements Renderable, Notifiable {

    User source;
    String text;
    int type;

    public NtfCrosspathRenderer(User source, String text, int type) {
        this.source = source;
        this.text = text;
        this.type = type;
    }

    public User getSource() {
        return source;
    }

    public String getText() { return text; }

    public int getItemViewType() { return type; }

    public View getView(final Context ctx, View convertView, ViewGroup parent) {

        final ViewHolder mViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(ctx).inflate(R.layout.li_ntf_connection, parent, false);
            mViewHolder = new ViewHolder(convertView);
            convertView.setTag(mViewHolder);
        } else {
            // The layout matches NtfConRenderer's, but this cast needs this class's own ViewHolder
            // in the tag. A row inflated by NtfConRenderer therefore throws ClassCastException
            // here.
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        // Set notification view details
        VisualTools.displayAvatarResized(ctx, mViewHolder.iv_avatar, source.getAvatar(), 60, false);
        mViewHolder.tv_text.setText(text);

        // Crosspath notifications have no user options
        mViewHolder.btn_approve.setVisibility(View.GONE);
        mViewHolder.btn_ignore.setVisibility(View.GONE);

        return convertView;
    }

    public static class ViewHolder {

        @InjectView(R.id.li_ntf_connection_avatar) CircleImageView iv_avatar;
        @InjectView(R.id.li_ntf_connection_approve) ImageButton btn_approve;
        @InjectView(R.id.li_ntf_connection_ignore) ImageButton btn_ignore;
        @InjectView(R.id.li_ntf_connection_text) CGTextView tv_text;

        public ViewHolder(View v) {
            ButterKnife.inject(this, v);
        }
    }
}
