/*
 * Requests the coupon list for a given version from the coupon feed URL in the shared
 * configuration, parsed as CouponRecords.
 */
package com.dalbelio.request;

import android.content.Context;

import com.dalbelio.configuration.MisterparkConfiguration;
import com.dalbelio.record.CouponRecords;

public class CouponRequest extends TLHttpRequest {
	private String version;
	private MisterparkConfiguration.Components.CouponComponent component;

	public CouponRequest(Context context, String version) {
		super(context);

		// A null version leaves the field null.
		if(version != null) {
			this.version = version;
		}
		
		this.component = MisterparkConfiguration.getInstance().components.coupon;
	}

	@Override
	public Object performRequest() {
		// A feedUrl ending in /coupon/ with version 2 gives /coupon/2/.
		String url = component.feedUrl + version + "/";
		return sendSignedRequest(url, CouponRecords.class);
	}

	@Override
	public void cancel() {
	}
}
