/*
 * Renders a notification row that carries only text. getView inflates li_ntf_general for a new row
 * and keeps a ViewHolder, whose text view ButterKnife binds, as the row's tag. On every call it
 * sets the text. getItemViewType returns the type given to the constructor, so the list keeps this
 * layout apart from the other renderers' layouts.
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
import com.galroto.view.custom.CGTextView;

/**
 * Class used to render notifications that carry text only. A row tap does nothing.
 */
public class NtfGeneralPurposeRenderer implements Renderable, Notifiable {

    String text;
    int type;

    public NtfGeneralPurposeRenderer(String text, int type) {
        this.text = text;
        // FrgNotifications passes 12, a type no other renderer uses, since only this one inflates
        // li_ntf_general.
        this.type = type;
    }

    /**
     * The list adapter uses this to give a recycled row only to a renderer of the same type.
     */
    public int getItemViewType() { return type; }

    public View getView(final Context ctx, View convertView, ViewGroup parent) {

        final ViewHolder mViewHolder;
        // A recycled row already holds its ViewHolder in its tag, so it is not inflated or bound
        // again.
        if (convertView == null) {
            convertView = LayoutInflater.from(ctx).inflate(R.layout.li_ntf_general, parent, false);
            mViewHolder = new ViewHolder(convertView);
            convertView.setTag(mViewHolder);
        }
        else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        // The text is set on every call, because a recycled row still shows the previous item's
        // text.
        mViewHolder.tv_text.setText(text);

        return convertView;
    }

    public static class ViewHolder {

        @InjectView(R.id.li_ntf_general_text) CGTextView tv_text;

        public ViewHolder(View v) {
            ButterKnife.inject(this, v);
        }
    }
}
