/*
 * Gives every subclass screen a Normal action bar type, set right after the parent's setup.
 */
package com.dalbelio.app;

import android.os.Bundle;

import greendroid.widget.ActionBar;

/**
 * Base of the component screens: a TLHomeActivity whose action bar shows the Home button, which
 * returns to the home screen. Subclasses set ActionBar.Type.Empty to hide it.
 */
public class TLActivity extends TLHomeActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set after super.onCreate, so a subclass that sets another type after its own super call
		// wins.
		getGDActionBar().setType(ActionBar.Type.Normal);
	}
}
