/*
 * Robolectric tests of the rates screen, HomeScreenActivity: its group spinner and live rates
 * list, the save, view and clear snapshot buttons, and the settings screen it opens. Every test
 * builds the activity through openRates, which keeps the controller in the rates field so the
 * @After method can pause it. That method also resets the static SystemParameters.Default_GROUP,
 * which one test sets. Lists are compared as text through shown. The waitFor, next and lastToast
 * helpers are inherited from AppTestBase and follow polling, screen changes and toasts.
 */
package com.elnoren.screen;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.galvavel.util.SystemParameters;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RatesTest extends AppTestBase {
	private ActivityController<HomeScreenActivity> rates;

	/**
	 * Pauses first, then clears the static default group. Leaving it set to Energy would make
	 * later tests open on that group instead of Metals.
	 */
	@After
	public void stopTimer() {
		rates.pause();
		SystemParameters.Default_GROUP = "";
	}

	private HomeScreenActivity openRates() {
		// setup() drives the activity through create, start and resume, so its views exist when
		// get() returns.
		rates = Robolectric.buildActivity(HomeScreenActivity.class).setup();
		return rates.get();
	}

	/**
	 * Joins each adapter item's text with a newline after every item. An empty adapter gives "",
	 * which none of the startsWith conditions match, so waiting continues until rows arrive.
	 */
	private static String shown(ListView list) {
		String shown = "";
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			shown += list.getAdapter().getItem(i) + "\n";
		}
		return shown;
	}

	@Test
	public void groupsAndLiveRatesOfTheChosenGroup() throws Exception {
		HomeScreenActivity home = openRates();
		Spinner groups = (Spinner) home.findViewById(R.id.spinner1);
		// Three groups, with Metals at position 0. The list of the first group must come to start
		// with GOLD.
		assertEquals(3, groups.getCount());
		assertEquals("Metals", groups.getItemAtPosition(0));
		ListView list = (ListView) home.findViewById(R.id.mylist);
		// shown(list) is evaluated again on each check, so the condition turns true only once the
		// adapter has been filled.
		waitFor(() -> shown(list).startsWith("GOLD Bid "));
		assertEquals(3, list.getAdapter().getCount());
		// Takes a copy of the text and then requires it to differ, which shows the rates keep
		// refreshing rather than loading once.
		String first = shown(list);
		waitFor(() -> !shown(list).equals(first));

		// The groups button opens an AlertDialog. Item 1 is the second group, whose rates start
		// with USDINR.
		home.findViewById(R.id.qbtngroups).performClick();
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
		waitFor(() -> shown(list).startsWith("USDINR Bid "));
		home.findViewById(R.id.qbtnexit).performClick();
		next(home, MainMenu.class);
	}

	@Test
	public void theSpinnerShowsTheDefaultGroupWhoseRatesAreShown() throws Exception {
		// Set before the activity is built. The test expects both the spinner's selection and the
		// first rates shown to follow it.
		SystemParameters.Default_GROUP = "Energy";
		HomeScreenActivity home = openRates();
		assertEquals("Energy", ((Spinner) home.findViewById(R.id.spinner1)).getSelectedItem());
		ListView list = (ListView) home.findViewById(R.id.mylist);
		waitFor(() -> shown(list).startsWith("CRUDE Bid "));
	}

	@Test
	public void savedSnapshotIsShownAndClearEmptiesTheList() throws Exception {
		HomeScreenActivity home = openRates();
		ListView list = (ListView) home.findViewById(R.id.mylist);
		waitFor(() -> shown(list).startsWith("GOLD Bid "));
		// Save must confirm with a "Saved" toast. The view button then opens ViewSavedActivity,
		// which must hold exactly that one snapshot.
		home.findViewById(R.id.qbtnsave).performClick();
		assertEquals("Saved", lastToast());
		home.findViewById(R.id.qbtnview).performClick();
		ViewSavedActivity saved = next(home, ViewSavedActivity.class);
		ListView snapshots = (ListView) saved.findViewById(R.id.listviewsaved);
		assertEquals(1, snapshots.getAdapter().getCount());
		String snapshot = (String) snapshots.getAdapter().getItem(0);
		// A snapshot is a yyyy-MM-dd HH:mm:ss line followed by the rates, GOLD first, then SILVER,
		// then COPPER. (?s) lets .* run across the newlines.
		assertTrue(snapshot, snapshot.matches("(?s)\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\nGOLD Bid .*SILVER.*COPPER.*"));
		// The back key on the saved view must return to the rates screen.
		saved.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		next(saved, HomeScreenActivity.class);

		home.findViewById(R.id.qbtnclear).performClick();
		// A newly built ViewSavedActivity shows no snapshots. So clear empties what is stored, not
		// only the list on screen.
		saved = Robolectric.buildActivity(ViewSavedActivity.class).setup().get();
		assertEquals(0, ((ListView) saved.findViewById(R.id.listviewsaved)).getAdapter().getCount());
	}

	@Test
	public void settingsAreKeptAndUsedByTheRatesScreen() throws Exception {
		HomeScreenActivity home = openRates();
		home.findViewById(R.id.qbtnsetting).performClick();
		SettingsActivity settings = next(home, SettingsActivity.class);
		EditText interval = (EditText) settings.findViewById(R.id.edtrefreshinterval);
		// The interval starts at 1. A value of 0 is refused with a toast and is not saved.
		assertEquals("1", interval.getText().toString());
		interval.setText("0");
		settings.findViewById(R.id.btnsettingssave).performClick();
		assertEquals("Invalid Refresh Interval.", lastToast());
		interval.setText("2");
		((CheckBox) settings.findViewById(R.id.chkalertsound)).setChecked(true);
		settings.findViewById(R.id.btnsettingssave).performClick();
		// The old rates activity is paused before the one that settings starts is built, so two of
		// them don't stay resumed. The reassignment below lets @After pause the new one.
		rates.pause();
		Intent back = shadowOf(settings).getNextStartedActivity();
		assertEquals(HomeScreenActivity.class.getName(), back.getComponent().getClassName());
		rates = Robolectric.buildActivity(HomeScreenActivity.class, back).setup();
		// The saved settings reach the static SystemParameters. The interval is also stored as
		// text under refreshInterval in the savedratesdata preferences.
		assertEquals(2, SystemParameters.REFRESH_RATE);
		assertTrue(SystemParameters.playAlertSound);
		Context app = RuntimeEnvironment.getApplication();
		assertEquals("2", app.getSharedPreferences("savedratesdata", 0).getString("refreshInterval", ""));

		// A fresh settings screen must read both stored values back.
		settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		assertEquals("2", ((TextView) settings.findViewById(R.id.edtrefreshinterval)).getText().toString());
		assertTrue(((CheckBox) settings.findViewById(R.id.chkalertsound)).isChecked());
	}
}
