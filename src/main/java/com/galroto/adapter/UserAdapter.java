/*
 * Draws users as rows with an avatar, a name and a title. ConnectionAdapter, FlingAdapter and
 * NearbyAdapter build on the users field, the count and the ids, and override the count or the row
 * view. users is the caller's list itself, so changes show after notifyDataSetChanged.
 */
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
 * A plain list of users, in the order given.
 */
public class UserAdapter extends BaseAdapter {

    Context mCtx;
    ArrayList<User> users;

    public UserAdapter(Context ctx, ArrayList<User> users) {
        this.mCtx = ctx;
        this.users = users;
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public User getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The item id is the user id, so two entries for the same user get the same id.
        return getItem(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflation and view lookups happen once per row view. The holder in the tag spares later
        // binds the findViewById calls.
        if (convertView == null) {
            convertView = LayoutInflater.from(mCtx).inflate(R.layout.li_user, parent, false);
            holder = new ViewHolder();
            holder.avatar = (CircleImageView) convertView.findViewById(R.id.li_user_avatar);
            holder.name = (CGTextView) convertView.findViewById(R.id.li_user_name);
            holder.title = (CGTextView) convertView.findViewById(R.id.li_user_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        User u = getItem(position);
        // Avatars load at 48, the size used for plain list rows.
        VisualTools.displayAvatarResized(mCtx, holder.avatar, u.getAvatar(), 48);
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
