/*
 * Lists every entry in the saved-rates preference file except the refresh interval, newest first,
 * each row showing the key's date above the saved text. Back returns to HomeScreenActivity.
 */
package com.elnoren.screen;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.galvavel.util.SystemParameters;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The rates snapshots saved by HomeScreenActivity, newest first, each with its date.
 */
public class ViewSavedActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.viewsaved);

		// keys are the dates, "yyyy-MM-dd HH:mm:ss", so they sort by time
		Map<String, ?> saved = getSharedPreferences(SystemParameters.SAVED_RATES_DATA_PREFERENCE, MODE_PRIVATE).getAll();
		List<String> dates = new ArrayList<String>(saved.keySet());
		// The refresh interval shares this file, so its key is removed to keep it off the list.
		dates.remove(SystemParameters.REFRESH_RATE_PREFERENCE);
		// Reverse string order puts the latest date first.
		Collections.sort(dates, Collections.reverseOrder());
		List<String> snapshots = new ArrayList<String>();
		for (String date : dates) {
			// The stored value may be of any type; concatenation shows its toString.
			snapshots.add(date + "\n" + saved.get(date));
		}
		ListView listview = (ListView) findViewById(R.id.listviewsaved);
		listview.setAdapter(new ArrayAdapter<String>(this, R.layout.tv, snapshots));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back always goes to HomeScreenActivity, not to the previous screen.
			finish();
			startActivity(new Intent(this, HomeScreenActivity.class));
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
