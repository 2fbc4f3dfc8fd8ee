// Stands in for a phone: its screen and touch. It reads what the current window shows, finds the
// view a user would touch, delivers taps and swipes, and takes screenshots.
package com.dalbelio.device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dalbelio.R;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

final class Screen {
	private Screen() {
	}

	/** The dialog showing over the activity, the latest one when there are several. */
	static Dialog dialog(Activity activity) {
		Dialog found = null;
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			Context c = d.getContext();
			while (c instanceof ContextWrapper && !(c instanceof Activity))
				c = ((ContextWrapper) c).getBaseContext();
			if (d.isShowing() && c == activity) found = d;
		}
		return found;
	}

	/** The window a touch reaches: the dialog when one shows, else the activity. */
	static View window(Activity activity) {
		Dialog d = dialog(activity);
		return (d != null ? d.getWindow() : activity.getWindow()).getDecorView();
	}

	/** The screen: activity and title, then its texts, buttons, fields, list rows and dialog. */
	static List<String> lines(Activity activity) {
		List<String> out = new ArrayList<>();
		View decor = activity.getWindow().getDecorView();
		TextView title = decor.findViewById(R.id.gd_action_bar_title);
		CharSequence name = title != null && title.isShown() && title.length() > 0 ? title.getText() : activity.getTitle();
		out.add("== " + activity.getClass().getSimpleName() + " — " + name);
		int[] fields = {0};
		collect(decor, out, title, fields);
		Dialog d = dialog(activity);
		if (d != null) {
			List<String> texts = new ArrayList<>();
			collect(d.getWindow().getDecorView(), texts, null, fields);
			out.add("dialog: " + String.join(" / ", texts));
		}
		return out;
	}

	private static void collect(View v, List<String> out, View skip, int[] fields) {
		if (v == skip || !v.isShown()) return;
		if (v instanceof AdapterView) {
			// one line a visible row
			ViewGroup list = (ViewGroup) v;
			for (int i = 0; i < list.getChildCount(); i++) {
				List<String> row = new ArrayList<>();
				collect(list.getChildAt(i), row, skip, fields);
				if (!row.isEmpty()) out.add("- " + String.join(" | ", row));
			}
		} else if (v instanceof WebView) {
			out.add("web: " + webText((WebView) v));
		} else if (v instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) v;
			for (int i = 0; i < group.getChildCount(); i++)
				collect(group.getChildAt(i), out, skip, fields);
		} else if (onScreen(v) && v instanceof EditText) {
			EditText field = (EditText) v;
			String id = idName(v);
			out.add("<field " + (++fields[0]) + (id == null ? "" : " " + id)
					+ (field.getHint() == null ? "" : " \"" + field.getHint() + "\"") + ": " + field.getText() + ">");
		} else if (onScreen(v) && text(v) != null) {
			out.add(v instanceof Button || v instanceof ImageButton ? "[" + text(v) + "]" : text(v));
		}
	}

	private static boolean onScreen(View v) {
		return v.isShown() && v.getGlobalVisibleRect(new Rect());
	}

	/** The text a view shows (or its description), on one line and cut short, or null. */
	private static String text(View v) {
		CharSequence t = v instanceof TextView ? ((TextView) v).getText() : null;
		if (t == null || t.toString().trim().isEmpty()) t = v.getContentDescription();
		if (t == null || t.toString().trim().isEmpty()) return null;
		String s = t.toString().trim().replaceAll("\\s*\\n\\s*", " / ");
		return s.length() > 160 ? s.substring(0, 157) + "..." : s;
	}

	private static String idName(View v) {
		try {
			return v.getId() == View.NO_ID ? null : v.getResources().getResourceEntryName(v.getId());
		} catch (Resources.NotFoundException e) {
			return null;
		}
	}

	/** The page's URL, and the text of the HTML it was given. */
	private static String webText(WebView web) {
		ShadowWebView shadow = shadowOf(web);
		String html = shadow.getLastLoadDataWithBaseURL() != null ? shadow.getLastLoadDataWithBaseURL().data
				: shadow.getLastLoadData() != null ? shadow.getLastLoadData().data : "";
		html = html == null ? "" : html.replaceAll("(?is)<(style|script)[^>]*>.*?</\\1>", "");
		String text = Html.fromHtml(html).toString().replaceAll("\\s+", " ").trim();
		if (text.length() > 200) text = text.substring(0, 197) + "...";
		return (shadow.getLastLoadedUrl() == null ? "" : shadow.getLastLoadedUrl() + " ") + text;
	}

	/** The views a user can see in the window, in drawing order. */
	private static List<View> visible(View v, List<View> out) {
		if (v instanceof ViewGroup && v.isShown()) {
			ViewGroup group = (ViewGroup) v;
			for (int i = 0; i < group.getChildCount(); i++)
				visible(group.getChildAt(i), out);
		} else if (onScreen(v)) {
			out.add(v);
		}
		return out;
	}

	/**
	 * The view showing the text: an exact match before one containing it and, among those, one
	 * that reacts to a tap (a click listener or a list row) before a plain label.
	 */
	static View find(View window, String wanted) {
		View best = null;
		int bestScore = 4;
		for (View v : visible(window, new ArrayList<>())) {
			String t = text(v);
			if (t == null || v.getId() == R.id.gd_action_bar_title) continue;
			int score = (t.equalsIgnoreCase(wanted) ? 0 : t.toLowerCase().contains(wanted.toLowerCase()) ? 2 : 4)
					+ (tapTarget(v) != null ? 0 : 1);
			if (score < bestScore) {
				best = v;
				bestScore = score;
			}
		}
		return best;
	}

	/** The field named by its number, id name or hint. */
	static EditText field(View window, String name) {
		int n = 0;
		for (View v : visible(window, new ArrayList<>())) {
			if (!(v instanceof EditText)) continue;
			CharSequence hint = ((EditText) v).getHint();
			if (name.equals(String.valueOf(++n)) || name.equalsIgnoreCase(idName(v))
					|| hint != null && hint.toString().toLowerCase().contains(name.toLowerCase()))
				return (EditText) v;
		}
		return null;
	}

	/** The nearest view with a click listener, or the row of a list, holding v; else null. */
	private static View tapTarget(View v) {
		for (View a = v; a != null; a = a.getParent() instanceof View ? (View) a.getParent() : null)
			if (a.hasOnClickListeners() || a.getParent() instanceof AdapterView) return a;
		return null;
	}

	/** Taps the view: the click or the list row's item click, else a touch at its centre. */
	static void tap(View v) {
		View target = tapTarget(v);
		if (target != null && target.hasOnClickListeners()) {
			target.performClick();
		} else if (target != null) {
			AdapterView<?> list = (AdapterView<?>) target.getParent();
			int position = list.getPositionForView(target);
			list.performItemClick(target, position, list.getItemIdAtPosition(position));
		} else {
			int[] at = new int[2];
			v.getLocationInWindow(at);
			tapAt(v.getRootView(), at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f);
		}
	}

	/** A touch at a point of the window, as in the screenshot. */
	static void tapAt(View window, float x, float y) {
		drag(window, x, y, x, y);
	}

	/** A swipe across the largest view that scrolls that way (or the whole window). */
	static void swipe(View window, String direction) {
		boolean sideways = direction.equals("left") || direction.equals("right");
		View target = largestScrolling(window, sideways, window);
		int[] at = new int[2];
		target.getLocationInWindow(at);
		float w = target.getWidth(), h = target.getHeight(), x = at[0] + w / 2, y = at[1] + h / 2;
		float near = 0.2f, far = 0.8f;
		switch (direction) {
		case "left": drag(window, at[0] + w * far, y, at[0] + w * near, y); break;
		case "right": drag(window, at[0] + w * near, y, at[0] + w * far, y); break;
		case "up": drag(window, x, at[1] + h * far, x, at[1] + h * near); break;
		default: drag(window, x, at[1] + h * near, x, at[1] + h * far);
		}
	}

	private static View largestScrolling(View v, boolean sideways, View best) {
		if (!v.isShown()) return best;
		String name = v.getClass().getName();
		boolean scrolls = sideways
				? v.canScrollHorizontally(1) || v.canScrollHorizontally(-1) || v instanceof HorizontalScrollView
						|| name.contains("ViewFlow") || name.contains("Pager") || name.contains("Gallery")
				: v.canScrollVertically(1) || v.canScrollVertically(-1);
		if (scrolls && (best == v.getRootView() || v.getWidth() * v.getHeight() > best.getWidth() * best.getHeight()))
			best = v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				best = largestScrolling(((ViewGroup) v).getChildAt(i), sideways, best);
		return best;
	}

	/** A finger down at (x0,y0), moved in ten steps to (x1,y1) within 100 ms, then lifted. */
	private static void drag(View root, float x0, float y0, float x1, float y1) {
		long down = SystemClock.uptimeMillis();
		int steps = x0 == x1 && y0 == y1 ? 0 : 10;
		for (int i = 0; i <= steps + 1; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i > steps ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			float f = steps == 0 ? 1 : Math.min(1, (float) i / steps);
			MotionEvent event = MotionEvent.obtain(down, down + i * 10, action, x0 + (x1 - x0) * f, y0 + (y1 - y0) * f, 0);
			root.dispatchTouchEvent(event);
			event.recycle();
		}
	}

	/** Draws the activity's window, and a showing dialog over it, into a PNG file. */
	static String shot(Activity activity, String file) throws Exception {
		View decor = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		decor.draw(canvas);
		Dialog d = dialog(activity);
		if (d != null) {
			View dv = d.getWindow().getDecorView();
			canvas.drawColor(0x99000000);
			canvas.translate((decor.getWidth() - dv.getWidth()) / 2f, (decor.getHeight() - dv.getHeight()) / 2f);
			dv.draw(canvas);
		}
		try (OutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")";
	}
}
