/*
 * Starts GCMRegistrationService with type connect under a wake lock whenever this receiver fires.
 * The service releases the lock once it has handled the intent.
 */
package com.dalbelio.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.util.Log;

public class StartupIntentReceiver extends WakefulBroadcastReceiver {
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
