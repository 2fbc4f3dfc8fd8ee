/*
 * Holds the Context given at construction, for subclasses to reach through getContext.
 */
package com.dalbelio.utils;

import android.content.Context;

/**
 * Base of the sessions that keep data of the running app on the device.
 */
public class TLSession {
	private Context context;

	public TLSession(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}
}
