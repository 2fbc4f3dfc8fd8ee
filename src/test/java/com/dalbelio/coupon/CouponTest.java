/*
 * Covers coupon listing, use and the menu badge through the UI. It then feeds
 * CouponListView.setData a hand-built answer to check merging, expiry filtering and what
 * CouponSession and BadgeSession store. ids() reads coupon ids from the list view's data in
 * display order.
 */
package com.dalbelio.coupon;

import static org.junit.Assert.assertEquals;

import com.dalbelio.DeviceTestBase;
import com.dalbelio.R;
import com.dalbelio.adapter.item.CouponItem;
import com.dalbelio.record.CouponRecords;
import com.dalbelio.utils.BadgeSession;
import com.dalbelio.utils.CouponSession;
import com.dalbelio.views.CouponListView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class CouponTest extends DeviceTestBase {
	@Test
	public void listPageUseAndSecondVisit() throws Exception {
		start("--app", "sample_table");
		send("tap Coupons");
		assertShows("- Free refill | Any filter coffee | Valid 2024/03/01 - 2030/12/31",
				"- Cake set 100 yen off | Drink + cake | Valid until 2031/06/30", "- Beans 10% off");
		assertHides("Opening week");
		send("back");
		// The menu row's badge shows the 3 listed coupons.
		assertShows("- Coupons | 3");

		// the second visit asks for coupons after the saved version: none comes twice
		send("tap Coupons");
		assertEquals(List.of(1, 3, 4), ids());
		send("tap Free refill");
		assertShows("== CouponItemActivity — Free refill", "Show this coupon for one free refill");
		send("tap Use this coupon");
		assertShows("dialog: Use coupon /");
		// coming back to the list shows the saved coupons without asking the provider
		send("provider stop");
		try {
			send("tap Use");
			assertShows("== CouponActivity", "dialog: The coupon has been used.");
			// Coupon 1, the one just used, is gone from the list.
			assertEquals(List.of(3, 4), ids());
		} finally {
			send("provider start");
		}
		send("tap OK");
		send("back");
		// The badge drops to 2 after the use.
		assertShows("- Coupons | 2");
	}

	/** The answer's coupons come before the saved ones; expired or undated ones are neither shown nor saved. */
	@Test
	public void mergeAndExpiryRules() throws Exception {
		start("--app", "sample_table");
		send("tap Coupons");
		CouponRecords records = new CouponRecords();
		// max_sequence becomes the saved version checked below.
		records.max_sequence = "9";
		records.entry = new CouponRecords.Entry[] {coupon(9, "2099-12-31 23:59:59"), coupon(8, "2000-01-01 00:00:00"),
				coupon(7, null), coupon(6, "31/12/2099")};
		CouponListView list = device.top().findViewById(R.id.coupon_list);
		// as reload() does before its request
		list.clear();
		list.setData(0, records);
		// The answer's coupon 9 goes in front of the saved 1, 3 and 4.
		assertEquals(List.of(9, 1, 3, 4), ids());
		CouponSession session = new CouponSession(device.top());
		assertEquals("9", session.getVersion());
		List<Integer> saved = new ArrayList<>();
		for (CouponRecords.Entry e : session.getSavedEntries()) saved.add(e.id);
		assertEquals(List.of(9, 1, 3, 4), saved);
		// The badge count is stored as text and matches the four kept coupons.
		assertEquals("4", BadgeSession.getCouponCount(device.top()));
	}

	/**
	 * Only id, title and expiry are filled in; the entry's other fields keep their defaults.
	 */
	private static CouponRecords.Entry coupon(int id, String expire) {
		CouponRecords.Entry e = new CouponRecords.Entry();
		e.id = id;
		e.title = "Coupon " + id;
		e.expire_date = expire;
		return e;
	}

	private List<Integer> ids() {
		CouponListView list = device.top().findViewById(R.id.coupon_list);
		List<Integer> ids = new ArrayList<>();
		// Each item in the list's data is a CouponItem carrying the coupon's id.
		for (Object item : list.getListView().getData()) ids.add(((CouponItem) item).id);
		return ids;
	}
}
