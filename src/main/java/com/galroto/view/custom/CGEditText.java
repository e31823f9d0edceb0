package com.galroto.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.galroto.util.TypefaceOps;

/**
 * EditText whose font is chosen from layout attributes through TypefaceOps.
 */
public class CGEditText extends EditText {
	/**
	 * Create a new EditText
	 */
	public CGEditText(Context context) {
		// Instances built in code have no attributes to parse, so the default font stays.
		super(context);
	}

	/**
	 * Create a new EditText.
	 * Parse the font attribute and set the right font on the edittext.
	 */
	public CGEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Parsed after super so the chosen font overrides whatever typeface the base class set.
		TypefaceOps.parseTextViewAttributes(this, context, attrs);
	}

	/**
	 * Create a new EditText.
	 * Parse the font attribute and set the right font on the edittext.
	 */
	public CGEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypefaceOps.parseTextViewAttributes(this, context, attrs);
	}

}
