/*
 * Every call returns a new AppzoneAppInfo on the given Context and never another implementation.
 */
package com.dalbelio.configuration;

import android.content.Context;

public class AppInfoFactory {
	public static AppInfo getAppInfo(Context context) {
		return new AppzoneAppInfo(context);
	}
}
