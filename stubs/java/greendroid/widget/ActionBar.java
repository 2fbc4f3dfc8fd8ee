// Stand-in for GreenDroid's ActionBar (not served by any registry), written from its callers.
package greendroid.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import greendroid.R;

/**
 * A dark horizontal bar: the Home button, the title and the item buttons.
 */
public class ActionBar extends LinearLayout {
	/** Normal shows the Home button, Empty hides it. */
	public enum Type {
		/**
		 * GreenDroid's ActionBar.Type also has Dashboard; only these two exist here.
		 */
		Normal, Empty
	}

	/** The position reported for the Home button. */
	public static final int HOME_ITEM = -1;

	public interface OnActionBarListener {
		void onActionBarItemClicked(int position);
	}

	private final Button homeButton;
	private final TextView titleView;
	private final ArrayList<ActionBarItem> items = new ArrayList<ActionBarItem>();
	private OnActionBarListener listener;

	public ActionBar(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setBackgroundDrawable(new ColorDrawable(Color.rgb(0x33, 0x33, 0x33)));
		setMinimumHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
				getResources().getDisplayMetrics()));

		homeButton = new Button(context);
		// The Home button shows text, where GreenDroid's bar shows a home icon in an image button.
		homeButton.setText(R.string.gd_home);
		homeButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (listener != null) {
					listener.onActionBarItemClicked(HOME_ITEM);
				}
			}
		});
		addView(homeButton);

		titleView = new TextView(context);
		titleView.setId(R.id.gd_action_bar_title);
		titleView.setTextColor(Color.WHITE);
		titleView.setTypeface(Typeface.DEFAULT_BOLD);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		titleView.setSingleLine();
		titleView.setPadding(16, 0, 16, 0);
		addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
	}

	public void setOnActionBarListener(OnActionBarListener listener) {
		this.listener = listener;
	}

	public void setType(Type type) {
		homeButton.setVisibility(type == Type.Normal ? VISIBLE : GONE);
	}

	public void setTitle(CharSequence title) {
		titleView.setText(title);
	}

	/** Adds an item button at the end of the bar; Refresh items are LoaderActionBarItems. */
	public ActionBarItem addItem(ActionBarItem.Type type, int itemId) {
		final ActionBarItem item = type == ActionBarItem.Type.Refresh
				? new LoaderActionBarItem(getContext(), itemId)
				: new ActionBarItem(getContext(), type, itemId);
		item.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (listener != null) {
					listener.onActionBarItemClicked(items.indexOf(item));
				}
			}
		});
		items.add(item);
		addView(item);
		return item;
	}

	public ActionBarItem getItem(int position) {
		return items.get(position);
	}
}
