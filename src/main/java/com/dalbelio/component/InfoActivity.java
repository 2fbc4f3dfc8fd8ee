package com.dalbelio.component;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ShapeDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalbelio.R;
import com.dalbelio.app.TLActivity;
import com.dalbelio.configuration.MisterparkConfiguration;
import com.dalbelio.drawable.RoundBorderDrawable;
import com.dalbelio.utils.TLUtility;
import com.dalbelio.views.TextLinkButton;

import greendroid.widget.ActionBar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class InfoActivity extends TLActivity {
	/**
	 * Boolean extra; when true, the action bar switches to the empty type.
	 */
	public static final String EXTRA_HIDE_HOME_BUTTON = "InfoActivity.extra_hide_home_button";

	private MisterparkConfiguration configuration;

	private View contactArea;
	private View emailInput;
	private View numberInput;

	private Intent paramIntent;

	private TextView emailInputText;
	private TextLinkButton emailButton;

	private TextView numberInputText;
	private TextLinkButton numberButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBarContentView(R.layout.info_layout);
		paramIntent = getIntent();

		configuration = MisterparkConfiguration.getInstance();

		setBackgroundUrl(configuration.components.info.backgroundUrl,configuration.components.info.backgroundAlpha);

		setTitle(configuration.components.info.title);

		if (paramIntent.getBooleanExtra(EXTRA_HIDE_HOME_BUTTON, false))
			getGDActionBar().setType(ActionBar.Type.Empty);

		contactArea = findViewById(R.id.contact_area);

		emailInput = findViewById(R.id.email_input_layout);
		numberInput = findViewById(R.id.number_input_layout);

		emailInputText = (TextView)findViewById(R.id.email_input);
		emailButton = (TextLinkButton)findViewById(R.id.email);

		numberInputText = (TextView) findViewById(R.id.number_input);
		numberButton = (TextLinkButton) findViewById(R.id.phone_number);

		// The contact area is made visible when either contact is enabled and is never hidden
		// here, so its layout default applies when both are off.
		if (configuration.useEmail) {
			emailInputText.setTextColor(configuration.components.info.contentTextColor2);
			emailButton.setText(configuration.email);
			emailInput.setVisibility(View.VISIBLE);
			contactArea.setVisibility(View.VISIBLE);
		} else emailInput.setVisibility(View.GONE);

		if (configuration.usePhoneNumber) {
			numberInputText.setTextColor(configuration.components.info.contentTextColor2);
			numberButton.setText(configuration.phoneNumber);
			numberInput.setVisibility(View.VISIBLE);
			contactArea.setVisibility(View.VISIBLE);
		} else numberInput.setVisibility(View.GONE);

		// Same view id as button further down: its text and color are set here and its click
		// handler there.
		Button poweredButton=(Button) findViewById(R.id.info_link_button);
		
		poweredButton.setTextColor(configuration.components.info.contentTextColor2);

		poweredButton.setText(getString(R.string.appzone_powered_by));

		// Two separate drawable instances, one for the header and one for the scroll view.
		ShapeDrawable round_drawable=new RoundBorderDrawable();
		ShapeDrawable scroll_round_drawable=new RoundBorderDrawable();

		RelativeLayout header_layout=(RelativeLayout)findViewById(R.id.info_header_layout);
		header_layout.setBackgroundDrawable(round_drawable);

		ImageView imageView = (ImageView) findViewById(R.id.info_image_view);
		imageView.setImageDrawable(configuration.getAppIcon(this));

		TextView titleTextView = (TextView) findViewById(R.id.info_title_text_view);
		titleTextView.setTextColor(configuration.components.info.contentTextColor2);
		titleTextView.setText(configuration.bundleDisplayName);

		TextView copyrightView = (TextView) findViewById(R.id.info_copyright);
		copyrightView.setText(configuration.components.info.copyright);
		copyrightView.setTextColor(configuration.components.info.contentTextColor2);

		TextView pubDateTextView = (TextView) findViewById(R.id.info_pub_date_text_view);
		pubDateTextView.setTextColor(configuration.components.info.contentTextColor2);

		// pubDate must match the pattern yyyy-MM-dd HH:mm:ss, or parsing fails and the catch below
		// applies.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.KOREAN);

		String date;

		try {
			Date pubDate = dateFormat.parse(configuration.components.info.pubDate);
			// Elapsed time from pubDate to now in milliseconds; it is negative when pubDate lies
			// in the future.
			long diffMilliSeconds=System.currentTimeMillis()-pubDate.getTime();

			// Integer division truncates at every step, so only whole days remain: 129,600,000 ms
			// gives 129,600 s, 2,160 min, 36 h and then 1 day.
			long diffSeconds = diffMilliSeconds/1000;
			long diffMins = diffSeconds/60;
			long diffHours = diffMins/60;
			long diffDays = diffHours/24;

			date = "Published : "+diffDays + " days ago.";
		}catch(ParseException e){
			e.printStackTrace();
			// An unparsable pubDate shows the text "0".
			date = "0";
		}
		
		pubDateTextView.setText(date);
		
		ScrollView scrollView = (ScrollView) findViewById(R.id.info_scroll_view);
		scrollView.setBackgroundDrawable(scroll_round_drawable);
		
		TextView descriptionTextView = (TextView) findViewById(R.id.info_description_text_view);
		descriptionTextView.setTextColor(configuration.components.info.contentTextColor2);
		descriptionTextView.setText(configuration.components.info.description);
		
		Button button = (Button) findViewById(R.id.info_link_button);
		button.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Opens the link URL from the string resources with a generic view Intent.
				startActivity(new Intent(Intent.ACTION_VIEW, 
						Uri.parse(getString(R.string.appzone_info_link))));
			}
		});
	}
	
	/**
	 * Asks first; only the positive button starts the mail Intent.
	 */
	public void onEmailClick(View v) {
		TLUtility.simpleAlert(this, R.string.info_email_confirm_title, null, R.string.info_email_confirm, R.string.info_email_cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which==DialogInterface.BUTTON_POSITIVE){
					// Uses the button's trimmed text, which onCreate set from configuration.email.
					Intent intent=new Intent(Intent.ACTION_SENDTO,Uri.parse("mailto:"+emailButton.getText().toString().trim()));
					startActivity(intent);
				}
			}
		});
	}

	public void onPhoneNumberClick(View v) {
		// Unlike onEmailClick, passes the shown number as the dialog's second argument.
		TLUtility.simpleAlert(this, R.string.info_number_confirm_title, numberButton.getText().toString(), R.string.info_number_confirm, R.string.info_number_cancel, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which==DialogInterface.BUTTON_POSITIVE){
					String url="tel:"+numberButton.getText().toString().trim();
					// ACTION_CALL places the call directly instead of opening the dialer, which on
					// Android needs the CALL_PHONE permission.
					Intent intent=new Intent(Intent.ACTION_CALL);
					intent.setData(Uri.parse(url));
					startActivity(intent);
				}
			}
		});
	}
}
