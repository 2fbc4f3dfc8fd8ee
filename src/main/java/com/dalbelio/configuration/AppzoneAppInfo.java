/*
 * Supplies the Appzone provider settings to AppInfo by reading each value from string resources
 * through the Context given to the constructor. Hosts, feed and showcase URLs, provider name, and
 * social app keys each come from a matching appzone_* resource.
 */
package com.dalbelio.configuration;

import android.content.Context;

import com.dalbelio.R;

public class AppzoneAppInfo extends AppInfo {

	public AppzoneAppInfo(Context context) {
		super(context);
	}

	@Override
	public String getProviderHost() {
		return getContext().getString(R.string.appzone_provider_host);
	}

	@Override
	public String getProviderFeedUrl() {
		return getContext().getString(R.string.appzone_provider_feed_url);
	}
	
	@Override
	public String getProviderFeedUrlV1() {
		return getContext().getString(R.string.appzone_provider_feed_url_v1);
	}

	@Override
	public String getProviderShowcaseUrl() {
		return getContext().getString(R.string.appzone_provider_showcase_url);
	}

	@Override
	public String getProviderIssueUrl() {
		return getContext().getString(R.string.appzone_provider_issue_url);
	}
	
	@Override
	public String getProvider() {
		return getContext().getString(R.string.appzone_provider);
	}
	
	@Override
	public String getTwitterConsumerKey() {
		return getContext().getString(R.string.appzone_twitter_consumer_key);
	}

	@Override
	public String getTwitterConsumerSecret() {
		return getContext().getString(R.string.appzone_twitter_consumer_secret);
	}

	@Override
	public String getFacebookAppId() {
		return getContext().getString(R.string.appzone_facebook_app_id);
	}
	
	@Override
	public String getInfoUrl() {
		// Unlike the getters above, this and getPoweredByString use the inherited getString helper
		// rather than getContext().getString.
		return getString(R.string.appzone_info_link);
	}

	@Override
	public String getPoweredByString() {
		return getString(R.string.appzone_powered_by);
	}
}
