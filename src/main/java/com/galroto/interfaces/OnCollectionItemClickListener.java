package com.galroto.interfaces;

import com.galroto.model.CGCollectionItem;

/**
 * Called by CGCollectionPicker after a chip is tapped.
 */
public interface OnCollectionItemClickListener {

    public void onClick(CGCollectionItem item, int itemPosition);
}
