/*
 * Covers the info, link and video screens. It checks the info page's texts, the confirm dialogs of
 * its email and phone rows and the intents they send out of the app, a link opening in the in-app
 * web view, and a video row opening its URL outside the app.
 */
package com.dalbelio.info;

import com.dalbelio.DeviceTestBase;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class InfoLinkYoutubeTest extends DeviceTestBase {
	/** Only the sample app has both contact rows; its launcher shows icons only: About us is the sixth. */
	@Test
	public void infoTextsAndContactDialogs() throws Exception {
		start("--app", "sample");
		send("tap 292,227");
		// Whole days since a fixed publishing time, floored by integer division in the same way as
		// the guestbook age.
		long age = System.currentTimeMillis()
				- new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse("2024-03-01 09:00:00").getTime();
		assertShows("== InfoActivity — About us", "Little Bean Café", "Published : " + age / 86400000 + " days ago.",
				"Little Bean Café roasts its own beans", "© 2024 Little Bean Café", "[Powered by the app provider]");
		send("tap hello@littlebean.example");
		assertShows("dialog: Send an email? / [Send] / [Cancel]");
		send("tap Cancel");
		// Cancel must close the dialog without sending any intent out of the app.
		assertHides("dialog:", "outside:");
		send("tap hello@littlebean.example");
		send("tap Send");
		assertShows("outside: SENDTO mailto:hello@littlebean.example");
		send("tap 03-1234-5678");
		assertShows("dialog: Call this number? / 03-1234-5678 / [Call] / [Cancel]");
		send("tap Call");
		assertShows("outside: CALL tel:03-1234-5678");
		send("tap Powered by");
		assertShows("outside: VIEW http://127.0.0.1:8090/");
	}

	@Test
	public void linkOpensItsPage() throws Exception {
		start("--app", "sample_table");
		send("tap Links");
		assertShows("- Our website", "- Online shop", "- Coffee brewing guide");
		send("tap Online shop");
		assertShows("== WebViewActivity — Online shop", "web: https://littlebean.example/shop/");
	}

	@Test
	public void videoTapViewsItsUrl() throws Exception {
		start("--app", "sample_table");
		// Videos lies below the table's first screen, so the list is scrolled first.
		send("swipe up");
		send("tap Videos");
		assertShows("- How we roast our beans | [Comments (1)]", "- Latte art: the rosetta");
		send("tap Latte art");
		assertShows("outside: VIEW http://www.youtube.com/watch?v=littlebean03");
	}
}
