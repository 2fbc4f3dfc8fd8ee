/*
 * Base for Robolectric tests that drive the app through text commands. start and send pass
 * commands to a DeviceSession and keep the printed screen, and assertShows and assertHides look
 * for substrings of that last screen. Three app singletons are cleared before each test, so every
 * test begins like a new process. The fixed 360×640 dp screen keeps coordinate taps in the tests
 * stable.
 */
package com.dalbelio;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;

import java.lang.reflect.Field;

import com.dalbelio.auth.AuthManager;
import com.dalbelio.configuration.MisterparkConfiguration;
import com.dalbelio.device.DeviceSession;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Tests drive the app as a user does, through the device stand-in, against the provider stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class DeviceTestBase {
	/**
	 * One session per test, as JUnit creates a new instance for every test method.
	 */
	protected final DeviceSession device = new DeviceSession();
	/** The last screen the device printed. */
	protected String screen;

	/** A phone starts the app in a new process; Robolectric keeps the app's singletons between tests. */
	@Before
	public void newProcess() throws Exception {
		// Each class must declare a static field named instance; getDeclaredField throws
		// otherwise, and the test fails before it starts.
		for (Class<?> singleton : new Class<?>[] {MisterparkConfiguration.class, TLNavigator.class, AuthManager.class}) {
			Field instance = singleton.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
	}

	protected String start(String... args) throws Exception {
		// Both store the result in screen, so the assertions always check the latest output.
		return screen = device.start(args);
	}

	protected String send(String line) throws Exception {
		return screen = device.send(line);
	}

	protected void assertShows(String... texts) {
		// The failure message includes the whole screen, so a failure shows what appeared instead.
		for (String text : texts) assertTrue("expected \"" + text + "\" in:\n" + screen, screen.contains(text));
	}

	protected void assertHides(String... texts) {
		for (String text : texts) assertFalse("unexpected \"" + text + "\" in:\n" + screen, screen.contains(text));
	}
}
