/*
 * Builds a token-signed request for the guest book feed URL and adds content, username and
 * auth_token as POST parameters. It returns the provider's answer parsed as one
 * GuestBookRecords.Entry.
 */
package com.dalbelio.request;

import android.content.Context;

import com.dalbelio.auth.AuthManager;
import com.dalbelio.configuration.MisterparkConfiguration;
import com.dalbelio.record.GuestBookRecords;

/**
 * Posts a guest book entry as the signed-in user: a token-signed POST to the guest book feed URL.
 * The provider answers with the created entry.
 */
public class GuestBookPostRequest extends TLHttpRequest {
	private String content;

	public GuestBookPostRequest(Context context, String content) {
		super(context);
		this.content = content;
	}

	@Override
	protected Object performRequest() throws Exception {
		AuthManager authManager = AuthManager.getInstance();
		// The token-signed request must come first so that the parameters go onto the request it
		// returns; the guest book component must be loaded.
		TLRequest request = getTokenSignedRequest(MisterparkConfiguration.getInstance().components.guestbook.feedUrl);
		request.addPostParameter("content", content);
		request.addPostParameter("username", authManager.getUsername());
		request.addPostParameter("auth_token", authManager.getAuthToken());
		return sendRequest(request, GuestBookRecords.Entry.class);
	}

	@Override
	public void cancel() {
	}
}
