/*
 * Fetches one page of board entries for a category as a signed request and parses the JSON into
 * BoardRecords. When asked, it also stores the result through BadgeSession. Callers build it with
 * the feed URL, category and page, then run it through the inherited request() flow, which rejects
 * a null result.
 */
package com.dalbelio.request;

import android.content.Context;
import android.util.Log;

import com.dalbelio.record.BoardRecords;
import com.dalbelio.utils.BadgeSession;

public class BoardBottomFeedRequest extends TLHttpRequest {
	private String feedUrl;

	private String lastId;

	private Integer lastPage;
	private String categoryId;
	private boolean updateBadgeSession;

	/**
	 * Leaves lastPage unset, so the page parameter is built from a null value.
	 */
	public BoardBottomFeedRequest(Context context, String feedUrl, String lastId, String categoryId) {
		this(context, feedUrl, lastId, categoryId, false);
	}

	public BoardBottomFeedRequest(Context context, String feedUrl, String lastId, String categoryId, boolean updateBadgeSession) {
		super(context);
		// feedUrl must be non-empty, since its last character is read; a trailing slash is added
		// so the query string follows the path.
		if (feedUrl.charAt(feedUrl.length() - 1) != '/') {
			feedUrl += "/";
		}

		this.feedUrl = feedUrl;
		this.lastId = lastId;
		this.categoryId = categoryId;
		this.updateBadgeSession = updateBadgeSession;
	}

	public BoardBottomFeedRequest(Context context, String feedUrl, String lastId, Integer lastPage, String categoryId, boolean updateBadgeSession) {
		super(context);
		if (feedUrl.charAt(feedUrl.length() - 1) != '/') {
			feedUrl += "/";
		}

		this.feedUrl = feedUrl;
		this.lastId = lastId;
		this.lastPage = lastPage;
		this.categoryId = categoryId;
		this.updateBadgeSession = updateBadgeSession;
	}

	@Override
	public Object performRequest() {
		// lastPage+"" turns the Integer into text, so an unset page renders as null. For example,
		// category 5 and page 2 on a feed ending in /board/ give /board/?category=5&page=2.
		feedUrl = feedUrl + String.format("?category=%s&page=%s", categoryId, lastPage+"");
		Log.i("GCM_TEST", "BOARD BOTTOM FEED " + feedUrl);
		BoardRecords record = sendSignedRequest(feedUrl, BoardRecords.class);
		// Only the 5- and 6-argument constructors can turn this on; the 4-argument form passes
		// false.
		if (updateBadgeSession) {
			BadgeSession.saveBoard(getContext(), record);
		}

		return record;
	}

	@Override
	public void cancel() {
	}
}
