/*
 * Robolectric tests of script selection. SelectScript checks symbols by their position in the
 * sorted list, OrderScript reorders them with the up and down buttons and saves them, and
 * MarketWatch then shows exactly those symbols in that order. The selection is kept in the static
 * SelectScript.prefsavedlistarry and under the default-preferences key orderarray, and a login by
 * a different user clears both. closeFeed stops MarketWatch's handler and socket after each test
 * so a feed opened in one test doesn't run on into the next.
 */
package com.elnoren.screen;

import android.preference.PreferenceManager;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ScriptTest extends AppTestBase {
	// GetSymbols sorted: ACME 0, BANKNIFTY 1, CIPLA 2, GAIL 3, HDFC 4, INFRA 5, ONGC 6, RELIANCE 7,
	// SBIN 8, TATAPWR 9, WIPRO 10, ZEEL 11

	@After
	public void closeFeed() {
		MarketWatch.stopHandlerSocket();
		MarketWatch.stopSocket();
	}

	/**
	 * Adapter items joined by single spaces and trimmed, e.g. "ACME GAIL ZEEL". An empty adapter
	 * gives "".
	 */
	private static String items(ListView list) {
		String items = "";
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			items += list.getAdapter().getItem(i) + " ";
		}
		return items.trim();
	}

	/**
	 * Checked positions as text, e.g. "0 3 11". A list with nothing checked gives "".
	 */
	private static String checked(ListView list) {
		String checked = "";
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			checked += list.isItemChecked(i) ? i + " " : "";
		}
		return checked.trim();
	}

	/**
	 * Clicks toggle checks. So every checked item is first clicked off, and only then are the
	 * wanted positions clicked on. All twelve start checked, so clicking 3 without the first pass
	 * would uncheck GAIL instead of picking it. Next is then pressed, and the OrderScript that
	 * opens is returned.
	 */
	private static OrderScript selectAndNext(MainMenu menu, int... positions) {
		menu.findViewById(R.id.btnselectscript).performClick();
		SelectScript select = next(menu, SelectScript.class);
		ListView list = (ListView) select.findViewById(R.id.listviewselectscript);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (list.isItemChecked(i)) {
				list.performItemClick(null, i, i);
			}
		}
		for (int p : positions) {
			list.performItemClick(null, p, p);
		}
		select.findViewById(R.id.btnselectnext).performClick();
		return next(select, OrderScript.class);
	}

	private static void pick(OrderScript order, int position) {
		((ListView) order.findViewById(R.id.listviewscriptmove)).performItemClick(null, position, position);
	}

	@Test
	public void selectedScriptsInTheirOrderAreWhatMarketWatchShows() throws Exception {
		MainMenu menu = login("trader", "trade123").get();
		menu.findViewById(R.id.btnselectscript).performClick();
		SelectScript select = next(menu, SelectScript.class);
		ListView all = (ListView) select.findViewById(R.id.listviewselectscript);
		// With no saved selection, all symbols are listed sorted and all twelve are checked.
		assertEquals("ACME BANKNIFTY CIPLA GAIL HDFC INFRA ONGC RELIANCE SBIN TATAPWR WIPRO ZEEL", items(all));
		assertEquals("0 1 2 3 4 5 6 7 8 9 10 11", checked(all));

		// Picked in the order 3, 0, 11, yet OrderScript lists them by position, ACME GAIL ZEEL,
		// not in click order.
		OrderScript order = selectAndNext(menu, 3, 0, 11);
		ListView list = (ListView) order.findViewById(R.id.listviewscriptmove);
		assertEquals("ACME GAIL ZEEL", items(list));
		// Picking 2 (ZEEL) and pressing up swaps it with GAIL. Picking 0 (ACME) and pressing down
		// then swaps it with ZEEL, giving ZEEL ACME GAIL.
		pick(order, 2);
		order.findViewById(R.id.btnup).performClick();
		assertEquals("ACME ZEEL GAIL", items(list));
		pick(order, 0);
		order.findViewById(R.id.btndown).performClick();
		assertEquals("ZEEL ACME GAIL", items(list));
		order.findViewById(R.id.saveallmove).performClick();
		MainMenu back = next(order, MainMenu.class);

		back.findViewById(R.id.btnmarketwatch).performClick();
		MarketWatch watch = next(back, MarketWatch.class);
		ListView rows = (ListView) watch.findViewById(R.id.listview);
		// MarketWatch rows follow the saved order, not the alphabetical one.
		assertEquals(3, rows(rows));
		assertEquals("ZEEL", rowText(rows, 0, R.id.mw_scrip_row1_textleft2));
		assertEquals("ACME", rowText(rows, 1, R.id.mw_scrip_row1_textleft2));
		assertEquals("GAIL", rowText(rows, 2, R.id.mw_scrip_row1_textleft2));

		back.findViewById(R.id.btnselectscript).performClick();
		select = next(back, SelectScript.class);
		// Reopened, SelectScript checks the saved symbols by their sorted positions, whatever
		// order they were saved in.
		assertEquals("0 3 11", checked((ListView) select.findViewById(R.id.listviewselectscript)));
	}

	@Test
	public void movingStopsAtTheListsEndsAndNothingCheckedStays() throws Exception {
		MainMenu menu = login("trader", "trade123").get();
		OrderScript order = selectAndNext(menu, 1, 2);
		ListView list = (ListView) order.findViewById(R.id.listviewscriptmove);
		// With BANKNIFTY CIPLA, up on the first row and down on the last row change nothing. The
		// selection stays on position 1 after the refused move down.
		pick(order, 0);
		order.findViewById(R.id.btnup).performClick();
		pick(order, 1);
		order.findViewById(R.id.btndown).performClick();
		assertEquals("BANKNIFTY CIPLA", items(list));
		assertEquals(1, ((SelectedAdapter) list.getAdapter()).getSelectedPosition());

		menu.findViewById(R.id.btnselectscript).performClick();
		SelectScript select = next(menu, SelectScript.class);
		ListView all = (ListView) select.findViewById(R.id.listviewselectscript);
		// These clicks toggle 1 and 2 off. The toast shows nothing is left checked, so those two
		// were the only ones checked when SelectScript reopened.
		all.performItemClick(null, 1, 1);
		all.performItemClick(null, 2, 2);
		select.findViewById(R.id.btnselectnext).performClick();
		assertEquals("Please select at least one Script.", lastToast());
		// Next with nothing checked stays on SelectScript.
		assertTrue(!select.isFinishing());
	}

	@Test
	public void orderScriptWithNoSelectionOrAStaleOneOpens() throws Exception {
		login("trader", "trade123");
		// With an empty selection, OrderScript lists every symbol. Its selection starts at
		// position 0, so down swaps ACME and BANKNIFTY.
		SelectScript.prefsavedlistarry.clear();
		OrderScript order = Robolectric.buildActivity(OrderScript.class).setup().get();
		ListView list = (ListView) order.findViewById(R.id.listviewscriptmove);
		order.findViewById(R.id.btndown).performClick();
		assertTrue(items(list).startsWith("BANKNIFTY ACME CIPLA"));

		// a saved position past the end of the server's symbol list
		SelectScript.prefsavedlistarry.add(99);
		order = Robolectric.buildActivity(OrderScript.class).setup().get();
		// The out-of-range position is named in a toast, and the list opens empty instead of the
		// activity failing.
		assertTrue(lastToast(), lastToast().contains("99"));
		assertEquals("", items((ListView) order.findViewById(R.id.listviewscriptmove)));
		// The list is static, so leaving 99 in it would affect the next test.
		SelectScript.prefsavedlistarry.clear();
	}

	@Test
	public void anotherUsersLoginResetsTheScripts() throws Exception {
		MainMenu menu = login("trader", "trade123").get();
		// Saving HDFC (position 4) stores its name, as "[HDFC]", under orderarray.
		selectAndNext(menu, 4).findViewById(R.id.saveallmove).performClick();
		assertEquals("[HDFC]", PreferenceManager.getDefaultSharedPreferences(menu).getString("orderarray", ""));
		// Registers a second user through the app's HTTP client so that the login below succeeds.
		CustomHttpClient.executeHttpGet1("http://www.tickerhub.example/tickerhub/M/Registration.aspx?username=other&password=other1&fullname=Other&mobile=9876543210");

		menu = login("other", "other1").get();
		// The default "x" tells a missing key from an empty value: the other user's login leaves
		// orderarray stored as "".
		assertEquals("", PreferenceManager.getDefaultSharedPreferences(menu).getString("orderarray", "x"));
		assertTrue(SelectScript.prefsavedlistarry.isEmpty());
		MarketWatch watch = Robolectric.buildActivity(MarketWatch.class).setup().get();
		ListView rows = (ListView) watch.findViewById(R.id.listview);
		// With no selection, MarketWatch's first row is the first entry of SYMBOLS, and
		// SelectScript again shows all twelve checked.
		assertEquals(SYMBOLS[0], rowText(rows, 0, R.id.mw_scrip_row1_textleft2));
		menu.findViewById(R.id.btnselectscript).performClick();
		SelectScript select = next(menu, SelectScript.class);
		assertEquals("0 1 2 3 4 5 6 7 8 9 10 11", checked((ListView) select.findViewById(R.id.listviewselectscript)));
	}
}
