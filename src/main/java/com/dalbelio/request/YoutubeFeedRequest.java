/*
 * Fetches the video feed from the configured URL with a signed request and, when the constructor
 * flag is set, saves the highest video id in BadgeSession before handing the records back.
 */
package com.dalbelio.request;

import android.content.Context;

import com.dalbelio.configuration.MisterparkConfiguration;
import com.dalbelio.record.YoutubeRecords;
import com.dalbelio.utils.BadgeSession;

/**
 * Loads the videos. The response can optionally be stored in BadgeSession.
 */
public class YoutubeFeedRequest extends TLHttpRequest {
	/**
	 * Fixed at construction, so every run of this instance either updates the saved video id or
	 * never does.
	 */
	private boolean updateBadgeSession;

	public YoutubeFeedRequest(Context context, boolean updateBadgeSession) {
		super(context);
		this.updateBadgeSession = updateBadgeSession;
	}

	@Override
	protected Object performRequest() throws Exception {
		YoutubeRecords record = sendSignedRequest(MisterparkConfiguration.getInstance().components.youtube.feedUrl, YoutubeRecords.class);
		if (updateBadgeSession) {
			BadgeSession.saveYoutube(getContext(), record);
		}
		return record;
	}

	@Override
	public void cancel() {
	}
}
