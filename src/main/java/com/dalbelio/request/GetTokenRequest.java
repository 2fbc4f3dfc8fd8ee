/*
 * Builds an unsigned request to the v1 token endpoint, keeps that request object, and returns the
 * parsed Token.
 */
package com.dalbelio.request;

import android.content.Context;

import com.dalbelio.R;

/**
 * Fetches a CSRF token from the provider. The request object is kept (getLastRequest) so that
 * TLHttpRequest.getTokenSignedRequest can reuse it for the POST carrying the token.
 */
public class GetTokenRequest extends TLHttpRequest {
	/**
	 * Null until performRequest has run, and replaced on each run.
	 */
	private TLRequest lastRequest;

	public GetTokenRequest(Context context) {
		super(context);
	}

	@Override
	protected Object performRequest() throws Exception {
		// Unsigned, so signedUrl stays null and the reused request is sent to its new url.
		lastRequest = getRequest(getContext().getString(R.string.appzone_provider_feed_url_v1) + "token/");
		return sendRequest(lastRequest, Token.class);
	}

	/**
	 * Returns null when called before performRequest has run.
	 */
	public TLRequest getLastRequest() {
		return lastRequest;
	}

	@Override
	public void cancel() {
	}

	public static class Token {
		public String token;
	}
}
