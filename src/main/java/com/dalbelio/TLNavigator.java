/*
 * Maps string keys to activity classes and starts those activities, optionally with extras.
 * refreshUrl must run before any lookup, because the map starts empty and each call rebuilds it
 * from scratch. getUrlClass, startActivity and startActivityForResult all resolve keys through
 * that one map, by way of getIntent. The single shared instance owns the map, so refreshing with a
 * new configuration replaces every earlier mapping.
 */
package com.dalbelio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dalbelio.component.AccountActivity;
import com.dalbelio.component.AlbumActivity;
import com.dalbelio.component.AlbumContainerActivity;
import com.dalbelio.component.AlbumItemActivity;
import com.dalbelio.component.BoardActivity;
import com.dalbelio.component.BoardContainerActivity;
import com.dalbelio.component.BoardItemActivity;
import com.dalbelio.component.CatalogContainerActivity;
import com.dalbelio.component.CouponActivity;
import com.dalbelio.component.DPCatalogActivity;
import com.dalbelio.component.DPMapListActivity;
import com.dalbelio.component.GridbarActivity;
import com.dalbelio.component.GuestBookActivity;
import com.dalbelio.component.GuestBookPostActivity;
import com.dalbelio.component.InfoActivity;
import com.dalbelio.component.LauncherActivity;
import com.dalbelio.component.LinkActivity;
import com.dalbelio.component.PushActivity;
import com.dalbelio.component.TableActivity;
import com.dalbelio.component.YoutubeActivity;
import com.dalbelio.configuration.MisterparkConfiguration;

import java.util.HashMap;

/**
 * Opens screens by key: the component keys of the configuration, the screens inside components
 * (album_item, album/item, board_item, board/item, catalog_item, account, guestbook/post) and
 * the home screens a rootController names (launcher, gridbar, table).
 */
public class TLNavigator {
	/**
	 * Created on the first getInstance call and then shared.
	 */
	private static TLNavigator instance;

	public static TLNavigator getInstance() {
		if (instance == null) instance = new TLNavigator();
		return instance;
	}

	/**
	 * Key to activity class. It is empty until refreshUrl fills it.
	 */
	private HashMap<String, Class<?>> urls = new HashMap<String, Class<?>>();

	private TLNavigator() {
	}

	/** Maps the fixed keys and the component keys of this configuration's componentsOrder. */
	public void refreshUrl(Context context, MisterparkConfiguration configuration) {
		// Full table of component keys. Only the keys named in componentsOrder are copied into
		// urls below, so a component key left out of the order gets no mapping.
		HashMap<String, Class<?>> components = new HashMap<String, Class<?>>();
		components.put("album", AlbumContainerActivity.class);
		components.put("board", BoardContainerActivity.class);
		components.put("catalog", CatalogContainerActivity.class);
		components.put("coupon", CouponActivity.class);
		components.put("guestbook", GuestBookActivity.class);
		components.put("info", InfoActivity.class);
		components.put("link", LinkActivity.class);
		components.put("map", DPMapListActivity.class);
		components.put("push", PushActivity.class);
		components.put("youtube", YoutubeActivity.class);

		// Clearing first drops any component key from an earlier configuration that the new
		// componentsOrder no longer names.
		urls.clear();
		urls.put("launcher", LauncherActivity.class);
		urls.put("gridbar", GridbarActivity.class);
		urls.put("table", TableActivity.class);
		urls.put("album_item", AlbumActivity.class);
		urls.put("album/item", AlbumItemActivity.class);
		urls.put("board_item", BoardActivity.class);
		urls.put("board/item", BoardItemActivity.class);
		urls.put("catalog_item", DPCatalogActivity.class);
		urls.put("account", AccountActivity.class);
		urls.put("guestbook/post", GuestBookPostActivity.class);
		// Keys with no entry in components are skipped, and a duplicate key writes the same class
		// again. For example, an order of album, foo, map adds album and map only.
		for (String key : configuration.componentsOrder) {
			if (components.containsKey(key)) urls.put(key, components.get(key));
		}
	}

	/**
	 * Returns null for a key the last refreshUrl did not map, and for any key before the first
	 * refresh.
	 */
	public Class<?> getUrlClass(String key) {
		return urls.get(key);
	}

	public void startActivity(Context context, String key) {
		startActivity(context, key, null);
	}

	/**
	 * A null bundle starts the screen with no extras.
	 */
	public void startActivity(Context context, String key, Bundle bundle) {
		context.startActivity(getIntent(context, key, bundle));
	}

	public void startActivityForResult(Activity activity, String key, Bundle bundle, int requestCode) {
		activity.startActivityForResult(getIntent(activity, key, bundle), requestCode);
	}

	/**
	 * Builds an explicit intent for the mapped class and copies every entry of the bundle into its
	 * extras.
	 */
	private Intent getIntent(Context context, String key, Bundle bundle) {
		Intent intent = new Intent(context, getUrlClass(key));
		if (bundle != null) intent.putExtras(bundle);
		return intent;
	}
}
