/*
 * Creates a rounded red count badge and splices it into the target's parent during construction,
 * so the target must already be attached to a ViewGroup. A horizontal LinearLayout parent gets the
 * badge as the target's next sibling. Any other parent gets a FrameLayout in the target's slot
 * holding both the target and the badge. setBadgeMargin depends on which of these two layout-param
 * types was used, and setText decides visibility.
 */
package com.dalbelio.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbelio.utils.TLUtility;

/**
 * A small red badge with a number, attached to a target view: beside it in a horizontal
 * LinearLayout, otherwise over its top right corner. Hidden while it has no count.
 */
public class TLBadgeView extends TextView {

	public TLBadgeView(Context context, View target) {
		super(context);
		// 4 dp of side padding and a 20 dp minimum width, so a single digit still gets a 20 dp
		// wide badge.
		int padding = TLUtility.getDipFromPixel(context, 4);
		GradientDrawable background = new GradientDrawable();
		background.setColor(Color.RED);
		background.setCornerRadius(TLUtility.getDipFromPixel(context, 10));
		setBackgroundDrawable(background);
		setTextColor(Color.WHITE);
		setTypeface(Typeface.DEFAULT_BOLD);
		setTextSize(12);
		setGravity(Gravity.CENTER);
		setMinWidth(TLUtility.getDipFromPixel(context, 20));
		setPadding(padding, 0, padding, 0);
		// Starts hidden; only setText(String, boolean) with a non-zero text shows it.
		setVisibility(View.GONE);

		// Throws if the target has no parent or its parent is not a ViewGroup.
		ViewGroup parent = (ViewGroup) target.getParent();
		int index = parent.indexOfChild(target);
		if (parent instanceof LinearLayout && ((LinearLayout) parent).getOrientation() == LinearLayout.HORIZONTAL) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.TOP;
			// index + 1 places the badge right after the target, e.g. target at 2 gives badge at
			// 3.
			parent.addView(this, index + 1, params);
		} else {
			// The target is moved into a frame that takes its place and its layout params.
			FrameLayout frame = new FrameLayout(context);
			ViewGroup.LayoutParams targetParams = target.getLayoutParams();
			// The target must leave its parent before the frame can adopt it, since a view has
			// only one parent.
			parent.removeViewAt(index);
			frame.addView(target, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			frame.addView(this, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
			// The frame takes the target's original params, so the parent lays it out where the
			// target was.
			parent.addView(frame, index, targetParams);
		}
	}

	/**
	 * Space between the badge and the target's edge: horizontal, then vertical.
	 */
	public void setBadgeMargin(int horizontal, int vertical) {
		// The constructor gave the badge either LinearLayout or FrameLayout params; both are
		// margin params, so the cast holds.
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) getLayoutParams();
		// Beside the target the gap is a left margin; in the frame the badge is pinned top-right,
		// so the gap becomes a right margin.
		if (params instanceof LinearLayout.LayoutParams)
			params.setMargins(horizontal, vertical, 0, 0);
		else
			params.setMargins(0, vertical, horizontal, 0);
		setLayoutParams(params);
	}

	/**
	 * null or "0" (after trimming) hides the badge; any other text, even empty, shows it. With
	 * animate, it fades in.
	 */
	public void setText(String text, boolean animate) {
		// Trimming means " 0 " hides the badge too, while "00" shows it.
		if (text == null || TextUtils.equals(text.trim(), "0")) {
			setVisibility(View.GONE);
			return;
		}
		setText(text);
		// The fade runs only when the badge goes from hidden to shown, so updating a visible count
		// never blinks.
		if (getVisibility() != View.VISIBLE) {
			setVisibility(View.VISIBLE);
			if (animate) {
				AlphaAnimation fadeIn = new AlphaAnimation(0, 1);
				fadeIn.setDuration(300);
				startAnimation(fadeIn);
			}
		}
	}
}
