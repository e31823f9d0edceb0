package com.galroto.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.galroto.util.TypefaceOps;

/**
 * Button whose font is chosen from layout attributes through TypefaceOps.
 */
public class CGButton extends Button {

	/**
	 * Create a new button
	 */
	public CGButton(Context context) {
		// Instances built in code have no attributes, so the default font is kept.
		super(context);
	}

	/**
	 * Create a new button.
	 * Parse the font attribute and set the right font on the button.
	 */
	public CGButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Attributes are read after super so the font overrides any typeface the base class
		// applied.
		TypefaceOps.parseTextViewAttributes(this, context, attrs);
	}

	/**
	 * Create a new button.
	 * Parse the font attribute and set the right font on the button.
	 */
	public CGButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypefaceOps.parseTextViewAttributes(this, context, attrs);
	}

}
