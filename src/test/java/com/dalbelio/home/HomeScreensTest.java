/*
 * Checks the three home layouts (launcher icons, a paged gridbar and table rows) along with the
 * ticker, the coupon badge and the icon forms. Most tests launch an app and drive it by commands.
 * aZeroBadgeSetOnABoundIconHidesTheBadge and iconTypeFromTheConfigurationPicksTheIconForm instead
 * build single items against the Robolectric application without opening any screen. The last test
 * writes iconType on the shared configuration singleton before each item it builds.
 */
package com.dalbelio.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.dalbelio.DeviceTestBase;
import com.dalbelio.R;
import com.dalbelio.adapter.item.GridIconItem;
import com.dalbelio.adapter.item.TLItem;
import com.dalbelio.adapter.item.TableItem;
import com.dalbelio.configuration.MisterparkConfiguration;
import com.dalbelio.utils.BadgeUtils;
import com.dalbelio.views.Gridbar;
import com.dalbelio.views.TLListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

public class HomeScreensTest extends DeviceTestBase {
	@Test
	public void launcherShowsNineIconsAPageAndTheRestOnTheNextPage() throws Exception {
		start();
		assertShows("== LauncherActivity — Little Bean Café");
		Gridbar gridbar = (Gridbar) ((ViewGroup) device.top().findViewById(R.id.gridbar_holder)).getChildAt(0);
		List<String> ids = new ArrayList<>();
		for (Object item : gridbar.getData()) ids.add(((GridIconItem) item).id);
		// The gridbar must hold its icons in exactly the configured component order.
		assertEquals(List.of(MisterparkConfiguration.getInstance().componentsOrder), ids);
		// The test expects a count of two from the adapter, one per page, and one left swipe
		// selects the second page, index 1.
		assertEquals(2, gridbar.getAdapter().getCount());
		send("swipe left");
		assertEquals(1, gridbar.getSelectedItemPosition());
	}

	@Test
	public void gridbarShowsGridXByGridYIconsAPage() throws Exception {
		start("--app", "sample_gridbar");
		assertShows("== GridbarActivity — Little Bean Grid", "News", "Photos", "Shop", "Coupons", "Guestbook", "About us");
		// Links is the first icon of page two, so it must stay hidden until the swipe.
		assertHides("Links");
		send("swipe left");
		assertShows("Links", "Shops", "Videos", "Notifications");
		assertHides("News");
		send("tap Videos");
		assertShows("== YoutubeActivity");
	}

	@Test
	public void tableShowsOneRowPerComponent() throws Exception {
		start("--app", "sample_table");
		assertShows("== TableActivity — Little Bean Table", "- News\n", "- Photos\n", "- Shop\n", "- Guestbook\n");
		// Ten rows, one per component, counted from the list data rather than from the printed
		// screen.
		assertEquals(10, ((TLListView) device.top().findViewById(R.id.listview)).getData().size());
		send("tap Shops");
		assertShows("== DPMapListActivity");
	}

	@Test
	public void tickerTapOpensTheNamedBoardPost() throws Exception {
		start("--app", "sample_table");
		// the ticker's line changes every 4.1 s of real time: wait for the board post's line
		for (int i = 0; i < 25 && !screen.contains("New post: Summer hours from June"); i++) send("wait 1");
		send("tap New post: Summer hours from June");
		assertShows("== BoardItemActivity — Summer hours from June");
		send("back");
		assertShows("== BoardActivity", "Summer hours from June");
	}

	@Test
	public void couponBadgeShowsTheSavedCount() throws Exception {
		start("--app", "sample_table");
		assertShows("- Coupons\n");
		send("tap Coupons");
		// List rows print with a two-space dash prefix, so counting those lines gives the number
		// of saved coupons that the badge must then show.
		long saved = screen.lines().filter(line -> line.startsWith("  - ")).count();
		assertTrue(saved > 0);
		send("back");
		assertShows("- Coupons | " + saved + "\n");
	}

	@Test
	public void aZeroBadgeSetOnABoundIconHidesTheBadge() {
		for (TLItem item : new TLItem[] {new GridIconItem(RuntimeEnvironment.getApplication(), "coupon", null, null, "Coupons", 255),
				new TableItem(RuntimeEnvironment.getApplication(), "coupon", null, "Coupons")}) {
			// getView(0) inflates and binds the view first, so the badge calls act on a bound
			// icon; setting 3 and then 0 checks that zero hides a badge that was showing.
			View view = item.getView(0);
			((BadgeUtils.BadgeContainer) item).setBadge("3");
			((BadgeUtils.BadgeContainer) item).setBadge("0");
			ArrayList<View> badges = new ArrayList<>();
			view.findViewsWithText(badges, "0", View.FIND_VIEWS_WITH_TEXT);
			// only shown views are found
			assertEquals(item.getClass().getSimpleName(), 0, badges.size());
		}
	}

	@Test
	public void homeReturnsFromAComponentScreen() throws Exception {
		start("--app", "sample_gridbar");
		send("tap Guestbook");
		send("tap Home");
		assertShows("== GridbarActivity");
		send("back");
		// Back from the home screen finishes the last activity, which leaves the back stack empty.
		assertShows("(no screen of the app: it is closed)");
	}

	@Test
	public void iconTypeFromTheConfigurationPicksTheIconForm() {
		MisterparkConfiguration configuration = MisterparkConfiguration.getInstance();
		// The ids expected to be visible for each icon type; a null type must give the same form
		// as full.
		int[] full = {R.id.icon_only}, wrap = {R.id.icon_with_text, R.id.text}, fill = {R.id.icon_with_text_bottom, R.id.text_bottom};
		String[] types = {null, "full", "wrap", "fill"};
		int[][] shown = {full, full, wrap, fill};
		for (int t = 0; t < types.length; t++) {
			configuration.iconType = types[t];
			View icon = new GridIconItem(RuntimeEnvironment.getApplication(), "board", null, null, "News", 255).getView(0);
			for (int id : new int[] {R.id.icon_only, R.id.icon_with_text, R.id.text, R.id.icon_with_text_bottom, R.id.text_bottom}) {
				boolean expected = false;
				// An id is expected visible only if this type's shown set lists it; every id in
				// the list must exist, since findViewById's result is dereferenced.
				for (int s : shown[t]) expected |= s == id;
				assertEquals(types[t] + " " + icon.getResources().getResourceEntryName(id), expected,
						icon.findViewById(id).getVisibility() == View.VISIBLE);
			}
		}
	}
}
