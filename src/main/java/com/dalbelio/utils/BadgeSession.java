/*
 * Stores badge data in per-app private storage through TLUtility. The coupon count is kept as a
 * String under a fixed key. For each content component, an Integer is kept under BadgeSession.
 * followed by the component name. All the feed save methods differ only in component name and
 * record type, and all funnel into saveMaxId.
 */
package com.dalbelio.utils;

import android.content.Context;

import com.dalbelio.record.AlbumRecords;
import com.dalbelio.record.BoardRecords;
import com.dalbelio.record.DPCatalogRecords;
import com.dalbelio.record.GuestBookRecords;
import com.dalbelio.record.LinkRecords;
import com.dalbelio.record.YoutubeRecords;

import java.util.function.ToIntFunction;

/**
 * Badge state of the running app: the saved coupon count and, per component, the highest entry
 * id loaded so far.
 */
public class BadgeSession {
	private static final String COUPON_COUNT = "BadgeSession.coupon_count";
	private static final String PREFIX = "BadgeSession.";

	public static void saveCouponCount(Context context, String count) {
		TLUtility.writeToPrivateStorageWithAppId(context, count, COUPON_COUNT);
	}

	public static String getCouponCount(Context context) {
		return (String) TLUtility.readFromPrivateStorageWithAppId(context, COUPON_COUNT);
	}

	public static void saveAlbum(Context context, AlbumRecords records) {
		saveMaxId(context, "album", records.entry, entry -> entry.id);
	}

	public static void saveBoard(Context context, BoardRecords records) {
		saveMaxId(context, "board", records.entry, entry -> entry.id);
	}

	public static void saveCatalog(Context context, DPCatalogRecords records) {
		saveMaxId(context, "catalog", records.entry, entry -> entry.id);
	}

	public static void saveGuestbook(Context context, GuestBookRecords records) {
		saveMaxId(context, "guestbook", records.entry, entry -> entry.id);
	}

	public static void saveLink(Context context, LinkRecords records) {
		saveMaxId(context, "link", records.entry, entry -> entry.id);
	}

	public static void saveYoutube(Context context, YoutubeRecords records) {
		saveMaxId(context, "youtube", records.entry, entry -> entry.id);
	}

	/** Keeps the highest entry id loaded so far for the component. */
	private static <T> void saveMaxId(Context context, String component, T[] entries, ToIntFunction<T> id) {
		// Starts at 0, so an empty entry array, or one with only negative ids, yields 0.
		int maxId = 0;
		for (T entry : entries) maxId = Math.max(maxId, id.applyAsInt(entry));
		// Read back as Integer, matching the boxed int written below.
		Integer saved = (Integer) TLUtility.readFromPrivateStorageWithAppId(context, PREFIX + component);
		// The saved id only ever rises. With 12 saved, ids 5, 9 and 14 write 14, while ids 3 and 7
		// leave 12.
		if (saved == null || saved < maxId) TLUtility.writeToPrivateStorageWithAppId(context, maxId, PREFIX + component);
	}
}
