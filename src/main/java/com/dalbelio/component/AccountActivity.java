/*
 * Shows the sign-in form and sends its fields to AuthManager.login on a worker thread through
 * RunnableRequestCommand, with a progress dialog. The result comes back to setData and a thrown
 * error to setException, both tagged TAG_LOGIN.
 */
package com.dalbelio.component;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.dalbelio.R;
import com.dalbelio.app.TLActivity;
import com.dalbelio.auth.AuthManager;
import com.dalbelio.request.Requestable;
import com.dalbelio.request.RunnableRequestCommand;
import com.dalbelio.utils.TLUtility;

/**
 * The sign-in screen ("account"): id and password, checked by the provider through AuthManager.
 * A refused sign-in shows the provider's message; a good one closes the screen.
 */
public class AccountActivity extends TLActivity implements View.OnClickListener, Requestable {
	private static final int TAG_LOGIN = 0;

	private EditText idText;
	private EditText passwordText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBarContentView(R.layout.account_layout);
		setTitle(R.string.account_title);

		idText = (EditText) findViewById(R.id.account_id);
		passwordText = (EditText) findViewById(R.id.account_password);
		findViewById(R.id.account_login).setOnClickListener(this);
	}

	public void onClick(View v) {
		// The fields are read on the main thread before the request starts, because the worker
		// thread must not touch views.
		final String id = idText.getText().toString();
		final String password = passwordText.getText().toString();
		new RunnableRequestCommand(this) {
			@Override
			public Object request() throws Exception {
				return AuthManager.getInstance().login(id, password);
			}

			// Cancelling needs no extra cleanup here.
			@Override
			public void cancel() {
			}
		}.runAsyncDialog(this, TAG_LOGIN);
	}

	/**
	 * data is the LoginRecords that request() returned, so the cast holds for TAG_LOGIN.
	 */
	public void setData(int tag, Object data) {
		AuthManager.LoginRecords records = (AuthManager.LoginRecords) data;
		if (records.result) {
			finish();
		} else {
			TLUtility.simpleAlert(this, getString(R.string.account_title), records.message);
		}
	}

	/**
	 * Network and parse failures land here and show a generic message, not the provider's.
	 */
	public void setException(int tag, Exception e) {
		e.printStackTrace();
		TLUtility.simpleAlert(this, getString(R.string.account_title), getString(R.string.request_failed));
	}
}
