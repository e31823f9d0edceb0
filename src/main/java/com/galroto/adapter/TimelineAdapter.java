package com.galroto.adapter;

import android.content.Context;

import com.galroto.renderer.Renderable;

import java.util.ArrayList;

/**
 * Feed rows (events and the other feed items), each drawn by its renderer like the notification
 * rows.
 */
public class TimelineAdapter extends NotificationAdapter {

    public TimelineAdapter(Context ctx, ArrayList<Renderable> items) {
        super(ctx, items);
    }

    public void setDataSource(ArrayList<Renderable> items) {
        this.notifications = items;
        notifyDataSetChanged();
    }
}
