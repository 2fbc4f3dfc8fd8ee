/*
 * Static helpers used across the app: color and density arithmetic, relative date text, URL
 * signing, reflection and array helpers, dialogs and toasts, and object serialization into files
 * named after the running app's id. The two signing methods chain: the Context variant adds app_id
 * and the app secret, then the two-argument variant adds the timestamp and signature. All storage
 * helpers share getFileWithAppId, readObject and writeObject.
 */
package com.dalbelio.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.format.DateUtils;
import android.widget.Toast;

import com.dalbelio.MisterparkApplication;
import com.dalbelio.R;
import com.dalbelio.configuration.MisterparkConfiguration;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Array;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class TLUtility {

	/**
	 * The color with the given alpha, e.g. getColor(0, 255) is opaque black.
	 */
	public static int getColor(int color, int alpha) {
		// Only the low 8 bits of alpha survive in the top byte, and the color's own alpha byte is
		// dropped; getColor(0xFF0000, 128) gives 0x80FF0000.
		return (alpha << 24) | (color & 0x00FFFFFF);
	}

	public static int getDipFromPixel(Context context, int dip) {
		// Multiplies by the display density and rounds; at density 2.0, 15 gives 30.
		return Math.round(dip * context.getResources().getDisplayMetrics().density);
	}

	/**
	 * For example "5 minutes ago", "Yesterday", "23 days ago": from a week on, whole days, as the
	 * info screen counts them (DateUtils would show the date). A date the formatter cannot parse is
	 * returned as it is.
	 */
	public static String getDateStringAgo(Context context, String date, SimpleDateFormat inputFormatter) {
		if (date == null) return null;
		try {
			long time = inputFormatter.parse(date).getTime();
			long now = System.currentTimeMillis();
			// Spans of a week or more are divided into whole days, truncating, so 23.5 days reads
			// as 23.
			if (now - time >= DateUtils.WEEK_IN_MILLIS)
				return context.getString(R.string.date_days_ago, (now - time) / DateUtils.DAY_IN_MILLIS);
			// Shorter spans, future times included, use DateUtils with minute resolution.
			return DateUtils.getRelativeTimeSpanString(time, now, DateUtils.MINUTE_IN_MILLIS).toString();
		} catch (ParseException e) {
			return date;
		}
	}

	/**
	 * Signs the url for the running app: app_id (unless the url has one), then as getSafeUrl(url,
	 * secret) with the app's secret. The stored configuration is loaded first if needed.
	 */
	public static String getSafeUrl(Context context, String url) {
		MisterparkApplication.getApplication(context).getConfiguration();
		MisterparkConfiguration configuration = MisterparkConfiguration.getInstance();
		// A url without a query gets ?app_id=... appended; one that already has a query gets
		// &app_id=...
		if (!url.contains("app_id=")) {
			url += (url.indexOf('?') < 0 ? "?" : "&") + "app_id=" + configuration.getAppId(context);
		}
		return getSafeUrl(url, configuration.appSecret);
	}

	/**
	 * Appends timestamp (seconds) and signature: the hex HMAC-SHA1, keyed by requestSecret, of the
	 * url's path and query up to the signature.
	 */
	public static String getSafeUrl(String url, String requestSecret) {
		// The timestamp is in seconds since the epoch and is part of what gets signed.
		url += (url.indexOf('?') < 0 ? "?" : "&") + "timestamp=" + System.currentTimeMillis() / 1000;
		try {
			Mac mac = Mac.getInstance("HmacSHA1");
			mac.init(new SecretKeySpec(requestSecret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
			StringBuilder signature = new StringBuilder();
			// URL.getFile is the path plus query, so scheme and host are not signed. Each of the
			// 20 HMAC-SHA1 bytes becomes two lowercase hex digits, 40 in all.
			for (byte b : mac.doFinal(new URL(url).getFile().getBytes(StandardCharsets.UTF_8))) {
				signature.append(String.format("%02x", b));
			}
			return url + "&signature=" + signature;
		} catch (Exception e) {
			// Any failure, such as an unparsable URL or a rejected key, surfaces as
			// IllegalStateException instead of returning an unsigned url.
			throw new IllegalStateException("cannot sign " + url, e);
		}
	}

	/**
	 * The public field fieldName of object, or null when there is none.
	 */
	public static Object getValueOf(Object object, String fieldName) {
		try {
			// getField finds public fields only, inherited ones included. A missing field, a null
			// object and an access error all give null, as does a field whose value is null.
			return object.getClass().getField(fieldName).get(object);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * first followed by second, in an array of first's type.
	 */
	public static Object[] mergeArray(Object[] first, Object[] second) {
		// Elements of second must fit first's component type, or arraycopy throws
		// ArrayStoreException; a String[2] and a String[1] give a String[3].
		Object[] result = (Object[]) Array.newInstance(first.getClass().getComponentType(), first.length + second.length);
		System.arraycopy(first, 0, result, 0, first.length);
		System.arraycopy(second, 0, result, first.length, second.length);
		return result;
	}

	public static String removeHtmlTag(String html) {
		// Removes everything from each < to the next >, leaves entities as they are and trims;
		// "<b>Hi</b> " becomes "Hi".
		return html == null ? null : html.replaceAll("<[^>]*>", "").trim();
	}

	public static void showToast(Context context, int message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	public static void simpleAlert(Context context, String title, String message) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton(R.string.dialog_confirm, null).show();
	}

	public static void simpleAlert(Context context, String title, int message) {
		simpleAlert(context, title, message, R.string.dialog_confirm);
	}

	public static void simpleAlert(Context context, String title, int message, int button) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton(button, null).show();
	}

	/**
	 * Both buttons report to listener, which tells them apart by BUTTON_POSITIVE / BUTTON_NEGATIVE.
	 */
	public static void simpleAlert(Context context, int title, String message, int positive, int negative,
			DialogInterface.OnClickListener listener) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton(positive, listener).setNegativeButton(negative, listener).show();
	}

	/* Serializable objects of the running app, in a file named after its app id. */

	public static Object readFromFileWithAppId(Context context, String name) {
		// Files under getFilesDir are separate from the private-storage files of the same name.
		return readObject(getFileWithAppId(context, context.getFilesDir(), name));
	}

	public static boolean writeToFileWithAppId(Context context, Object object, String name) {
		return writeObject(getFileWithAppId(context, context.getFilesDir(), name), object);
	}

	public static Object readFromPrivateStorageWithAppId(Context context, String name) {
		// getDir("storage") is the app_storage directory, which is created if it is missing.
		return readObject(getFileWithAppId(context, context.getDir("storage", Context.MODE_PRIVATE), name));
	}

	public static boolean writeToPrivateStorageWithAppId(Context context, Object object, String name) {
		return writeObject(getFileWithAppId(context, context.getDir("storage", Context.MODE_PRIVATE), name), object);
	}

	private static File getFileWithAppId(Context context, File dir, String name) {
		// The app id prefix keeps each app's values apart: for app id A, the name X is the file
		// A_X.
		return new File(dir, MisterparkConfiguration.getInstance().getAppId(context) + "_" + name);
	}

	/** null when the file is missing or unreadable. */
	private static Object readObject(File file) {
		// A missing file returns null without logging; only read errors are logged.
		if (!file.exists()) return null;
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
			return in.readObject();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static boolean writeObject(File file, Object object) {
		// The object and everything it references must be Serializable, otherwise the write fails
		// and false is returned.
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
			out.writeObject(object);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
