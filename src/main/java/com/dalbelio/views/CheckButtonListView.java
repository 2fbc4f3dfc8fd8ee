/*
 * Keeps a vertical list of TLInputButton rows inside an inflated layout and tracks which ones are
 * checked, in the order they were checked. Clicks and direct calls both go through check, which
 * toggles or adds a button. When a selection limit is set, check drops the oldest pick to stay
 * within it. getChoice reports the checked unit ids, initSelection replaces the whole selection,
 * and freeze blocks only clicks, not direct calls.
 */
package com.dalbelio.views;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dalbelio.R;

import java.util.ArrayList;

public abstract class CheckButtonListView extends RelativeLayout implements Choiceable, View.OnClickListener {

	/**
	 * Value of selectionCount that turns off the limit in isSizeExceeded.
	 */
	public static final int SELECTION_INFINITE = -1;

	private RelativeLayout emptyLayout;
	private LinearLayout inputLayout;

	private ArrayList<TLInputButton> buttons;
	/**
	 * Checked buttons, oldest first; check relies on this order when it evicts index 0.
	 */
	private ArrayList<TLInputButton> selectedButtons;
	private ShapeDrawable mainDrawable;

	/**
	 * Layout params of the most recently added row, kept so the next addItem can give that row its
	 * bottom gap.
	 */
	private LinearLayout.LayoutParams lastItemParams;
	private int dividerHeight;
	private int selectionCount = SELECTION_INFINITE;
	private boolean togglable = true;

	private boolean freezed = false;

	public CheckButtonListView(Context context) {
		super(context);
		init();
	}

	public CheckButtonListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		LayoutInflater.from(getContext()).inflate(
				R.layout.check_button_listview, this, true);

		inputLayout = (LinearLayout) findViewById(R.id.check_button_listview_input);
		emptyLayout = (RelativeLayout) findViewById(R.id.check_button_listview_empty);

		buttons = new ArrayList<TLInputButton>();
		selectedButtons = new ArrayList<TLInputButton>();

		// The eight radii give an x and y radius of 5 to each of the four corners.
		mainDrawable = new ShapeDrawable(new RoundRectShape(new float[] { 5,
				5, 5, 5,
				5, 5, 5,
				5 }, null, null));
		setBackgroundDrawable(mainDrawable);

		dividerHeight = 10;

		setEmpty(true);
	}

	public void setEmpty(boolean empty) {
		if (empty) {
			emptyLayout.setVisibility(VISIBLE);
		} else {
			emptyLayout.setVisibility(GONE);
		}
	}

	public void setDividerHeight(int height) {
		dividerHeight = height;
	}

	/**
	 * Recolors the rounded background drawable's paint instead of replacing the background, so the
	 * corners are kept.
	 */
	public void setBackgroundColor(int color) {
		mainDrawable.getPaint().setColor(color);
	}

	public void setSelectionCount(int count) {
		selectionCount = count;
	}

	public void setTogglable(boolean togglable) {
		this.togglable = togglable;
	}

	public void addItem(TLInputButton button) {
		button.setOnClickListener(this);

		buttons.add(button);

		// The gap goes on the previous row only when a new row follows it, so the last row never
		// has a bottom margin; dividerHeight is read at that moment.
		if (lastItemParams != null)
			lastItemParams.setMargins(0, 0, 0, dividerHeight);

		lastItemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		button.setState(TLInputButton.State.NORMAL);

		setEmpty(false);
		inputLayout.addView(button, lastItemParams);
	}

	@Override
	public ArrayList<String> getChoice() {
		// Nothing checked gives null, not an empty list.
		ArrayList<String> choiceList = null;

		if (selectedButtons.size() == 0) {
			return null;
		} else {
			choiceList = new ArrayList<String>();
			for (TLInputButton button : selectedButtons) {
				choiceList.add(button.getUnitId());
			}
		}

		return choiceList;
	}

	public void setException(int tag, Exception e) {
		Log.d("=====", e.toString());
	}

	@Override
	public void freeze() {
		freezed = true;
	}

	@Override
	public void unfreeze() {
		freezed = false;
	}

	@Override
	public boolean isFreeze() {
		return freezed;
	}

	/**
	 * Returns the first button whose unit id equals unitId, or null when none does; each button
	 * needs a non-null unit id for the equals call.
	 */
	public TLInputButton getButton(ArrayList<TLInputButton> buttons, String unitId) {
		for (TLInputButton button : buttons) {
			if (button.getUnitId().equals(unitId))
				return button;
		}
		return null;
	}

	@Override
	public void check(String choice) {
		TLInputButton button = getButton(buttons, choice);
		if (button != null) {
			// With togglable set, checking an already checked button unchecks it; otherwise the
			// contains test makes a repeat do nothing.
			if (togglable && button.isCheck()) {
				button.uncheck();
				selectedButtons.remove(button);
			} else {
				if (!selectedButtons.contains(button)) {
					button.check();
					selectedButtons.add(button);
				}
			}
			
			// Example with selectionCount 2 and [A, B] selected: checking C gives [A, B, C], 3
			// exceeds 2, so A is removed and unchecked, leaving [B, C].
			if (isSizeExceeded(selectedButtons.size())) {
				button = selectedButtons.remove(0);
				button.uncheck();
			}
		}
	}

	private boolean isSizeExceeded(int size) {
		if (selectionCount == SELECTION_INFINITE)
			return false;

		return size > selectionCount;
	}

	@Override
	public void initSelection(ArrayList<String> selection) {
		for (TLInputButton button : selectedButtons) {
			button.uncheck();
		}
		selectedButtons.clear();

		if (selection != null) {
			for (String unitId : selection) {
				// Stops before the id that would exceed the limit, so the ids listed first win; a
				// repeated id goes through check again and, when togglable, unchecks that button.
				if (isSizeExceeded(selectedButtons.size() + 1))
					break;

				check(unitId);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// A frozen view ignores taps, but check can still be called directly.
		if (!freezed) {
			TLInputButton button = (TLInputButton) v;
			check(button.getUnitId());
		}
	}

}
