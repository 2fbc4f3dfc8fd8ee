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
	/** The provider stand-in; the session stops and restarts it on the provider command. */
	public static ProviderServer provider;

	public static void main(String[] args) throws Exception {
		StringBuilder joined = new StringBuilder();
		for (String arg : args) {
			// Maven passes ${args} itself when no -Dargs is given.
			if (!arg.startsWith("${")) {
				joined.append(arg).append('\n');
			}
		}
		// The session runs in Robolectric's class loader, so it gets the arguments as a property.
		System.setProperty(DeviceSession.ARGS_PROPERTY, joined.toString());
		provider = new ProviderServer();
		provider.start();
		Result result = new JUnitCore().run(DeviceSession.class);
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		provider.stop();
		System.exit(result.wasSuccessful() ? 0 : 1);
	}
}
