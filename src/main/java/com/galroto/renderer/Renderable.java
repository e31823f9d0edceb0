package com.galroto.renderer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Interface for notifications displayed in a list
 */
public interface Renderable {

    /**
     * Items returning the same value must inflate the same layout, because getView casts a
     * recycled row's tag.
     */
    public int getItemViewType();
    /**
     * convertView is null or a row built earlier for an item of the same view type.
     */
    public View getView(Context ctx, View convertView, ViewGroup parent);
}
