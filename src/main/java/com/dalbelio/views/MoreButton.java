/*
 * A TLGlossyButton whose label is set once, at construction, from the more_button string resource.
 */
package com.dalbelio.views;

import android.content.Context;

import com.dalbelio.R;

/**
 * The "more" button at the foot of a list, which loads the next page.
 */
public class MoreButton extends TLGlossyButton {

	public MoreButton(Context context) {
		super(context);
		setText(R.string.more_button);
	}
}
