/*
 * Performs one blocking HTTP exchange with HttpURLConnection and keeps the whole response body in
 * memory. Callers set url or signedUrl, add parameters for a POST, then call send and read the
 * bytes or UTF-8 text afterwards. send blocks for as long as the timeouts allow, so it has to run
 * off the Android main thread.
 */
package com.dalbelio.request;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * One HTTP request. send() requests signedUrl when it is set, else url; POST parameters go in
 * the body, form-encoded. A failed connection or an HTTP error status throws TLCodeException.
 */
public class TLRequest {
	/**
	 * Milliseconds, applied separately to connecting and to reading.
	 */
	private static final int TIMEOUT = 15000;

	public String url;
	public String signedUrl;
	public String method = "GET";
	/**
	 * Set to -1 by TLHttpRequest.sendRequestBytes(request, true). No request of the app asks for
	 * that, so responses are not cached.
	 */
	public int cacheTime;

	private StringBuilder postBody = new StringBuilder();
	private byte[] responseBytes;

	public TLRequest(Context context, String url) {
		this(context, url, "GET");
	}

	public TLRequest(Context context, String url, String method) {
		this.url = url;
		this.method = method;
	}

	/**
	 * For example, ("a b", "x&y") then ("c", "1") builds a+b=x%26y&c=1. The body is sent only when
	 * method is exactly "POST".
	 */
	public void addPostParameter(String name, String value) {
		if (postBody.length() > 0) postBody.append('&');
		postBody.append(URLEncoder.encode(name, StandardCharsets.UTF_8)).append('=')
				.append(URLEncoder.encode(value, StandardCharsets.UTF_8));
	}

	public void send() {
		String target = signedUrl != null ? signedUrl : url;
		// Cleared first, so a failed send leaves no body from an earlier call.
		responseBytes = null;
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(target).openConnection();
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			connection.setRequestMethod(method);
			if ("POST".equals(method)) {
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = connection.getOutputStream();
				out.write(postBody.toString().getBytes(StandardCharsets.UTF_8));
				out.close();
			}
			int status = connection.getResponseCode();
			// Only a status of 400 or above fails; any lower status has its body read.
			if (status >= 400) {
				// TLCodeException is not an IOException, so it passes through the catch below
				// unchanged, while finally still disconnects.
				throw new TLCodeException(TLCodeException.Code.REQUEST_FAILED, "HTTP " + status + " " + target, null);
			}
			responseBytes = readAll(connection.getInputStream());
		} catch (IOException e) {
			// I/O errors, including a malformed URL and timeouts, become REQUEST_FAILED with the
			// original exception as the cause.
			throw new TLCodeException(TLCodeException.Code.REQUEST_FAILED, e.toString() + " " + target, e);
		} finally {
			if (connection != null) connection.disconnect();
		}
	}

	/**
	 * Copies the stream in 8 KB chunks until end of stream, then closes it.
	 */
	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int read;
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
		in.close();
		return out.toByteArray();
	}

	public byte[] getResponseBytes() {
		return responseBytes;
	}

	/** The body as UTF-8 text; null before a successful send. */
	public String getResponseString() {
		return responseBytes == null ? null : new String(responseBytes, StandardCharsets.UTF_8);
	}
}
