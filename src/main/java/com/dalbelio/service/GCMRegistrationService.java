package com.dalbelio.service;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

public class GCMRegistrationService extends IntentService {
	// Name will be used to name the worker thread. important only for debugging.
	public GCMRegistrationService() {
		super("GCMRegistrationService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Log.i("GCM_TEST", "GCM REG INTENT START");
		String type = intent.getStringExtra("type");
		String value = intent.getStringExtra("value");

		try {
			// Unknown or missing types fall through and do nothing.
			if ("connect".equals(type)) {
				new ServiceUtils(this).connectService();
			} else if ("register".equals(type)) {
				registerGCM(value);
			} else if ("unregister".equals(type)) {
				unRegisterGCM(value);
			}
			Log.i("GCM_TEST", "GCM REG INTENT END");
		} finally {
			// This must run for every intent, including unknown types and failed checks, to release
			// the wake lock taken by startWakefulService in the receivers.
			StartupIntentReceiver.completeWakefulIntent(intent);
		}
	}

	private void registerGCM(String registrationId) {
		new ServiceUtils(this).registerGCM(registrationId);
	}

	private void unRegisterGCM(String registrationId) {
		new ServiceUtils(this).unRegisterGCM(registrationId);
	}
}
