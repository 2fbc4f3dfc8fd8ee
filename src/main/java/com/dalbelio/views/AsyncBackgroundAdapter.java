/*
 * Binds one view to a remote background image. setUrl records the current URL and starts
 * ImageLoader. The reply arrives on the main thread and is applied only if it is non-null and
 * still matches the URL last set. setBitmap then wraps it in a drawable chosen by ScaleType and
 * applies the stored alpha. setAlpha and setBitmap share the alpha and the current drawable, so
 * either order of calls gives the same result.
 */
package com.dalbelio.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

/**
 * Loads an image from a URL and sets it as the background of a view.
 */
public class AsyncBackgroundAdapter {
	public enum ScaleType {
		/** Stretched over the whole view. */
		FIT_XY,
		/** Scaled to the view's width, keeping its proportions, from the top edge down. */
		FIT_TOP
	}

	private Context context;
	private View view;
	private ScaleType scaleType;
	private String url;
	private int alpha = 255;
	private Drawable drawable;

	public AsyncBackgroundAdapter(Context context, View view) {
		this(context, view, ScaleType.FIT_XY);
	}

	public AsyncBackgroundAdapter(Context context, View view, ScaleType scaleType) {
		this.context = context;
		this.view = view;
		this.scaleType = scaleType;
	}

	/**
	 * The view keeps its current background until the image has loaded. A reply for an earlier
	 * URL is dropped.
	 */
	public void setUrl(String url) {
		this.url = url;
		// An empty URL still replaces the stored one, so replies for earlier URLs are dropped from
		// then on.
		if (TextUtils.isEmpty(url))
			return;
		ImageLoader.load(url, new ImageLoader.Callback() {
			@Override
			public void onLoaded(String url, Bitmap bitmap) {
				// A null bitmap means the load failed, and the old background stays.
				if (bitmap != null && TextUtils.equals(url, AsyncBackgroundAdapter.this.url))
					setBitmap(bitmap);
			}
		});
	}

	/**
	 * 0 (transparent) to 255 (opaque); applies to the current image and to later ones.
	 */
	public void setAlpha(int alpha) {
		this.alpha = alpha;
		if (drawable != null)
			drawable.setAlpha(alpha);
	}

	private void setBitmap(Bitmap bitmap) {
		if (scaleType == ScaleType.FIT_TOP)
			drawable = new FitTopDrawable(bitmap);
		else
			drawable = new BitmapDrawable(context.getResources(), bitmap);
		drawable.setAlpha(alpha);
		view.setBackgroundDrawable(drawable);
	}

	private static class FitTopDrawable extends Drawable {
		private Bitmap bitmap;
		private Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

		FitTopDrawable(Bitmap bitmap) {
			this.bitmap = bitmap;
		}

		@Override
		public void draw(Canvas canvas) {
			Rect bounds = getBounds();
			// The height is scaled to the bounds' width, truncating; a 400x300 bitmap in 800-wide
			// bounds is drawn 600 high.
			int height = bitmap.getHeight() * bounds.width() / bitmap.getWidth();
			canvas.save();
			// Clipping cuts off whatever runs below the bounds; a shorter image leaves the rest
			// uncovered.
			canvas.clipRect(bounds);
			canvas.drawBitmap(bitmap, null, new Rect(bounds.left, bounds.top, bounds.right, bounds.top + height), paint);
			canvas.restore();
		}

		@Override
		public void setAlpha(int alpha) {
			paint.setAlpha(alpha);
			invalidateSelf();
		}

		@Override
		public void setColorFilter(ColorFilter colorFilter) {
			paint.setColorFilter(colorFilter);
			invalidateSelf();
		}

		@Override
		public int getOpacity() {
			// Translucent, since the area below a short image is left undrawn and alpha may be
			// below 255.
			return PixelFormat.TRANSLUCENT;
		}
	}
}
