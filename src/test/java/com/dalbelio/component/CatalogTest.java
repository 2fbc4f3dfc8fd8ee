/*
 * Drives the catalog component: a category's paged item list with prices, then both kinds of item
 * page.
 */
package com.dalbelio.component;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.dalbelio.DeviceTestBase;
import com.dalbelio.R;
import com.dalbelio.views.TLListLayout;

import org.junit.Test;

public class CatalogTest extends DeviceTestBase {
	@Test
	public void itemsWithPricesMoreAndAnItemsPage() throws Exception {
		start("--app", "sample_table");
		send("tap Shop");
		assertShows("== CatalogContainerActivity — Shop", "- Coffee beans", "- Goods");
		// Coffee beans holds 7 items, 5 a page.
		send("tap Coffee beans");
		assertShows("== DPCatalogActivity — Coffee beans", "- House blend 200 g | Our everyday medium roast. | ¥1,200",
				"- Espresso roast 500 g | Dark roast for espresso machines. | ¥2,800", "[More]");
		// Page one holds 5 of the 7 items; More loads the other 2.
		send("tap More");
		ListView list = ((TLListLayout) device.top().findViewById(R.id.listview)).getListView();
		// After More all 7 items are rows; the footer is not counted.
		assertEquals(7, list.getAdapter().getCount() - list.getFooterViewsCount());
		// An item without a price shows none.
		assertShows("- Guatemala Antigua 200 g | Cocoa and spice. | ¥1,550",
				"- Roaster's choice | Ask at the counter for this week's beans.\n");

		// An item with a web page shows that page; one without, its own title, price and description.
		send("tap House blend 200 g");
		assertShows("== CatalogItemWebActivity — House blend 200 g", "web: https://littlebean.example/shop/house-blend");
		send("back");
		send("tap Ethiopia Guji 200 g");
		assertShows("== CatalogItemWebActivity — Ethiopia Guji 200 g", "web: Ethiopia Guji 200 g", "¥1,650",
				"Light roast with notes of peach and jasmine.");
	}
}
