/*
 * Checks both outcomes of starting the app. With the network off, the start shows a connection
 * dialog whose OK closes the app. With it on, the splash image stays up at least two seconds
 * before the home screen is created. The timing is taken from activity lifecycle callbacks
 * registered on the application before the app starts.
 */
package com.dalbelio;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.widget.ImageView;

import com.dalbelio.component.LauncherActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class RootActivityTest extends DeviceTestBase {
	@Test
	public void offlineStartShowsConnectionUnavailable() throws Exception {
		// The first start runs online; only the second, after the network goes off, is checked.
		start("--app", "sample_table");
		send("network off");
		try {
			start("--app", "sample_table");
			assertShows("== RootActivity", "/ Connection unavailable. / [OK]");
			send("tap OK");
			assertShows("(no screen of the app: it is closed)");
		} finally {
			// Restored in finally, so a failed assertion still leaves the network on.
			send("network on");
		}
	}

	@Test
	public void splashShowsTwoSecondsBeforeTheHomeScreen() throws Exception {
		// Arrays let the anonymous callbacks store values the test reads: at[0] is when
		// RootActivity resumes, at[1] is when LauncherActivity is created while the splash holds a
		// bitmap.
		long[] at = new long[2];
		Activity[] root = new Activity[1];
		((Application) RuntimeEnvironment.getApplication()).registerActivityLifecycleCallbacks(new Callbacks() {
			@Override
			public void onActivityCreated(Activity activity, Bundle state) {
				// The splash lookup below relies on RootActivity having been created earlier in
				// the same run.
				if (activity instanceof RootActivity) root[0] = activity;
				if (activity instanceof LauncherActivity) {
					// what the splash shows when the home screen opens
					ImageView splash = root[0].findViewById(R.id.splash);
					// at[1] stays 0 when the splash holds no bitmap, which the first assertTrue
					// below reports.
					if (splash.getDrawable() instanceof BitmapDrawable) at[1] = SystemClock.uptimeMillis();
				}
			}

			@Override
			public void onActivityResumed(Activity activity) {
				if (activity instanceof RootActivity) at[0] = SystemClock.uptimeMillis();
			}
		});
		start();
		assertShows("== LauncherActivity");
		assertNotNull(root[0]);
		assertTrue("splash image shown before the home screen", at[1] > 0);
		// Uptime milliseconds, e.g. a resume at 1000 and a home screen at 3100 give 2100, which
		// passes.
		assertTrue("splash for " + (at[1] - at[0]) + " ms", at[1] - at[0] >= 2000);
	}

	/**
	 * Empty bodies for the callbacks the test ignores, so the anonymous subclass overrides only
	 * created and resumed.
	 */
	private abstract static class Callbacks implements Application.ActivityLifecycleCallbacks {
		public void onActivityStarted(Activity activity) {}
		public void onActivityPaused(Activity activity) {}
		public void onActivityStopped(Activity activity) {}
		public void onActivitySaveInstanceState(Activity activity, Bundle state) {}
		public void onActivityDestroyed(Activity activity) {}
	}
}
