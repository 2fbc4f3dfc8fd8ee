/*
 * Shows an image fetched through ImageLoader for the current URL, with a default drawable in place
 * until a bitmap arrives. url and loaded record what is on screen, and the loader's callback
 * checks url before showing anything. The class also offers a white rounded frame, a tap that
 * toggles another view's visibility and darkening while pressed.
 */
package com.dalbelio.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.dalbelio.drawable.RoundBorderDrawable;
import com.dalbelio.utils.TLUtility;

/**
 * An ImageView that downloads its image from a URL off the main thread. The default image shows
 * while the image loads, when there is no URL and when loading fails.
 */
public class TLAsyncImageView extends ImageView {
	private String url;
	/**
	 * True only after a bitmap for url has been shown; a default drawable set meanwhile is applied
	 * only while this is false.
	 */
	private boolean loaded;
	private Drawable defaultDrawable;
	private View hidingView;
	private boolean touchDarken;

	public TLAsyncImageView(Context context) {
		super(context);
	}

	public TLAsyncImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDefaultImageResource(int resId) {
		setDefaultImageDrawable(getResources().getDrawable(resId));
	}

	public void setDefaultImageDrawable(Drawable drawable) {
		defaultDrawable = drawable;
		if (!loaded)
			setImageDrawable(drawable);
	}

	/**
	 * Setting the URL already shown does nothing. A reply for an earlier URL is dropped.
	 */
	public void setUrl(String url) {
		// Only a URL whose bitmap is already shown is skipped; a repeat call while the first load
		// is still running starts another load.
		if (loaded && TextUtils.equals(url, this.url))
			return;
		this.url = url;
		loaded = false;
		// A cache hit shows at once, with no default image in between and no loader call; a null
		// or empty URL skips the cache.
		Bitmap cached = TextUtils.isEmpty(url) ? null : ImageLoader.getCached(url);
		if (cached != null) {
			showBitmap(cached);
			return;
		}
		setImageDrawable(defaultDrawable);
		// Without a URL the default drawable stays and loaded stays false.
		if (TextUtils.isEmpty(url))
			return;
		ImageLoader.load(url, new ImageLoader.Callback() {
			@Override
			public void onLoaded(String url, Bitmap bitmap) {
				// A null bitmap, treated as a failed load, keeps the default image showing.
				if (bitmap != null && TextUtils.equals(url, TLAsyncImageView.this.url))
					showBitmap(bitmap);
			}
		});
	}

	private void showBitmap(Bitmap bitmap) {
		loaded = true;
		setImageBitmap(bitmap);
	}

	/**
	 * A white rounded frame around the image.
	 */
	public void setBackgroundBorder() {
		// 2 dp converted to pixels on every side, so the image sits inside the frame drawn by the
		// background.
		int padding = TLUtility.getDipFromPixel(getContext(), 2);
		setBackgroundDrawable(new RoundBorderDrawable(Color.WHITE));
		setPadding(padding, padding, padding, padding);
	}

	/**
	 * Tapping the image hides the given view, and tapping again shows it.
	 */
	public void setHidingView(View view) {
		hidingView = view;
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// An INVISIBLE view counts as not visible here and becomes VISIBLE on the next
				// tap.
				hidingView.setVisibility(hidingView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			}
		});
	}

	/**
	 * With true, the image darkens while it is pressed.
	 */
	public void setOnTouchDarken(boolean darken) {
		touchDarken = darken;
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		// With darkening off the colour filter is left untouched, so a filter set elsewhere
		// survives state changes.
		if (touchDarken) {
			if (isPressed())
				setColorFilter(0x66000000, PorterDuff.Mode.SRC_ATOP);
			else
				clearColorFilter();
		}
	}
}
