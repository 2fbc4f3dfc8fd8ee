/*
 * Signs in through the provider's account/login endpoint and saves the user name and token in
 * private shared preferences. setContext must run before any other method, because every
 * preference read and the login URL need the stored context. isLogin, getUsername and getAuthToken
 * read back what a successful login wrote.
 */
package com.dalbelio.auth;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalbelio.configuration.AppInfoFactory;
import com.dalbelio.request.TLRequest;
import com.google.gson.Gson;

/**
 * Signs the user in at the provider and keeps the signed-in user name and token.
 */
public class AuthManager {
	private static final String PREFERENCES = "AuthManager";
	private static final String USERNAME = "username";
	private static final String TOKEN = "auth_token";
	private static AuthManager instance;

	public static AuthManager getInstance() {
		if (instance == null) instance = new AuthManager();
		return instance;
	}

	/** The provider's answer to a sign-in. */
	public static class LoginRecords {
		public boolean result;
		public String token;
		public String message;
	}

	private Context context;

	private AuthManager() {
	}

	public void setContext(Context context) {
		// The application context is kept rather than the caller's, so the singleton does not hold
		// on to an activity.
		this.context = context.getApplicationContext();
	}

	public boolean isLogin() {
		// Signed in means a token is stored. Nothing in this class ever removes it.
		return getAuthToken() != null;
	}

	public String getUsername() {
		return getPreferences().getString(USERNAME, null);
	}

	public String getAuthToken() {
		return getPreferences().getString(TOKEN, null);
	}

	/**
	 * Posts the id and password to the provider. On success the user stays signed in; otherwise
	 * the answer's message says why. Blocks, so call it off the main thread.
	 */
	public LoginRecords login(String username, String password) throws Exception {
		String url = AppInfoFactory.getAppInfo(context).getProviderFeedUrlV1() + "account/login/";
		TLRequest request = new TLRequest(context, url, "POST");
		request.addPostParameter("username", username);
		request.addPostParameter("password", password);
		request.send();
		// Gson fills LoginRecords from the JSON fields result, token and message.
		LoginRecords records = new Gson().fromJson(request.getResponseString(), LoginRecords.class);
		if (records.result) {
			// Only a successful answer is stored. A refused one leaves any earlier name and token
			// in place.
			getPreferences().edit().putString(USERNAME, username).putString(TOKEN, records.token).commit();
		}
		return records;
	}

	private SharedPreferences getPreferences() {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}
}
