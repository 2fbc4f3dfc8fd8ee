// Stand-in for the GCM client helper's GCMBaseIntentService (not served by any registry), written
// from its callers.
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * Receives the GCM intents and hands them to the app's callbacks: registration, unregistration,
 * errors and messages.
 */
public abstract class GCMBaseIntentService extends IntentService {
	protected GCMBaseIntentService(String... senderIds) {
		super("GCMIntentService-" + TextUtils.join(",", senderIds));
	}

	protected abstract void onRegistered(Context context, String registrationId);

	protected abstract void onUnregistered(Context context, String registrationId);

	protected abstract void onMessage(Context context, Intent intent);

	protected abstract void onError(Context context, String errorId);

	@Override
	protected final void onHandleIntent(Intent intent) {
		String action = intent.getAction();
		if (GCMRegistrar.ACTION_REGISTRATION.equals(action)) {
			String registrationId = intent.getStringExtra(GCMRegistrar.EXTRA_REGISTRATION_ID);
			String unregistered = intent.getStringExtra(GCMRegistrar.EXTRA_UNREGISTERED);
			String error = intent.getStringExtra(GCMRegistrar.EXTRA_ERROR);
			if (registrationId != null) {
				GCMRegistrar.setRegistrationId(this, registrationId);
				onRegistered(this, registrationId);
			} else if (unregistered != null) {
				GCMRegistrar.setRegistrationId(this, "");
				onUnregistered(this, unregistered);
			} else if (error != null) {
				// Every error goes straight to onError in this stub, whereas the GCM client
				// library first retries SERVICE_NOT_AVAILABLE with backoff when onRecoverableError
				// allows it.
				onError(this, error);
			}
		} else if (GCMRegistrar.ACTION_RECEIVE.equals(action)) {
			onMessage(this, intent);
		}
	}
}
