/*
 * Runs a Runnable through RunnableRequestCommand, so it gets the worker thread, the optional
 * dialog and the tagged callbacks.
 */
package com.dalbelio.request;

import android.content.Context;

/**
 * Runs a Runnable off the main thread.
 */
public class SimpleRequest extends RunnableRequestCommand {
	private Runnable runnable;

	public SimpleRequest(Context context, Runnable runnable) {
		super(context);
		this.runnable = runnable;
	}

	@Override
	public Object request() throws Exception {
		runnable.run();
		// The Runnable itself becomes the result, so a Requestable passed to runThread gets it
		// back in setData.
		return runnable;
	}

	@Override
	public void cancel() {
	}

	/**
	 * Runs the Runnable with a progress dialog; nobody is told the outcome.
	 */
	public void runDialog() {
		runAsyncDialog(null, 0);
	}
}
