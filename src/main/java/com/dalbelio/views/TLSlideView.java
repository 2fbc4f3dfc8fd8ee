/*
 * A ticker that, once started, slides the current caption up and out while the next one slides up
 * from below, cycling through the first values of the stored pairs. Two overlapping TextViews swap
 * roles after each slide, tracked by firstViewOutgoing. A Timer thread fires the ticks, but all
 * view work is posted to a Handler. start and stop control the cycle, and setContents can add
 * captions while it runs.
 */
package com.dalbelio.views;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils.TruncateAt;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalbelio.TLNavigator;
import com.dalbelio.utils.TLUtility;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class TLSlideView extends FrameLayout{

	public int displayWidth;
	
	public TLNavigator navigator;
	private Timer timer;
	private Handler handler;
	private TextView textView;
	private TextView textView2;
	private boolean firstViewOutgoing = true;
	/**
	 * Pairs of display text (first) and key (second); the keys keep setContents from adding an
	 * already stored entry again.
	 */
	private List<Pair<String, String>> contents = new ArrayList<Pair<String, String>>(0);
	/**
	 * Index of the caption currently shown, -1 until the first tick.
	 */
	private int index = -1;
	
	public TLSlideView(Context context) {
		this(context, null);
	}

	public TLSlideView(Context context, AttributeSet attrs) {
		super(context, attrs);

		int paddingSize = TLUtility.getDipFromPixel(context, 10);
		int textSize = TLUtility.getDipFromPixel(context, 9);
		handler = new Handler();

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		textView = new TextView(context);
		textView.setSingleLine(true);
		textView.setPadding(paddingSize, 0, paddingSize, 0);
		textView.setTextSize(textSize);
		textView.setGravity(Gravity.CENTER_VERTICAL);
		textView.setVisibility(View.INVISIBLE);
		textView.setEllipsize(TruncateAt.END);
		addView(textView, params);
		
		textView2 = new TextView(context);
		textView2.setSingleLine(true);
		textView2.setPadding(paddingSize, 0, paddingSize, 0);
		textView2.setTextSize(textSize);
		textView2.setGravity(Gravity.CENTER_VERTICAL);
		textView2.setVisibility(View.INVISIBLE);
		textView2.setEllipsize(TruncateAt.END);
		addView(textView2, params);

		// Half-transparent black behind the text.
		setBackgroundColor(Color.argb(128, 0, 0, 0));
	}
	
	public void setContents(List<Pair<String, String>> contents){
		List<String> keyList = new ArrayList<String>();

		// Collects the keys already stored so only pairs with new keys are appended; existing
		// pairs and their order are kept.
		for(Pair<String, String> content : this.contents)
			keyList.add(content.second);
		
		for(Pair<String, String> content : contents){
			if(!keyList.contains(content.second))
				this.contents.add(content);
		}
	}

	/*
	 * スライドアニメーションを開始する
	 */
	public void start() {
		// The first tick comes after 1 s, then one every 4.1 s; each slide lasts 1 s, so a caption
		// rests about 3.1 s.
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {

				// The Timer runs on its own thread, so view changes are posted to the handler
				// created in the constructor.
				handler.post(new Runnable() {
					
					@Override
					public void run() {
						final int paddingHeight = TLUtility.getDipFromPixel(getContext(), 30);
						
						final String text, text2;
						
						// With no contents the tick does nothing and index stays where it is.
						if(contents.size() > 0){
							int indexBefore = index;
							index++;
							// Example with three captions: index goes from -1 to 0, then 1, 2, 0.
							// On the first tick the outgoing text is empty and the incoming one is
							// caption 0. The size is read on each tick, so captions added later
							// join the cycle.
							index = index % contents.size();
							
							int startValue = indexBefore == -1 ? 0 : indexBefore;
							int stopValue = index == -1 ? 0: index;
							
							text = indexBefore == -1 ? "" : contents.get(startValue).first;
							text2 = index == -1 ? "" : contents.get(stopValue).first;
							
							// While firstViewOutgoing, textView holds the outgoing text and textView2
							// the incoming one. It flips when the slide-out ends.
							if (firstViewOutgoing) {
								textView.setText(text);
								textView2.setText(text2);
							} else {
								textView.setText(text2);
								textView2.setText(text);
							}
							
							textView.setVisibility(View.VISIBLE);
							textView2.setVisibility(View.VISIBLE);
							
							// The outgoing text moves up by paddingHeight, the 30 converted by
							// getDipFromPixel, while the incoming one rises from that distance
							// below into place.
							TranslateAnimation outAnimation = new TranslateAnimation(
									0, 0, 0, -paddingHeight);
							outAnimation.setDuration(1000);
							outAnimation.setAnimationListener(new AnimationListener() {

								@Override
								public void onAnimationStart(
										Animation animation) {
								}

								@Override
								public void onAnimationRepeat(
										Animation animation) {
								}

								@Override
								public void onAnimationEnd(Animation animation) {
									// After the slide the outgoing view is hidden and the flag
									// flips, so the view now showing becomes the outgoing one on
									// the next tick.
									if (firstViewOutgoing) {
										textView.setVisibility(View.INVISIBLE);
										textView2.setVisibility(View.VISIBLE);
									} else {
										textView.setVisibility(View.VISIBLE);
										textView2.setVisibility(View.INVISIBLE);
									}
									firstViewOutgoing = !firstViewOutgoing;
								}
							});
							TranslateAnimation inAnimation = new TranslateAnimation(
									0, 0, paddingHeight, 0);
							inAnimation.setDuration(1000);
							
							if (firstViewOutgoing) {
								textView.startAnimation(outAnimation);
								textView2.startAnimation(inAnimation);
							} else {
								textView.startAnimation(inAnimation);
								textView2.startAnimation(outAnimation);
							}
						}
					}
				});
			}
		}, 1000, 4100);
	}

	public void stop() {
		// Cancels future ticks; index is kept, so a later start makes a new Timer and resumes
		// after the last caption shown.
		if (timer != null)
			timer.cancel();
	}
}
