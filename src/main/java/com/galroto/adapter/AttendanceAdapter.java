package com.galroto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.galroto.R;
import com.galroto.model.User;
import com.galroto.toolbox.VisualTools;

import java.util.ArrayList;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Avatars of an event's attendees. Backed by the caller's list itself, so add and remove change
 * the event's attendance and positions index that list.
 */
public class AttendanceAdapter extends ArrayAdapter<User> {

    private static final int SIZE_COMPACT = 32;
    private static final int SIZE_DETAILS = 48;

    Context mCtx;
    /**
     * Feed cards draw smaller avatars than the event details screen.
     */
    int avatarSize;

    public AttendanceAdapter(Context ctx, ArrayList<User> attendance, boolean compact) {
        super(ctx, R.layout.li_attendance, attendance);
        this.mCtx = ctx;
        this.avatarSize = compact ? SIZE_COMPACT : SIZE_DETAILS;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mCtx).inflate(R.layout.li_attendance, parent, false);
            holder = new ViewHolder();
            holder.avatar = (CircleImageView) convertView.findViewById(R.id.li_attendance_avatar);
            ViewGroup.LayoutParams params = holder.avatar.getLayoutParams();
            params.width = VisualTools.dpToPx(mCtx, avatarSize);
            params.height = params.width;
            holder.avatar.setLayoutParams(params);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        User u = getItem(position);
        // Id -1 is the calling user's "attending" marker, drawn instead of a photo.
        if (u.getId() == -1) {
            holder.avatar.setImageResource(R.drawable.ic_attending_marker);
        } else {
            VisualTools.displayAvatarResized(mCtx, holder.avatar, u.getAvatar(), avatarSize);
        }

        return convertView;
    }

    static class ViewHolder {
        CircleImageView avatar;
    }
}
