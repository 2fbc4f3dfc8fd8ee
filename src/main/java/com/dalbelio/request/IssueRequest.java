/*
 * Fetches the provider notice from the URL held in a string resource, unsigned, asking for the
 * result as IssueRecords.
 */
package com.dalbelio.request;

import android.content.Context;

import com.dalbelio.R;
import com.dalbelio.record.IssueRecords;

/**
 * Loads the provider's notice.
 */
public class IssueRequest extends TLHttpRequest {

	public IssueRequest(Context context) {
		super(context);
	}

	@Override
	protected Object performRequest() throws Exception {
		return sendUnsignedRequest(getContext().getString(R.string.appzone_provider_issue_url), IssueRecords.class);
	}

	@Override
	public void cancel() {
	}
}
