package com.dalbelio.utils;

import android.content.Context;

import com.dalbelio.record.AlbumRecords;
import com.dalbelio.record.BoardRecords;
import com.dalbelio.record.DPCatalogRecords;
import com.dalbelio.record.GuestBookRecords;
import com.dalbelio.record.LinkRecords;
import com.dalbelio.record.YoutubeRecords;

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
		int maxId = 0;
		for (AlbumRecords.Entry entry : records.entry) maxId = Math.max(maxId, entry.id);
		saveMaxId(context, "album", maxId);
	}

	public static void saveBoard(Context context, BoardRecords records) {
		int maxId = 0;
		for (BoardRecords.Entry entry : records.entry) maxId = Math.max(maxId, entry.id);
		saveMaxId(context, "board", maxId);
	}

	public static void saveCatalog(Context context, DPCatalogRecords records) {
		int maxId = 0;
		for (DPCatalogRecords.Entry entry : records.entry) maxId = Math.max(maxId, entry.id);
		saveMaxId(context, "catalog", maxId);
	}

	public static void saveGuestbook(Context context, GuestBookRecords records) {
		int maxId = 0;
		for (GuestBookRecords.Entry entry : records.entry) maxId = Math.max(maxId, entry.id);
		saveMaxId(context, "guestbook", maxId);
	}

	public static void saveLink(Context context, LinkRecords records) {
		int maxId = 0;
		for (LinkRecords.Entry entry : records.entry) maxId = Math.max(maxId, entry.id);
		saveMaxId(context, "link", maxId);
	}

	public static void saveYoutube(Context context, YoutubeRecords records) {
		int maxId = 0;
		for (YoutubeRecords.Entry entry : records.entry) maxId = Math.max(maxId, entry.id);
		saveMaxId(context, "youtube", maxId);
	}

	private static void saveMaxId(Context context, String component, int maxId) {
		Integer saved = (Integer) TLUtility.readFromPrivateStorageWithAppId(context, PREFIX + component);
		if (saved == null || saved < maxId) TLUtility.writeToPrivateStorageWithAppId(context, maxId, PREFIX + component);
	}
}
