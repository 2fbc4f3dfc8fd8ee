/*
 * When the receiver fires, it starts GCMRegistrationService with type connect under a wake lock.
 * The service releases that lock when it finishes handling the intent.
 */
package com.dalbelio.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.util.Log;

public class GCMCheckBroadcastReceiver extends WakefulBroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
        Log.i("GCM_TEST" , "action: " + intent.getAction());
        
        Intent i = new Intent(context, GCMRegistrationService.class);
        i.putExtra("type", "connect");
        i.putExtra("value", "");
        startWakefulService(context, i);
        setResultCode(Activity.RESULT_OK);
	}
}
