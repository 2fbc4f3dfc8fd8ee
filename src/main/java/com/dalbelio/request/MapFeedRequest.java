/*
 * Fetches the map entries from the configured map feed URL with a signed request, asking for the
 * result as MapRecords.
 */
package com.dalbelio.request;

import android.content.Context;

import com.dalbelio.configuration.MisterparkConfiguration;
import com.dalbelio.record.MapRecords;

/**
 * Loads the map entries.
 */
public class MapFeedRequest extends TLHttpRequest {

	public MapFeedRequest(Context context) {
		super(context);
	}

	@Override
	protected Object performRequest() throws Exception {
		return sendSignedRequest(MisterparkConfiguration.getInstance().components.map.feedUrl, MapRecords.class);
	}

	@Override
	public void cancel() {
	}
}
