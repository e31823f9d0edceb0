/*
 * Renders an event notification as a row with the event's logo and a message. getView inflates
 * li_ntf_event only when no row is given, keeps the looked-up views in a ViewHolder stored as the
 * row's tag, and sets the logo and text on every call.
 */
package com.galroto.renderer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.galroto.R;
import com.galroto.interfaces.Notifiable;
import com.galroto.model.ChainEvent;
import com.galroto.toolbox.VisualTools;
import com.galroto.view.custom.CGTextView;

public class NtfEventRenderer implements Renderable, Notifiable {

    /**
     * The event that supplies the logo shown in the row.
     */
    ChainEvent source;
    String text;
    int type;

    public NtfEventRenderer(ChainEvent source, String text, int type) {
        this.source = source;
        this.text = text;
        this.type = type;
    }

    public ChainEvent getSource() {
        return source;
    }

    public int getItemViewType() { return type; }

    public View getView(final Context ctx, View convertView, ViewGroup parent) {

        final ViewHolder mViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(ctx).inflate(R.layout.li_ntf_event, parent, false);
            mViewHolder = new ViewHolder(convertView);
            convertView.setTag(mViewHolder);
        }
        else {
            // A reused row must carry this class's ViewHolder as its tag, or the cast throws
            // ClassCastException.
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        // Set notification view details
        VisualTools.displayLogoResized(ctx, mViewHolder.iv_logo, source.getLogo(), 60);
        // The text is set on every bind, so a reused row drops the previous item's message.
        mViewHolder.tv_text.setText(text);

        return convertView;
    }

    public static class ViewHolder {

        @InjectView(R.id.li_ntf_event_logo) ImageView iv_logo;
        @InjectView(R.id.li_ntf_event_text) CGTextView tv_text;

        public ViewHolder(View v) {
            ButterKnife.inject(this, v);
        }
    }
}
