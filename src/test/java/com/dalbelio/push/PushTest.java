/*
 * Tests push settings and delivery against the provider server started by the device session.
 * Turning push off and on shows a progress message and removes or adds the registration id at the
 * provider. A registration tried while the provider is stopped fails and is retried on boot and by
 * alarm. A delivered message notifies once and shows once on the home screen. The provider is read
 * through tokens(), and retry timing through the alarm manager's shadow.
 */
package com.dalbelio.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.SystemClock;

import com.dalbelio.DeviceTestBase;
import com.google.android.gcm.GCMRegistrar;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Set;

public class PushTest extends DeviceTestBase {
	private final Context app = RuntimeEnvironment.getApplication();

	@Test
	public void unsubscribingAndSubscribingShowProgressAndChangeTheProviderTokens() throws Exception {
		openPushSettings();
		// The id the app registered at launch must already be held by the provider for this app
		// id.
		String token = GCMRegistrar.getRegistrationId(app);
		assertTrue(tokens("sample_table").contains(token));

		send("tap Turn off");
		assertEquals("Turning off push notifications…", lastProgress());
		assertShows("[Turn on]");
		// Turn off must remove the old id from the provider's set.
		assertFalse(tokens("sample_table").contains(token));

		send("tap Turn on");
		assertEquals("Turning on push notifications…", lastProgress());
		assertShows("[Turn off]");
		assertHides("dialog:");
		// The id is read again after registering anew rather than reusing the first one.
		assertTrue(tokens("sample_table").contains(GCMRegistrar.getRegistrationId(app)));
	}

	/** Boot and the retry alarm both connect; each failure sets the retry one minute further. */
	@Test
	public void aFailedRegistrationIsRetriedOnBootAndByAlarmUntilTheProviderIsBack() throws Exception {
		openPushSettings();
		send("tap Turn off");
		send("provider stop");
		try {
			send("tap Turn on");
			assertShows("dialog: Little Bean Table / The push notification setting could not be changed.");
			// The first failure schedules the retry about a minute ahead: between 40 s and 60 s
			// remain, which leaves room for the clock time that settling has already used.
			assertTrue(untilRetry() > 40_000 && untilRetry() <= 60_000);
			send("boot");
			// Boot tries again and fails again, so the delay grows to two minutes and 100 s to 120
			// s remain.
			assertTrue(untilRetry() > 100_000 && untilRetry() <= 120_000);
		} finally {
			// The provider lives for the whole JVM, so it is restarted even when an assertion
			// fails, and later tests do not find it stopped.
			send("provider start");
		}
		// alarm jumps the clock to the due retry, which now reaches the provider and registers.
		send("alarm");
		assertTrue(tokens("sample_table").contains(GCMRegistrar.getRegistrationId(app)));
	}

	@Test
	public void aMessageNotifiesOnceAndOpeningItShowsItOnTheHomeScreenOnce() throws Exception {
		start("--app", "sample_table");
		send("gcm Fresh beans today");
		assertShows("notification: Sample App / Fresh beans today");
		send("gcm-repeat");
		// The repeat sends the same message with the same timestamp, and it must not post a second
		// notification.
		assertHides("notification:");

		send("notification");
		assertShows("== LauncherActivity", "dialog: Sample App / Fresh beans today / [OK]");
		send("tap OK");
		send("tap 66,114"); // the first icon
		send("back");
		assertShows("== LauncherActivity");
		// Coming back from a component must not show the message dialog a second time.
		assertHides("dialog:");
	}

	private void openPushSettings() throws Exception {
		start("--app", "sample_table");
		send("swipe up");
		send("tap Notifications");
		assertShows("== PushActivity", "[Turn off]");
	}

	/** The message of the last progress dialog, once it is gone. */
	private static String lastProgress() {
		ProgressDialog last = null;
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d instanceof ProgressDialog) last = (ProgressDialog) d;
		// The dialog must already have closed; if no progress dialog was shown, last is null and
		// this throws.
		assertFalse(last.isShowing());
		return String.valueOf(shadowOf(last).getMessage());
	}

	private long untilRetry() {
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		// Time left until the earliest alarm of the application's manager, on the elapsed-realtime
		// clock.
		return shadowOf(alarms).peekNextScheduledAlarm().getTriggerAtMs() - SystemClock.elapsedRealtime();
	}

	/** The tokens the provider stand-in holds; it runs outside Robolectric's class loader. */
	private static Set<?> tokens(String appId) throws Exception {
		// Device is resolved through the system loader, where the session created the single
		// provider; a plain reference would load a second Device class under Robolectric with its
		// own empty field.
		Object provider = Class.forName("com.dalbelio.device.Device", true, ClassLoader.getSystemClassLoader())
				.getMethod("provider").invoke(null);
		return (Set<?>) provider.getClass().getMethod("getGcmTokens", String.class).invoke(provider, appId);
	}
}
