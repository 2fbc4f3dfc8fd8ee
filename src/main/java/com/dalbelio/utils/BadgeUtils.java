/*
 * Sets a badge string on each BadgeContainer from a BadgeDataInterface. Only containers whose id
 * is "coupon" can get a value; every other container, and every container when the data is null,
 * is cleared.
 */
package com.dalbelio.utils;

import android.text.TextUtils;

import java.util.ArrayList;

public class BadgeUtils {

	public interface BadgeContainer {
		public void setBadge(String badge);
		public String getBadgeId();
	}

	public interface BadgeDataInterface {
		public String getPunchBadge();
		public String getCouponBadge();
		public String getAlbumBadge();
		public String getGuestbookBadge();
		public String getBoardBadge();
		public String getCatalogBadge();
		public String getLinkBadge();
		public String getYoutubeBadge();
	}

	public static void setBadge(ArrayList<BadgeContainer> badgeable, BadgeDataInterface badgeData) {
		for (BadgeContainer item : badgeable) {
			if (badgeData == null) {
				item.setBadge(null);
			} else {
				if (TextUtils.equals(item.getBadgeId(), "coupon")) {
					String badge = badgeData.getCouponBadge();
					// An empty string or "0" counts as no badge: "3" is shown as "3", while "0"
					// clears the badge.
					if (!TextUtils.isEmpty(badge) && !TextUtils.equals(badge, "0")) {
						item.setBadge(badgeData.getCouponBadge());
					} else {
						item.setBadge(null);
					}
				} else {
					item.setBadge(null);
				}
			}
		}
	}
}
