/*
 * Builds a two-state background from the theme colour. Each state is a top-to-bottom gradient from
 * the colour blended halfway to white down to the colour itself. The pressed state starts from the
 * colour blended halfway to black.
 */
package com.dalbelio.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.Button;

import com.dalbelio.configuration.Theme;
import com.dalbelio.utils.TLUtility;

/**
 * A rounded button in the theme's navigation colour, lighter at the top, darker while pressed.
 */
public class TLGlossyButton extends Button {

	public TLGlossyButton(Context context) {
		this(context, null);
	}

	public TLGlossyButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// OR-ing in the alpha byte makes the base fully opaque whatever alpha the theme value
		// carries.
		int base = Theme.navigationBarTint | 0xff000000;
		StateListDrawable background = new StateListDrawable();
		// The pressed state is added first because StateListDrawable uses the first matching
		// entry, and the empty set matches every state.
		background.addState(new int[] { android.R.attr.state_pressed }, gloss(blend(base, Color.BLACK)));
		background.addState(new int[] {}, gloss(base));
		setBackgroundDrawable(background);
		setTextColor(Color.WHITE);
		setAllCaps(false);
		int padding = TLUtility.getDipFromPixel(context, 10);
		setPadding(padding, padding, padding, padding);
	}

	private GradientDrawable gloss(int color) {
		GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
				new int[] { blend(color, Color.WHITE), color });
		drawable.setCornerRadius(TLUtility.getDipFromPixel(getContext(), 6));
		return drawable;
	}

	/**
	 * Halfway between the two colours.
	 */
	private static int blend(int color, int with) {
		// Integer halves per channel; e.g. red 200 with white 255 gives 227, with black 0 gives
		// 100. Color.rgb always yields full alpha.
		return Color.rgb((Color.red(color) + Color.red(with)) / 2,
				(Color.green(color) + Color.green(with)) / 2,
				(Color.blue(color) + Color.blue(with)) / 2);
	}
}
