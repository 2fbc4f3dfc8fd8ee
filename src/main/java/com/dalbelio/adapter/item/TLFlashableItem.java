/*
 * Lets a list row blink on request, even when the request comes before the row has a view.
 * makeViewToAdapter weakly records the view it returns and plays any blink that was waiting.
 * startAnimation either blinks that view at once or sets pending for the next bind.
 */
package com.dalbelio.adapter.item;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import java.lang.ref.WeakReference;

/**
 * A row that can blink to draw the eye, as a list does when it jumps to an item.
 */
public abstract class TLFlashableItem extends TLItem {
	/**
	 * Weak, so the item does not keep a recycled or detached row alive. A cleared reference counts
	 * as having no view.
	 */
	private WeakReference<View> viewRef;
	/** Set when asked to blink before the row has a view; the next bound view blinks. */
	private boolean pending;

	public TLFlashableItem(Context context) {
		super(context);
	}

	@Override
	public View makeViewToAdapter(int position, View convertView, ViewElement viewElement) {
		View view = super.makeViewToAdapter(position, convertView, viewElement);
		viewRef = new WeakReference<View>(view);
		if (pending) {
			pending = false;
			flash(view);
		}
		return view;
	}

	/**
	 * Blinks the row's current view three times.
	 */
	public void startAnimation() {
		View view = viewRef == null ? null : viewRef.get();
		if (view == null)
			pending = true;
		else
			flash(view);
	}

	/**
	 * Alpha goes from 1 to 0.2 over 250 ms, reversed and repeated 5 times. That makes six 250 ms
	 * runs, three fades out and three back, 1.5 s in all, ending fully opaque.
	 */
	private void flash(View view) {
		AlphaAnimation animation = new AlphaAnimation(1f, 0.2f);
		animation.setDuration(250);
		animation.setRepeatMode(Animation.REVERSE);
		animation.setRepeatCount(5);
		view.startAnimation(animation);
	}
}
