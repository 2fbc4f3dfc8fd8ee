/*
 * Tests the shop list and the map it opens. Tapping an entry opens the map on that entry with
 * every record, while Locate opens it with every record and no entry. A second test feeds
 * hand-made records to the list to check the rule for prefecture headers. Both tests read the map
 * screen's serializable intent extras through extra().
 */
package com.dalbelio.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;

import com.dalbelio.DeviceTestBase;
import com.dalbelio.component.DPMapListActivity;
import com.dalbelio.record.MapRecords;

import org.junit.Test;

public class MapTest extends DeviceTestBase {
	@Test
	public void entriesBySectionOpenTheMapOnTheTappedEntryAndLocateShowsAll() throws Exception {
		start("--app", "sample_table");
		send("tap Shops");
		// Entries are grouped under prefecture header rows printed as plain list items, so one
		// expected string spans a header and its entries.
		assertShows("  - Tokyo\n  - Little Bean Shibuya | 1-2-3 Jingumae, Shibuya-ku | Open 7:30-21:00\n"
				+ "  - Little Bean Ueno | 7-1-1 Ueno, Taito-ku | Open 8:00-20:00\n  - Kanagawa\n", "  - Osaka\n");

		send("tap Little Bean Ueno");
		assertShows("== DPMapActivity — Shops", "Little Bean Ueno\n  7-1-1 Ueno, Taito-ku / Open 8:00-20:00");
		// The map screen gets the tapped entry and the whole record set as serializable intent
		// extras; the sample's set holds four entries.
		assertEquals("Little Bean Ueno", ((MapRecords.Entry) extra("DPMapActivity.extra_entry")).title);
		assertEquals(4, ((MapRecords) extra("DPMapActivity.extra_records")).entry.length);

		send("back");
		send("tap Locate");
		assertShows("== DPMapActivity — Shops");
		assertHides("Little Bean");
		// Locate passes no chosen entry, so no entry's text appears on the map.
		assertNull(extra("DPMapActivity.extra_entry"));
		assertEquals(4, ((MapRecords) extra("DPMapActivity.extra_records")).entry.length);
	}

	/** A header starts each run of one prefecture: prefectures A, A, B, A give headers A, B, A. */
	@Test
	public void aHeaderStartsEachRunOfOnePrefecture() throws Exception {
		start("--app", "sample_table");
		MapRecords records = new MapRecords();
		records.entry = new MapRecords.Entry[] {entry("One", "Aomori"), entry("Two", "Aomori"), entry("Three", "Iwate"),
				entry("Four", "Aomori")};
		Activity home = device.top();
		// The list activity is started directly with hand-made records; wait 0 moves no time but
		// still settles, which opens the started activity and prints the screen.
		home.startActivity(new Intent(home, DPMapListActivity.class).putExtra(DPMapListActivity.EXTRA_RECORDS, records));
		send("wait 0");
		assertShows("  - Aomori\n  - One | a | b\n  - Two | a | b\n  - Iwate\n  - Three | a | b\n  - Aomori\n  - Four | a | b\n");
	}

	/**
	 * Returns null when the top activity's intent has no such extra.
	 */
	private Object extra(String name) {
		return device.top().getIntent().getSerializableExtra(name);
	}

	/**
	 * Gives every entry the address lines a and b, which print as "| a | b" in each row.
	 */
	private static MapRecords.Entry entry(String title, String pref) {
		MapRecords.Entry entry = new MapRecords.Entry();
		entry.title = title;
		entry.pref = pref;
		entry.address1 = "a";
		entry.address2 = "b";
		return entry;
	}
}
