/*
 * Checks that a plain start reaches the home screen, and that a start with the provider stopped
 * shows the request-failed dialog on RootActivity.
 */
package com.dalbelio;

import org.junit.Test;

public class StartTest extends DeviceTestBase {
	@Test
	public void startOpensTheHomeScreenOfTheBuiltInApp() throws Exception {
		start();
		assertShows("== LauncherActivity — Little Bean Café");
	}

	@Test
	public void failedRequestShowsTheRequestFailedDialog() throws Exception {
		start();
		send("provider stop");
		try {
			start();
			assertShows("== RootActivity", "/ Request failed. / [OK]");
		} finally {
			// Restarted in finally, so the provider runs again even when the assertion fails.
			send("provider start");
		}
	}
}
