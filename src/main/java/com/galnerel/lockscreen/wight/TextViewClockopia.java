/*
 * A TextView that loads the Roboto Thin font from the app's assets and applies it when built from
 * XML; each instance loads its own Typeface.
 */
package com.galnerel.lockscreen.wight;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextViewClockopia extends TextView{

	public TextViewClockopia(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyFont();
	}

	public TextViewClockopia(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		applyFont();
	}

	public void applyFont() {
		Typeface tf = Typeface.createFromAsset(getContext().getAssets(),
				"fonts/Roboto-Thin.ttf");
		setTypeface(tf);
	}
}
