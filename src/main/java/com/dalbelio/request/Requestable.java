/*
 * Each run calls exactly one of the two methods, with the tag the run was started under.
 */
package com.dalbelio.request;

/**
 * Receives the outcome of a request run by RunnableRequestCommand, on the main thread, under the
 * tag the request was run with.
 */
public interface Requestable {
	public void setData(int tag, Object data);

	public void setException(int tag, Exception e);
}
