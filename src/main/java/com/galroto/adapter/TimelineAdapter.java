package com.galroto.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.galroto.renderer.Renderable;

import java.util.ArrayList;

/**
 * Feed rows (events and the other feed items). Each row is drawn by its renderer, and the
 * renderer's view type keys the recycling.
 */
public class TimelineAdapter extends BaseAdapter {

    /**
     * One more than the highest type a feed renderer returns (5, attendance).
     */
    private static final int MIN_VIEW_TYPE_COUNT = 6;

    Context mCtx;
    ArrayList<Renderable> items;

    public TimelineAdapter(Context ctx, ArrayList<Renderable> items) {
        this.mCtx = ctx;
        this.items = items;
    }

    public void setDataSource(ArrayList<Renderable> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Renderable getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return MIN_VIEW_TYPE_COUNT;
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
