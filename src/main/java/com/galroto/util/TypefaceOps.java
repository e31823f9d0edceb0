package com.galroto.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galroto.R;

public class TypefaceOps {
	
	/**
	 * These values must match the integers the CGTypefaceView attribute yields, since
	 * parseTextViewAttributes switches on them too.
	 */
	public static final int LIGHT = 0, REGULAR = 1, BOLD = 2;
	
	public static final String TYPEFACE_LIGHT_PATH = "fonts/ProximaNova-Light.ttf";
	public static final String TYPEFACE_REGULAR_PATH = "fonts/ProximaNova-Reg.ttf";
	public static final String TYPEFACE_BOLD_PATH = "fonts/ProximaNova-Bold.ttf";

	public static final String TYPEFACE_LIGHT_NAME = "ProximaNova-Light";
	public static final String TYPEFACE_REGULAR_NAME = "ProximaNova-Reg";
	public static final String TYPEFACE_BOLD_NAME = "ProximaNova-Bold";
	
	/**
	 * Sets typeface for TextView, Button, or EditText
	 * @param type The typeface to set on this item, LIGHT, REGULAR, or BOLD
	 * @param ctx The context to apply this in
	 * @param views One or more objects to apply the typeface to
	 */
	public static void setTypeface(int type, Context ctx, View ... views){
		// No default branch, so an unknown type keeps this regular font.
		String typefaceStr = TYPEFACE_REGULAR_PATH;
		switch(type){
			case LIGHT:
				typefaceStr = TYPEFACE_LIGHT_PATH;
				break;
			case REGULAR:
				typefaceStr = TYPEFACE_REGULAR_PATH;
				break;
			case BOLD:
				typefaceStr = TYPEFACE_BOLD_PATH;
				break;
		}
		// The font is loaded from assets on every call, and one Typeface instance is shared by
		// every view passed.
		Typeface t = Typeface.createFromAsset(ctx.getAssets(), typefaceStr);
		for(View v: views){
			setTypefaceHelper(v, t);
		}
	}
	
	/**
	 * Views of any other type are left unchanged without error.
	 */
	private static void setTypefaceHelper(View v, Typeface t){
		if(v instanceof TextView){
			((TextView) v).setTypeface(t);
		}else if(v instanceof Button){
			((Button) v).setTypeface(t);
		}else if(v instanceof EditText){
			((EditText) v).setTypeface(t);
		}
	}
	
	public static void parseTextViewAttributes(View self, Context c, AttributeSet attrs){
		TypedArray a = c.obtainStyledAttributes(attrs, R.styleable.CGTypefaceView);
		// When the attribute is absent the font is REGULAR, and unknown values also fall to
		// REGULAR below.
		int which = a.getInt(R.styleable.CGTypefaceView_CGTypeface, REGULAR);
		String typefaceStr;
		switch(which){
			case LIGHT:
				typefaceStr = TYPEFACE_LIGHT_PATH;
				break;
			case BOLD:
				typefaceStr = TYPEFACE_BOLD_PATH;
				break;
			default:
			case REGULAR:
				typefaceStr = TYPEFACE_REGULAR_PATH;
				break;
		}
		Typeface t = Typeface.createFromAsset(c.getAssets(), typefaceStr);
		setTypefaceHelper(self, t);
		// Read everything before recycling. The TypedArray must not be used after this.
		a.recycle();
	}
	
}
