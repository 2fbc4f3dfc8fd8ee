/*
 * Sends one signed request to the given catalog feed URL and returns DPCatalogRecords.
 */
package com.dalbelio.request;

import android.content.Context;

import com.dalbelio.record.DPCatalogRecords;
import com.dalbelio.utils.BadgeSession;

/**
 * Loads the first page of a catalog category from its feedUrl. The response can optionally be
 * stored in BadgeSession.
 */
public class DPCatalogRequest extends TLHttpRequest {
	private String feedUrl;
	private boolean updateBadgeSession;

	public DPCatalogRequest(Context context, String feedUrl, boolean updateBadgeSession) {
		super(context);
		this.feedUrl = feedUrl;
		this.updateBadgeSession = updateBadgeSession;
	}

	@Override
	protected Object performRequest() throws Exception {
		DPCatalogRecords record = sendSignedRequest(feedUrl, DPCatalogRecords.class);
		if (updateBadgeSession) {
			// Stored before returning, so the caller gets the same records BadgeSession was given,
			// and a failure here fails the whole request.
			BadgeSession.saveCatalog(getContext(), record);
		}
		return record;
	}

	@Override
	public void cancel() {
	}
}
