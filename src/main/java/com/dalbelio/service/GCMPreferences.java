package com.dalbelio.service;

/**
 * Preference keys for push settings, stored by ServiceUtils in the app's default
 * SharedPreferences.
 */
public class GCMPreferences {
	public static final String GCM_ALLOW_REGISTER = "allowGcmReceive";

	public static final String LATEST_TOKEN = "gcmLatestToken";
	
	public static final String SERVER_REGISTER_SUCCESS = "serverRegistrationComplete";
	
    public static final String GCM_RETRY_COUNT = "gcmRetryCount";
}
