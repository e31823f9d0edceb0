package com.galroto.flingswipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;

import com.galroto.view.custom.CGViewPager;
import com.lorentzos.flingswipe.FlingCardListener;

/**
 * The swipe card stack. It hands on to the Swipecards library's view (init(Context, Adapter),
 * the onFlingListener and OnItemClickListener types) and adds a host that is not a Context plus
 * the pager that must not page while a card is dragged.
 */
public class SwipeFlingAdapterView extends com.lorentzos.flingswipe.SwipeFlingAdapterView {

    CGViewPager mPager;

    public SwipeFlingAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The listener gets the fling callbacks, and the item clicks when it also listens for those.
     */
    public void init(onFlingListener listener, Adapter adapter, CGViewPager pager) {
        setFlingListener(listener);
        if (listener instanceof OnItemClickListener) {
            setOnItemClickListener((OnItemClickListener) listener);
        }
        mPager = pager;
        setAdapter(adapter);
    }

    /**
     * The top card's listener; selectLeft/selectRight fling that card as a swipe would.
     */
    public FlingCardListener getFlingCardListener() {
        return getTopCardListener();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mPager != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    if (isOnTopCard(ev)) {
                        mPager.disableScroll();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mPager.enableScroll();
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean isOnTopCard(MotionEvent ev) {
        View card = getSelectedView();
        return card != null
                && ev.getX() >= card.getX() && ev.getX() <= card.getX() + card.getWidth()
                && ev.getY() >= card.getY() && ev.getY() <= card.getY() + card.getHeight();
    }
}
