// Stands in for a phone: the start of the device stand-in. It starts the provider stand-in, then
// runs the app under Robolectric (DeviceSession) and takes commands on standard input.
package com.dalbelio.device;

import com.dalbelio.provider.ProviderServer;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * mvn -q test-compile exec:exec@start [-Dargs="--app ID | --activity CLASS [--extra KEY=VALUE]..."]
 */
public class Device {
	private static ProviderServer provider;

	/** The provider stand-in, started on first use; the session stops and restarts it on the provider command. */
	public static synchronized ProviderServer provider() throws Exception {
		if (provider == null) {
			provider = new ProviderServer();
			provider.start();
		}
		return provider;
	}

	public static void main(String[] args) throws Exception {
		// The session runs in Robolectric's class loader, so it gets the arguments as a property.
		System.setProperty(DeviceSession.ARGS_PROPERTY, String.join("\n", args));
		provider();
		Result result = new JUnitCore().run(DeviceSession.class);
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}
}
