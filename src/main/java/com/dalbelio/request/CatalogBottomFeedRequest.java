/*
 * Fetches one page of catalog entries for a category as a signed request and parses the JSON into
 * DPCatalogRecords. When asked, it also saves the result through BadgeSession. It builds the URL
 * the same way as the board feed, but its fields are public.
 */
package com.dalbelio.request;

import android.content.Context;
import android.util.Log;

import com.dalbelio.record.DPCatalogRecords;
import com.dalbelio.utils.BadgeSession;

public class CatalogBottomFeedRequest extends TLHttpRequest{
	/**
	 * Holds the path with a guaranteed trailing slash; performRequest later appends the query to
	 * this same field.
	 */
	public String feedUrl;
	public String lastId;
	public Integer lastPage;
	public String categoryId;
	private boolean updateBadgeSession;
	
	public CatalogBottomFeedRequest(Context context, String feedUrl, String lastId, String categoryId) {
		this(context, feedUrl, lastId, categoryId, false);
	}
	
	public CatalogBottomFeedRequest(Context context, String feedUrl, String lastId, Integer lastPage, String categoryId, boolean updateBadgeSession) {
		super(context);
		// Reading the last character requires a non-empty feedUrl; the slash is added so the query
		// attaches directly after the path.
		if(feedUrl.charAt(feedUrl.length() - 1) != '/') {
			feedUrl += "/";
		}
		
		this.feedUrl = feedUrl;
		this.lastId = lastId;
		this.lastPage = lastPage;
		this.categoryId = categoryId;
		this.updateBadgeSession = updateBadgeSession;
	}

	public CatalogBottomFeedRequest(Context context, String feedUrl, String lastId, String categoryId, boolean updateBadgeSession) {
		super(context);
		if(feedUrl.charAt(feedUrl.length() - 1) != '/') {
			feedUrl += "/";
		}
		
		this.feedUrl = feedUrl;
		this.lastId = lastId;
		this.categoryId = categoryId;
		this.updateBadgeSession = updateBadgeSession;
	}

	@Override
	public Object performRequest() {
		// A category of 7 and page 3 produce feedUrl plus ?category=7&page=3. If lastPage was
		// never set, the page renders as null.
		feedUrl = feedUrl + String.format("?category=%s&page=%s", categoryId, lastPage+"");
		Log.i("GCM_TEST", "BOTTOM FEED " + feedUrl);
		DPCatalogRecords record = sendSignedRequest(feedUrl, DPCatalogRecords.class);
		// Saving to the badge session happens before the record is returned. A null record reaches
		// BadgeSession unchecked.
		if (updateBadgeSession) {
			BadgeSession.saveCatalog(getContext(), record);
		}
		
		return record;
	}

	@Override
	public void cancel() {
	}
}
