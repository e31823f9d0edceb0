package com.galroto.view.custom;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.galroto.R;
import com.galroto.interfaces.OnCollectionItemClickListener;
import com.galroto.model.CGCollectionItem;
import com.wefika.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the items of a list as chips that wrap to new lines. It keeps the list it is given, so a
 * caller that changes that list and calls drawItemView sees its change. A tap toggles the item's
 * selection and then tells the listener.
 */
public class CGCollectionPicker extends FlowLayout {

    private static final int COLOR_SELECTED = Color.parseColor("#2E7D32");
    private static final int COLOR_UNSELECTED = Color.parseColor("#EEEEEE");

    List<CGCollectionItem> items = new ArrayList<CGCollectionItem>();
    OnCollectionItemClickListener listener;
    LayoutInflater mInflater;

    public CGCollectionPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        mInflater = LayoutInflater.from(context);
    }

    public void setItems(List<CGCollectionItem> items) {
        this.items = items;
        drawItemView();
    }

    public List<CGCollectionItem> getItems() {
        return items;
    }

    public void setOnItemClickListener(OnCollectionItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Rebuilds the chips from the current list.
     */
    public void drawItemView() {
        removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            final CGCollectionItem item = items.get(i);
            final int position = i;
            final CGTextView chip = (CGTextView) mInflater.inflate(R.layout.li_collectionitem, this, false);
            chip.setText(item.text);
            showSelection(chip, item.isSelected);
            chip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    item.isSelected = !item.isSelected;
                    showSelection(chip, item.isSelected);
                    if (listener != null) {
                        listener.onClick(item, position);
                    }
                }
            });
            addView(chip);
        }
    }

    private void showSelection(CGTextView chip, boolean selected) {
        chip.setBackgroundColor(selected ? COLOR_SELECTED : COLOR_UNSELECTED);
        chip.setTextColor(selected ? Color.WHITE : Color.BLACK);
    }
}
