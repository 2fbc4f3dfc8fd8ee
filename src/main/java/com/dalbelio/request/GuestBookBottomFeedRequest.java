/*
 * Reads the guest book feed URL from the loaded configuration and adds last_id when one is given.
 * It then sends the request signed and returns GuestBookRecords, storing them in BadgeSession when
 * asked.
 */
package com.dalbelio.request;

import android.content.Context;

import com.dalbelio.configuration.MisterparkConfiguration;
import com.dalbelio.record.GuestBookRecords;
import com.dalbelio.utils.BadgeSession;

/**
 * Loads the newest guest book entries, or with lastId the page of entries older than it
 * ("guestbook/?last_id=21"). The response can optionally be stored in BadgeSession.
 */
public class GuestBookBottomFeedRequest extends TLHttpRequest {
	private String lastId;
	private boolean updateBadgeSession;

	public GuestBookBottomFeedRequest(Context context, boolean updateBadgeSession) {
		// With no lastId, the feed URL is used as it stands.
		this(context, null, updateBadgeSession);
	}

	public GuestBookBottomFeedRequest(Context context, String lastId, boolean updateBadgeSession) {
		super(context);
		this.lastId = lastId;
		this.updateBadgeSession = updateBadgeSession;
	}

	@Override
	protected Object performRequest() throws Exception {
		String url = MisterparkConfiguration.getInstance().components.guestbook.feedUrl;
		if (lastId != null) {
			// Picks the separator from the URL: "guestbook/" with lastId 21 gives
			// "guestbook/?last_id=21", while "guestbook/?page=1" gives
			// "guestbook/?page=1&last_id=21". lastId is not encoded.
			url += (url.indexOf('?') < 0 ? "?" : "&") + "last_id=" + lastId;
		}
		GuestBookRecords record = sendSignedRequest(url, GuestBookRecords.class);
		if (updateBadgeSession) {
			BadgeSession.saveGuestbook(getContext(), record);
		}
		return record;
	}

	@Override
	public void cancel() {
	}
}
