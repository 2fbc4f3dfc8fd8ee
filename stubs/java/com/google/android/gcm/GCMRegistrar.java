// Stand-in for the GCM client helper's GCMRegistrar (not served by any registry), written from its
// callers. GCM itself is Google's service: here the device makes the registration id itself.
package com.google.android.gcm;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Build;

import java.util.UUID;

/**
 * Registers the device with GCM and keeps the registration id and the registered-on-server flag
 * in the app's preferences.
 */
public final class GCMRegistrar {
	static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
	static final String EXTRA_REGISTRATION_ID = "registration_id";
	static final String EXTRA_UNREGISTERED = "unregistered";
	static final String EXTRA_ERROR = "error";

	private static final String PREFERENCES = "com.google.android.gcm";
	private static final String KEY_REGISTRATION_ID = "registration_id";
	private static final String KEY_ON_SERVER = "on_server";
	private static final String KEY_ON_SERVER_EXPIRES = "on_server_expires";
	private static final String KEY_ON_SERVER_LIFESPAN = "on_server_lifespan";
	private static final long DEFAULT_ON_SERVER_LIFESPAN = 7 * 24 * 3600 * 1000L;

	private GCMRegistrar() {
	}

	/** GCM needs Android 2.2 (API 8) or later. */
	public static void checkDevice(Context context) {
		// This stub checks only the API level, whereas the GCM client library also throws when the
		// Google Services Framework package is not installed.
		if (Build.VERSION.SDK_INT < 8) {
			throw new UnsupportedOperationException("GCM needs API level 8, the device has " + Build.VERSION.SDK_INT);
		}
	}

	/** The app must declare its GCMIntentService. */
	public static void checkManifest(Context context) {
		// This stub looks only for the service, whereas the library's check also covers the
		// C2D_MESSAGE permission and the broadcast receiver.
		findService(context);
	}

	/** Makes a new registration id and delivers it to the app's GCMIntentService. */
	public static void register(Context context, String... senderIds) {
		// In this stub the senderIds are ignored and nothing leaves the device: a random UUID goes
		// straight to the app's service as if GCM had answered. The GCM client library instead
		// sends a registration request to Google's service and waits for its reply.
		Intent intent = new Intent(ACTION_REGISTRATION);
		intent.putExtra(EXTRA_REGISTRATION_ID, UUID.randomUUID().toString());
		deliver(context, intent);
	}

	/** Tells the app's GCMIntentService that its registration id is dropped. */
	public static void unregister(Context context) {
		Intent intent = new Intent(ACTION_REGISTRATION);
		intent.putExtra(EXTRA_UNREGISTERED, getRegistrationId(context));
		deliver(context, intent);
	}

	/** The registration id, or "" when the device is not registered. */
	public static String getRegistrationId(Context context) {
		return getPreferences(context).getString(KEY_REGISTRATION_ID, "");
	}

	static void setRegistrationId(Context context, String registrationId) {
		getPreferences(context).edit().putString(KEY_REGISTRATION_ID, registrationId).apply();
	}

	/** The flag holds for the lifespan set with setRegisterOnServerLifespan. */
	public static void setRegisteredOnServer(Context context, boolean registered) {
		SharedPreferences preferences = getPreferences(context);
		long expires = System.currentTimeMillis()
				+ preferences.getLong(KEY_ON_SERVER_LIFESPAN, DEFAULT_ON_SERVER_LIFESPAN);
		preferences.edit().putBoolean(KEY_ON_SERVER, registered).putLong(KEY_ON_SERVER_EXPIRES, expires).apply();
	}

	/** False once the lifespan since the last setRegisteredOnServer has passed. */
	public static boolean isRegisteredOnServer(Context context) {
		SharedPreferences preferences = getPreferences(context);
		return preferences.getBoolean(KEY_ON_SERVER, false)
				&& System.currentTimeMillis() < preferences.getLong(KEY_ON_SERVER_EXPIRES, 0);
	}

	public static void setRegisterOnServerLifespan(Context context, long lifespan) {
		getPreferences(context).edit().putLong(KEY_ON_SERVER_LIFESPAN, lifespan).apply();
	}

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}

	private static void deliver(Context context, Intent intent) {
		intent.setComponent(findService(context));
		context.startService(intent);
	}

	/**
	 * The app's service whose class is named GCMIntentService. Its package may differ from the
	 * manifest's package, so the declared services are searched.
	 */
	private static ComponentName findService(Context context) {
		String packageName = context.getPackageName();
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SERVICES);
			if (info.services != null) {
				for (ServiceInfo service : info.services) {
					if (service.name.endsWith(".GCMIntentService")) {
						return new ComponentName(packageName, service.name);
					}
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
		throw new IllegalStateException("No GCMIntentService is declared in the manifest of " + packageName);
	}
}
