/*
 * Drives push registration. It keeps the user's allow flag, the last token sent to the server and
 * a retry count in default SharedPreferences. connectService asks GCMRegistrar for a registration
 * id. If there is none it registers with GCM; if the id differs from the saved token it sends it
 * to the server through registerGCM. A server reply of "1" saves the token and resets the retry
 * count. A thrown error schedules a broadcast alarm whose delay grows with each failure. Showcase
 * builds skip GCM and only set the registered-on-server flag.
 */
package com.dalbelio.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.dalbelio.R;
import com.dalbelio.request.GCMRegisterRequest;
import com.dalbelio.request.GCMUnRegisterRequest;
import com.google.android.gcm.GCMRegistrar;

public class ServiceUtils {
	private static final String KEY_ALLOW_REGISTER = "ServiceUtils.key_allow_register";

	private static final String KEY_REGISTERED = "ServiceUtils.key_registered";
	private static final String KEY_TOKEN = "ServiceUtils.key_token";

	private static final String SERVICE_PREF_NAME = "ServiceUtils.service_pref_name";
	private static final int RECONNECT_INTERVAL = 30000;
	private static final int TAG_REGISTER = 0;
	private static final int TAG_UNREGISTER = 1;
	private Context context;
	private SharedPreferences sharedPreferences;
	private static final boolean DEBUG = true;

	public ServiceUtils(Context context) {
		// Stores the application context, so this object does not keep a short-lived Context such
		// as an Activity alive.
		this.context = context.getApplicationContext();
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
	}

	/**
	 * Writes a debug log line only while DEBUG is true.
	 */
	public static void log(String msg) {
		if (DEBUG) {
			Log.d("GCM_TEST", msg);
		}
	}

	private Context getContext() {
		return context;
	}

	public void connectService(boolean allow) {
		saveAllowRegister(allow);
		connectService();
	}

	/**
	 * In showcase mode only the server flag is cleared; the allow flag and GCM registration stay
	 * as they are.
	 */
	public void disconnectService(boolean allowConnect) {
		boolean isShowcase = getContext().getResources().getBoolean(R.bool.showcase);
		if (isShowcase) {
			// Do ShowCase Mode
			GCMRegistrar.setRegisteredOnServer(getContext(), false);
		} else {
			saveAllowRegister(allowConnect);
			GCMRegistrar.checkDevice(context);
			GCMRegistrar.checkManifest(context);
			GCMRegistrar.unregister(context);
		}
	}

	/**
	 * Saves allow as false, so later connectService calls skip registration until the flag is
	 * turned back on.
	 */
	public void disconnectService() {
		disconnectService(false);
	}

	public void connectService() {
		Log.v("GCM_TEST", "CONNECT SERVICE");
		// 24 × 24 × 3600 × 1000 ms is 2,073,600,000 ms, which is 24 days.
		GCMRegistrar.setRegisterOnServerLifespan(getContext(), 24 * 24 * 3600 * 1000L);

		boolean isShowcase = getContext().getResources().getBoolean(R.bool.showcase);
		if (isShowcase) {
			// Do ShowCase Mode
			Log.v("GCM_TEST", "IS SHOWCASE");
			GCMRegistrar.setRegisteredOnServer(getContext(), true);
		} else {
			// The flag defaults to true, so registration goes ahead unless it was saved as false.
			if (loadAllowRegister()) {
				GCMRegistrar.checkDevice(context);
				GCMRegistrar.checkManifest(context);
				String regId = GCMRegistrar.getRegistrationId(context);
				Log.v("GCM_TEST", "Already registered?:: " + regId);

				// An empty id means GCM has no registration yet, so one is requested with the
				// gcm_key sender value.
				if (regId.equals("")) {
					GCMRegistrar.register(context, context.getString(R.string.gcm_key));
				} else {
					Log.v("GCM_TEST", "Already registered and check change token");
					// The server is contacted only when the GCM id differs from the last token it
					// accepted. A matching id just restores the registered flag.
					if (!TextUtils.equals(regId, loadToken())) {
						registerGCM(regId);
					} else {
						GCMRegistrar.setRegisteredOnServer(getContext(), true);
					}
				}
			} else {
				Log.d("GCM_TEST", "user not allow push service");
			}
		}
	}

	public boolean isRegistered() {
		// This reports the user permission flag, not the GCM state.
		boolean registered = loadAllowRegister();
		Log.d("GCM_TEST", "is registered" + registered);
		return registered;
	}
	
	public void registerGCM( String regId ) {
		String packageName = context.getApplicationContext().getPackageName();
		log("[" + packageName + "] register to appzone server start..... " + regId);
		GCMRegisterRequest request = new GCMRegisterRequest(getContext(), regId);
		
		try {
			// Calls performRequest directly, so it skips request()'s null check and runs on the
			// caller's thread.
			String result = ((GCMRegisterRequest.RequestResponse)request.performRequest()).getCode();
			// Any code other than "1" leaves the token, flag and retry count unchanged and
			// schedules no retry.
			if ("1".equals(result)) {
				saveToken(regId);
				GCMRegistrar.setRegisteredOnServer(context, true);
				Log.d("GCM_TEST", "GCM REGISTER SUCCESS");
				// Resets the backoff so the next failure waits one minute again.
				saveRetryCount( 1 );
			}
			
			log("register result " + result);
			
		} catch (Exception e) {
			// Schedule a retry, backing off by one more minute per failed attempt
			Intent intent = new Intent("com.dalbelio.gcm_retry_register" );
			PendingIntent pIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
			AlarmManager alarm = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);

            Integer retryCount = loadRetryCount();
            // The delay is count × 60 s from now. With count 1 the retry fires after 60 s and the
            // count becomes 2; the next failure waits 120 s. Using requestCode 0 with the same
            // action means a later alarm replaces the earlier one.
            long triggerTime = SystemClock.elapsedRealtime() + (60*1000) * retryCount;
			alarm.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerTime,  pIntent);

            increaseRetryCount();
			log("register result error " + e.getMessage());
            log("retry schedule! retry: " + retryCount);
		}
	}

	public void unRegisterGCM( String regId ) {
		String packageName = context.getApplicationContext().getPackageName();
		log("[" + packageName + "] unregister to appzone server start..... " + regId);
		GCMUnRegisterRequest request = new GCMUnRegisterRequest(getContext(), regId);
		
		try {
			String result = ((GCMUnRegisterRequest.RequestResponse)request.performRequest()).getCode();
			// The token is cleared and the server flag dropped once the request returns, whatever
			// the code. If the request throws, both are left as they were.
			saveToken("");
			GCMRegistrar.setRegisteredOnServer(context, false);
			
			log("unregister result " + result);
			
		} catch (Exception e) {
			log("register result error" + e.getMessage());
		}
	}

	public void saveRetryCount( Integer retryCount ) {
		sharedPreferences.edit().putInt(GCMPreferences.GCM_RETRY_COUNT, retryCount).apply();
	}
	/**
	 * Defaults to 1, so the first failure waits one minute.
	 */
	public Integer loadRetryCount() {
		return sharedPreferences.getInt(GCMPreferences.GCM_RETRY_COUNT, 1 );
	}
    public void increaseRetryCount() {
        Integer loaded = loadRetryCount();
        sharedPreferences.edit().putInt(GCMPreferences.GCM_RETRY_COUNT, loaded+1).apply();
    }
	public void saveAllowRegister(boolean allowRegister) {
		sharedPreferences.edit().putBoolean(GCMPreferences.GCM_ALLOW_REGISTER, allowRegister).apply();
	}

	public boolean loadAllowRegister() {
		return sharedPreferences.getBoolean(GCMPreferences.GCM_ALLOW_REGISTER, true);
	}

	public void saveToken(String token) {
		sharedPreferences.edit().putString(GCMPreferences.LATEST_TOKEN, token).apply();
	}

	/**
	 * An empty string means no token has been accepted yet, which never equals a non-empty GCM id.
	 */
	public String loadToken() {
		String loaded = sharedPreferences.getString(GCMPreferences.LATEST_TOKEN, "");
		Log.d("GCM_TEST", "LOADED TOKEN: " + loaded);
		return loaded;
	}

	public void reRegisterLater(String regId) {
		Log.d("GCM_TEST", "reconnect...");
	}
}
