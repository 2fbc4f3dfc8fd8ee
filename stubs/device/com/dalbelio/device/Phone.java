// Stands in for a phone: the part of the system that runs what the app starts (activities with
// their back stack and results, services, due alarms) and waits for the app's background work.
package com.dalbelio.device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

class Phone {
	/** One activity of the back stack. */
	private static final class Entry {
		ActivityController<? extends Activity> controller;
		Activity activity;
		Intent intent;
		Entry caller;
		boolean resumed = true, stopped;
	}

	final Application app = RuntimeEnvironment.getApplication();
	/** Lines for the next screen print: outside intents, alarms, notes. */
	final List<String> events = new ArrayList<>();
	private final List<Entry> stack = new ArrayList<>();
	private final Map<Class<?>, ServiceController<? extends Service>> services = new HashMap<>();
	/** Every context of the app: under Robolectric each keeps its own alarms. */
	private final List<Context> contexts = new ArrayList<>();
	/** Threads that are not the app's work: the runner's, the provider stand-in's. */
	private final Set<Thread> baseline = new HashSet<>(Thread.getAllStackTraces().keySet());
	private int startId;

	Phone() {
		contexts.add(app);
	}

	/** Runs outside work (the provider stand-in's start) whose new threads are not the app's. */
	void outside(Runnable work) {
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		work.run();
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (!before.contains(t)) baseline.add(t);
	}

	Activity top() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).activity;
	}

	private Entry topEntry() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1);
	}

	/** Runs what the app started until nothing changes for 300 ms and no background work runs. */
	void settle() throws Exception {
		int quiet = 0;
		for (int i = 0; i < 300 && quiet < 6; i++) {
			quiet = step(50) ? 0 : quiet + 1;
			Thread.sleep(50);
		}
		if (quiet < 6) events.add("(the app is still busy after 15 s)");
	}

	/** Lets time pass as it does on a phone: the clock and the real time move together. */
	void advance(long millis) throws Exception {
		for (long t = 0; t < millis; t += 100) {
			step(100);
			Thread.sleep(100);
		}
	}

	/** Moves the clock by millis at once (for far alarms). */
	void jump(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** One turn: the main looper runs for millis of clock; returns whether anything happened. */
	private boolean step(long millis) throws Exception {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
		boolean changed = startActivities();
		changed |= startServices();
		changed |= finishActivities();
		changed |= fireDueAlarms();
		return changed || backgroundBusy() || !shadowOf(Looper.getMainLooper()).isIdle();
	}

	/** True while a thread the app started runs or sleeps, or a background looper has work. */
	private boolean backgroundBusy() {
		for (Looper looper : ShadowLooper.getAllLoopers())
			if (looper != Looper.getMainLooper() && !looper.getQueue().isIdle()) return true;
		for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
			Thread t = e.getKey();
			StackTraceElement[] frames = e.getValue();
			// A thread without Java frames is the graphics runtime's own (RenderThread).
			// A worker kept from an earlier session (AsyncTask's pool) counts while it runs app code.
			if (t == Thread.currentThread() || baseline.contains(t) && !runsAppCode(frames) || frames.length == 0
					|| t.getName().startsWith("Keep-Alive")) continue;
			Thread.State state = t.getState();
			if (state == Thread.State.RUNNABLE || state == Thread.State.BLOCKED
					|| state == Thread.State.TIMED_WAITING && frames[0].getMethodName().startsWith("sleep")) return true;
		}
		return false;
	}

	private static boolean runsAppCode(StackTraceElement[] frames) {
		for (StackTraceElement frame : frames) {
			String c = frame.getClassName();
			if (c.startsWith("com.dalbelio.") && !c.startsWith("com.dalbelio.device.")
					&& !c.startsWith("com.dalbelio.provider.")) return true;
		}
		return false;
	}

	/** Started activities open on top; one for another app is only reported. */
	private boolean startActivities() throws Exception {
		boolean any = false;
		for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; any = true) {
			ShadowActivity.IntentForResult forResult = shadowOf(app).peekNextStartedActivityForResult();
			if (forResult != null && forResult.intent.filterEquals(intent)) shadowOf(app).getNextStartedActivityForResult();
			else forResult = null;
			ComponentName component = intent.getComponent();
			if (component == null) {
				ResolveInfo info = app.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
				if (info != null && info.activityInfo != null && app.getPackageName().equals(info.activityInfo.packageName))
					component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
			}
			// A phone would open the other app's activity; here the intent is only printed as an
			// outside line, so any result it would return never comes back.
			if (component == null || !app.getPackageName().equals(component.getPackageName())) {
				String action = intent.getAction() == null ? "" : intent.getAction().replace("android.intent.action.", "");
				events.add("outside: " + action + " " + (intent.getDataString() == null ? "" : intent.getDataString()));
			} else {
				launch(Class.forName(component.getClassName()).asSubclass(Activity.class), intent,
						forResult != null && forResult.requestCode >= 0);
			}
		}
		return any;
	}

	private void launch(Class<? extends Activity> cls, Intent intent, boolean forResult) {
		Entry top = topEntry();
		if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
			for (int i = stack.size() - 1; i >= 0; i--) {
				Entry found = stack.get(i);
				if (found.activity.getClass() != cls || found.activity.isFinishing()) continue;
				for (int j = i + 1; j < stack.size(); j++)
					stack.get(j).activity.finish();
				if ((intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
					found.controller.newIntent(intent);
					return;
				}
				found.activity.finish();
				break;
			}
		}
		if (top != null && top.resumed) {
			top.controller.pause();
			top.resumed = false;
		}
		Entry entry = new Entry();
		entry.intent = intent;
		entry.caller = forResult ? top : null;
		entry.controller = Robolectric.buildActivity(cls, intent);
		entry.activity = entry.controller.get();
		stack.add(entry);
		contexts.add(entry.activity);
		entry.controller.setup();
		if (top != null && !top.activity.isFinishing()) {
			top.controller.stop();
			top.stopped = true;
		}
	}

	/** Finished activities leave the stack; their results go to their callers; the new top resumes. */
	private boolean finishActivities() {
		List<Entry> gone = new ArrayList<>();
		for (Entry e : stack)
			if (e.activity.isFinishing()) gone.add(e);
		if (gone.isEmpty()) return false;
		stack.removeAll(gone);
		for (Entry e : gone) {
			if (e.resumed) e.controller.pause();
			e.resumed = false;
			if (e.caller == null || !stack.contains(e.caller)) continue;
			ShadowActivity finished = shadowOf(e.activity);
			try {
				shadowOf(e.caller.activity).receiveResult(e.intent, finished.getResultCode(), finished.getResultIntent());
			} catch (NullPointerException noRequest) {
				// Robolectric knows no request code for it: nobody waits for this result.
			}
		}
		Entry top = topEntry();
		if (top != null && !top.resumed) {
			if (top.stopped) top.controller.restart();
			top.controller.resume();
			top.resumed = true;
			top.stopped = false;
		}
		for (Entry e : gone) {
			if (!e.stopped) e.controller.stop();
			e.controller.destroy();
		}
		return true;
	}

	/** A started service is created once and then gets each start command, as on a phone. */
	private boolean startServices() throws Exception {
		boolean any = false;
		for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; any = true) {
			ComponentName component = intent.getComponent();
			if (component == null) {
				ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
				if (info == null) {
					events.add("no service for " + intent.getAction());
					continue;
				}
				component = new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name);
			}
			Class<? extends Service> cls = Class.forName(component.getClassName()).asSubclass(Service.class);
			ServiceController<? extends Service> controller = services.get(cls);
			if (controller == null) {
				// Unlike Android, a service is created only once for a whole Phone and is never
				// destroyed, even after it stops itself, so a later start reuses the same
				// instance.
				controller = Robolectric.buildService(cls, intent).create();
				services.put(cls, controller);
				contexts.add(controller.get());
			}
			// One startId counter is shared by every service, while Android counts start ids for
			// each service separately.
			controller.withIntent(intent).startCommand(0, ++startId);
		}
		return any;
	}

	private List<ShadowAlarmManager> alarmManagers() {
		Set<AlarmManager> managers = Collections.newSetFromMap(new IdentityHashMap<>());
		List<ShadowAlarmManager> shadows = new ArrayList<>();
		for (Context context : contexts) {
			AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			if (managers.add(manager)) shadows.add(shadowOf(manager));
		}
		return shadows;
	}

	/** Milliseconds until the next alarm is due, or -1 when none is set. */
	long nextAlarm() {
		long next = -1;
		for (ShadowAlarmManager manager : alarmManagers())
			for (ShadowAlarmManager.ScheduledAlarm alarm : manager.getScheduledAlarms())
				next = next < 0 ? Math.max(0, untilDue(alarm)) : Math.min(next, Math.max(0, untilDue(alarm)));
		return next;
	}

	private static long untilDue(ShadowAlarmManager.ScheduledAlarm alarm) {
		boolean wallClock = alarm.getType() == AlarmManager.RTC || alarm.getType() == AlarmManager.RTC_WAKEUP;
		return alarm.getTriggerAtMs() - (wallClock ? System.currentTimeMillis() : SystemClock.elapsedRealtime());
	}

	/**
	 * Alarms fire only within a step, during settle or advance; between commands the clock stands
	 * still, unlike a phone's, so an alarm falls due only when a later command moves time.
	 */
	private boolean fireDueAlarms() {
		boolean any = false;
		for (ShadowAlarmManager manager : alarmManagers()) {
			for (ShadowAlarmManager.ScheduledAlarm alarm : new ArrayList<>(manager.getScheduledAlarms())) {
				if (untilDue(alarm) > 0) continue;
				manager.fireAlarm(alarm);
				events.add("alarm fired: " + (alarm.operation == null ? alarm.getTag()
						: shadowOf(alarm.operation).getSavedIntent().getAction()));
				any = true;
			}
		}
		return any;
	}
}
