/*
 * Waits in the background for a condition by polling a CheckProcess, while a non-cancelable
 * progress dialog covers the screen. Set the hooks before execute, since they are read only after
 * the polling ends. onPreExecute shows the dialog, doInBackground polls and then runs
 * backgroundHook, and onPostExecute dismisses the dialog and branches on the result.
 */
package com.dalbelio.component;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.dalbelio.utils.TLUtility;

/**
 * Shows a progress message while it polls a check every interval (ms) until the check holds or
 * the duration (ms) runs out. The background hook then runs off the main thread; on the main
 * thread the post hook follows a held check, and an alert with the failure message a failed one.
 */
public class RunningCheckAsyncTask extends AsyncTask<Void, Void, Boolean> {

	public interface CheckProcess {
		boolean check();
	}

	private final Context context;
	private final int interval;
	private final int duration;
	private final String progressMessage;
	private final CheckProcess checkProcess;
	private final String failedTitle;
	private final String failedMessage;
	private Runnable backgroundHook;
	private Runnable postHook;
	private ProgressDialog progressDialog;

	public RunningCheckAsyncTask(Context context, int interval, int duration, String progressMessage,
			CheckProcess checkProcess, String failedTitle, String failedMessage) {
		this.context = context;
		this.interval = interval;
		this.duration = duration;
		this.progressMessage = progressMessage;
		this.checkProcess = checkProcess;
		this.failedTitle = failedTitle;
		this.failedMessage = failedMessage;
	}

	public void setBackgroundHook(Runnable backgroundHook) {
		this.backgroundHook = backgroundHook;
	}

	public void setPostHook(Runnable postHook) {
		this.postHook = postHook;
	}

	@Override
	protected void onPreExecute() {
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(progressMessage);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		boolean held = checkProcess.check();
		// The check runs once up front, then again after each sleep while time remains. With
		// interval 500 and duration 2000, checks run at 0, 500, 1000, 1500 and 2000 ms, five in
		// all. Only sleep time counts toward duration, so slow checks stretch the real wait.
		for (int waited = 0; !held && waited < duration && !isCancelled(); waited += interval) {
			try {
				Thread.sleep(interval);
			} catch (InterruptedException e) {
				// An interrupt ends the wait, and the last check's result stands.
				break;
			}
			held = checkProcess.check();
		}
		// The background hook runs whether or not the check held.
		if (backgroundHook != null) backgroundHook.run();
		return held;
	}

	@Override
	protected void onPostExecute(Boolean held) {
		progressDialog.dismiss();
		if (held) {
			if (postHook != null) postHook.run();
		} else {
			TLUtility.simpleAlert(context, failedTitle, failedMessage);
		}
	}

	@Override
	protected void onCancelled() {
		// A cancelled task gets neither the hook nor the alert; only the dialog is closed, if one
		// was created.
		if (progressDialog != null) progressDialog.dismiss();
	}
}
