// Stand-in for GreenDroid's ActionBarItem (not served by any registry), written from its callers.
package greendroid.widget;

import android.content.Context;
import android.widget.Button;

/**
 * A button of the action bar showing the name of its type.
 */
public class ActionBarItem extends Button {
	public enum Type {
		Refresh, Compose, Locate
	}

	private final int itemId;

	public ActionBarItem(Context context, Type type, int itemId) {
		super(context);
		this.itemId = itemId;
		setId(itemId);
		// The item shows its type's name as text; GreenDroid's items show an icon for the type.
		setText(type.name());
	}

	public int getItemId() {
		return itemId;
	}
}
