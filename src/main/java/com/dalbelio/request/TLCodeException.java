/*
 * Carries a Code next to the message, so callers can branch on the kind of failure instead of
 * reading text.
 */
package com.dalbelio.request;

/**
 * A failed request. Unchecked, so that TLRequest.send can report a failed connection or an HTTP
 * error status through callers that declare nothing.
 */
public class TLCodeException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public enum Code {
		/** The response parsed to nothing. */
		REQUEST_NULL,
		/** No connection, or the server answered an HTTP error status. */
		REQUEST_FAILED
	}

	private final Code code;

	/**
	 * Uses the code's name as the message, with no cause; for example, REQUEST_NULL gives the
	 * message "REQUEST_NULL".
	 */
	public TLCodeException(Code code) {
		this(code, code.name(), null);
	}

	public TLCodeException(Code code, String message, Throwable cause) {
		super(message, cause);
		this.code = code;
	}

	public Code getCode() {
		return code;
	}
}
