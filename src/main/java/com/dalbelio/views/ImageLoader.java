/*
 * Keeps one shared static LRU cache and fetches images with TLRequest on the AsyncTask thread
 * pool, then decodes them and posts the result to the main looper. load does not look in the cache
 * itself; getCached lets callers check first.
 */
package com.dalbelio.views;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;

import com.dalbelio.request.TLRequest;

/**
 * Downloads images off the main thread and hands them back on it. Recent images stay in memory,
 * so rows that are rebuilt show them at once.
 */
class ImageLoader {
	interface Callback {
		void onLoaded(String url, Bitmap bitmap);
	}

	/**
	 * Sized in bytes through getByteCount, up to 8 MiB; a 1000x1000 ARGB_8888 bitmap takes
	 * 4,000,000 bytes, so two fit.
	 */
	private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};

	static Bitmap getCached(String url) {
		return cache.get(url);
	}

	/**
	 * The callback runs on the main thread, with null when the image could not be loaded.
	 */
	static void load(final String url, final Callback callback) {
		final Handler handler = new Handler(Looper.getMainLooper());
		AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				try {
					// The images are fetched as every other request of the app, unsigned.
					TLRequest request = new TLRequest(null, url);
					request.send();
					// decodeByteArray returns null for bytes that are not an image, which is then
					// neither cached nor logged.
					bitmap = BitmapFactory.decodeByteArray(request.getResponseBytes(), 0, request.getResponseBytes().length);
				} catch (Exception e) {
					Log.w("MISTERPARK", "image not loaded: " + url + " (" + e + ")");
				}
				if (bitmap != null)
					cache.put(url, bitmap);
				final Bitmap result = bitmap;
				// Posted even on failure, so the caller always hears back, with null in that case.
				handler.post(new Runnable() {
					@Override
					public void run() {
						callback.onLoaded(url, result);
					}
				});
			}
		});
	}
}
