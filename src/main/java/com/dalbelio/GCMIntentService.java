/*
 * Handles Google Cloud Messaging callbacks. A message intent becomes a status bar notification,
 * and registration or unregistration tokens are forwarded to GCMRegistrationService through a
 * "type" and "value" extra. Before notifying, the message is stored on MisterparkApplication as
 * the last push payload, which the application can later show as an alert. A message whose
 * computed time equals the stored payload's when is dropped.
 */
package com.dalbelio;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.dalbelio.configuration.MisterparkConfiguration;
import com.dalbelio.service.GCMRegistrationService;
import com.dalbelio.service.PushPayload;
import com.dalbelio.service.ServiceUtils;
import com.google.android.gcm.GCMBaseIntentService;

public class GCMIntentService extends GCMBaseIntentService {
	private static final int NOTIFY_CONNECTED = 0;
    public static final String PREF_MESSAGE = "MobitlePushService.push_message";
    
    private ServiceUtils utils;
	
	public GCMIntentService(){
		super("YOUR_GCM_SENDER_ID");
	}
	
	@Override
	protected void onError(Context context, String errorId) {
	}
	@Override
	protected void onMessage(Context context, Intent intent) {
		String msg = intent.getStringExtra("message");
		String timestamp = intent.getStringExtra("timestamp");
		String link = intent.getStringExtra("link");

		// Both the message and timestamp extras are required, while link may be null and is passed
		// through. The notification title is always the app name resource.
		if(msg!=null && timestamp!=null){
			showNotification(context, getString(R.string.app_name), msg, timestamp, link);
		}
	}
	@Override
	protected void onRegistered(Context context, String deviceToken) {
		Log.d("GCM_TEST","registered!!");
        // The device token goes to GCMRegistrationService with type "register"; onUnregistered
        // sends the same intent shape with type "unregister".
        Intent i = new Intent(this, GCMRegistrationService.class);
        i.putExtra("type", "register");
        i.putExtra("value", deviceToken);
        this.startService(i);
 	}
	@Override
	protected void onUnregistered(Context context, String deviceToken) {
		Log.d("GCM_TEST","unregistered!!");
        Intent i = new Intent(this, GCMRegistrationService.class);
        i.putExtra("type", "unregister");
        i.putExtra("value", deviceToken);
        this.startService(i);
	}
	
	/**
     * Show a status bar notification
     */
    private void showNotification(Context context, String title, String msg, String time, String link) {
    	Notification n = new Notification();
    	// The intent's action is the package name, so tapping the notification starts whichever
    	// activity handles that action.
    	Intent ni = new Intent(context.getPackageName());
        // The timestamp is read as seconds and scaled to milliseconds; for example "12" gives
        // 12000. A non-numeric value makes Long.parseLong throw NumberFormatException before
        // anything is stored or shown.
        long when = Long.parseLong(time)*1000;
        MisterparkConfiguration configuration = MisterparkConfiguration.getInstance();
    	MisterparkApplication application = (MisterparkApplication)getApplication();
    	// A repeated delivery whose when equals the last stored payload's when is ignored, so it
    	// is neither stored again nor re-notified.
    	if(application.getLastPushPayload()==null || application.getLastPushPayload().when != when){
	    	Log.d("GCM_TEST","push message: "+msg);
	    	// Storing also sets the application's payloadLoaded flag, so the next showPushPayload
	    	// call displays this message.
	    	application.setPushPayload(new PushPayload(configuration.appId, title, msg, time, link));
	    	
	    	// Set action for the intent
	        ni.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
	
	        // FLAG_CANCEL_CURRENT replaces any earlier pending intent with request code 0, so only
	        // the newest one stays live.
	        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, ni, PendingIntent.FLAG_CANCEL_CURRENT);
	
	        n.flags |= Notification.FLAG_SHOW_LIGHTS;
	        n.flags |= Notification.FLAG_AUTO_CANCEL;
	        n.defaults = Notification.DEFAULT_ALL;
	        // Set status bar icon
	        n.icon = R.drawable.appzone_icon;
	        n.when = when;
	    	n.setLatestEventInfo(context, title, msg, pendingIntent);
	    	
	        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
	        // The fixed id 0 makes each new notification replace the previous one instead of
	        // stacking.
	        nm.notify(NOTIFY_CONNECTED, n);
    	}
    }

}
