/*
 * Keeps the app's colours in static fields that every screen reads; setRecords copies them from
 * components.home. Until setRecords runs, every colour is 0, which draws fully transparent, and
 * navigationBarTextEnabled is true. The row-drawable helpers build a new ColorDrawable from the
 * current colours on each call. ColorAdapter converts between the JSON colour strings and the int
 * colour fields of HomeComponent and InfoComponent.
 */
package com.dalbelio.configuration;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.dalbelio.configuration.MisterparkConfiguration.Components.HomeComponent;
import com.dalbelio.utils.TLUtility;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * The app's colours, taken from components.home of the configuration records.
 */
public class Theme {
	public static int navigationBarTint;
	public static int navigationBarTextColor;
	public static boolean navigationBarTextEnabled = true;
	public static String navigationBackgroundUrl;
	public static int mainBackground;
	public static int homeBackground;
	public static int cellBackground;
	public static int cellBackground2;
	public static int cellSeparator;
	public static int cellText;
	public static int cellText2;
	public static int contentBackground;
	public static int contentText;
	public static int contentText2;
	public static int menuBackground;
	public static int menuBorder;
	public static int menuText;
	public static int sectionedBackground;
	public static int sectionedText;

	/**
	 * records.components and its home must be non-null, or this throws NullPointerException before
	 * any colour changes; a later call overwrites every colour.
	 */
	public static void setRecords(MisterparkConfigurationRecords records) {
		HomeComponent home = records.components.home;
		navigationBarTint = home.navigationBarTintColor;
		navigationBarTextColor = home.navigationBarTextColor;
		navigationBarTextEnabled = home.navigationBarTextEnabled;
		navigationBackgroundUrl = home.navigationBackgroundUrl;
		mainBackground = home.mainBackgroundColor;
		homeBackground = home.homeBackgroundColor;
		cellBackground = home.cellBackgroundColor;
		cellBackground2 = home.cellBackgroundColor2;
		cellSeparator = home.cellSeparatorColor;
		cellText = home.cellTextColor;
		cellText2 = home.cellTextColor2;
		contentBackground = home.contentBackgroundColor;
		contentText = home.contentTextColor;
		contentText2 = home.contentTextColor2;
		menuBackground = home.menuBackgroundColor;
		menuBorder = home.menuBorderColor;
		menuText = home.menuTextColor;
		sectionedBackground = home.sectionedBackgroundColor;
		sectionedText = home.sectionedTextColor;
	}

	/** The home image when this screen has one (see TLHomeActivity.setBackground), else the home colour. */
	public static int getHomeBgColor(Context context) {
		String url = MisterparkConfiguration.getInstance().getHomeImageURL(context);
		// A non-empty home image URL makes this return TLUtility.getColor(0, 255) instead of
		// homeBackground; only an empty or null URL gives homeBackground.
		return TextUtils.isEmpty(url) ? homeBackground : TLUtility.getColor(0, 255);
	}

	/** Background of even rows, with the component's background alpha. */
	public static Drawable getCellBackgroundDrawable(int alpha) {
		// A new drawable is made on each call, so setting alpha never changes drawables already
		// handed out. alpha runs from 0 to 255 and scales the colour's own alpha; for example, 128
		// on an opaque colour draws it about half opaque.
		ColorDrawable drawable = new ColorDrawable(cellBackground);
		drawable.setAlpha(alpha);
		return drawable;
	}

	/** Background of odd rows, with the component's background alpha. */
	public static Drawable getCellBackgroundDrawable2(int alpha) {
		ColorDrawable drawable = new ColorDrawable(cellBackground2);
		drawable.setAlpha(alpha);
		return drawable;
	}

	/** Reads the "#RRGGBB" / "#AARRGGBB" colours of the configuration JSON. */
	public static class ColorAdapter extends TypeAdapter<Integer> {
		@Override
		public void write(JsonWriter out, Integer value) throws IOException {
			// Always writes eight hex digits including alpha: 0xFF336699, which Java holds as a
			// negative int, is written as "#FF336699".
			out.value(String.format("#%08X", value));
		}

		@Override
		public Integer read(JsonReader in) throws IOException {
			// nextString throws on a JSON null, and Color.parseColor throws
			// IllegalArgumentException for a string it cannot parse.
			return Color.parseColor(in.nextString());
		}
	}
}
