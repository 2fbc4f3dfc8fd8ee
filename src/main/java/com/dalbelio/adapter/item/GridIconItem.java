/*
 * Renders one grid cell whose look depends on the configured icon type: "full" shows only the
 * icon, "wrap" shows a tinted background with icon and text, and "fill" shows an icon with text
 * beneath, and the badge is anchored to whichever icon is visible. getViewElement builds the
 * holder and sets visibilities, and makeView binds the URLs, text and badge and registers this
 * item as the touch and click listener. Touch and click handling share clickStartTime and one
 * DelayedTouch. The pressed tint therefore appears only after a 200 ms hold, or as a brief flash
 * on a quick tap, and then the listener is told.
 */
package com.dalbelio.adapter.item;

import android.content.Context;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dalbelio.R;
import com.dalbelio.configuration.MisterparkConfiguration;
import com.dalbelio.configuration.Theme;
import com.dalbelio.utils.BadgeUtils;
import com.dalbelio.views.TLAsyncImageView;
import com.dalbelio.views.TLBadgeView;

public class GridIconItem extends TLItem implements View.OnClickListener, View.OnTouchListener, BadgeUtils.BadgeContainer {

	public String id;
	public String backgroundUrl;
	public String iconUrl;
	public String text;
	/**
	 * Alpha applied to the background image in "wrap" mode; the short constructor passes 255.
	 */
	public int iconBgAlpha;
	
	private OnClickListener listener;
	/**
	 * Holder most recently bound by makeView; setBadge, the touch handlers and the tint methods
	 * all act on it, so they rely on makeView having run.
	 */
	private GridIconViewElement viewElement;
	private MisterparkConfiguration configuration = MisterparkConfiguration.getInstance();
	/**
	 * Last badge text received, kept so makeView can redraw it each time a holder is bound.
	 */
	private String badge;
	
	private static final int CLICK_INTERVAL = 100;
	/**
	 * Time of the last ACTION_DOWN, read by onClick to measure how long the press lasted.
	 */
	private long clickStartTime;
	
	public GridIconItem(Context context, String id, String backgroundUrl, String iconUrl, String text, int iconBgAlpha) {
		super(context);
		this.id = id;
		this.backgroundUrl = backgroundUrl;
		this.iconUrl = iconUrl;
		this.text = text;
		this.iconBgAlpha = iconBgAlpha;
		
		// One runnable per item is reused for every press; its cancel flag is reset on each
		// ACTION_DOWN.
		delayedTouch = new DelayedTouch();
	}

	public GridIconItem(Context context, String iconUrl, String text) {
		// The text doubles as the id, there is no background URL and the background is fully
		// opaque.
		this(context, text, null, iconUrl, text, 255);
	}
	
	public void setOnClickListener(OnClickListener listener) {
		this.listener = listener;
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.row_grid_icon;
	}

	@Override
	public ViewElement getViewElement(int position, View convertView) {
		GridIconViewElement viewElement = new GridIconViewElement();
		viewElement.mainView = convertView.findViewById(R.id.main_view);
		viewElement.backgroundImage = (TLAsyncImageView) convertView.findViewById(R.id.background);
		
		viewElement.iconImageWithText = (TLAsyncImageView) convertView.findViewById(R.id.icon_with_text);
		viewElement.iconImageOnly = (TLAsyncImageView) convertView.findViewById(R.id.icon_only);
		viewElement.iconText = (TextView) convertView.findViewById(R.id.text);
		
		viewElement.iconTextBottom = (TextView)convertView.findViewById(R.id.text_bottom);
		viewElement.iconImageWithTextBottom = (TLAsyncImageView)convertView.findViewById(R.id.icon_with_text_bottom);

		viewElement.iconText.setTextColor(Theme.menuText);
		viewElement.iconTextBottom.setTextColor(Theme.menuText);
		
		Context context = this.getContext();
		// The icon type is read again in each branch and again in makeView, click and unclick, so
		// a cell looks consistent only while these reads return the same value.
		if(configuration.getIconType(context).equals("full"))
		{
			viewElement.iconImageWithText.setVisibility(View.GONE);
			viewElement.iconText.setVisibility(View.GONE);
			viewElement.iconImageWithTextBottom.setVisibility(View.GONE);
			viewElement.iconTextBottom.setVisibility(View.GONE);
			viewElement.iconImageOnly.setVisibility(View.VISIBLE);
			
			// The badge is anchored to the single icon view this mode shows.
			viewElement.badgeView = new TLBadgeView(getContext(), viewElement.iconImageOnly);	
		}
		else if(configuration.getIconType(context).equals("wrap"))
		{
			viewElement.iconImageOnly.setVisibility(View.GONE);
			viewElement.iconImageWithTextBottom.setVisibility(View.GONE);
			viewElement.iconTextBottom.setVisibility(View.GONE);
			viewElement.iconImageWithText.setVisibility(View.VISIBLE);
			viewElement.iconText.setVisibility(View.VISIBLE);
			
			viewElement.badgeView = new TLBadgeView(getContext(), viewElement.iconImageWithText);
		}
		else if(configuration.getIconType(context).equals("fill"))
		{		
			viewElement.iconImageOnly.setVisibility(View.GONE);
			viewElement.iconImageWithText.setVisibility(View.GONE);
			viewElement.iconText.setVisibility(View.GONE);
			viewElement.iconImageWithTextBottom.setVisibility(View.VISIBLE);
			viewElement.iconTextBottom.setVisibility(View.VISIBLE);
			
			viewElement.badgeView = new TLBadgeView(getContext(), viewElement.iconImageWithTextBottom);	
		}
		
		
		viewElement.badgeView.setBadgeMargin(0, 0);
		
		return viewElement;
	}

	@Override
	public void setBadge(String badge) {
		// Holders can be rebound to other items, so the visible badge is written only while the
		// holder still carries this item's id; the value is stored either way for the next bind.
		if (viewElement != null && TextUtils.equals(viewElement.currentId, this.id)) {
			viewElement.badgeView.setText(badge, true);
		}
		this.badge = badge;
	}

	@Override
	public String getBadgeId() {
		return this.id;
	}
	
	@Override
	public View makeView(int position, View convertView, ViewElement element) {
		viewElement = (GridIconViewElement) element;
		// Tags the holder with this id so a later setBadge can tell whether the holder still
		// belongs to this item.
		viewElement.currentId = this.id;
		Context context = this.getContext();
    	
		if(configuration.getIconType(context).equals("full"))
		{
			// Only the views used by the chosen mode are bound; those of the other modes were
			// hidden by getViewElement.
			viewElement.iconImageOnly.setUrl(this.iconUrl);
		}
		else if(configuration.getIconType(context).equals("wrap"))
		{
			viewElement.backgroundImage.setUrl(backgroundUrl);
			viewElement.backgroundImage.setAlpha(iconBgAlpha);
			
			viewElement.iconImageWithText.setUrl(iconUrl);
			viewElement.iconText.setText(text);
		}
		else if(configuration.getIconType(context).equals("fill"))
		{
			viewElement.iconImageWithTextBottom.setUrl(iconUrl);
			viewElement.iconTextBottom.setText(text);
		}
		
		viewElement.mainView.setOnTouchListener(this);
		viewElement.mainView.setOnClickListener(this);

		// A null badge, or one that trims to "0" such as " 0 ", clears the badge; any other text
		// is shown.
		if (badge != null && !TextUtils.equals(badge.trim(), "0"))
		{
			viewElement.badgeView.setText(badge, true);
		} 
		else
		{
			viewElement.badgeView.setText(null, true);
		}

		return convertView;
	}

	@Override
	public void onClick(View v) {
		// Clicks from any other view are ignored, and when no listener is set nothing happens, not
		// even the flash.
		if (v == viewElement.mainView) {
			if (listener != null) {
				long current = System.currentTimeMillis();
				// Time left before the delayed tint would have appeared. A click 50 ms after the
				// down gives 200 - 50 = 150, so the tint is applied now and removed 100 ms later.
				// A 250 ms hold gives -50, clamped to 0, so the tint DelayedTouch already showed
				// is cleared.
				long interval = ACTIVATE_INTERVAL - (current - clickStartTime);
				if (interval <= 0) {
					interval = 0;
				}

				// A quick tap never showed the pressed state, so flash it briefly
				if (interval == 0L) {
					unclick();
				} else {
					click();
					
					v.postDelayed(new Runnable() {
						@Override
						public void run() {
							unclick();
						}
					}, CLICK_INTERVAL);
				}
				
				// The listener runs at once, without waiting for the flash to end.
				listener.onClick(this, v);
			}
		}
	}
	
	/**
	 * Hold time in milliseconds before a press shows its pressed tint.
	 */
	private static final int ACTIVATE_INTERVAL = 200;
	private DelayedTouch delayedTouch;
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (v == viewElement.mainView) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				// Clears any cancellation left by the previous press, then schedules the tint for
				// 200 ms later.
				delayedTouch.activate();
				clickStartTime = System.currentTimeMillis();
				v.postDelayed(delayedTouch, ACTIVATE_INTERVAL);
			} else if (MotionEvent.ACTION_CANCEL == event.getAction() ||
					MotionEvent.ACTION_UP == event.getAction()) {
				// An up or cancel before 200 ms keeps the pending tint from appearing, and any
				// tint already shown is removed.
				delayedTouch.deactivate();
				unclick();
			}
		}
		
		// Returning false leaves the event to the view itself, so its normal click detection still
		// calls onClick.
		return false;
	}
	
	/**
	 * Applies the pressed tint when run, unless deactivate was called after the last activate.
	 */
	private class DelayedTouch implements Runnable {
		private boolean isCanceled = false;
		
		public void activate() {
			isCanceled = false;
		}
		
		public void deactivate() {
			isCanceled = true;
		}
		
		@Override
		public void run() {
			if (!isCanceled) {
				click();
			}
		}
		
	}
	
	private void click() {
        // Laid over the images with SRC_ATOP, which tints only the pixels each image has drawn.
        int flashColor = 0x99444444;
        Context context = this.getContext();
        
        // The background is tinted only in "wrap" mode, where it is the visible backdrop; the
        // three icon views are tinted in every mode, hidden ones included.
        if (configuration.getIconType(context).equals("wrap"))
        {
        	viewElement.backgroundImage.setColorFilter(flashColor, PorterDuff.Mode.SRC_ATOP);
        }
        
        viewElement.iconImageWithText.setColorFilter(flashColor, PorterDuff.Mode.SRC_ATOP);
        viewElement.iconImageOnly.setColorFilter(flashColor, PorterDuff.Mode.SRC_ATOP);
        viewElement.iconImageWithTextBottom.setColorFilter(flashColor, PorterDuff.Mode.SRC_ATOP);
        
        
        viewElement.backgroundImage.invalidate();
	}
	
	private void unclick() {
		Context context = this.getContext();
        
		if (configuration.getIconType(context).equals("wrap"))
        {
			viewElement.backgroundImage.setColorFilter(null);
        }
		
        viewElement.iconImageWithText.setColorFilter(null);
        viewElement.iconImageOnly.setColorFilter(null);
        viewElement.iconImageWithTextBottom.setColorFilter(null);
		
		viewElement.backgroundImage.invalidate();
	}
	
	public interface OnClickListener {
		public void onClick(GridIconItem item, View v);
	}
	
	/**
	 * Holds the views of all three modes; getViewElement hides those the current mode does not
	 * use.
	 */
	public class GridIconViewElement implements ViewElement {
		public View mainView;
		public TLAsyncImageView  backgroundImage;
		public TLAsyncImageView iconImageWithText;
		public TLAsyncImageView iconImageOnly;
		public TextView iconText;
		public String currentId;
		public TLBadgeView badgeView;
		
		public TextView iconTextBottom;
		public TLAsyncImageView iconImageWithTextBottom;
	}
}
