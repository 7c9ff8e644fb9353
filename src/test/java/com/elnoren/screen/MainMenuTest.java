/*
 * Checks the main menu's navigation, the About and FontSize screens, and the messages toasted
 * while the menu is in front. This class has no @After, so the test that opens MarketWatch stops
 * its feed itself.
 */
package com.elnoren.screen;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainMenuTest extends AppTestBase {

	@Test
	public void menuOpensEveryScreenAndTheyReturnToIt() throws Exception {
		MainMenu menu = login("trader", "trade123").get();
		int[] buttons = { R.id.btnmarketwatch, R.id.btnfullmarketwatch, R.id.btnselectscript, R.id.btnalertrecords,
				R.id.btnrates, R.id.btnfontsize, R.id.btnabout };
		Class<?>[] screens = { MarketWatch.class, fullMarketWatch.class, SelectScript.class, AlertRecordsAll.class,
				HomeScreenActivity.class, FontSize.class, About.class };
		// buttons and screens are parallel, so button i must start screen i. Each
		// getNextStartedActivity call takes the latest click's intent.
		for (int i = 0; i < buttons.length; i++) {
			menu.findViewById(buttons[i]).performClick();
			Intent started = shadowOf(menu).getNextStartedActivity();
			assertEquals(screens[i].getName(), started.getComponent().getClassName());
		}
		About about = Robolectric.buildActivity(About.class).setup().get();
		// Back on About starts MainMenu.
		about.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		next(about, MainMenu.class);
	}

	@Test
	public void aboutShowsWhatTheAppIs() {
		About about = Robolectric.buildActivity(About.class).setup().get();
		// The About text is the first child of the content view.
		TextView page = (TextView) ((android.view.ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(page.getText().toString().contains("live stock quotes"));
	}

	@Test
	public void fontSizeIsSavedAndUsedByMarketWatchRows() throws Exception {
		login("trader", "trade123");
		FontSize font = Robolectric.buildActivity(FontSize.class).setup().get();
		assertTrue(((CheckBox) font.findViewById(R.id.checkBoxLarge)).isChecked());
		// Picking another size unchecks Large. Saving closes the screen and stores 4 as
		// prefChkSelected.
		font.findViewById(R.id.checkBoxLargexxx).performClick();
		assertTrue(!((CheckBox) font.findViewById(R.id.checkBoxLarge)).isChecked());
		font.onClickSaveFont(null);
		assertTrue(font.isFinishing());
		assertEquals(4, PreferenceManager.getDefaultSharedPreferences(font).getInt("prefChkSelected", 0));

		MarketWatch watch = Robolectric.buildActivity(MarketWatch.class).setup().get();
		ListView list = (ListView) watch.findViewById(R.id.listview);
		TextView symbol = (TextView) list.getChildAt(0).findViewById(R.id.mw_scrip_row1_textleft2);
		// The symbol text is expected at 20 dp in pixels; at density 1.5 that is 30 px.
		float px = 20 * watch.getResources().getDisplayMetrics().density;
		assertEquals(px, symbol.getTextSize(), 0.01);
		// With no @After in this class, the feed this test started is stopped by hand.
		MarketWatch.stopSocket();
		MarketWatch.stopHandlerSocket();
	}

	@Test
	public void newAlertMessageIsToastedWhileTheMenuIsInFront() throws Exception {
		ActivityController<MainMenu> menu = login("trader", "trade123");
		// Lets the menu's start-up work run before toasts are cleared, so only the message's toast
		// is checked.
		run(100);
		ShadowToast.reset();
		stubs.StubServers.addMessage("BUY GAIL above 125 target 130");
		// 30 s of looper clock leave time for the new message to reach the menu.
		run(30000);
		assertTrue(lastToast(), lastToast().contains("New Alert Message"));
		assertTrue(lastToast(), lastToast().contains("BUY GAIL above 125 target 130"));

		ShadowToast.reset();
		// Once paused, the menu shows no toast for a new message, even across 60 s of looper
		// clock.
		menu.pause();
		stubs.StubServers.addMessage("SELL ONGC below 180");
		run(60000);
		assertEquals(0, ShadowToast.shownToastCount());
	}
}
