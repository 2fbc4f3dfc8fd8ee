/*
 * Walks the album component: the category list, a category's thumbnail grid and the pager opened
 * on a tapped image, plus the empty view of a category without images. Rows are inspected on the
 * list view reached through the TLListLayout.
 */
package com.dalbelio.component;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dalbelio.DeviceTestBase;
import com.dalbelio.R;
import com.dalbelio.views.TLAsyncImageView;
import com.dalbelio.views.TLListLayout;

import org.junit.Test;

import java.util.Arrays;

public class AlbumTest extends DeviceTestBase {
	@Test
	public void categoriesThumbnailsThreeARowAndThePagerOnTheTappedImage() throws Exception {
		start("--app", "sample_table");
		send("tap Photos");
		assertShows("== AlbumContainerActivity — Photos", "- Inside the café", "- Seasonal menu");
		send("tap Inside the café");
		ListView list = ((TLListLayout) device.top().findViewById(R.id.listview)).getListView();
		// 7 images: rows of 3, 3 and 1 (the footer follows the rows).
		assertEquals(3, list.getAdapter().getCount() - list.getFooterViewsCount());
		int[] row = new int[3];
		// Reads the list's laid-out children, so all three rows must be on screen at once.
		for (int i = 0; i < row.length; i++) row[i] = thumbnails(list.getChildAt(i));
		assertEquals("[3, 3, 1]", Arrays.toString(row));
		// The first thumbnail of the second row is the album's fourth image.
		send("tap 60,230");
		assertShows("== AlbumItemActivity", "Blueberry muffins fresh from the oven.");
		// Swiping left moves the pager to the next image, so its text replaces the muffin text.
		send("swipe left");
		assertShows("The sunny window seats by the street.");
		assertHides("Blueberry muffins");
	}

	@Test
	public void anEmptyCategoryShowsTheEmptyView() throws Exception {
		start("--app", "sample_table");
		send("tap Photos");
		send("tap Latte art (coming soon)");
		assertShows("== AlbumActivity — Latte art (coming soon)", "Nothing here yet.");
	}

	private static int thumbnails(View v) {
		// A hidden view counts 0 together with everything inside it.
		if (v.getVisibility() != View.VISIBLE) return 0;
		if (v instanceof TLAsyncImageView) return 1;
		int n = 0;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) n += thumbnails(((ViewGroup) v).getChildAt(i));
		return n;
	}
}
