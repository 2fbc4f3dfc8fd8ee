/*
 * Performs two steps in one call, first the application refresh and then an unsigned fetch of the
 * notice, and returns IssueRecords.
 */
package com.dalbelio.request;

import android.content.Context;

import com.dalbelio.MisterparkApplication;
import com.dalbelio.R;
import com.dalbelio.record.IssueRecords;

/**
 * Refreshes the configuration of an app (a failure leaves the stored one, or none, which
 * MisterparkConfiguration.isLoaded tells), then loads the provider's notice for it.
 */
public class IssueApplicationRefreshRequest extends TLHttpRequest {
	private String appId;
	private String appSecret;
	private MisterparkApplication application;

	public IssueApplicationRefreshRequest(Context context, String appId, String appSecret, MisterparkApplication application) {
		super(context);
		this.appId = appId;
		this.appSecret = appSecret;
		this.application = application;
	}

	@Override
	protected Object performRequest() throws Exception {
		// Runs to completion on this same thread before the notice request; if it throws, no
		// notice is fetched.
		application.refresh(appId, appSecret);
		// For appId "sample" this appends "?app_id=sample" to the issue URL; the id is not
		// encoded.
		String url = getContext().getString(R.string.appzone_provider_issue_url) + "?app_id=" + appId;
		return sendUnsignedRequest(url, IssueRecords.class);
	}

	@Override
	public void cancel() {
	}
}
