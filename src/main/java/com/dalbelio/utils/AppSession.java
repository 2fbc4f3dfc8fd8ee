/*
 * Keeps a list of AppInfo entries in a file under the APP_INDEX key, and adds, finds and removes
 * them by id. Each read loads the whole list again from the file, and each change writes the whole
 * list back. A separate configuration string is held only in a static field.
 */
package com.dalbelio.utils;

import android.content.Context;

import com.dalbelio.request.SimpleRequest;

import java.io.Serializable;
import java.util.ArrayList;

public class AppSession extends TLSession {

	private static final String APP_INDEX = "AppSession.index";

	public static class AppInfo implements Serializable {
		private static final long serialVersionUID = 1L;
		public String id;
		public String url;
		public String requestSecret;
		public String name;
		public AppInfo(String appId, String appUrl, String appName, String appRequestSecret) {
			id = appId;
			url = appUrl;
			name = appName;
			requestSecret = appRequestSecret;
		}
	}

	public AppSession(Context context) {
		super(context);
	}

	public ArrayList<AppInfo> getAppList() {
		ArrayList<AppInfo> arrayList = (ArrayList<AppInfo>)TLUtility.readFromFileWithAppId(getContext(), APP_INDEX);
		// A missing file or a null read gives an empty list, so callers can iterate without a null
		// check.
		if (arrayList == null) arrayList = new ArrayList<AppInfo>();
		return arrayList;
	}

	public void putTempConfiguration(String configurationRecords) {
		AppSession.configurationRecords = configurationRecords;
	}

	public String getTempConfiguration() {
		return AppSession.configurationRecords;
	}
	public AppInfo getAppInfo(String appId) {
		if (appId != null) {
			ArrayList<AppInfo> appList = getAppList();
			for (AppInfo info : appList) {
				if (appId.equals(info.id)) {
					return info;
				}
			}
		}

		return null;
	}

	private boolean saveAppList(ArrayList<AppInfo> appList) {
		return TLUtility.writeToFileWithAppId(getContext(), appList, APP_INDEX);
	}

	public void addApp(final AppInfo info) {
		// The read, the duplicate check and the write run as the Runnable given to SimpleRequest
		// and started by runDialog.
		new SimpleRequest(getContext(), new Runnable() {
			@Override
			public void run() {
				ArrayList<AppInfo> list = getAppList();
				for (AppInfo i : list) {
					// If the id is already present, the run ends with nothing written, so this
					// path never adds a second entry with the same id.
					if (i.id.equals(info.id)) return;
				}
				list.add(info);
				saveAppList(list);
			}
		}).runDialog();
	}
	public boolean clear() {
		return TLUtility.writeToFileWithAppId(getContext(), new ArrayList<AppInfo>(), APP_INDEX);
	}
	public void removeApp(final String id) {
		new SimpleRequest(getContext(), new Runnable() {
			@Override
			public void run() {
				ArrayList<AppInfo> list = getAppList();
				// Entries are removed from a clone while the original list is iterated, which
				// avoids ConcurrentModificationException; every entry with a matching id is
				// dropped.
				ArrayList<AppInfo> newList = (ArrayList<AppInfo>)list.clone();
				for(AppInfo i : list) {
					if (i.id.equals(id)) {
						newList.remove(i);
					}
				}
				saveAppList(newList);
			}
		}).runDialog();
	}
	
	private static String configurationRecords;
}
