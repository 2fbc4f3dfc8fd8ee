/*
 * Downloads the bytes at the given URL without signing and decodes them into a Bitmap. The result
 * is null when the bytes are not a decodable image.
 */
package com.dalbelio.request;

import android.content.Context;
import android.graphics.BitmapFactory;

/**
 * Loads the splash image as a Bitmap.
 */
public class SplashImageRequest extends TLHttpRequest {
	private String url;

	public SplashImageRequest(Context context, String url) {
		super(context);
		this.url = url;
	}

	@Override
	protected Object performRequest() throws Exception {
		byte[] bytes = sendUnsignedRequestBytes(url);
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}

	@Override
	public void cancel() {
	}
}
