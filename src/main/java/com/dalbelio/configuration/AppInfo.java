/*
 * Keeps the Context that a build's provider settings are read through, and declares the provider
 * URLs, social keys and labels that each implementation must supply. getString reads a string
 * resource through that same Context, so an implementation can answer from the build's resources.
 */
package com.dalbelio.configuration;

import android.content.Context;

/**
 * The provider and service settings of a build. AppInfoFactory picks the implementation.
 */
public abstract class AppInfo {
	private Context context;

	public AppInfo(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	public String getString(int resId) {
		return context.getString(resId);
	}

	public abstract String getProviderHost();
	public abstract String getProviderFeedUrl();
	public abstract String getProviderFeedUrlV1();
	public abstract String getProviderShowcaseUrl();
	public abstract String getProviderIssueUrl();
	public abstract String getProvider();
	public abstract String getTwitterConsumerKey();
	public abstract String getTwitterConsumerSecret();
	public abstract String getFacebookAppId();
	public abstract String getInfoUrl();
	public abstract String getPoweredByString();
}
