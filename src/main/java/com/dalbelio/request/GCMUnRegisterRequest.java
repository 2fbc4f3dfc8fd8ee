/*
 * Tells the server to drop a push token with a signed POST to the unregister URL. The app id comes
 * from the shared configuration, and the call returns the response text with the token.
 */
package com.dalbelio.request;

import android.content.Context;

import com.dalbelio.R;
import com.dalbelio.configuration.MisterparkConfiguration;

public class GCMUnRegisterRequest extends TLHttpRequest {
    private String url;
    private String regId;

    public GCMUnRegisterRequest(Context context, String regId) {
        super(context);

        url = context.getString(R.string.misterpark_unregister_gcm_url);

        this.regId = regId;
    }

    @Override
    public Object performRequest() throws Exception {
        // This follows the register request's steps: app_id goes in the query and the token goes
        // in the form field named token.
        TLRequest request = getSignedRequest(url + "?app_id=" + MisterparkConfiguration.getInstance().getAppId(getContext()));
        request.method = "POST";
        request.addPostParameter("token", regId);
        String code = sendRequest(request);

        // ServiceUtils clears its saved token once this returns, whatever the code is.
        return new RequestResponse(code, regId);
    }

    @Override
    public void cancel() {
    }

    public static class RequestResponse {
        private String code;

        private String regId;

        public RequestResponse(String code, String regId) {
            this.code = code;
            this.regId = regId;
        }

        public String getCode() {
            return code;
        }

        public String getRegId() {
            return regId;
        }
    }
}
