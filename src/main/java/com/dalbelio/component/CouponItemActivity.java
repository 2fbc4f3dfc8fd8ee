/*
 * Shows one coupon's image, title and description, and lets the user use the coupon after a
 * confirmation dialog. onCreate reads the coupon id, title, image URL and description from the
 * extras set by CouponActivity. Confirming records the coupon through CouponSession, returns
 * RESULT_OK with EXTRA_RESULT set to true, and finishes. That result is what triggers the caller's
 * success alert.
 */
package com.dalbelio.component;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalbelio.R;
import com.dalbelio.app.TLActivity;
import com.dalbelio.configuration.MisterparkConfiguration;
import com.dalbelio.configuration.Theme;
import com.dalbelio.drawable.RoundBorderDrawable;
import com.dalbelio.utils.CouponSession;
import com.dalbelio.views.TLAsyncImageView;
import com.dalbelio.views.TLGlossyButton;

public class CouponItemActivity extends TLActivity
{
	/**
	 * Boolean extra in the returned intent; it is set to true only after the coupon has been used.
	 */
	public final static String EXTRA_RESULT = "CouponItemActivity.extra_result";
    public final static String EXTRA_TITLE = "CouponItemActivity.extra_title";
	private int coupon_id;
    private String title;
	private MisterparkConfiguration	configuration;
	
	private ScrollView	scrollView;
	private TextView	textView;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setActionBarContentView(R.layout.coupon_item_layout);
		
		configuration = MisterparkConfiguration.getInstance();
        setBackgroundUrl(configuration.components.coupon.backgroundUrl,configuration.components.coupon.backgroundAlpha);
		
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		TLAsyncImageView imageView = (TLAsyncImageView) findViewById(R.id.coupon_item_image_view);
		
		// Read with the same string-resource key the caller used; a missing id reads as 0.
		coupon_id = extras.getInt(getString(R.string.coupon_number));
        title = extras.getString(EXTRA_TITLE);
		imageView.setUrl(extras.getString("coupon_image_url"));
        
        // An empty or missing title falls back to the coupon component's configured title.
        if (TextUtils.isEmpty(title)) {
            setTitle(configuration.components.coupon.title);
        } else {
            setTitle(title);
        }
        
        scrollView = (ScrollView) findViewById(R.id.scroll_view);
		textView = (TextView) findViewById(R.id.text);
		
		String description = extras.getString("coupon_description");
		// Without a description the text view is hidden, and no border or touch listener is set
		// up.
		if (TextUtils.isEmpty(description)) {
			textView.setVisibility(View.GONE);
		} else {
			textView.setMovementMethod(new ScrollingMovementMethod());
            textView.setText(description);
            textView.setVisibility(View.VISIBLE);
            
            textView.setBackgroundDrawable(new RoundBorderDrawable(Theme.contentBackground));
            textView.setTextColor(Theme.contentText2);
            
            // let the description scroll on its own inside the outer scroll view
            textView.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Stops the outer ScrollView from taking over the gesture; returning false
					// lets the TextView's scrolling movement method still handle it.
					scrollView.requestDisallowInterceptTouchEvent(true);
					return false;
				}
			});
		}
		
		
		TLGlossyButton button = (TLGlossyButton) findViewById(R.id.coupon_item_button);
		button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AlertDialog.Builder alert = new AlertDialog.Builder(CouponItemActivity.this);
				alert.setTitle(R.string.use_coupon_title);
				alert.setMessage(R.string.use_coupon_message);
				// The positive button only closes the dialog; the negative button, with the
				// confirm label, is the one that uses the coupon.
				alert.setPositiveButton(R.string.use_coupon_cancel, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				
				alert.setNegativeButton(R.string.use_coupon_confirm, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The coupon is recorded before the result is set and the activity
						// finishes, so the caller sees success only after useCoupon has run.
						dialog.dismiss();
						useThisCoupon();
						
						Intent result = new Intent();
						result.putExtra(EXTRA_RESULT, true);
						setResult(RESULT_OK, result);
						finish();
					}
				});
				
				alert.show();
			}
		});
	}
	
	/**
	 * Records the use of the coupon id read in onCreate through a new CouponSession.
	 */
	private void useThisCoupon() {
		CouponSession session = new CouponSession(this);
		session.useCoupon(coupon_id);
		
	}
}
