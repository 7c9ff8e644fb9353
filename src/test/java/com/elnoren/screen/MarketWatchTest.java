/*
 * Checks the two market watch screens and market depth against the live feed. It covers paging
 * over the twelve SYMBOLS, a saved symbol order, feeds stopping while paused, the news ticker and
 * tips, and switching symbols on the depth screen. Screens start the feeds, but static calls stop
 * them, so closeFeeds shuts them all after each test.
 */
package com.elnoren.screen;

import android.app.AlertDialog;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MarketWatchTest extends AppTestBase {
	/**
	 * These are the ids of the two row texts compared most: the symbol and the LTP text of a
	 * MarketWatch row.
	 */
	private static final int SYMBOL = R.id.mw_scrip_row1_textleft2, LTP = R.id.mw_scrip_row2_textleft2;

	@After
	public void closeFeeds() {
		MarketWatch.stopHandlerSocket();
		MarketWatch.stopSocket();
		fullMarketWatch.stopHandlerSocket();
		fullMarketWatch.stopSocket();
		MarketDepth.stopHandlerSocket2();
	}

	@Test
	public void pageOneShowsFirstValuesThenLiveOnes() throws Exception {
		MarketWatch watch = openMarketWatch();
		ListView list = (ListView) watch.findViewById(R.id.listview);
		// Five rows per page, so twelve symbols make three pages: 5 + 5 + 2.
		assertEquals(5, rows(list));
		for (int i = 0; i < 5; i++) {
			assertEquals(SYMBOLS[i], rowText(list, i, SYMBOL));
			// Throws, failing the test, if a shown price is not a number.
			Double.parseDouble(rowText(list, i, LTP));
		}
		assertEquals("/ 3", ((TextView) watch.findViewById(R.id.txtmktpageshow)).getText().toString());
		String first = "";
		for (int i = 0; i < 5; i++) {
			first += rowText(list, i, LTP);
		}
		String before = first;
		// All five prices are joined into one string, and the wait ends when any of them changes
		// from the first values.
		waitFor(() -> {
			String now = "";
			for (int i = 0; i < 5; i++) {
				now += rowText(list, i, LTP);
			}
			return !now.equals(before);
		});
	}

	@Test
	public void nextPreviousAndSpinnerChangeThePage() throws Exception {
		MarketWatch watch = openMarketWatch();
		ListView list = (ListView) watch.findViewById(R.id.listview);
		// Previous on page 1 only toasts.
		watch.findViewById(R.id.btnmktprevpage).performClick();
		assertTrue(lastToast().startsWith("You are on First Page."));
		watch.findViewById(R.id.btnmktnextpage).performClick();
		assertEquals(SYMBOLS[5], rowText(list, 0, SYMBOL));
		((Spinner) watch.findViewById(R.id.spinnerpage)).setSelection(2);
		run(100);
		// Spinner index 2 is the third page, holding the last two symbols from SYMBOLS[10].
		assertEquals(2, rows(list));
		assertEquals(SYMBOLS[10], rowText(list, 0, SYMBOL));
		// Next on the last page only toasts, and Previous then goes back to page 2, which starts
		// at SYMBOLS[5].
		watch.findViewById(R.id.btnmktnextpage).performClick();
		assertTrue(lastToast().startsWith("You are on Last Page."));
		watch.findViewById(R.id.btnmktprevpage).performClick();
		assertEquals(SYMBOLS[5], rowText(list, 0, SYMBOL));
	}

	@Test
	public void anExactlyFullLastPageAddsNoEmptyPage() throws Exception {
		login("trader", "trade123");
		// Ten symbols are saved as the order. 10 / 5 is exactly 2 pages, so the count must not
		// round up to a third, empty page.
		PreferenceManager.getDefaultSharedPreferences(org.robolectric.RuntimeEnvironment.getApplication()).edit()
				.putString("orderarray", "[ACME, ZEEL, GAIL, ONGC, SBIN, HDFC, CIPLA, INFRA, WIPRO, RELIANCE]").commit();
		MarketWatch watch = Robolectric.buildActivity(MarketWatch.class).setup().get();
		assertEquals("/ 2", ((TextView) watch.findViewById(R.id.txtmktpageshow)).getText().toString());
		assertEquals(2, ((Spinner) watch.findViewById(R.id.spinnerpage)).getCount());
		// The pagination bar has one child per page.
		assertEquals(2, ((LinearLayout) watch.findViewById(R.id.pagination)).getChildCount());
		ListView list = (ListView) watch.findViewById(R.id.listview);
		assertEquals("ACME", rowText(list, 0, SYMBOL));
	}

	/** The column of that id down the list, as shown. */
	private static String column(ListView list, int id) {
		String shown = "";
		for (int i = 0; i < rows(list); i++) {
			shown += rowText(list, i, id) + " ";
		}
		return shown;
	}

	/** Pauses the screen: its rows stay as they are; resumed, they move again. */
	private static void feedStopsWhilePaused(ActivityController<?> screen, ListView list, int id) throws Exception {
		screen.pause();
		String paused = column(list, id);
		// Both real time and looper time pass here. A background thread or a delayed post moving
		// the rows would then show up in the comparison.
		Thread.sleep(600);
		run(600);
		assertEquals(paused, column(list, id));
		screen.resume();
		waitFor(() -> !column(list, id).equals(paused));
		// Paused again so this screen's feed is stopped before the caller opens the next screen.
		screen.pause();
	}

	@Test
	public void leavingAWatchStopsItsFeedAndComingBackStartsIt() throws Exception {
		login("trader", "trade123");
		ActivityController<MarketWatch> watch = Robolectric.buildActivity(MarketWatch.class).setup();
		feedStopsWhilePaused(watch, (ListView) watch.get().findViewById(R.id.listview), LTP);
		ActivityController<fullMarketWatch> full = Robolectric.buildActivity(fullMarketWatch.class).setup();
		// fullMarketWatch is checked on col1 rather than the LTP id, as its rows use other view
		// ids.
		feedStopsWhilePaused(full, (ListView) full.get().findViewById(R.id.listview), R.id.col1);
	}

	@Test
	public void newsTickerAndTipsComeFromTheServer() throws Exception {
		MarketWatch watch = openMarketWatch();
		TextView news = (TextView) watch.findViewById(R.id.textnews);
		waitFor(() -> news.getText().toString().startsWith("Top gainer"));
		// Menu item 1 opens the tips dialog.
		shadowOf(watch).clickMenuItem(1);
		AlertDialog tips = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Tips Message", shadowOf(tips).getTitle().toString());
		assertTrue(shadowOf(tips).getMessage().toString().contains("SELL ZEEL below 265 target 255"));
	}

	@Test
	public void fullMarketWatchShowsTheFeedsTitlesAndEveryColumn() throws Exception {
		MainMenu menu = login("trader", "trade123").get();
		menu.findViewById(R.id.btnfullmarketwatch).performClick();
		fullMarketWatch full = next(menu, fullMarketWatch.class);
		LinearLayout titles = (LinearLayout) full.findViewById(R.id.lintitle);
		// There are sixteen column titles, from LTP to LastQty.
		assertEquals(16, titles.getChildCount());
		assertEquals("LTP", ((TextView) titles.getChildAt(0)).getText().toString());
		assertEquals("LastQty", ((TextView) titles.getChildAt(15)).getText().toString());
		ListView symbols = (ListView) full.findViewById(R.id.listview2);
		ListView values = (ListView) full.findViewById(R.id.listview);
		// Full market watch pages by seven. Page 1 has 7 symbol rows, 12 symbols give two pages,
		// and the next page starts at SYMBOLS[7].
		assertEquals(7, symbols.getAdapter().getCount());
		assertEquals(SYMBOLS[0], rowText(symbols, 0, R.id.col0));
		assertEquals("102.50", rowText(values, 0, R.id.col13));
		// col16 is empty until the live feed fills it.
		waitFor(() -> !rowText(values, 0, R.id.col16).isEmpty());
		assertEquals("/ 2", ((TextView) full.findViewById(R.id.txtmktpageshow)).getText().toString());
		full.findViewById(R.id.btnmktnextpage).performClick();
		assertEquals(SYMBOLS[7], rowText(symbols, 0, R.id.col0));
	}

	@Test
	public void marketDepthShowsTheTappedSymbolAndSwitchesOnAGridTouch() throws Exception {
		MarketWatch watch = openMarketWatch();
		ListView list = (ListView) watch.findViewById(R.id.listview);
		run(50);
		// Row 1 is INFRA, and the first item of the row's dialog opens market depth.
		list.getChildAt(1).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		MarketDepth depth = next(watch, MarketDepth.class);
		TextView symbol = (TextView) depth.findViewById(R.id.mdsymbol);
		assertEquals(SYMBOLS[1], symbol.getText().toString());
		// field 13 is the previous close, the stub's start price
		waitFor(() -> "845.20".equals(MarketDepth.text[12].getText().toString()));
		// The grid shows the first five symbols, and cell 3 is ACME.
		GridView grid = (GridView) depth.findViewById(R.id.mdgridview);
		assertEquals(5, rows(grid));
		assertEquals("ACME", ((TextView) grid.getChildAt(3).findViewById(R.id.grid_item_image)).getText().toString());
		// A touch down at (1, 1) on the cell's layout switches the depth screen to ACME. ACME's
		// field 13 is then awaited.
		grid.getChildAt(3).findViewById(R.id.mobilelayout).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertEquals("ACME", symbol.getText().toString());
		waitFor(() -> "57.35".equals(MarketDepth.text[12].getText().toString()));
		assertFalse(MarketDepth.text[0].getText().toString().isEmpty());
		// a recycled cell shows the symbol of the position it is given
		View cell = grid.getAdapter().getView(4, grid.getChildAt(0), grid);
		assertEquals(SYMBOLS[4], ((TextView) cell.findViewById(R.id.grid_item_image)).getText().toString());

		// Back on the depth screen starts MarketWatch.
		depth.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		next(depth, MarketWatch.class);
	}
}
