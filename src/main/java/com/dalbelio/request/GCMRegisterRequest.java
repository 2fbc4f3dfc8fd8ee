/*
 * Sends a push registration token to the server as a signed POST and returns the server's response
 * text paired with that token.
 */
package com.dalbelio.request;

import android.content.Context;

import com.dalbelio.R;
import com.dalbelio.configuration.MisterparkConfiguration;

public class GCMRegisterRequest extends TLHttpRequest {
	private String url;
	private String regId;

	public GCMRegisterRequest(Context context, String regId) {
		super(context);
		url = context.getString(R.string.misterpark_register_gcm_url);

		this.regId = regId;
	}

	@Override
	public Object performRequest() throws Exception {
		// app_id is taken from the configuration singleton and put in the query string. The token
		// goes in the POST body.
		TLRequest request = getSignedRequest(url + "?app_id=" + MisterparkConfiguration.getInstance().getAppId(getContext()));
		request.method = "POST";
		request.addPostParameter("token", regId);
		// The raw response string is returned as the code. ServiceUtils treats "1" as success.
		String code = sendRequest(request);

		return new RequestResponse(code, regId);
	}

	@Override
	public void cancel() {
	}

	/**
	 * Pairs the server reply with the token it was sent for, so the caller can store the token
	 * after a successful reply.
	 */
	public static class RequestResponse {
		private String code;

		private String regId;

		public RequestResponse(String code, String regId) {
			this.code = code;
			this.regId = regId;
		}

		public String getCode() {
			return code;
		}

		public String getRegId() {
			return regId;
		}
	}
}
