/*
 * Draws each person as a swipe card with a photo, name, title and optional badge. It keeps
 * UserAdapter's list, count and ids, and replaces only the row view. The order of the list is the
 * order of the cards.
 */
package com.galroto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galroto.R;
import com.galroto.model.Badge;
import com.galroto.model.User;
import com.galroto.toolbox.VisualTools;
import com.galroto.view.custom.CGTextView;

import java.util.ArrayList;

/**
 * The swipe cards. Backed by the caller's list, which removes the swiped card at index 0 and then
 * calls notifyDataSetChanged.
 */
public class FlingAdapter extends UserAdapter {

    public FlingAdapter(Context ctx, ArrayList<User> people) {
        super(ctx, people);
    }

    /**
     * Inflated with the card stack as parent, so the card gets the stack's (frame) layout params.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mCtx).inflate(R.layout.li_swipecard, parent, false);
            holder = new ViewHolder();
            holder.photo = (ImageView) convertView.findViewById(R.id.li_swipecard_photo);
            holder.name = (CGTextView) convertView.findViewById(R.id.li_swipecard_name);
            holder.title = (CGTextView) convertView.findViewById(R.id.li_swipecard_title);
            holder.badgeIcon = (ImageView) convertView.findViewById(R.id.li_swipecard_badgeicon);
            holder.badgeName = (CGTextView) convertView.findViewById(R.id.li_swipecard_badgename);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        User u = getItem(position);
        // The photo loads at 240, against 48 for the avatar in plain user rows.
        VisualTools.displayAvatarResized(mCtx, holder.photo, u.getAvatar(), 240);
        holder.name.setText(u.getFullname());
        holder.title.setText(u.getTitle());

        Badge b = u.getBadge();
        // Both branches set visibility, because a recycled card may come from a user who had a
        // badge.
        if (b != null) {
            VisualTools.displayLogoResized(mCtx, holder.badgeIcon, b.getIcon(), 24);
            holder.badgeName.setText(b.getName());
            holder.badgeIcon.setVisibility(View.VISIBLE);
            holder.badgeName.setVisibility(View.VISIBLE);
        } else {
            holder.badgeIcon.setVisibility(View.GONE);
            holder.badgeName.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * This ViewHolder hides UserAdapter's own. The tags read here are only ever set on
     * li_swipecard views by this getView.
     */
    static class ViewHolder {
        ImageView photo;
        CGTextView name;
        CGTextView title;
        ImageView badgeIcon;
        CGTextView badgeName;
    }
}
