// Stand-in for GreenDroid's GDActivity (not served by any registry), written from its callers.
package greendroid.app;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import greendroid.widget.ActionBar;
import greendroid.widget.ActionBarItem;

/**
 * An activity whose window is an action bar above a content area.
 */
public class GDActivity extends Activity implements ActionBar.OnActionBarListener {
	private ActionBar actionBar;
	private FrameLayout contentView;

	/** The bar and the content area are made on first use and become the window's content. */
	private void ensureLayout() {
		if (actionBar != null) {
			return;
		}
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		actionBar = new ActionBar(this);
		actionBar.setOnActionBarListener(this);
		root.addView(actionBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		contentView = new FrameLayout(this);
		root.addView(contentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);
	}

	/** Inflates the layout into the content area, below the bar. */
	public void setActionBarContentView(int layoutId) {
		ensureLayout();
		LayoutInflater.from(this).inflate(layoutId, contentView);
	}

	public FrameLayout getContentView() {
		ensureLayout();
		return contentView;
	}

	public ActionBar getGDActionBar() {
		ensureLayout();
		return actionBar;
	}

	public ActionBarItem addActionBarItem(ActionBarItem.Type type, int itemId) {
		return getGDActionBar().addItem(type, itemId);
	}

	/** Called when an item of the bar is tapped; returns whether it was handled. */
	public boolean onHandleActionBarItemClick(ActionBarItem item, int position) {
		return false;
	}

	@Override
	protected void onTitleChanged(CharSequence title, int color) {
		super.onTitleChanged(title, color);
		getGDActionBar().setTitle(title);
	}

	/**
	 * Home always starts the home class with CLEAR_TOP, even when the current activity is that
	 * class; GreenDroid's GDActivity starts it only when the home class is set and differs from
	 * the current one.
	 */
	public void onActionBarItemClicked(int position) {
		if (position == ActionBar.HOME_ITEM) {
			Class<?> home = ((GDApplication) getApplication()).getHomeActivityClass();
			startActivity(new Intent(this, home).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		} else {
			onHandleActionBarItemClick(actionBar.getItem(position), position);
		}
	}
}
