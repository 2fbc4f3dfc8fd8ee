package com.dalbelio.service;

import java.io.Serializable;

/**
 * The fields are public and mutable.
 */
public class PushPayload implements Serializable {
	private static final long serialVersionUID = 1L;
	public String appId;
	public String title;
	public String message;
	public long when;
	public String link;

	public PushPayload(String appId, String title, String message, String when, String link) {
		this.appId = appId;
		this.title = title;
		this.message = message;
		// when is in seconds and is kept in milliseconds, as the notification's time it is compared
		// with. A null or non-numeric when throws NumberFormatException, so construction fails.
		this.when = Long.parseLong(when) * 1000;
		this.link = link;
	}
}
