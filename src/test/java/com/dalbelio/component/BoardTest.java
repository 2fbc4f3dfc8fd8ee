/*
 * Drives the board component: paging a category five posts at a time, the action bar refresh, a
 * post's page, and the comment list reached both from a post and from a list row. assertPosts
 * reads the rows and the footer's more button straight from the list adapter.
 */
package com.dalbelio.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbelio.DeviceTestBase;
import com.dalbelio.R;
import com.dalbelio.views.TLListLayout;

import org.junit.Test;

public class BoardTest extends DeviceTestBase {
	@Test
	public void pagesOfACategoryRefreshAndAPost() throws Exception {
		start("--app", "sample_table");
		send("tap News");
		assertShows("== BoardContainerActivity — News", "- Café news", "- Events");
		// Café news holds 8 posts, 5 a page.
		send("tap Café news");
		assertShows("== BoardActivity — Café news", "- Summer hours from June | From 1 June we open", "[More]");
		// Page one has 5 posts and a visible more button; after More all 8 show and the button
		// hides.
		assertPosts(5, View.VISIBLE);
		send("tap More");
		assertPosts(8, View.GONE);

		// Refresh shows its loading state, then the first page again, whose "more" brings page 2.
		TextView refresh = (TextView) device.top().findViewById(R.id.action_bar_refresh);
		// Clicked directly, so the loading state can be checked before the session lets the
		// request finish.
		refresh.performClick();
		assertEquals("Loading…", refresh.getText().toString());
		assertFalse(refresh.isEnabled());
		// Lets pending work run; afterwards the button shows its label again and the list is back
		// to page one.
		send("wait 0");
		assertEquals("Refresh", refresh.getText().toString());
		assertPosts(5, View.VISIBLE);
		send("tap More");
		assertPosts(8, View.GONE);

		send("tap Summer hours from June");
		assertShows("== BoardItemActivity — Summer hours from June",
				"web: Summer hours from June From 1 June we open at 7:30 and close at 21:00 on weekdays.");
	}

	@Test
	public void aPostsCommentsShow() throws Exception {
		start("--app", "sample_table");
		send("tap News");
		send("tap Events");
		send("tap Latte art workshop");
		send("tap Comments");
		assertShows("== CommentListActivity — Latte art workshop", "- yui | ", "| Signed up, can't wait!");
		assertHides("alice");
		// A row's comment button opens the same list.
		send("back");
		send("back");
		send("tap Comments (1)");
		assertShows("== CommentListActivity — Latte art workshop", "- yui | ", "| Signed up, can't wait!");
	}

	/** The posts listed, and whether the "more" button (inside the list's footer) shows. */
	private void assertPosts(int count, int more) {
		ListView list = ((TLListLayout) device.top().findViewById(R.id.listview)).getListView();
		// The adapter also counts footers, so they are subtracted to leave the posts.
		assertEquals(count, list.getAdapter().getCount() - list.getFooterViewsCount());
		// Position count is the first slot after the posts, i.e. the footer, as long as the list
		// has no header views.
		ViewGroup footer = (ViewGroup) list.getAdapter().getView(count, null, list);
		assertEquals(more, footer.getChildAt(0).getVisibility());
	}
}
