/*
 * Each call to runThread or runAsyncDialog runs request() once, in a fresh AsyncTask on the shared
 * thread pool. The steps come in a fixed order. First, on the main thread, the optional dialog
 * opens and onPreExecute runs. Then onStartBackground, request() and onEndBackground run on the
 * worker. Last, back on the main thread, the dialog is dismissed, the Requestable gets the data or
 * the exception, and onPostExecute runs. The ProgressListener is one field read at every step, so
 * it should be set before a run starts.
 */
package com.dalbelio.request;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.dalbelio.R;

/**
 * A request that runs request() on a worker thread (an AsyncTask on
 * AsyncTask.THREAD_POOL_EXECUTOR) and hands its result or exception to a Requestable on the main
 * thread.
 */
public abstract class RunnableRequestCommand implements TLAsyncTaskInterface {
	private Context context;
	private ProgressListener progressListener;

	public RunnableRequestCommand(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	public abstract Object request() throws Exception;

	public abstract void cancel();

	@Override
	public void setProgressListener(ProgressListener listener) {
		progressListener = listener;
	}

	/**
	 * Each call builds a new task, so one command can run repeatedly and runs may overlap. Their
	 * outcomes can arrive in any order and are told apart by tag.
	 */
	public void runThread(Requestable requestable, int tag) {
		new RequestTask(requestable, tag, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * As runThread, with a progress dialog while the request runs.
	 */
	public void runAsyncDialog(Requestable requestable, int tag) {
		new RequestTask(requestable, tag, true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	private class RequestTask extends AsyncTask<Void, Void, Object> {
		private final Requestable requestable;
		private final int tag;
		private final boolean showDialog;
		private ProgressDialog dialog;
		/**
		 * Written on the worker thread and read in onPostExecute; AsyncTask makes what
		 * doInBackground wrote visible there.
		 */
		private Exception exception;

		RequestTask(Requestable requestable, int tag, boolean showDialog) {
			this.requestable = requestable;
			this.tag = tag;
			this.showDialog = showDialog;
		}

		@Override
		protected void onPreExecute() {
			// A dialog needs an activity window.
			if (showDialog && context instanceof Activity) {
				dialog = ProgressDialog.show(context, null, context.getString(R.string.request_loading), true);
			}
			if (progressListener != null) progressListener.onPreExecute(tag);
		}

		@Override
		protected Object doInBackground(Void... params) {
			if (progressListener != null) progressListener.onStartBackground(tag);
			Object result = null;
			try {
				// An Exception is kept rather than thrown, so onEndBackground and delivery still
				// happen. A null result without an exception still reaches setData.
				result = request();
			} catch (Exception e) {
				exception = e;
			}
			if (progressListener != null) progressListener.onEndBackground(tag);
			return result;
		}

		@Override
		protected void onPostExecute(Object result) {
			if (dialog != null && dialog.isShowing()) dialog.dismiss();
			// SimpleRequest runs without a Requestable.
			if (requestable != null) {
				if (exception != null) {
					requestable.setException(tag, exception);
				} else {
					requestable.setData(tag, result);
				}
			}
			// Runs after setData or setException, and also when no Requestable was given.
			if (progressListener != null) progressListener.onPostExecute(tag);
		}
	}
}
