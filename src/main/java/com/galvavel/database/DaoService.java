/*
 * Keeps alert rows in one SQLite table through a single shared helper. getInstance hands out that
 * helper, and executeService picks the SQL step by its action name. values and find turn an
 * AlertData into column values and back again. Every action opens the writable database, and
 * callers cast the Object they get back themselves.
 */
package com.galvavel.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores the alerts in SQLite on the device. executeService(table, action, bean, extra) with table
 * "AlertData" and action insert, update, delete (the bean's own row), count (a Long) or find (a
 * List of the rows whose columns equal each field the bean has set, at most extra's maxrecord).
 */
public class DaoService extends SQLiteOpenHelper {
	/**
	 * This order must match the CREATE TABLE in onCreate. find queries every column and reads
	 * cursor indexes 1 to 6 by position, so the two must line up.
	 */
	private static final String[] COLUMNS = { "SymbolName22", "LimitUpDownName22", "AlertpriceName22", "PriceNameLtp22", "ActiveName22", "DateName22" };
	private static DaoService instance;
	private final Context context;

	private DaoService(Context context) {
		super(context, "marketview.db", null, 1);
		this.context = context;
	}

	public static synchronized DaoService getInstance(Context context) {
		// A new helper is built when none exists or when the caller's application context differs
		// from the stored one. The old helper is closed first so its database is not left open.
		if (instance == null || instance.context != context.getApplicationContext()) {
			if (instance != null) {
				instance.close();
			}
			instance = new DaoService(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE AlertData (_id INTEGER PRIMARY KEY AUTOINCREMENT, SymbolName22 TEXT, LimitUpDownName22 TEXT, AlertpriceName22 TEXT, PriceNameLtp22 TEXT, ActiveName22 TEXT, DateName22 TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public Object executeService(String table, String action, Object bean, ExtraParams extra) {
		if (!"AlertData".equals(table)) {
			return null;
		}
		AlertData data = (AlertData) bean;
		SQLiteDatabase db = getWritableDatabase();
		// This array is built before the action is known. For insert the bean's id is still its
		// default, and the array goes unused.
		String[] rowid = { String.valueOf(data.getId()) };
		if (action.equals("insert")) {
			// SQLiteDatabase.insert returns the new row id, or -1 on failure, and that value
			// becomes the bean's id.
			data.setId(db.insert(table, null, values(data)));
		} else if (action.equals("update")) {
			// values puts every field, nulls included, so an update writes NULL into any column
			// the bean left unset.
			db.update(table, values(data), "_id = ?", rowid);
		} else if (action.equals("delete")) {
			db.delete(table, "_id = ?", rowid);
		} else if (action.equals("count")) {
			return Long.valueOf(DatabaseUtils.queryNumEntries(db, table));
		} else if (action.equals("find")) {
			return find(db, data, extra);
		}
		return null;
	}

	private List<AlertData> find(SQLiteDatabase db, AlertData search, ExtraParams extra) {
		ContentValues set = values(search);
		StringBuilder where = new StringBuilder();
		List<String> args = new ArrayList<String>();
		// Each non-null field becomes an equality test, joined with AND. A bean with only
		// SymbolName22 "ACME" and ActiveName22 "true" gives SymbolName22 = ? AND ActiveName22 = ?
		// with args ACME, true. A bean with nothing set gives no WHERE and returns every row.
		for (String column : COLUMNS) {
			if (set.getAsString(column) != null) {
				where.append(where.length() > 0 ? " AND " : "").append(column).append(" = ?");
				args.add(set.getAsString(column));
			}
		}
		// With no extra the limit is null and the query has no cap.
		String limit = extra == null ? null : String.valueOf(extra.getMaxrecord());
		Cursor c = db.query("AlertData", null, where.length() > 0 ? where.toString() : null, args.toArray(new String[0]), null, null, "_id", limit);
		List<AlertData> list = new ArrayList<AlertData>();
		while (c.moveToNext()) {
			AlertData row = new AlertData();
			row.setId(c.getLong(0));
			row.setSymbolName22(c.getString(1));
			row.setLimitUpDownName22(c.getString(2));
			row.setAlertpriceName22(c.getString(3));
			row.setPriceNameLtp22(c.getString(4));
			row.setActiveName22(c.getString(5));
			row.setDateName22(c.getString(6));
			list.add(row);
		}
		c.close();
		return list;
	}

	private static ContentValues values(AlertData data) {
		ContentValues values = new ContentValues();
		values.put(COLUMNS[0], data.getSymbolName22());
		values.put(COLUMNS[1], data.getLimitUpDownName22());
		values.put(COLUMNS[2], data.getAlertpriceName22());
		values.put(COLUMNS[3], data.getPriceNameLtp22());
		values.put(COLUMNS[4], data.getActiveName22());
		values.put(COLUMNS[5], data.getDateName22());
		return values;
	}
}
