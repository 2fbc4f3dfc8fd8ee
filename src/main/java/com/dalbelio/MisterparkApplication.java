/*
 * Keeps the app-wide state: the parsed configuration, the URL navigator built from it, the auth
 * manager, the last push payload and the fromRoot flag. Configuration comes either lazily from a
 * stored JSON file parsed with Gson, or from a network refresh whose raw response is then written
 * back to that file. Each load path applies the records to both Theme and the
 * MisterparkConfiguration singleton. The navigator is rebuilt only after a configuration is
 * available, which is why the refresh methods call refreshConfiguration before refreshNavigator.
 */
package com.dalbelio;

import android.content.Context;
import android.util.Log;

import com.dalbelio.auth.AuthManager;
import com.dalbelio.configuration.AppInfo;
import com.dalbelio.configuration.AppInfoFactory;
import com.dalbelio.configuration.MisterparkConfiguration;
import com.dalbelio.configuration.MisterparkConfigurationRecords;
import com.dalbelio.configuration.Theme;
import com.dalbelio.request.ConfigurationRequest;
import com.dalbelio.request.TLRequest;
import com.dalbelio.service.PushPayload;
import com.dalbelio.utils.TLUtility;
import com.google.gson.Gson;

import greendroid.app.GDApplication;

public class MisterparkApplication extends GDApplication {
	public static final String TAG = "MISTERPARK";
	public final int tabbarItemCount = 5;
	private TLNavigator navigator;
	/**
	 * Any context works, because the cast is applied to its application context.
	 */
	public static MisterparkApplication getApplication(Context context) {
		return (MisterparkApplication) context.getApplicationContext();
	}
	private MisterparkConfiguration configuration;
	private AuthManager authManager;
	
	@Override public void onCreate() {
		super.onCreate();
	}
	
	/**
	 * Resolves the configuration's rootController to an activity class through the navigator,
	 * building the navigator first if it does not exist yet.
	 */
	@Override public Class<?> getHomeActivityClass() {
		if(navigator==null) refreshNavigator();
		Log.d(TAG,"navi: "+navigator);
		Log.d(TAG,"config:" + getConfiguration());
		if(getConfiguration()!=null) Log.d(TAG,"root:" + getConfiguration().rootController);
		return navigator.getUrlClass(getConfiguration().rootController);
    }
	
	public AuthManager getAuthManager(){
		if(authManager==null){
		}
		return authManager;
	}
	public String getConfigurationRecordString(){
		return (String) TLUtility.readFromFileWithAppId(getApplicationContext(), getString(R.string.mobitle_configuration));
	}
	/**
	 * Writes only when the new string is non-null, a stored record already exists, and the two
	 * differ. It then clears the cached configuration so getConfiguration reparses the file. For
	 * example, stored "A" with new "B" writes and returns the fresh configuration, while new "A"
	 * or no stored record returns null and writes nothing.
	 */
	public MisterparkConfiguration setConfigurationRecordString(String configurationRecordString){
		if(configurationRecordString != null && getConfigurationRecordString() != null 
				&& !getConfigurationRecordString().equals(configurationRecordString)){
			TLUtility.writeToFileWithAppId(getApplicationContext(), configurationRecordString, getString(R.string.mobitle_configuration));
			configuration=null;
			return getConfiguration();
		} else return null;
	}
	/**
	 * Parses the stored file only while no configuration is cached. Any exception is printed and
	 * leaves the field null, so callers get null until a later load succeeds.
	 */
	public MisterparkConfiguration getConfiguration(){
		if(configuration==null) {
			try{
				String configurationRecordString = (String) TLUtility.readFromFileWithAppId(getApplicationContext(), getString(R.string.mobitle_configuration));
				Gson gson = new Gson();
				MisterparkConfigurationRecords records = gson.fromJson(configurationRecordString, MisterparkConfigurationRecords.class);
				Theme.setRecords(records);
				configuration = MisterparkConfiguration.getInstance();
				configuration.setRecords(this, records);
			}catch(Exception exception){
				exception.printStackTrace();
			}
		}
		return configuration;
	}
	public TLNavigator getNavigator(){
		if(navigator==null) refreshNavigator();
		return navigator;
	}
	
	/* refresh */
	public boolean refresh(String appId, String appSecret){
		authManager = AuthManager.getInstance();
		authManager.setContext(this);
		if(refreshConfiguration(appId, appSecret)){
			refreshNavigator();
			return true;
		}
		return false;
	}
	/**
	 * Returns the records even when they report an error, so the caller can inspect them. The
	 * navigator is rebuilt only for non-null, non-error records.
	 */
	public MisterparkConfigurationRecords refresh(String appCode, String idText, String password){
		MisterparkConfigurationRecords configurationRecords;
		authManager = AuthManager.getInstance();
		authManager.setContext(this);
		configurationRecords = refreshConfiguration(appCode, idText, password);
		if(configurationRecords!=null && !configurationRecords.isError()) refreshNavigator();
		return configurationRecords;
	}
	/**
	 * On success it applies the records and stores the raw response string. On any failure it
	 * falls back to getConfiguration, which reads the stored file only if nothing is cached yet.
	 */
	private boolean refreshConfiguration(String appId, String appSecret){
		boolean done;
		try{
			ConfigurationRequest configurationRequest = new ConfigurationRequest(this, appId, appSecret);
			MisterparkConfigurationRecords records = (MisterparkConfigurationRecords) configurationRequest.request();
			Theme.setRecords(records);
			configuration = MisterparkConfiguration.getInstance();
			configuration.setRecords(this, records);
			TLUtility.writeToFileWithAppId(getApplicationContext(), configurationRequest.getResponseString(), getString(R.string.mobitle_configuration));
			done=true;
		}catch(Exception exception){
			exception.printStackTrace();
			getConfiguration();
			done=false;
		}
		return done;
	}
	@SuppressWarnings("unused")
	private boolean refreshConfiguration(String appId){
		return refreshConfiguration(appId, null);
	}
	/**
	 * If any of the three arguments is empty, it returns null without a request; null arguments
	 * pass this check, because "".equals(null) is false. Error records are returned but not
	 * applied or saved. Any exception, including a null parse result, yields null.
	 */
	private MisterparkConfigurationRecords refreshConfiguration(String showcaseAccessCode, String userId, String userPassword){
		MisterparkConfigurationRecords records;
		try{
			if(!"".equals(showcaseAccessCode) && !"".equals(userId) && !"".equals(userPassword)){
				AppInfo appInfo = AppInfoFactory.getAppInfo(this);
				// The access code is appended directly to the provider showcase URL.
				String showcaseRequestUrl = appInfo.getProviderShowcaseUrl() + showcaseAccessCode;
				TLRequest request = new TLRequest(this, showcaseRequestUrl, "POST");
				request.addPostParameter("username", userId);
				request.addPostParameter("password", userPassword);
				request.send();
				String responseString = request.getResponseString();
				records = new Gson().fromJson(responseString, MisterparkConfigurationRecords.class);
				if(!records.isError()){
					Theme.setRecords(records);
					configuration = MisterparkConfiguration.getInstance();
					configuration.setRecords(this, records);
					TLUtility.writeToFileWithAppId(getApplicationContext(), responseString, getString(R.string.mobitle_configuration));
				}
			}else records = null;
		}catch(Exception exception){
			exception.printStackTrace();
			records = null;
		}
		return records;
	}
	/**
	 * With no configuration available, the existing navigator, possibly null, is left unchanged.
	 */
	private void refreshNavigator(){
		MisterparkConfiguration currentConfiguration = getConfiguration();
		if(currentConfiguration!=null){
			navigator = TLNavigator.getInstance();
			navigator.refreshUrl(this, currentConfiguration);
		}
	}
	
	
	/* GCM */
	private boolean payloadLoaded = false;
	private PushPayload pushPayload = null;
	public void setPushPayload(PushPayload pushPayload){
		this.pushPayload = pushPayload;
		this.payloadLoaded = true;
	}
	public PushPayload getLastPushPayload(){
		return pushPayload;
	}
	/**
	 * Ignores the payloadLoaded flag and shows the stored payload whenever one exists.
	 */
	public void forceShowPushPayload(Context context){
		if(this.pushPayload!=null){
			TLUtility.simpleAlert(context, this.pushPayload.title, this.pushPayload.message);
		}
	}
	public void showPushPayload(Context context){
		showPushPayload(context, false);
	}
	/**
	 * Shows the payload only when the flag is set and a payload exists, and in both branches the
	 * flag becomes newPayloadLoaded. For example, after a push, showPushPayload(context) shows the
	 * alert once and clears the flag, so a second call shows nothing. Passing true keeps it set
	 * for the next call.
	 */
	public void showPushPayload(Context context, boolean newPayloadLoaded){
		if(payloadLoaded && this.pushPayload!=null){
			payloadLoaded = newPayloadLoaded;
			forceShowPushPayload(context);
		}else payloadLoaded = newPayloadLoaded;
	}

	/**
	 * RootActivity sets this to true just before starting the root controller.
	 */
	private boolean fromRoot = false;
	public boolean fromRoot() {
		return fromRoot;
	}
	public void setFromRoot(boolean fromRoot) {
		this.fromRoot = fromRoot;
	}
}
