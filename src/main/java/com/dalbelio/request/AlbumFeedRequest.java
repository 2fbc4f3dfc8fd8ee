/*
 * Sends one signed request to the given album feed URL and returns the parsed AlbumRecords. When
 * updateBadgeSession is set, it first hands the records to BadgeSession.
 */
package com.dalbelio.request;

import android.content.Context;

import com.dalbelio.record.AlbumRecords;
import com.dalbelio.utils.BadgeSession;

/**
 * Loads one album. The response can optionally be stored in BadgeSession.
 */
public class AlbumFeedRequest extends TLHttpRequest {
	private String feedUrl;
	private boolean updateBadgeSession;

	public AlbumFeedRequest(Context context, String feedUrl, boolean updateBadgeSession) {
		super(context);
		this.feedUrl = feedUrl;
		this.updateBadgeSession = updateBadgeSession;
	}

	@Override
	protected Object performRequest() throws Exception {
		AlbumRecords record = sendSignedRequest(feedUrl, AlbumRecords.class);
		if (updateBadgeSession) {
			// Stored before returning, so if saveAlbum throws, the whole request fails and the
			// records never reach the caller.
			BadgeSession.saveAlbum(getContext(), record);
		}
		return record;
	}

	@Override
	public void cancel() {
	}
}
