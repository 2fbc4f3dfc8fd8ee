/*
 * Sends the typed text as a guest book post through GuestBookPostRequest. When the request
 * succeeds, it returns RESULT_OK to the calling screen and closes. On failure the form stays open
 * with its text.
 */
package com.dalbelio.component;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.dalbelio.R;
import com.dalbelio.app.TLActivity;
import com.dalbelio.configuration.MisterparkConfiguration;
import com.dalbelio.request.GuestBookPostRequest;
import com.dalbelio.request.Requestable;
import com.dalbelio.utils.TLUtility;

/**
 * The guest book post form ("guestbook/post"): a text and Send. A posted entry returns RESULT_OK,
 * so the guest book reloads.
 */
public class GuestBookPostActivity extends TLActivity implements View.OnClickListener, Requestable {
	private static final int TAG_POST = 0;

	private EditText contentText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBarContentView(R.layout.guestbook_post_layout);
		setTitle(MisterparkConfiguration.getInstance().components.guestbook.title);

		contentText = (EditText) findViewById(R.id.guestbook_post_content);
		findViewById(R.id.guestbook_post_send).setOnClickListener(this);
	}

	public void onClick(View v) {
		// The text is sent exactly as typed. An empty field is not checked here.
		new GuestBookPostRequest(this, contentText.getText().toString()).runAsyncDialog(this, TAG_POST);
	}

	public void setData(int tag, Object data) {
		// GuestBookActivity reads extras of the result, so it gets an intent.
		setResult(RESULT_OK, new Intent());
		finish();
	}

	/**
	 * The form stays open with the text unchanged, so Send can be pressed again.
	 */
	public void setException(int tag, Exception e) {
		e.printStackTrace();
		TLUtility.simpleAlert(this, MisterparkConfiguration.getInstance().bundleDisplayName, R.string.request_failed);
	}
}
