/*
 * Entry screen for opening apps hosted by the provider. On first creation it may show a notice
 * dialog built from the intent extras, and each resume rebuilds the list of kept apps from
 * AppSession. The sign-in button sends the code, id and password to MisterparkApplication.refresh
 * on a worker thread. A good answer is kept in AppSession under a showcase URL built from the
 * code, then opened through RootActivity, the same path a tap on a kept app takes.
 */
package com.dalbelio.component;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbelio.MisterparkApplication;
import com.dalbelio.R;
import com.dalbelio.RootActivity;
import com.dalbelio.configuration.MisterparkConfigurationRecords;
import com.dalbelio.request.Requestable;
import com.dalbelio.request.RunnableRequestCommand;
import com.dalbelio.utils.AppSession;
import com.dalbelio.utils.TLUtility;

/**
 * The showcase screen: the provider's notice (extras message, title, ok_button, cancel_button,
 * link), a sign-in form for an app (access code, id, password) and the kept apps, each to reopen
 * or remove. An app opens through RootActivity with its id and secret.
 */
public class ShowcaseActivity extends Activity implements View.OnClickListener, Requestable {
	private static final int TAG_SIGN_IN = 0;

	private EditText codeText;
	private EditText idText;
	private EditText passwordText;
	private LinearLayout appList;
	private View appListLabel;
	private AppSession appSession;
	/**
	 * Access code of the last sign-in attempt. setData builds the stored app's URL from it after
	 * the request returns.
	 */
	private String code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.showcase_layout);
		appSession = new AppSession(this);

		codeText = (EditText) findViewById(R.id.showcase_code);
		idText = (EditText) findViewById(R.id.showcase_id);
		passwordText = (EditText) findViewById(R.id.showcase_password);
		appList = (LinearLayout) findViewById(R.id.showcase_app_list);
		appListLabel = findViewById(R.id.showcase_app_list_label);
		findViewById(R.id.showcase_login).setOnClickListener(this);

		// Shown only on first creation, so re-creating the activity, as on rotation, does not show
		// the notice again.
		if (savedInstanceState == null) showNotice();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilt on every resume, so an app kept by the last sign-in is listed on return.
		appList.removeAllViews();
		for (AppSession.AppInfo info : appSession.getAppList()) {
			addAppRow(info);
		}
		appListLabel.setVisibility(appList.getChildCount() > 0 ? View.VISIBLE : View.GONE);
	}

	private void showNotice() {
		Intent intent = getIntent();
		String title = intent.getStringExtra("title");
		String message = intent.getStringExtra("message");
		// With neither a title nor a message there is nothing to show, so no dialog appears.
		if (TextUtils.isEmpty(title) && TextUtils.isEmpty(message)) return;

		final String link = intent.getStringExtra("link");
		String okButton = intent.getStringExtra("ok_button");
		String cancelButton = intent.getStringExtra("cancel_button");

		AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(title).setMessage(message);
		// The positive label falls back to the confirm string. Tapping it opens the link in
		// whatever app handles ACTION_VIEW; with no link, the tap only closes the dialog.
		builder.setPositiveButton(TextUtils.isEmpty(okButton) ? getString(R.string.dialog_confirm) : okButton,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (!TextUtils.isEmpty(link)) {
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
						}
					}
				});
		if (!TextUtils.isEmpty(cancelButton)) {
			// The cancel button exists only when its label is given. Its null listener just closes
			// the dialog.
			builder.setNegativeButton(cancelButton, null);
		}
		builder.show();
	}

	private void addAppRow(final AppSession.AppInfo info) {
		// Inflated with appList as the parent for layout params but not attached, so the addView
		// below attaches it exactly once.
		final View row = getLayoutInflater().inflate(R.layout.row_showcase_app, appList, false);
		TextView name = (TextView) row.findViewById(R.id.showcase_app_name);
		// A kept app without a name is listed by its id.
		name.setText(TextUtils.isEmpty(info.name) ? info.id : info.name);
		name.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				openApp(info.id, info.requestSecret);
			}
		});
		row.findViewById(R.id.showcase_app_remove).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Removal updates storage and the view together and hides the label when the last
				// row goes, so no rebuild is needed.
				appSession.removeApp(info.id);
				appList.removeView(row);
				appListLabel.setVisibility(appList.getChildCount() > 0 ? View.VISIBLE : View.GONE);
			}
		});
		appList.addView(row);
	}

	/**
	 * Both a fresh sign-in and a tap on a kept app come here, so RootActivity always receives the
	 * id and secret in the same extras.
	 */
	private void openApp(String appId, String appSecret) {
		Intent intent = new Intent(this, RootActivity.class);
		intent.putExtra(RootActivity.EXTRA_APP_ID, appId);
		intent.putExtra(RootActivity.EXTRA_APP_SECRET, appSecret);
		startActivity(intent);
	}

	public void onClick(View v) {
		final String id = idText.getText().toString();
		final String password = passwordText.getText().toString();
		// Kept in a field rather than a final local, because setData runs after the request and
		// builds the stored URL from it.
		code = codeText.getText().toString();
		// refresh blocks on the provider, so it runs on the request's worker thread.
		new RunnableRequestCommand(this) {
			@Override
			public Object request() {
				return MisterparkApplication.getApplication(getContext()).refresh(code, id, password);
			}

			@Override
			public void cancel() {
			}
		}.runAsyncDialog(this, TAG_SIGN_IN);
	}

	/** A null record means nothing usable came back (an empty field, or the request failed). */
	public void setData(int tag, Object data) {
		MisterparkConfigurationRecords records = (MisterparkConfigurationRecords) data;
		if (records == null) {
			TLUtility.simpleAlert(this, getString(R.string.showcase_title), getString(R.string.showcase_login_failed));
		} else if (records.isError()) {
			TLUtility.simpleAlert(this, getString(R.string.showcase_title), records.message);
		} else {
			// The stored URL is the showcase URL resource followed directly by the code typed for
			// this sign-in.
			String url = getString(R.string.appzone_provider_showcase_url) + code;
			// The app is kept before it opens, so it is already listed when this screen resumes.
			appSession.addApp(new AppSession.AppInfo(records.appId, url, records.bundleDisplayName, records.appSecret));
			openApp(records.appId, records.appSecret);
		}
	}

	public void setException(int tag, Exception e) {
		e.printStackTrace();
		// A thrown failure shows the same alert as a null record.
		TLUtility.simpleAlert(this, getString(R.string.showcase_title), getString(R.string.showcase_login_failed));
	}
}
