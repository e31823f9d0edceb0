package com.galroto.view.custom;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

import com.galroto.util.TypefaceOps;

public class CGTextView extends TextView {

	private CharSequence mText;
	private int          mIndex;
	private long         mDelay = 90; //Default 90ms delay

	private Handler mHandler = new Handler();

	private OnTypeFinishedListener listener;

	public interface OnTypeFinishedListener {
		public void onTypeFinished();
	}

	/**
	 * Create a new TextView
	 */
	public CGTextView(Context context) {
		super(context);
	}

	/**
	 * Create a new TextView.
	 * Parse the font attribute and set the right font on the textview.
	 */
	public CGTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypefaceOps.parseTextViewAttributes(this, context, attrs);
	}

	/**
	 * Create a new TextView.
	 * Parse the font attribute and set the right font on the textview.
	 */
	public CGTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypefaceOps.parseTextViewAttributes(this, context, attrs);
	}

	public void setOnTypeFinishedListener(OnTypeFinishedListener l) {
		this.listener = l;
	}

	/**
	 * Appends one character per step; the listener fires once, after the full text is shown.
	 */
	private Runnable characterAdder = new Runnable() {
		@Override
		public void run() {
			// mIndex runs 0..length, so "abc" takes four steps, showing "", "a", "ab", then "abc".
			setText(mText.subSequence(0, mIndex++));
			if (mIndex <= mText.length()) {
				mHandler.postDelayed(characterAdder, mDelay);
			} else if (CGTextView.this.listener != null) {
				listener.onTypeFinished();
			}
		}
	};

	public void animateText(CharSequence text) {
		mText = text;
		mIndex = 0;

		setText("");
		// Drops a pending step from an earlier call, so two runs never advance mIndex within one
		// delay.
		mHandler.removeCallbacks(characterAdder);
		mHandler.postDelayed(characterAdder, mDelay);
	}

	public void setCharacterDelay(long millis) {
		// Applies from the next posted step, including a run already under way.
		mDelay = millis;
	}

}
