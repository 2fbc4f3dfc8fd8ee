// Stands in for a phone: the session that launches the app under Robolectric and takes the user's
// commands and the phone's own events, one a line on standard input, printing each screen.
package com.dalbelio.device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.service.notification.StatusBarNotification;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.dalbelio.RootActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

/** Launch options: --app ID | --activity CLASS, and --extra KEY=VALUE for the launch intent. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeviceSession {
	static final String ARGS_PROPERTY = "dalbelio.device.args";
	private static final String USAGE = "commands: tap TEXT | tap X,Y | type FIELD TEXT | swipe left|right|up|down"
			+ " | back | shot FILE.png | wait SECONDS | gcm MESSAGE [| LINK] | gcm-repeat | notification | boot"
			+ " | alarm | network off|on | provider stop|start | quit";

	private Phone phone;
	private final Set<Notification> notified = Collections.newSetFromMap(new IdentityHashMap<>());
	private int toasts;
	private Intent lastGcm;
	private long gcmTime;
	private NetworkInfo[] savedNetwork;

	/** What the last command and screen printed; the stdin session prints it, a test reads it. */
	private final StringBuilder out = new StringBuilder();

	@Test
	public void run() throws Exception {
		System.out.print(start(System.getProperty(ARGS_PROPERTY, "").split("\n")));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) continue;
			System.out.print("> " + line + "\n" + send(line));
			System.out.flush();
		}
	}

	/** Launches the app as its launcher icon does, with the launch options; returns the screen. */
	public String start(String... args) throws Exception {
		provider();
		phone = new Phone();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		launch.setClass(phone.app, RootActivity.class);
		for (int i = 0; i + 1 < args.length; i += 2) {
			String[] kv = args[i + 1].split("=", 2);
			if (args[i].equals("--app")) launch.putExtra(RootActivity.EXTRA_APP_ID, args[i + 1]);
			else if (args[i].equals("--activity")) launch.setClassName(phone.app, activityClass(args[i + 1]));
			else if (args[i].equals("--extra")) launch.putExtra(kv[0], kv.length > 1 ? kv[1] : "");
		}
		phone.app.startActivity(launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		settle();
		print();
		return flush();
	}

	/** Runs one command as the user or the phone gives it; returns what it printed and the screen. */
	public String send(String line) throws Exception {
		try {
			if (command(line)) {
				settle();
				print();
			}
		} catch (Throwable t) {
			// On a phone the app would stop here; the stand-in reports it and goes on.
			say("  crash: " + t);
			t.printStackTrace();
		}
		return flush();
	}

	/** The activity on top of the app's back stack. */
	public Activity top() {
		return phone.top();
	}

	private String flush() {
		String text = out.toString();
		out.setLength(0);
		return text;
	}

	private void say(String line) {
		out.append(line).append('\n');
	}

	/** The provider stand-in, started once in the JVM outside Robolectric's class loader. */
	private static Object provider() throws ReflectiveOperationException {
		return Class.forName(Device.class.getName(), true, ClassLoader.getSystemClassLoader()).getMethod("provider")
				.invoke(null);
	}

	/** Runs what the app started; while the launcher activity shows its splash, time passes. */
	private void settle() throws Exception {
		phone.settle();
		for (int i = 0; i < 50 && phone.top() instanceof RootActivity && !phone.top().isFinishing()
				&& Screen.dialog(phone.top()) == null; i++)
			phone.advance(100);
		phone.settle();
	}

	private static String activityClass(String name) throws ClassNotFoundException {
		for (String candidate : new String[] {name, "com.dalbelio.component." + name, "com.dalbelio." + name}) {
			try {
				return Class.forName(candidate).getName();
			} catch (ClassNotFoundException e) {
				// try the next package
			}
		}
		throw new ClassNotFoundException(name);
	}

	/** Runs one command; returns whether the screen is to be printed after it. */
	private boolean command(String line) throws Exception {
		String verb = line.split("\\s+", 2)[0];
		String rest = line.substring(verb.length()).trim();
		Activity top = phone.top();
		View window = top == null ? null : Screen.window(top);
		if (window == null && (verb.equals("tap") || verb.equals("type") || verb.equals("shot"))) {
			say("  nothing on the screen");
			return false;
		}
		switch (verb) {
		case "tap": {
			if (rest.matches("\\d+,\\d+")) {
				Screen.tapAt(window, Float.parseFloat(rest.split(",")[0]), Float.parseFloat(rest.split(",")[1]));
				return true;
			}
			View v = Screen.find(window, rest);
			if (v != null) Screen.tap(v);
			else say("  nothing shows \"" + rest + "\"");
			return v != null;
		}
		case "type": {
			String[] parts = rest.split("\\s+", 2);
			EditText field = Screen.field(window, parts[0]);
			if (field == null) {
				say("  no field \"" + parts[0] + "\"");
				return false;
			}
			field.requestFocus();
			// Unlike typing on a phone's keyboard, the field's whole text is replaced at once by
			// setText, with no key events.
			field.setText(parts.length > 1 ? parts[1] : "");
			return true;
		}
		case "swipe":
			if (window != null) Screen.swipe(window, rest);
			return true;
		case "back":
			if (top != null) back(top);
			return true;
		case "shot":
			say("  saved " + Screen.shot(top, rest));
			return false;
		case "wait":
			phone.advance((long) (Double.parseDouble(rest) * 1000));
			return true;
		case "gcm": {
			// As GCM delivers a message to the app's GCMIntentService; its timestamp is in seconds.
			String[] parts = rest.split("\\s*\\|\\s*", 2);
			gcmTime = Math.max(gcmTime + 1, System.currentTimeMillis() / 1000);
			lastGcm = new Intent("com.google.android.c2dm.intent.RECEIVE");
			lastGcm.setClassName(phone.app, "com.dalbelio.GCMIntentService");
			lastGcm.putExtra("message", parts[0]).putExtra("timestamp", String.valueOf(gcmTime));
			if (parts.length > 1) lastGcm.putExtra("link", parts[1]);
			// GCM delivers a message as a broadcast to the app's receiver, which hands it on to
			// the service; here the intent goes straight to the service, so no receiver runs.
			phone.app.startService(new Intent(lastGcm));
			return true;
		}
		case "gcm-repeat":
			if (lastGcm != null) phone.app.startService(new Intent(lastGcm));
			else say("  no GCM message sent yet");
			return lastGcm != null;
		case "notification":
			return openNotification();
		case "boot": {
			Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
			if (!shadowOf(phone.app).hasReceiverForIntent(boot)) phone.events.add("no receiver for BOOT_COMPLETED");
			// A phone's boot starts from a stopped app, but here only the broadcast is sent; the
			// back stack, started services and static state of the running app stay as they were.
			phone.app.sendBroadcast(boot);
			return true;
		}
		case "alarm": {
			long due = phone.nextAlarm();
			if (due >= 0) phone.jump(due);
			else say("  no alarm is set");
			return due >= 0;
		}
		case "network":
			network(!rest.equals("off"));
			return true;
		case "provider": {
			Object server = provider();
			phone.outside(() -> {
				try {
					server.getClass().getMethod(rest.equals("stop") ? "stop" : "start").invoke(server);
				} catch (ReflectiveOperationException e) {
					throw new IllegalStateException(e);
				}
			});
			say("  provider " + (rest.equals("stop") ? "stopped" : "started"));
			return false;
		}
		default:
			say("  " + USAGE);
			return false;
		}
	}

	/** The Back key goes to the dialog when one shows, else to the activity. */
	private static void back(Activity top) {
		Dialog dialog = Screen.dialog(top);
		for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
			KeyEvent key = new KeyEvent(action, KeyEvent.KEYCODE_BACK);
			if (dialog != null) dialog.dispatchKeyEvent(key);
			else top.dispatchKeyEvent(key);
		}
	}

	/** Opens the latest notification as the status bar does: its content intent, then auto-cancel. */
	private boolean openNotification() throws Exception {
		NotificationManager manager = (NotificationManager) phone.app.getSystemService(Context.NOTIFICATION_SERVICE);
		StatusBarNotification latest = null;
		for (StatusBarNotification n : shadowOf(manager).getActiveNotifications())
			if (latest == null || n.getPostTime() >= latest.getPostTime()) latest = n;
		if (latest == null) {
			say("  no notification");
			return false;
		}
		Notification n = latest.getNotification();
		if ((n.flags & Notification.FLAG_AUTO_CANCEL) != 0) manager.cancel(latest.getTag(), latest.getId());
		if (n.contentIntent != null) n.contentIntent.send();
		return true;
	}

	/** Network off: neither Wi-Fi nor mobile is available; on: as before. */
	private void network(boolean on) {
		ConnectivityManager manager = (ConnectivityManager) phone.app.getSystemService(Context.CONNECTIVITY_SERVICE);
		ShadowConnectivityManager shadow = shadowOf(manager);
		int[] types = {ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE};
		if (!on && savedNetwork == null) {
			savedNetwork = new NetworkInfo[] {manager.getNetworkInfo(types[0]), manager.getNetworkInfo(types[1]),
					manager.getActiveNetworkInfo()};
			for (int type : types)
				shadow.setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, type, 0,
						false, NetworkInfo.State.DISCONNECTED));
			shadow.setActiveNetworkInfo(null);
		} else if (on && savedNetwork != null) {
			for (int i = 0; i < types.length; i++)
				shadow.setNetworkInfo(types[i], savedNetwork[i]);
			shadow.setActiveNetworkInfo(savedNetwork[2]);
			savedNetwork = null;
		}
		phone.events.add("network " + (on ? "on" : "off"));
	}

	/** The screen, then what happened since the last print: toasts, notifications, outside intents. */
	private void print() {
		Activity top = phone.top();
		if (top == null) say("== (no screen of the app: it is closed)");
		else for (String line : Screen.lines(top))
			say(line.startsWith("==") ? line : "  " + line);
		if (ShadowToast.shownToastCount() > toasts) {
			toasts = ShadowToast.shownToastCount();
			// When several toasts were shown since the last print, only the latest one's text is
			// printed, while a phone shows each of them in turn.
			say("  toast: " + ShadowToast.getTextOfLatestToast());
		}
		NotificationManager manager = (NotificationManager) phone.app.getSystemService(Context.NOTIFICATION_SERVICE);
		for (Notification n : shadowOf(manager).getAllNotifications())
			if (notified.add(n))
				say("  notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + " / "
						+ n.extras.getCharSequence(Notification.EXTRA_TEXT));
		for (String event : phone.events)
			say("  " + event);
		phone.events.clear();
	}
}
