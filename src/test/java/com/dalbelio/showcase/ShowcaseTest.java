/*
 * Walks the showcase flow once. It covers the welcome notice and its help link, sign-in by access
 * code, ID and password with one wrong try, the previewed app, and the saved-app list that keeps
 * the app until Remove is tapped.
 */
package com.dalbelio.showcase;

import com.dalbelio.DeviceTestBase;

import org.junit.Test;

public class ShowcaseTest extends DeviceTestBase {
	@Test
	public void noticeThenSignInOpensTheAppWhichStaysListedUntilRemoved() throws Exception {
		// The showcase build (mvn -Pshowcase): the launcher's RootActivity, with no app id, shows the provider's notice.
		start();
		assertShows("== ShowcaseActivity", "dialog: Welcome to the showcase / Sign in with the access code, ID and password"
				+ " you received to preview your app. / [Learn more] / [Close]");
		send("tap Learn more");
		assertShows("outside: VIEW https://littlebean.example/showcase-help");

		send("type showcase_code BEAN2024");
		send("type showcase_id owner");
		send("type showcase_password latte");
		send("tap Sign in");
		assertShows("dialog: Showcase / Wrong ID or password. / [OK]");
		send("tap OK");
		send("type showcase_password roastery");
		send("tap Sign in");
		assertShows("== TableActivity — Little Bean Table");

		send("back");
		// Back from the previewed app returns to the showcase screen, which now lists that app
		// under Saved apps.
		assertShows("== ShowcaseActivity", "Saved apps\n  Little Bean Table\n  [Remove]");
		send("tap Remove");
		// Remove takes away both the heading and the entry, so no empty list remains.
		assertHides("Saved apps", "Little Bean Table");
	}
}
