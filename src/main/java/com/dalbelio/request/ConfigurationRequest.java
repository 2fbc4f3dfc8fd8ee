/*
 * Asks the provider for one app's configuration and returns MisterparkConfigurationRecords, which
 * may carry error and message instead of settings.
 */
package com.dalbelio.request;

import android.content.Context;

import com.dalbelio.R;
import com.dalbelio.configuration.MisterparkConfigurationRecords;

/**
 * Loads the configuration of an app, e.g. ".../api/app/sample/?app_id=sample". Signed only when
 * the app's secret is known (a showcase app); the configuration itself brings the secret.
 */
public class ConfigurationRequest extends TLHttpRequest {
	private String appId;
	private String appSecret;

	public ConfigurationRequest(Context context, String appId, String appSecret) {
		super(context);
		this.appId = appId;
		this.appSecret = appSecret;
	}

	@Override
	protected Object performRequest() throws Exception {
		// For appId "sample" this appends "sample/?app_id=sample" to the feed URL; the id is not
		// encoded.
		String url = getContext().getString(R.string.appzone_provider_feed_url) + appId + "/?app_id=" + appId;
		// A null secret sends the request unsigned; any other value, even an empty one, is used to
		// sign it.
		if (appSecret == null) {
			return sendUnsignedRequest(url, MisterparkConfigurationRecords.class);
		}
		return sendSignedRequest(url, appSecret, MisterparkConfigurationRecords.class);
	}

	@Override
	public void cancel() {
	}
}
