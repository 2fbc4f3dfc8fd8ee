/*
 * Lets a caller follow a background run through four tagged callbacks, called in the order they
 * are declared.
 */
package com.dalbelio.request;

/**
 * Work run in the background whose progress can be followed.
 */
public interface TLAsyncTaskInterface {
	public void setProgressListener(ProgressListener listener);

	/**
	 * onPreExecute and onPostExecute run on the main thread, the background ones on the worker
	 * thread. onPostExecute comes after the result was delivered.
	 */
	public interface ProgressListener {
		public void onPreExecute(int tag);

		/**
		 * In RunnableRequestCommand, onEndBackground follows even when the request threw.
		 */
		public void onStartBackground(int tag);

		public void onEndBackground(int tag);

		public void onPostExecute(int tag);
	}
}
