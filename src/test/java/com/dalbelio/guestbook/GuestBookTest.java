/*
 * Drives the guestbook screens through the device session's text commands and checks the printed
 * screen after each step. It covers the seeded entries with paging by More, sign-in before
 * composing with one wrong try, and a new post appearing first. Each test begins with start(),
 * which launches a fresh app, and then sends its commands in order.
 */
package com.dalbelio.guestbook;

import static org.junit.Assert.assertEquals;

import com.dalbelio.DeviceTestBase;
import com.dalbelio.R;
import com.dalbelio.views.TLListLayout;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class GuestBookTest extends DeviceTestBase {
	/** Entries are posted only in sample_gridbar's guestbook (postedEntryComesFirst), so this one is the data's. */
	@Test
	public void entriesAndMore() throws Exception {
		start("--app", "sample_table");
		send("tap Guestbook");
		// The expected age is computed from the entry's fixed timestamp, parsed in the JVM's
		// default time zone, so the label stays right as days pass; integer division floors it, so
		// 3.9 days shows as 3 days ago.
		long age = System.currentTimeMillis()
				- new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse("2024-05-19 15:20:00").getTime();
		assertShows("- alice | " + age / 86400000 + " days ago | The new Ethiopian beans are wonderful.");
		assertEquals(5, rows());
		// More shows only after the list is scrolled, so the swipe must come before the tap.
		send("swipe up");
		send("tap More");
		// The first load gives five rows and More adds three, giving eight; after that More is no
		// longer listed.
		assertEquals(8, rows());
		send("swipe up");
		send("swipe up");
		assertShows("- kenji | ", "Congratulations on the opening!");
		assertHides("[More]");
	}

	@Test
	public void composeAsksToSignInAndRefusesAWrongPassword() throws Exception {
		start("--app", "sample_table");
		send("tap Guestbook");
		send("tap Compose");
		assertShows("== AccountActivity");
		send("type ID alice");
		send("type Password latte12");
		send("tap Sign in");
		// A failed sign-in keeps the account screen open, and its dialog must be closed with OK
		// before the next try.
		assertShows("== AccountActivity", "dialog: Account / Wrong ID or password. / [OK]");
		send("tap OK");
		send("type Password latte123");
		send("tap Sign in");
		assertShows("== GuestBookActivity");
		send("tap Compose");
		assertShows("== GuestBookPostActivity");
	}

	@Test
	public void postedEntryComesFirst() throws Exception {
		start("--app", "sample_gridbar");
		send("tap Guestbook");
		send("tap Compose");
		send("type ID bob");
		send("type Password mocha456");
		send("tap Sign in");
		send("tap Compose");
		send("type guestbook_post_content A flat white, please");
		send("tap Send");
		// the first row
		assertShows("== GuestBookActivity", "[Compose]\n  - bob | 0 minutes ago | A flat white, please");
	}

	private int rows() {
		// Counts the list adapter's data rather than the screen text, so rows scrolled out of view
		// still count.
		return ((TLListLayout) device.top().findViewById(R.id.listview)).getListView().getData().size();
	}
}
