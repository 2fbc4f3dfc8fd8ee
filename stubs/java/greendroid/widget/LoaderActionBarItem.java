// Stand-in for GreenDroid's LoaderActionBarItem (not served by any registry), written from its callers.
package greendroid.widget;

import android.content.Context;

import greendroid.R;

/**
 * A Refresh item with a loading state. A tap starts the loading state; the screen ends it with
 * setLoading(false) when its reload is done.
 */
public class LoaderActionBarItem extends ActionBarItem {
	public LoaderActionBarItem(Context context, int itemId) {
		super(context, Type.Refresh, itemId);
	}

	/** While loading the item shows "Loading…" and cannot be tapped. */
	public void setLoading(boolean loading) {
		setEnabled(!loading);
		if (loading) {
			// GreenDroid's loader item shows a progress spinner instead; this stub only swaps the
			// text.
			setText(R.string.gd_loading);
		} else {
			setText(Type.Refresh.name());
		}
	}

	@Override
	public boolean performClick() {
		setLoading(true);
		return super.performClick();
	}
}
