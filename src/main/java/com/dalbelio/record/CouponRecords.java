/*
 * Gson target for a coupon response. max_sequence is kept as a string, and only Entry, not the
 * outer record, implements Serializable.
 */
package com.dalbelio.record;

import java.io.Serializable;

/**
 * The coupons newer than the requested version, and the newest version the provider has.
 */
public class CouponRecords {
	public String max_sequence;
	public Entry[] entry = new Entry[0];

	/** Serializable because CouponSession stores the entries. */
	public static class Entry implements Serializable {
		private static final long serialVersionUID = 1L;
		public int id;
		public String title;
		public String subtitle;
		public String description;
		public String thumbnailURL;
		public String imageURL;
		public String expire_date_begin;
		public String expire_date;
	}
}
