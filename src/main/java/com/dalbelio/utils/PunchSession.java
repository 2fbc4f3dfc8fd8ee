/*
 * Reports whether the punch card is full; a missing, unreadable or non-Boolean stored value counts
 * as not full.
 */
package com.dalbelio.utils;

import android.content.Context;

/**
 * Punch card state of the running app, kept in private storage under the app id.
 */
public class PunchSession {
	private static final String FULL = "PunchSession.full";

	public static boolean isFull(Context context) {
		return Boolean.TRUE.equals(TLUtility.readFromPrivateStorageWithAppId(context, FULL));
	}
}
