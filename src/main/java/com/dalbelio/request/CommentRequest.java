/*
 * Builds the comment URL once, in the constructor, from the provider feed URL, the app id and the
 * item. Each run then sends that URL signed and returns CommentRecords.
 */
package com.dalbelio.request;

import android.content.Context;

import com.dalbelio.R;
import com.dalbelio.configuration.MisterparkConfiguration;
import com.dalbelio.record.CommentRecords;
import com.dalbelio.views.CommentButton;

import java.util.Locale;

/**
 * Loads the comments of one item. The type is the code of a CommentButton.Type; its name in lower
 * case is the kind in the URL, e.g. "board" and id "12" give ".../api/app/{app_id}/comment/board/12/".
 */
public class CommentRequest extends TLHttpRequest {
	private String url;

	public CommentRequest(Context context, int type, String id) {
		super(context);
		String kind = null;
		// Maps the code to its enum name. If several types share the code, the last one wins; if
		// none matches, kind stays null and the URL contains "null".
		for (CommentButton.Type t : CommentButton.Type.values()) {
			if (t.code == type) kind = t.name().toLowerCase(Locale.US);
		}
		// getAppId falls back to the app_id resource while the configuration is not loaded.
		url = context.getString(R.string.appzone_provider_feed_url)
				+ MisterparkConfiguration.getInstance().getAppId(context) + "/comment/" + kind + "/" + id + "/";
	}

	@Override
	public Object performRequest() {
		return sendSignedRequest(url, CommentRecords.class);
	}

	@Override
	public void cancel() {
	}
}
