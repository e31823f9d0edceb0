/*
 * Feeds a sticky-header list with one conversation's messages. Each row is an incoming or outgoing
 * bubble, picked by getItemViewType from the message box. Each run of same-day messages shares one
 * header, keyed by getHeaderId. getView and getHeaderView both read the messages list through
 * getItem, so a change to that list reaches the screen only after notifyDataSetChanged, or through
 * setInnerList.
 */
package com.galroto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.galroto.R;
import com.galroto.model.Message;
import com.galroto.model.User;
import com.galroto.toolbox.DateTools;
import com.galroto.toolbox.VisualTools;
import com.galroto.view.custom.CGTextView;

import java.util.ArrayList;

import de.hdodenhof.circleimageview.CircleImageView;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * Messages of one conversation with a sticky header per day. The bubble side comes from the
 * message's box, not its sender, because messages added locally have sender -1.
 */
public class ChatAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    /**
     * The row types run from 0 to 1, since getViewTypeCount returns 2. The list view only hands a
     * recycled outgoing row back for another outgoing row, and the same holds for incoming rows.
     */
    private static final int TYPE_IN = 0;
    private static final int TYPE_OUT = 1;

    Context mCtx;
    User contact;
    /**
     * The caller's list, so messages it appends show after notifyDataSetChanged.
     */
    ArrayList<Message> messages;

    public ChatAdapter(Context ctx, User contact, ArrayList<Message> messages) {
        this.mCtx = ctx;
        this.contact = contact;
        this.messages = messages;
    }

    /**
     * After this call the adapter holds the new list, so later changes to the old list no longer
     * show.
     */
    public void setInnerList(ArrayList<Message> messages) {
        this.messages = messages;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Message getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they shift when a message is inserted above.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // A box equal to MESSAGEBOX_OUT gives 1, which draws li_chat_out. Any other box gives 0,
        // which draws an incoming bubble.
        return Message.MESSAGEBOX_OUT.equals(getItem(position).getBox()) ? TYPE_OUT : TYPE_IN;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        ViewHolder holder;
        if (convertView == null) {
            // The layout is chosen only when inflating. A recycled convertView already has the
            // right layout, because it comes from a row of the same type.
            int layout = (type == TYPE_OUT) ? R.layout.li_chat_out : R.layout.li_chat_in;
            convertView = LayoutInflater.from(mCtx).inflate(layout, parent, false);
            holder = new ViewHolder();
            holder.text = (CGTextView) convertView.findViewById(R.id.li_chat_text);
            holder.time = (CGTextView) convertView.findViewById(R.id.li_chat_time);
            // Only incoming bubbles show the contact's avatar.
            holder.avatar = (CircleImageView) convertView.findViewById(R.id.li_chat_avatar);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Message m = getItem(position);
        holder.text.setText(m.getContent());
        holder.time.setText(DateTools.getHour(m.getMessageTime()));
        if (type == TYPE_IN) {
            // The avatar is the contact's, not the sender's, so every incoming bubble shows the
            // same 36 dp picture. Outgoing rows skip this step.
            VisualTools.displayAvatarResized(mCtx, holder.avatar, contact.getAvatar(), 36);
        }

        return convertView;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        // Header views are recycled as well; only their day text is rewritten.
        if (convertView == null) {
            convertView = LayoutInflater.from(mCtx).inflate(R.layout.li_chat_header, parent, false);
        }

        CGTextView day = (CGTextView) convertView.findViewById(R.id.li_chat_header_text);
        day.setText(DateTools.getDateOnly(getItem(position).getMessageTime()));
        return convertView;
    }

    /**
     * Messages of the same day share one header.
     */
    @Override
    public long getHeaderId(int position) {
        // A new header appears wherever two adjacent ids differ. A day's messages therefore share
        // one header only if they sit next to each other, as they do in time order.
        return DateTools.generateIdForSameDay(getItem(position).getMessageTime());
    }

    static class ViewHolder {
        CGTextView text;
        CGTextView time;
        CircleImageView avatar;
    }
}
