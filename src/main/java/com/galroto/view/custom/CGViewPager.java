package com.galroto.view.custom;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CGViewPager extends ViewPager {

	private boolean scrollDisable = false;

	public CGViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * While disabled it never intercepts, so swipes stay with the page content and do not switch
	 * pages.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (scrollDisable) {
			return false;
		} else {
			return super.onInterceptTouchEvent(ev);
		}
	}

	/**
	 * While disabled it takes no touch itself either, so a swipe over content that takes none does
	 * not drag the pages.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return !scrollDisable && super.onTouchEvent(ev);
	}

	public void disableScroll() {
		scrollDisable = true;
	}

	public void enableScroll() {
		scrollDisable = false;
	}
}
