/*
 * Stores installation-wide values in the SharedPreferences file GlobalSession, unlike the per-app
 * sessions that name their files by app id.
 */
package com.dalbelio.utils;

import android.content.Context;

/**
 * Values kept for the whole installation, whichever app is opened.
 */
public class GlobalSession {
	private static final String PREFERENCES = "GlobalSession";
	private static final String FIRST_LAUNCH = "first_launch";
	private static final String ISSUE_NUMBER = "issue_number";

	public static void saveFirstLaunch(Context context, boolean firstLaunch) {
		// commit writes to disk before returning, so the value is stored once this method ends.
		context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putBoolean(FIRST_LAUNCH, firstLaunch).commit();
	}

	/** The number of the last provider notice shown. */
	public static void saveIssueNumber(Context context, String issueNumber) {
		context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putString(ISSUE_NUMBER, issueNumber).commit();
	}
}
