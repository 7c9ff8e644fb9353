/*
 * Robolectric tests of DaoService's executeService, which picks the table and the operation by
 * string: insert, count, find, update and delete on AlertData. store inserts a row with fixed
 * prices and a given symbol and active flag. find passes a sample AlertData, whose set fields
 * filter the rows, with ExtraParams.maxrecord capping how many come back. The tests expect the
 * table to start empty and find to return rows in insertion order.
 */
package com.galvavel.database;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DaoServiceTest {
	private final DaoService dao = DaoService.getInstance(RuntimeEnvironment.getApplication());

	private AlertData store(String symbol, String active) {
		AlertData alert = new AlertData();
		alert.setSymbolName22(symbol);
		alert.setLimitUpDownName22("Up");
		alert.setAlertpriceName22("100");
		alert.setPriceNameLtp22("90");
		alert.setActiveName22(active);
		alert.setDateName22("16/12/2026 10:00:00");
		// Insert takes no ExtraParams, so the fourth argument is null.
		dao.executeService("AlertData", "insert", alert, null);
		return alert;
	}

	@SuppressWarnings("unchecked")
	private List<AlertData> find(AlertData search, long max) {
		ExtraParams extra = new ExtraParams();
		extra.setMaxrecord(max);
		// The cast is unchecked because executeService returns Object for every operation; count,
		// for instance, gives a Long.
		return (List<AlertData>) dao.executeService("AlertData", "find", search, extra);
	}

	@Test
	public void findMatchesTheSetFieldsAndMaxrecordCapsIt() {
		store("ACME", "true");
		store("ZEEL", "false");
		store("GAIL", "true");
		assertEquals(3L, dao.executeService("AlertData", "count", new AlertData(), null));
		AlertData active = new AlertData();
		// Only the active field is set, so only it filters: two of the three rows, in the order
		// they were stored.
		active.setActiveName22("true");
		List<AlertData> found = find(active, 10);
		assertEquals(2, found.size());
		assertEquals("ACME", found.get(0).getSymbolName22());
		assertEquals("GAIL", found.get(1).getSymbolName22());
		assertEquals(3, find(new AlertData(), 10).size());
		// A maxrecord of 1 cuts a three-row match down to one row.
		assertEquals(1, find(new AlertData(), 1).size());
	}

	@Test
	public void updateAndDeleteTouchOnlyTheirOwnRow() {
		store("ACME", "true");
		store("ZEEL", "true");
		// The row is taken from find so that it is the stored one. The update must change only
		// that row, as the ZEEL row keeping "true" shows.
		AlertData acme = find(new AlertData(), 10).get(0);
		acme.setActiveName22("false");
		acme.setDateName22("16/12/2026 11:00:00");
		dao.executeService("AlertData", "update", acme, null);
		List<AlertData> rows = find(new AlertData(), 10);
		assertEquals("false", rows.get(0).getActiveName22());
		assertEquals("16/12/2026 11:00:00", rows.get(0).getDateName22());
		assertEquals("true", rows.get(1).getActiveName22());

		// Deleting the second row must leave ACME alone in the table.
		dao.executeService("AlertData", "delete", rows.get(1), null);
		rows = find(new AlertData(), 10);
		assertEquals(1, rows.size());
		assertEquals("ACME", rows.get(0).getSymbolName22());
	}
}
