/*
 * Sends one signed request to the given category feed URL.
 */
package com.dalbelio.request;

import android.content.Context;

import com.dalbelio.record.CategoryRecord;

/**
 * Loads the categories of a component (album, board, catalog) as CategoryRecord[].
 */
public class CategoryFeedRequest extends TLHttpRequest {
	private String categoryFeedUrl;

	public CategoryFeedRequest(Context context, String categoryFeedUrl) {
		super(context);
		this.categoryFeedUrl = categoryFeedUrl;
	}

	@Override
	protected Object performRequest() throws Exception {
		// Passing the array class makes Gson expect a top-level JSON array, so the result is a
		// CategoryRecord[].
		return sendSignedRequest(categoryFeedUrl, CategoryRecord[].class);
	}

	@Override
	public void cancel() {
	}
}
