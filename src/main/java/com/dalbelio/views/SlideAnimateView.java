/*
 * Runs the home-screen ticker. setEntries turns slider entries into title/key line pairs for the
 * TLSlideView base and remembers each entry by its id. A tap on a line view finds the entry by its
 * shown title and opens it. Opening goes straight through the navigator, except for a
 * CategoryComponent entry with a category id: that first runs the component's category feed
 * request, whose answer reaches setData, with pendingEntry linking the two steps. init must run
 * before taps are handled, since it assigns the navigator that open and setData use.
 */
package com.dalbelio.views;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import com.dalbelio.R;
import com.dalbelio.TLNavigator;
import com.dalbelio.app.TLHomeActivity;
import com.dalbelio.configuration.MisterparkConfiguration;
import com.dalbelio.configuration.MisterparkConfiguration.Components.CategoryComponent;
import com.dalbelio.record.CategoryRecord;
import com.dalbelio.record.SliderRecords;
import com.dalbelio.request.CategoryFeedRequest;
import com.dalbelio.request.Requestable;
import com.dalbelio.utils.TLUtility;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The home screen ticker. Its lines are slider entries; a tap opens the screen of the item the
 * current line names, asked to scroll to the item and open it. Items of album, board and catalog
 * open in their category's screen, whose URLs come from the component's category feed.
 */
public class SlideAnimateView extends TLSlideView implements View.OnClickListener, Requestable {
	/**
	 * Request tag passed to runAsyncDialog; setData and setException receive it but do not branch
	 * on it.
	 */
	private static final int TAG_CATEGORY = 0;

	/** Every entry shown so far, by id (the second value of its line). */
	private LinkedHashMap<String, SliderRecords.Entry> entries = new LinkedHashMap<String, SliderRecords.Entry>();
	/** The entry whose category is being looked up. */
	private SliderRecords.Entry pendingEntry;

	public SlideAnimateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The lines are the two text views; a tap reaches the one showing, or sliding in on top.
		for (int i = 0; i < getChildCount(); i++)
			getChildAt(i).setOnClickListener(this);
	}

	/**
	 * (Re)starts the ticker with the lines it has.
	 */
	public void init() {
		// navigator is a field of TLSlideView; open and setData rely on this assignment, so taps
		// must come after init.
		navigator = TLNavigator.getInstance();
		// Stopping first makes a repeated call restart the ticker with the lines it currently
		// holds.
		stop();
		start();
	}

	/**
	 * Loads new lines through the reloader.
	 */
	public void reload(NormalSlideAnimateViewReloader reloader) {
		reloader.reload(this);
	}

	/**
	 * Adds the entries not shown yet as lines.
	 */
	void setEntries(SliderRecords.Entry[] newEntries) {
		List<Pair<String, String>> lines = new ArrayList<Pair<String, String>>();
		for (SliderRecords.Entry entry : newEntries) {
			// Ids become string keys, e.g. id 42 becomes "42"; the same key is the map key and the
			// second value of the line pair.
			String key = "" + entry.id;
			// An id already in the map keeps its first stored entry; the line below still uses
			// this call's title.
			if (!entries.containsKey(key))
				entries.put(key, entry);
			// Every entry becomes a line, repeated ids included, and setContents receives only
			// this call's lines.
			lines.add(new Pair<String, String>(entry.title, key));
		}
		setContents(lines);
	}

	/**
	 * Opens the entry of the tapped line.
	 */
	@Override
	public void onClick(View v) {
		// The listener is only set on the base class's line views in the constructor, which the
		// class comment describes as text views, so the cast holds.
		CharSequence text = ((TextView) v).getText();
		// Matching is by title in insertion order, so when two stored entries share a title the
		// one added first opens.
		for (SliderRecords.Entry entry : entries.values()) {
			if (TextUtils.equals(entry.title, text)) {
				open(entry);
				return;
			}
		}
	}

	private void open(SliderRecords.Entry entry) {
		// Lines naming a component this app lacks open nothing.
		if (navigator.getUrlClass(entry.type) == null)
			return;
		// The component settings are looked up by the entry's type, the same key the navigator
		// uses to pick the screen.
		Object component = TLUtility.getValueOf(MisterparkConfiguration.getInstance().components, entry.type);
		// Only category components with a non-empty category id need the feed; any other entry
		// opens the type's screen directly with the item extras.
		if (component instanceof CategoryComponent && !TextUtils.isEmpty(entry.category_id)) {
			// Saved for setData, which receives only the feed's records and not the entry.
			pendingEntry = entry;
			new CategoryFeedRequest(getContext(), ((CategoryComponent) component).categoryFeedURL)
					.runAsyncDialog(this, TAG_CATEGORY);
		} else {
			navigator.startActivity(getContext(), entry.type, getItemBundle(entry));
		}
	}

	private Bundle getItemBundle(SliderRecords.Entry entry) {
		// Item id, category id and the flag asking the opened screen to scroll to the item and
		// open it, under the home activity's extra keys.
		Bundle bundle = new Bundle();
		bundle.putString(TLHomeActivity.TLEXTRA_ITEM_ID, entry.item_id);
		bundle.putString(TLHomeActivity.TLEXTRA_CATEGORY_ID, entry.category_id);
		bundle.putBoolean(TLHomeActivity.TLEXTRA_MOVE_TO_ITEM, true);
		return bundle;
	}

	/**
	 * Opens the category's screen (key + "_item", e.g. board_item) with the extras its category
	 * list would give it. A category missing from the feed opens the component's screen.
	 */
	@Override
	public void setData(int tag, Object data) {
		// Uses the entry saved by open; the cast below expects the feed to answer with a
		// CategoryRecord array.
		SliderRecords.Entry entry = pendingEntry;
		Bundle bundle = getItemBundle(entry);
		for (CategoryRecord category : (CategoryRecord[]) data) {
			if (TextUtils.equals(category.category_id, entry.category_id)) {
				// Added on top of the item extras, so the opened screen gets the category's feeds
				// and title as well as the item to scroll to.
				bundle.putString("feedUrl", category.feedURL);
				bundle.putString("bottomFeedUrl", category.bottomFeedURL);
				bundle.putString("title", category.title);
				bundle.putString("categoryId", category.category_id);
				navigator.startActivity(getContext(), entry.type + "_item", bundle);
				return;
			}
		}
		// Reached when no record's id matches, e.g. an empty array; the item extras still go
		// along.
		navigator.startActivity(getContext(), entry.type, bundle);
	}

	@Override
	public void setException(int tag, Exception e) {
		// Besides the stack trace, the user sees an alert titled with the app's display name and
		// the request-failed message; pendingEntry stays set.
		e.printStackTrace();
		TLUtility.simpleAlert(getContext(), MisterparkConfiguration.getInstance().bundleDisplayName, R.string.request_failed);
	}
}
