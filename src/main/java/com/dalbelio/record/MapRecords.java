/*
 * Gson target whose entries keep decimal degrees and convert them to rounded microdegree ints on
 * demand.
 */
package com.dalbelio.record;

import java.io.Serializable;

/**
 * Map entries, grouped by pref. Serializable because the records travel to DPMapActivity.
 */
public class MapRecords implements Serializable {
	private static final long serialVersionUID = 1L;

	public Entry[] entry = new Entry[0];

	public static class Entry implements Serializable {
		private static final long serialVersionUID = 1L;
		public int id;
		public String title;
		public String pref;
		public String address1;
		public String address2;
		/** Decimal degrees. */
		public double latitude;
		public double longitude;

		/** Microdegrees. */
		public int getLatitude() {
			// Rounded, not truncated: 35.6812357 gives 35681236. Math.round returns a long that is
			// cast to int, and any degree value within ±180 fits.
			return (int) Math.round(latitude * 1E6);
		}

		public int getLongitude() {
			return (int) Math.round(longitude * 1E6);
		}
	}
}
