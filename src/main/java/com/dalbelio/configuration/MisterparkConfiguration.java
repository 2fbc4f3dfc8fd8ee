/*
 * Holds one shared configuration that starts empty and is filled in place by setRecords from the
 * provider's records. setRecords copies the fields, derives the email and phone flags, fills in a
 * missing name or component order, and only then sets isLoaded. Until that happens, the getters
 * that take a Context answer from the build's string resources. Components and its nested types
 * are read by Gson straight from the configuration JSON, and Theme.ColorAdapter parses the colour
 * fields.
 */
package com.dalbelio.configuration;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.dalbelio.R;
import com.google.gson.annotations.JsonAdapter;

/**
 * The configuration of the running app, filled from its records. Until setRecords is called
 * isLoaded is false and the getters that take a Context fall back to the build's resources.
 */
public class MisterparkConfiguration {
	/**
	 * Created on the first getInstance call and shared by every caller after that; setRecords
	 * changes this object and never replaces it.
	 */
	private static MisterparkConfiguration instance;

	public static MisterparkConfiguration getInstance() {
		if (instance == null) instance = new MisterparkConfiguration();
		return instance;
	}

	/**
	 * Set only as the last step of setRecords, so a true value means every field below has been
	 * copied.
	 */
	public boolean isLoaded = false;
	public String appId;
	public String appSecret;
	public String bundleDisplayName;
	public String rootController;
	public String[] componentsOrder;
	public int grid_x;
	public int grid_y;
	public String iconType;
	public String splash480;
	public String splash640;
	public String homeImage480;
	public String homeImage640;
	public boolean useEmail;
	public String email;
	public boolean usePhoneNumber;
	public String phoneNumber;
	public Components components;

	private MisterparkConfiguration() {
	}

	/**
	 * records must be non-null, and a later call overwrites every field. Theme colours are not
	 * applied here; Theme.setRecords takes the same records separately.
	 */
	public void setRecords(Context context, MisterparkConfigurationRecords records) {
		appId = records.appId;
		appSecret = records.appSecret;
		// An empty or null name falls back to the app_name resource, so after loading
		// bundleDisplayName is never empty.
		bundleDisplayName = TextUtils.isEmpty(records.bundleDisplayName) ? context.getString(R.string.app_name) : records.bundleDisplayName;
		rootController = records.rootController;
		// A missing order becomes an empty array, so callers can loop over it without a null
		// check.
		componentsOrder = records.componentsOrder == null ? new String[0] : records.componentsOrder;
		grid_x = records.grid_x;
		grid_y = records.grid_y;
		iconType = records.iconType;
		splash480 = records.splash480;
		splash640 = records.splash640;
		homeImage480 = records.homeImage480;
		homeImage640 = records.homeImage640;
		email = records.email;
		// The flags are derived, not read: a null or empty email gives false, and any non-empty
		// one gives true.
		useEmail = !TextUtils.isEmpty(email);
		phoneNumber = records.phoneNumber;
		usePhoneNumber = !TextUtils.isEmpty(phoneNumber);
		components = records.components;
		isLoaded = true;
	}

	/**
	 * Only null falls back to the app_id resource. An empty appId from the records is returned as
	 * it is, unlike the empty-name check in setRecords.
	 */
	public String getAppId(Context context) {
		return appId == null ? context.getString(R.string.app_id) : appId;
	}

	public String getBundleDisplayName(Context context) {
		return bundleDisplayName == null ? context.getString(R.string.app_name) : bundleDisplayName;
	}

	/**
	 * Always the build's own drawable; the configuration's icon fields are not consulted.
	 */
	public Drawable getAppIcon(Context context) {
		return context.getResources().getDrawable(R.drawable.appzone_icon);
	}

	/** full, wrap or fill; full when the configuration names none. */
	public String getIconType(Context context) {
		// The value is not checked against the three names, so any other non-empty string is
		// returned unchanged.
		return TextUtils.isEmpty(iconType) ? "full" : iconType;
	}

	/** The home background for this screen: the 640 image on screens at least 640 px wide. */
	public String getHomeImageURL(Context context) {
		// Uses the current width in pixels. At 720 px with homeImage640 set it answers
		// homeImage640, and at 480 px it answers homeImage480. At 720 px with homeImage640 empty
		// it also falls back to homeImage480, which may itself be null.
		boolean wide = context.getResources().getDisplayMetrics().widthPixels >= 640;
		return wide && !TextUtils.isEmpty(homeImage640) ? homeImage640 : homeImage480;
	}

	/**
	 * One field per component key (the keys of componentsOrder and TLNavigator); home holds the
	 * theme colours. Colours are "#RRGGBB" or "#AARRGGBB" strings in the JSON.
	 */
	public static class Components {
		public HomeComponent home;
		public AlbumComponent album;
		public BoardComponent board;
		public CatalogComponent catalog;
		public CouponComponent coupon;
		public GuestBookComponent guestbook;
		public InfoComponent info;
		public Component link;
		public MapComponent map;
		public Component push;
		public YoutubeComponent youtube;

		public static class Component {
			public String title;
			public String iconUrl;
			public String iconBg;
			/**
			 * Gson keeps this 255 (opaque) when the JSON omits the field, because the field
			 * initialiser stays in place; backgroundAlpha works the same way.
			 */
			public int iconBgAlpha = 255;
			public String backgroundUrl;
			public int backgroundAlpha = 255;
			public String feedUrl;
			public boolean comment;
		}

		/** Album, board and catalog list their categories from categoryFeedURL. */
		public static class CategoryComponent extends Component {
			public String categoryFeedURL;
			/**
			 * Stays an empty array, not null, when the JSON omits the category list.
			 */
			public Category[] category = new Category[0];

			public static class Category {
				public String title;
				public String feedUrl;
			}
		}

		public static class AlbumComponent extends CategoryComponent {
		}

		public static class BoardComponent extends CategoryComponent {
		}

		public static class CatalogComponent extends CategoryComponent {
		}

		public static class CouponComponent extends Component {
		}

		public static class GuestBookComponent extends Component {
		}

		public static class MapComponent extends Component {
		}

		public static class YoutubeComponent extends Component {
		}

		public static class InfoComponent extends Component {
			public String description;
			public String copyright;
			/** yyyy-MM-dd HH:mm:ss */
			public String pubDate;
			/**
			 * Parsed from a colour string by Theme.ColorAdapter; stays 0 when absent.
			 */
			@JsonAdapter(Theme.ColorAdapter.class) public int contentTextColor2;
		}

		public static class HomeComponent {
			public String navigationBackgroundUrl;
			/**
			 * Stays true when the JSON omits it.
			 */
			public boolean navigationBarTextEnabled = true;
			/**
			 * Every colour here is an ARGB int parsed by Theme.ColorAdapter. An absent colour
			 * stays 0, which draws fully transparent.
			 */
			@JsonAdapter(Theme.ColorAdapter.class) public int navigationBarTintColor;
			@JsonAdapter(Theme.ColorAdapter.class) public int navigationBarTextColor;
			@JsonAdapter(Theme.ColorAdapter.class) public int mainBackgroundColor;
			/** Home screens without a home image. */
			@JsonAdapter(Theme.ColorAdapter.class) public int homeBackgroundColor;
			@JsonAdapter(Theme.ColorAdapter.class) public int cellBackgroundColor;
			@JsonAdapter(Theme.ColorAdapter.class) public int cellBackgroundColor2;
			@JsonAdapter(Theme.ColorAdapter.class) public int cellSeparatorColor;
			@JsonAdapter(Theme.ColorAdapter.class) public int cellTextColor;
			@JsonAdapter(Theme.ColorAdapter.class) public int cellTextColor2;
			@JsonAdapter(Theme.ColorAdapter.class) public int contentBackgroundColor;
			@JsonAdapter(Theme.ColorAdapter.class) public int contentTextColor;
			@JsonAdapter(Theme.ColorAdapter.class) public int contentTextColor2;
			@JsonAdapter(Theme.ColorAdapter.class) public int menuBackgroundColor;
			@JsonAdapter(Theme.ColorAdapter.class) public int menuBorderColor;
			@JsonAdapter(Theme.ColorAdapter.class) public int menuTextColor;
			@JsonAdapter(Theme.ColorAdapter.class) public int sectionedBackgroundColor;
			@JsonAdapter(Theme.ColorAdapter.class) public int sectionedTextColor;
		}
	}
}
