/*
 * Fetches the link feed from the configured URL with a signed request and, when the constructor
 * flag is set, saves the highest link id in BadgeSession before handing the records back.
 */
package com.dalbelio.request;

import android.content.Context;

import com.dalbelio.configuration.MisterparkConfiguration;
import com.dalbelio.record.LinkRecords;
import com.dalbelio.utils.BadgeSession;

/**
 * Loads the links. The response can optionally be stored in BadgeSession.
 */
public class LinkRequest extends TLHttpRequest {
	/**
	 * Fixed at construction, so every run of this instance either updates the saved link id or
	 * never does.
	 */
	private boolean updateBadgeSession;

	public LinkRequest(Context context, boolean updateBadgeSession) {
		super(context);
		this.updateBadgeSession = updateBadgeSession;
	}

	@Override
	protected Object performRequest() throws Exception {
		LinkRecords record = sendSignedRequest(MisterparkConfiguration.getInstance().components.link.feedUrl, LinkRecords.class);
		if (updateBadgeSession) {
			BadgeSession.saveLink(getContext(), record);
		}
		return record;
	}

	@Override
	public void cancel() {
	}
}
