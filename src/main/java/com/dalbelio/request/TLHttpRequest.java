/*
 * Base for HTTP commands. Subclasses put their fetch in performRequest, and request() runs it and
 * rejects a null result. Helpers build a TLRequest, plain or with a signedUrl from
 * TLUtility.getSafeUrl, then send it. The response text is kept in lastResponse and optionally
 * parsed by Gson into a target class.
 */
package com.dalbelio.request;

import android.content.Context;
import android.util.Log;

import com.dalbelio.utils.TLUtility;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public abstract class TLHttpRequest extends RunnableRequestCommand {
	public static final String TAG = "MISTERPARK";

	/**
	 * Set by each string send. getResponseString returns the most recent body, or null before any
	 * send.
	 */
	protected String lastResponse;

	public TLHttpRequest(Context context) {
		super(context);
	}

	protected abstract Object performRequest() throws Exception;

	/**
	 * Turns a null from performRequest into TLCodeException REQUEST_NULL, so callers going through
	 * request() never receive null.
	 */
	@Override
	public Object request() throws Exception {
		Object result = performRequest();
		if (result == null) {
			throw new TLCodeException(TLCodeException.Code.REQUEST_NULL);
		} else {
			return result;
		}
	}

	public String getResponseString() {
		return lastResponse;
	}

	protected String getSignedUrl(String url) {
		return TLUtility.getSafeUrl(getContext(), url);
	}

	protected String getSignedUrl(String url, String requestSecret) {
		return TLUtility.getSafeUrl(url, requestSecret);
	}

	/**
	 * The plain url stays on the request and the signed form goes in signedUrl. With
	 * requestSecret, signing uses that secret instead of the context.
	 */
	protected TLRequest getSignedRequest(String url) {
		TLRequest request = getRequest(url);
		request.signedUrl = getSignedUrl(url);
		return request;
	}

	protected TLRequest getSignedRequest(String url, String requestSecret) {
		TLRequest request = getRequest(url);
		request.signedUrl = getSignedUrl(url, requestSecret);
		return request;
	}

	protected TLRequest getRequest(String url) {
		return new TLRequest(getContext(), url);
	}

	protected <T> T sendUnsignedRequest(String url, Class<T> targetClass) {
		return sendRequest(getRequest(url), targetClass);
	}

	protected String sendUnsignedRequest(String url) {
		return sendRequest(getRequest(url));
	}

	protected byte[] sendUnsignedRequestBytes(String url) {
		return sendRequestBytes(getRequest(url));
	}
	
	protected byte[] sendUnsignedRequestBytes(String url, boolean cache) {
		return sendRequestBytes(getRequest(url), cache);
	}

	protected <T> T sendSignedRequest(String url, Class<T> targetClass) {
		return sendRequest(getSignedRequest(url), targetClass);
	}

	protected <T> T sendSignedRequest(String url, String requestSecret, Class<T> targetClass) {
		return sendRequest(getSignedRequest(url, requestSecret), targetClass);
	}

	/**
	 * The body passes through sendRequest(TLRequest) first, so lastResponse is set before parsing.
	 * Gson returns null for a null body, which request() then rejects.
	 */
	protected <T> T sendRequest(TLRequest request, Class<T> targetClass) {
		T result = null;
		
        // Subclasses that override useISO8601 to return true get Date fields parsed with the
        // yyyy-MM-dd HH:mm:ssZ pattern; all others use default Gson.
        if(useISO8601()) {
            Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ssZ").create();
            result = gson.fromJson(sendRequest(request), targetClass);
        } else {
			result = new Gson().fromJson(sendRequest(request), targetClass );
        }
        
 		return result;
 	}

	protected String sendRequest(TLRequest request) {
		request.send();
		lastResponse = request.getResponseString();
		Log.i("GCM_TEST", "response: " + lastResponse);

		return lastResponse;
	}

	protected byte[] sendRequestBytes(TLRequest request) {
		request.send();
		return request.getResponseBytes();
	}
	
	protected byte[] sendRequestBytes(TLRequest request, boolean cache) {
		// With cache true, cacheTime is set to -1 before sending; with false, the request keeps
		// its own cacheTime.
		if(cache) request.cacheTime = -1;
		request.send();
		return request.getResponseBytes();
	}
	
    public boolean useISO8601() {
    	return false;
    }
    
	/**
	 * Runs GetTokenRequest first and reuses its TLRequest. It then points that request at the
	 * signed form of url, switches it to POST and adds the token as csrfmiddlewaretoken. A failed
	 * token fetch throws before any of this.
	 */
	protected TLRequest getTokenSignedRequest(String url) throws Exception {
		GetTokenRequest tokenRequest = new GetTokenRequest(getContext());
		GetTokenRequest.Token token = (GetTokenRequest.Token)tokenRequest.request();
		
		TLRequest request = tokenRequest.getLastRequest();
		request.url = getSignedUrl(url); 
		request.method = "POST";
		request.addPostParameter("csrfmiddlewaretoken", token.token);
		
		return request;
	}
}
