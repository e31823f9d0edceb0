package com.galroto.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class CGListView extends ListView {

	private boolean scrollDisable = false;

	public CGListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * While disabled it never intercepts, so touches over items stay with the child views and do
	 * not start a list scroll.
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
	 * While disabled it takes no touch itself either, so a drag over items that take none does not
	 * scroll the list.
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
