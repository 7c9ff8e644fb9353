/*
 * Gives the screen tests the Robolectric runner and starts the stub servers once per test class.
 * Its helpers advance the paused main looper and wait on conditions that background threads make
 * true. They also follow started activities and read list rows as drawn.
 */
package com.elnoren.screen;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Starts the stub servers once and drives screens as a user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	/** The stub's symbols in the order GetSymbols gives them (stubs/data/symbols.txt). */
	static final String[] SYMBOLS = { "TATAPWR", "INFRA", "BANKNIFTY", "ACME", "RELIANCE", "CIPLA", "ZEEL", "HDFC",
			"GAIL", "ONGC", "WIPRO", "SBIN" };

	@BeforeClass
	public static void startStubs() throws Exception {
		stubs.StubServers.start();
	}

	/** Lets the main looper run for ms of its clock. */
	static void run(long ms) {
		// Advances the looper's clock by ms and runs whatever became due, so delayed posts inside
		// that window fire.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Runs the main looper until the condition holds (background threads post to it). */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Each round gives the looper 50 ms of its clock. If the condition is still false, it
		// sleeps 50 ms of real time so background threads can progress. After 200 rounds, about 10
		// s of each, the test fails.
		for (int i = 0; i < 200; i++) {
			run(50);
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(50);
		}
		fail("condition not met in time");
	}

	static String lastToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The screen the activity started last, built and shown. */
	static <T extends Activity> T next(Activity from, Class<T> expected) {
		// Each call takes the next started intent off the activity, so two calls see two different
		// starts.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen started", intent);
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	/** Logs in through the login screen and returns the main menu it opens. */
	static ActivityController<MainMenu> login(String user, String password) throws InterruptedException {
		MarketviewMain main = Robolectric.buildActivity(MarketviewMain.class).setup().get();
		((TextView) main.findViewById(R.id.txtUserId)).setText(user);
		((TextView) main.findViewById(R.id.txtPassword)).setText(password);
		main.findViewById(R.id.btnLoginOK).performClick();
		// The screen is waited on until it finishes, not for a fixed time, which covers the
		// network round trip however long it takes.
		waitFor(() -> main.isFinishing());
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(MainMenu.class.getName(), intent.getComponent().getClassName());
		// The controller is returned rather than the activity, so callers can pause the menu
		// later.
		return Robolectric.buildActivity(MainMenu.class, intent).setup();
	}

	/** Logs in and opens market watch from the menu. */
	static MarketWatch openMarketWatch() throws Exception {
		MainMenu menu = login("trader", "trade123").get();
		menu.findViewById(R.id.btnmarketwatch).performClick();
		return next(menu, MarketWatch.class);
	}

	/** The text of the view with that id in row i of the list, as the list shows it. */
	static String rowText(ListView list, int i, int id) {
		// Runs posted layout work first so the row children match the adapter's current data.
		run(50);
		View row = list.getChildAt(i);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	static int rows(ViewGroup list) {
		run(50);
		return list.getChildCount();
	}
}
