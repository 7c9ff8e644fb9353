/*
 * Drives the alert screens end to end and checks their effect on the AlertData table. Tests either
 * create alerts through the Alert screen or insert rows directly with store, then read the table
 * back with alerts. save reports each outcome as the title of a new alert dialog or as the latest
 * toast. The last test lets the live feed run and expects passed alerts to be switched off.
 */
package com.elnoren.screen;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galvavel.database.AlertData;
import com.galvavel.database.DaoService;
import com.galvavel.database.ExtraParams;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AlertTest extends AppTestBase {

	/**
	 * MarketWatch's feed is stopped through static calls, so it is shut after every test whichever
	 * screen started it.
	 */
	@After
	public void closeFeed() {
		MarketWatch.stopHandlerSocket();
		MarketWatch.stopSocket();
	}

	@SuppressWarnings("unchecked")
	private static List<AlertData> alerts() {
		ExtraParams all = new ExtraParams();
		all.setMaxrecord(100);
		return (List<AlertData>) DaoService.getInstance(RuntimeEnvironment.getApplication()).executeService("AlertData", "find", new AlertData(), all);
	}

	private static void store(String symbol, String updown, String price, String active) {
		AlertData alert = new AlertData();
		alert.setSymbolName22(symbol);
		alert.setLimitUpDownName22(updown);
		alert.setAlertpriceName22(price);
		alert.setPriceNameLtp22("100.00");
		alert.setActiveName22(active);
		alert.setDateName22("16/12/2026 10:00:00");
		DaoService.getInstance(RuntimeEnvironment.getApplication()).executeService("AlertData", "insert", alert, null);
	}

	private static Alert openAlert(String symbol, String ltp) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Alert.class).putExtra("status", 5)
				.putExtra("ltp", ltp).putExtra("tvsymbol", symbol);
		return Robolectric.buildActivity(Alert.class, intent).setup().get();
	}

	private static String save(Alert alert, String price, int direction) {
		((EditText) alert.findViewById(R.id.alrtedtprice)).setText(price);
		((RadioGroup) alert.findViewById(R.id.radioGroup444)).check(direction);
		// The latest dialog is taken before and after the click. A different object means save
		// opened a new dialog, whose title is the answer; the same object means the answer went to
		// a toast.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		alert.findViewById(R.id.alrtbtnsave).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog != before ? shadowOf(dialog).getTitle().toString() : lastToast();
	}

	@Test
	public void priceAlertFromAMarketWatchRowIsStoredAndReturns() throws Exception {
		MarketWatch watch = openMarketWatch();
		ListView list = (ListView) watch.findViewById(R.id.listview);
		// Row 3 on the first page is ACME, the fourth entry of SYMBOLS. Its price text is kept to
		// compare with what Alert shows.
		String ltp = rowText(list, 3, R.id.mw_scrip_row2_textleft2);
		list.getChildAt(3).performClick();
		// Tapping a row opens a list dialog, and its second item leads to Alert.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Alert alert = next(watch, Alert.class);
		assertEquals("ACME", ((TextView) alert.findViewById(R.id.alrttxtsymbol)).getText().toString());
		assertEquals(ltp, ((TextView) alert.findViewById(R.id.alrttxtpriceltp)).getText().toString());

		// This is five above the shown price, printed as String.valueOf prints a double; for
		// 100.00 it gives 105.0. The stored text must equal this exact string.
		String above = String.valueOf(Double.parseDouble(ltp) + 5);
		assertEquals("Record Save Successfully.", save(alert, above, R.id.alrtradiolimitup));
		next(alert, MarketWatch.class);
		AlertData stored = alerts().get(0);
		assertEquals("ACME", stored.getSymbolName22());
		assertEquals(above, stored.getAlertpriceName22());
		assertEquals("Up", stored.getLimitUpDownName22());
		assertEquals("true", stored.getActiveName22());
	}

	@Test
	public void alertChecksPriceDirectionAndTheTwoPerSymbolLimit() {
		// Empty text and a lone dot are refused as prices. An Up alert below 100.00 and a Down
		// alert above it are refused by direction, and none of these writes a row.
		assertEquals("Invalid Alert Price!!!", save(openAlert("ACME", "100.00"), "", R.id.alrtradiolimitup));
		assertEquals("Invalid Alert Price!!!", save(openAlert("ACME", "100.00"), ".", R.id.alrtradiolimitup));
		assertEquals("UP not possible.", save(openAlert("ACME", "100.00"), "90", R.id.alrtradiolimitup));
		assertEquals("Down not possible.", save(openAlert("ACME", "100.00"), "110", R.id.alrtradiolimitdown));
		assertEquals(0, alerts().size());

		// One Down and one Up alert for ACME are accepted. A third for the same symbol is refused,
		// so the table holds two rows.
		assertEquals("Record Save Successfully.", save(openAlert("ACME", "100.00"), "90", R.id.alrtradiolimitdown));
		assertEquals("Record Save Successfully.", save(openAlert("ACME", "100.00"), "110", R.id.alrtradiolimitup));
		assertEquals("Alert Not Save.", save(openAlert("ACME", "100.00"), "120", R.id.alrtradiolimitup));
		assertEquals(2, alerts().size());
	}

	@Test
	public void cancelReturnsToMarketWatchAndViewAllOpensTheRecords() {
		Alert alert = openAlert("ACME", "100.00");
		alert.findViewById(R.id.alrtbtncancel).performClick();
		next(alert, MarketWatch.class);
		alert = openAlert("ACME", "100.00");
		alert.findViewById(R.id.alrtbtnviewallrecord).performClick();
		next(alert, AlertRecordsAll.class);
	}

	@Test
	public void recordsListActiveFirstAndDeleteAfterConfirming() {
		// ZEEL is stored first and inactive, ACME second and active. ACME heading the list shows
		// that active alerts sort first, ahead of insertion order.
		store("ZEEL", "Down", "250", "false");
		store("ACME", "Up", "110", "true");
		AlertRecordsAll records = Robolectric.buildActivity(AlertRecordsAll.class).setup().get();
		ListView list = (ListView) records.findViewById(R.id.listviewrecordsalert);
		assertEquals(2, rows(list));
		assertEquals("ACME", rowText(list, 0, R.id.alrttxtrowsybl));
		ImageView icon = (ImageView) list.getChildAt(0).findViewById(R.id.alrtimgrowactive);
		assertEquals(R.drawable.truealrt, shadowOf(icon.getDrawable()).getCreatedFromResId());
		icon = (ImageView) list.getChildAt(1).findViewById(R.id.alrtimgrowactive);
		assertEquals(R.drawable.falsealrt, shadowOf(icon.getDrawable()).getCreatedFromResId());

		// Row 1 is ZEEL. The row goes only after the confirm dialog's positive button, and run(10)
		// lets posted work finish before the table and the adapter are checked.
		list.getChildAt(1).findViewById(R.id.alrtbtnrowdelete).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		run(10);
		assertEquals(1, alerts().size());
		assertEquals("ACME", alerts().get(0).getSymbolName22());
		assertEquals(1, list.getAdapter().getCount());
	}

	@Test
	public void editSavesTheChangeWithTheSameChecks() {
		store("ACME", "Up", "110", "true");
		AlertRecordsAll records = Robolectric.buildActivity(AlertRecordsAll.class).setup().get();
		ListView list = (ListView) records.findViewById(R.id.listviewrecordsalert);
		run(50);
		list.getChildAt(0).findViewById(R.id.alrtbtnrowedit).performClick();
		Dialog edit = ShadowDialog.getLatestDialog();
		EditText price = (EditText) edit.findViewById(R.id.alrtedtprice);
		assertEquals("110", price.getText().toString());
		// A lone dot is refused with a toast. 95 with the direction still Up is refused with a
		// dialog, and the stored price stays 110.
		price.setText(".");
		edit.findViewById(R.id.alrtbtnsave).performClick();
		assertEquals("Invalid Alert Price!!!", lastToast());
		price.setText("95");
		edit.findViewById(R.id.alrtbtnsave).performClick();
		assertEquals("UP not possible.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertEquals("110", alerts().get(0).getAlertpriceName22());

		((RadioGroup) edit.findViewById(R.id.radioGroup444)).check(R.id.alrtradiolimitdown);
		// With the radio switched to Down, the same 95 is accepted. The edit updates the row's
		// price and direction, and the list row shows the new price.
		edit.findViewById(R.id.alrtbtnsave).performClick();
		assertEquals("Record successfully edited.", lastToast());
		assertEquals("95", alerts().get(0).getAlertpriceName22());
		assertEquals("Down", alerts().get(0).getLimitUpDownName22());
		assertEquals("95", rowText(list, 0, R.id.alrttxtrowprc));
	}

	@Test
	public void liveLtpPassingAnAlertSwitchesItOff() throws Exception {
		login("trader", "trade123");
		// The test expects ACME's Up at 1 and WIPRO's Down at 1000000 to pass once the feed runs,
		// and ZEEL's Down at 1 not to.
		store("ACME", "Up", "1", "true");
		// on page 3, not on the page shown
		store("WIPRO", "Down", "1000000", "true");
		store("ZEEL", "Down", "1", "true");
		MarketWatch watch = Robolectric.buildActivity(MarketWatch.class).setup().get();
		// Row 1 is WIPRO and row 0 is ACME, in store order; each passed alert is set to false.
		waitFor(() -> "false".equals(alerts().get(1).getActiveName22()));
		waitFor(() -> "false".equals(alerts().get(0).getActiveName22()));
		List<AlertData> rows = alerts();
		assertTrue(rows.get(0).getDateName22().length() > 0);
		assertEquals("true", rows.get(2).getActiveName22());
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		String titles = "";
		// The titles of every shown alert dialog are joined with semicolons, so one contains check
		// can look for each symbol's pass message.
		for (Dialog d : shown) {
			if (d instanceof AlertDialog) {
				titles += shadowOf((AlertDialog) d).getTitle() + ";";
			}
		}
		assertTrue(titles, titles.contains("ACME Alert Pass.") && titles.contains("WIPRO Alert Pass."));
		assertTrue(!titles.contains("ZEEL"));
		watch.finish();
	}
}
