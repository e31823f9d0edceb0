package com.galroto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.galroto.R;
import com.galroto.model.User;
import com.galroto.toolbox.VisualTools;
import com.galroto.view.custom.CGTextView;

import java.util.ArrayList;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * A user's connections. When limited it shows only the first three, matching the "+N" footer
 * that the profile screens add for the rest.
 */
public class ConnectionAdapter extends BaseAdapter {

    private static final int MAX_SHOWN = 3;

    Context mCtx;
    ArrayList<User> connections;
    boolean isLimited;

    public ConnectionAdapter(Context ctx, ArrayList<User> connections, boolean isLimited) {
        this.mCtx = ctx;
        this.connections = connections;
        this.isLimited = isLimited;
    }

    @Override
    public int getCount() {
        return isLimited ? Math.min(MAX_SHOWN, connections.size()) : connections.size();
    }

    @Override
    public User getItem(int position) {
        return connections.get(position);
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mCtx).inflate(R.layout.li_connection, parent, false);
            holder = new ViewHolder();
            holder.avatar = (CircleImageView) convertView.findViewById(R.id.li_connection_avatar);
            holder.name = (CGTextView) convertView.findViewById(R.id.li_connection_name);
            holder.title = (CGTextView) convertView.findViewById(R.id.li_connection_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        User u = getItem(position);
        VisualTools.displayAvatarResized(mCtx, holder.avatar, u.getAvatar(), 40);
        holder.name.setText(u.getFullname());
        holder.title.setText(u.getTitle());

        return convertView;
    }

    static class ViewHolder {
        CircleImageView avatar;
        CGTextView name;
        CGTextView title;
    }
}
