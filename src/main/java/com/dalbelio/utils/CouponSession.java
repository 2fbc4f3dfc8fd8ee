/*
 * Stores coupon entries and a version string in private storage under keys named by string
 * resources. saveEntries also sets the BadgeSession coupon count to the number of entries.
 */
package com.dalbelio.utils;

import android.content.Context;

import com.dalbelio.R;
import com.dalbelio.record.CouponRecords.Entry;

import java.util.ArrayList;

public class CouponSession extends TLSession {

	public CouponSession(Context context) {
		super(context);
	}
	public String getVersion() {
		String version = (String)TLUtility.readFromPrivateStorageWithAppId(getContext(), getContext().getString(R.string.coupon_version));
		if (version == null) version = "0";
		return version;
	}
	public Entry[] getSavedEntries() {
		Object items = TLUtility.readFromPrivateStorageWithAppId(getContext(), getContext().getString(R.string.coupon_entries));
		if (items != null) {
			return (Entry[]) items;
		}
		return new Entry[0];
	}
	public void saveEntries(ArrayList<Entry> list) {
		Entry[] entries = new Entry[list.size()];
		for (int i = 0; i < list.size(); i++) {
			entries[i] = list.get(i);
		}
		BadgeSession.saveCouponCount(getContext(), "" + list.size());
		TLUtility.writeToPrivateStorageWithAppId(getContext(), entries, getContext().getString(R.string.coupon_entries));
	}
	/**
	 * Writes the key that getVersion reads; until this has run, getVersion returns "0".
	 */
	public void saveMaxId(String maxId) {
		TLUtility.writeToPrivateStorageWithAppId(getContext(), maxId, getContext().getString(R.string.coupon_version));
	}

	public void useCoupon(int id) {
		Entry[] entriesSaved = getSavedEntries();
		ArrayList<Entry> entries = new ArrayList<Entry>();
		for (Entry e : entriesSaved) {
			// Every entry with this id is dropped, and saveEntries then resets the count: four
			// entries, one with id 7, become three, and the count becomes "3".
			if (id != e.id) {
				entries.add(e);
			}
		}
		saveEntries(entries);
	}
}
