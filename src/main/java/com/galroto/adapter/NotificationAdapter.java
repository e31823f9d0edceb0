package com.galroto.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.galroto.renderer.Renderable;

import java.util.ArrayList;

/**
 * Notification rows. Each row is drawn by its renderer, and the renderer's view type keys the
 * recycling. TimelineAdapter draws the feed rows the same way.
 */
public class NotificationAdapter extends BaseAdapter {

    /**
     * One more than the highest type a renderer returns (12, the general purpose one).
     */
    private static final int MIN_VIEW_TYPE_COUNT = 13;

    Context mCtx;
    ArrayList<Renderable> notifications;

    public NotificationAdapter(Context ctx, ArrayList<Renderable> notifications) {
        this.mCtx = ctx;
        this.notifications = notifications;
    }

    @Override
    public int getCount() {
        return notifications.size();
    }

    @Override
    public Renderable getItem(int position) {
        return notifications.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Must exceed every type in the list, as the list view requires.
     */
    @Override
    public int getViewTypeCount() {
        int count = MIN_VIEW_TYPE_COUNT;
        for (Renderable r : notifications) {
            count = Math.max(count, r.getItemViewType() + 1);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getItemViewType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItem(position).getView(mCtx, convertView, parent);
    }
}
