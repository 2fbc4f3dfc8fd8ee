/*
 * A text button carrying a unit id, whose look follows a two-value state. Checked uses the menu
 * background and text colours plus a tick icon on the right; normal uses a transparent background
 * and the content text colour.
 */
package com.dalbelio.views;

import android.content.Context;
import android.graphics.Color;
import android.widget.Button;

import com.dalbelio.configuration.Theme;

/**
 * One choice of a CheckButtonListView, named by its unit id. A checked button shows a tick and
 * the theme's highlight.
 */
public class TLInputButton extends Button {
	public enum State {
		NORMAL, CHECKED
	}

	private String unitId;
	private State state;

	public TLInputButton(Context context, String unitId, CharSequence text) {
		super(context);
		this.unitId = unitId;
		setText(text);
		setAllCaps(false);
		// Applies the normal look at once, replacing the default button background.
		setState(State.NORMAL);
	}

	public String getUnitId() {
		return unitId;
	}

	public void setState(State state) {
		this.state = state;
		boolean checked = state == State.CHECKED;
		setBackgroundColor(checked ? Theme.menuBackground : Color.TRANSPARENT);
		setTextColor(checked ? Theme.menuText : Theme.contentText);
		// A resource id of 0 means no drawable, so unchecking removes the tick.
		setCompoundDrawablesWithIntrinsicBounds(0, 0, checked ? android.R.drawable.checkbox_on_background : 0, 0);
	}

	public boolean isCheck() {
		return state == State.CHECKED;
	}

	public void check() {
		setState(State.CHECKED);
	}

	public void uncheck() {
		setState(State.NORMAL);
	}
}
