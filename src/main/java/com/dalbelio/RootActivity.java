/*
 * Launcher activity that shows the splash layout and routes the user once background requests
 * report back through setData or setException, keyed by tag. Without an app id it runs an issue
 * request and then opens ShowcaseActivity. Otherwise it runs an application refresh request,
 * optionally loads a splash image and shows it for two seconds, then launches the app. Launching
 * starts the configured root controller through the navigator, starts GCMRegistrationService with
 * type "connect", and finishes this activity.
 */
package com.dalbelio;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;

import com.dalbelio.component.ShowcaseActivity;
import com.dalbelio.configuration.MisterparkConfiguration;
import com.dalbelio.record.IssueRecords;
import com.dalbelio.request.IssueApplicationRefreshRequest;
import com.dalbelio.request.IssueRequest;
import com.dalbelio.request.Requestable;
import com.dalbelio.request.SplashImageRequest;
import com.dalbelio.service.GCMRegistrationService;
import com.dalbelio.utils.CouponSession;
import com.dalbelio.utils.GlobalSession;
import com.dalbelio.views.SplashView;

import java.util.ArrayList;
import java.util.Arrays;

public class RootActivity extends Activity implements Requestable{
	public static final String TAG = "MISTERPARK";
	public static final String EXTRA_APP_ID = "RootActivity.extra_app_id";
	public static final String EXTRA_APP_SECRET = "RootActivity.extra_app_secret";
	public static final String BUNDLE_PUSH_MSG_ID = "RootActivity.bundle_push_msg_id";
	/**
	 * Each tag is passed to runThread and comes back as the tag that setData switches on.
	 */
	private static final int TAG_ISSUE_MOVE_SHOWCASE = 0, TAG_ISSUE_LAUNCH_APP = 1, TAG_SPLASH_IMAGE = 2;
	
	private Intent paramIntent;
	private Resources resource;
	private MisterparkApplication application;
	private MisterparkConfiguration configuration;
	private boolean isShowcase;
	private String appId, appSecret;
	private SplashView splashView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.application = (MisterparkApplication)getApplication();
		configuration = MisterparkConfiguration.getInstance();
		paramIntent = getIntent();
		resource = getResources();
		isShowcase = resource.getBoolean(R.bool.showcase);
		appId = paramIntent.getStringExtra(EXTRA_APP_ID);
		appSecret = paramIntent.getStringExtra(EXTRA_APP_SECRET);
		// Non-showcase builds fall back to the app_id resource. Showcase builds without the extra
		// keep a null appId and take the showcase path.
		if(appId==null && !isShowcase) appId = getString(R.string.app_id);
		
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.setContentView(R.layout.root_layout);
		splashView = (SplashView)findViewById(R.id.splash);
		
		//request issue service
		if(appId == null) {
			new IssueRequest(this).runThread(this, TAG_ISSUE_MOVE_SHOWCASE);
		}else{
			//check latest mssage/notification
			//start main app with showcase configurations
			new IssueApplicationRefreshRequest(this, appId, appSecret, application).runThread(this, TAG_ISSUE_LAUNCH_APP);
		}

		
	}
	/**
	 * Returns the given bundle, or a new one when it is null. As a side effect it records that the
	 * first launch has happened.
	 */
	private Bundle fillPushBundle(Bundle bundle){
		Bundle rootBundle;
		rootBundle = (bundle==null) ? new Bundle() : bundle;
		GlobalSession.saveFirstLaunch(this, false);
		return rootBundle;
	}
	/**
	 * Kept as a field so the delayed splash callback can launch with it; the local variable of the
	 * same name in setData shadows it.
	 */
	private IssueRecords issueRecords;
	public void setData(int tag, Object data) {
		IssueRecords issueRecords;
		Intent intent;
		Bitmap bitmap;
		switch(tag){
		case TAG_ISSUE_MOVE_SHOWCASE:
			issueRecords = (IssueRecords) data;
			intent = new Intent(this, ShowcaseActivity.class);
			intent.putExtra("message", issueRecords.message);
			intent.putExtra("title", issueRecords.title);
			intent.putExtra("cancel_button", issueRecords.cancel_button);
			intent.putExtra("ok_button", issueRecords.ok_button);
			intent.putExtra("link", issueRecords.link);
			// A null or false sticky saves the issue number, while a sticky issue leaves it
			// unsaved.
			if(issueRecords.sticky==null || issueRecords.sticky!=true){
				GlobalSession.saveIssueNumber(this, issueRecords.issue_no);
			}
			startActivity(intent);
			this.finish();
			this.overridePendingTransition(R.anim.gd_grow_from_bottom, R.anim.gd_grow_from_bottom);
			break;
		case TAG_ISSUE_LAUNCH_APP:
			issueRecords = (IssueRecords) data;
			this.issueRecords = issueRecords;
			// Proceeds only when the refreshed configuration reports loaded; otherwise a dialog
			// offers only a button that finishes the activity.
			if(configuration.isLoaded){
				Log.i("MP","splash580?"+configuration.splash640);
				// A non-null, non-empty splash480 URL is fetched first; without one the app
				// launches immediately.
				if(!(configuration.splash480==null ||"".equals(configuration.splash480))){
					Log.i("MP","LOADED with splash");
					new SplashImageRequest(this, configuration.splash480).runThread(this, TAG_SPLASH_IMAGE);
				}else{
					Log.i("MP","LOADED with NO splash");
					this.launchApp(this.issueRecords);
				}
			}else{
				AlertDialog alertDialog = new AlertDialog.Builder(this).create();
				alertDialog.setTitle(configuration.getBundleDisplayName(this));
				alertDialog.setMessage(getString(R.string.exception_connection_unavailable));
				alertDialog.setButton(getString(R.string.dialog_confirm), new OnClickListener() {
				    public void onClick(DialogInterface dialog, int which) {
				        finish();
				        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				    }
				});
				alertDialog.show();
			}
			
			break;
		case TAG_SPLASH_IMAGE:
			bitmap = (Bitmap) data;
			if(bitmap!=null){
				try{
					splashView.setSplashImageBitmap(bitmap);
				}catch(OutOfMemoryError error){
					splashView.setSplashImageBitmap(null);
					bitmap.recycle();
				}
				
				// Keeps the splash image on screen for 2000 ms before launching.
				new Handler().postDelayed(new Runnable(){
					@Override
					public void run() {
						launchApp(RootActivity.this.issueRecords);
					}
				}, 2000);
			}else this.launchApp(this.issueRecords);
			break;
		}
	}
	/**
	 * Runs at the start of every launch attempt, including attempts that stop at the no-network
	 * dialog.
	 */
	private void beforeLaunch(){
		// clear stored coupons when the coupon component is not part of this app
		if(!(Arrays.asList(configuration.componentsOrder).contains("coupon"))){
			CouponSession couponSession = new CouponSession(this);
			couponSession.saveEntries(new ArrayList<>());
		}
	}
	private void launchApp(IssueRecords issueRecords){
		this.beforeLaunch();
		Bundle bundle = new Bundle();
		bundle.putString("message", issueRecords.message);
		bundle.putString("title", issueRecords.title);
		bundle.putString("cancel_button", issueRecords.cancel_button);
		bundle.putString("ok_button", issueRecords.ok_button);
		bundle.putString("link", issueRecords.link);
		// The flag is set before the connectivity check, so it stays true even when the dialog is
		// shown instead of a launch.
		application.setFromRoot(true);
		
		ConnectivityManager conManager = (ConnectivityManager) this.getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo wifiInfo = conManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mobileInfo = conManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		// The dialog appears only when both Wi-Fi and mobile are missing or unavailable; either
		// one being available is enough to launch.
		if ( (wifiInfo == null || !wifiInfo.isAvailable()) && (mobileInfo == null || !mobileInfo.isAvailable())) {
			AlertDialog alertDialog = new AlertDialog.Builder(this).create();
			alertDialog.setTitle(configuration.getBundleDisplayName(this));
			alertDialog.setMessage(getString(R.string.exception_connection_unavailable));
			alertDialog.setButton(getString(R.string.dialog_confirm), new OnClickListener() {
			    public void onClick(DialogInterface dialog, int which) {
			        finish();
			        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			    }
			});
			alertDialog.show();
		}else{
			// The bundle carries the issue's message, title, button labels and link to the root
			// controller.
			application.getNavigator().startActivity(this, configuration.rootController, bundle);


            Log.i("GCM_TEST","GCM_TRY");
            // Asks GCMRegistrationService to connect, with an empty value.
            Intent i = new Intent(this, GCMRegistrationService.class);
            i.putExtra("type", "connect");
            i.putExtra("value", "");
            this.startService(i);
            Log.i("GCM_TEST","GCM_TRY_END");

			// Finishing removes this splash activity from the back stack, so Back from the root
			// controller does not return here.
			this.finish();
			this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		}
		
	}
	/**
	 * The tag is ignored, so a failure of any of the three requests shows the same dialog, and
	 * confirming it finishes the activity.
	 */
	public void setException(int tag, Exception e) {
		e.printStackTrace();
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle(configuration.getBundleDisplayName(this));
		alertDialog.setMessage(getString(R.string.request_failed));
		alertDialog.setButton(getString(R.string.dialog_confirm), new OnClickListener() {
		    public void onClick(DialogInterface dialog, int which) {
		        finish();
		    }
		});
		alertDialog.show();
	}
}
