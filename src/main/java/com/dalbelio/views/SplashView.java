/*
 * Shows the splash bitmap scaled to cover the whole view and lets callers clear it by passing
 * null.
 */
package com.dalbelio.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Full-screen splash image, cropped to fill the screen.
 */
public class SplashView extends ImageView {

	public SplashView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// CENTER_CROP scales the image uniformly until it covers both sides of the view, cutting
		// off what overflows at the edges.
		setScaleType(ScaleType.CENTER_CROP);
	}

	/**
	 * null removes the image and leaves the plain background.
	 */
	public void setSplashImageBitmap(Bitmap bitmap) {
		if (bitmap == null)
			setImageDrawable(null);
		else
			setImageBitmap(bitmap);
	}
}
