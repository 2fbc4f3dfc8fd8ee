/*
 * Builds the first-page URL of one board category from the loaded configuration, sends it signed,
 * and returns BoardRecords, storing them in BadgeSession when asked.
 */
package com.dalbelio.request;

import android.content.Context;

import com.dalbelio.configuration.MisterparkConfiguration;
import com.dalbelio.record.BoardRecords;
import com.dalbelio.utils.BadgeSession;

/**
 * Loads the first page of a board category from the board's feedUrl, e.g.
 * "board/?category=7&page=1". The response can optionally be stored in BadgeSession.
 */
public class BoardFeedRequest extends TLHttpRequest {
	private String categoryId;
	private boolean updateBadgeSession;

	public BoardFeedRequest(Context context, String categoryId, boolean updateBadgeSession) {
		super(context);
		this.categoryId = categoryId;
		this.updateBadgeSession = updateBadgeSession;
	}

	@Override
	protected Object performRequest() throws Exception {
		// Needs the configuration loaded with a board component; otherwise this throws
		// NullPointerException.
		String feedUrl = MisterparkConfiguration.getInstance().components.board.feedUrl;
		// Adds the slash only when it is missing: "board" and "board/" both become
		// "board/?category=7&page=1". An empty feedUrl throws StringIndexOutOfBoundsException, and
		// categoryId is not encoded.
		if (feedUrl.charAt(feedUrl.length() - 1) != '/') {
			feedUrl += "/";
		}
		BoardRecords record = sendSignedRequest(feedUrl + "?category=" + categoryId + "&page=1", BoardRecords.class);
		if (updateBadgeSession) {
			BadgeSession.saveBoard(getContext(), record);
		}
		return record;
	}

	@Override
	public void cancel() {
	}
}
