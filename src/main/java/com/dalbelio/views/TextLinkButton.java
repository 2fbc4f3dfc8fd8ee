/*
 * Makes a button look like a hyperlink: no button background or padding, underlined text in a
 * fixed colour, left-aligned and vertically centred.
 */
package com.dalbelio.views;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;

/**
 * A button drawn as an underlined text link.
 */
public class TextLinkButton extends Button {

	public TextLinkButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundDrawable(null);
		// OR-ing keeps the paint flags already set and adds underlining.
		setPaintFlags(getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		setTextColor(0xff1a5fb4);
		setAllCaps(false);
		setPadding(0, 0, 0, 0);
		setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
	}
}
