/*
 * Edits the rates screen's refresh interval and alert-sound switch, each kept in its own
 * preference file. Save accepts only a whole number above 0, writes both values and returns to
 * HomeScreenActivity. Back returns there without saving.
 */
package com.elnoren.screen;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.galvavel.util.SystemParameters;

/**
 * The rates screen's refresh interval (seconds) and alert sound, saved where HomeScreenActivity
 * reads them.
 */
public class SettingsActivity extends Activity {
	/**
	 * The interval is stored in the same file as the saved rates snapshots, which is why
	 * ViewSavedActivity removes its key.
	 */
	private SharedPreferences ratesPrefs, soundPrefs;
	private EditText edtrefreshinterval;
	private CheckBox chkalertsound;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		ratesPrefs = getSharedPreferences(SystemParameters.SAVED_RATES_DATA_PREFERENCE, MODE_PRIVATE);
		soundPrefs = getSharedPreferences(SystemParameters.PLAY_ALERT_SOUND_PREFERENCE, MODE_PRIVATE);
		edtrefreshinterval = (EditText) findViewById(R.id.edtrefreshinterval);
		chkalertsound = (CheckBox) findViewById(R.id.chkalertsound);
		// With nothing saved, the box shows 1 and the sound is off.
		edtrefreshinterval.setText(ratesPrefs.getString(SystemParameters.REFRESH_RATE_PREFERENCE, "1"));
		chkalertsound.setChecked(soundPrefs.getBoolean(SystemParameters.PLAY_ALERT_SOUND_PREFERENCE, false));

		findViewById(R.id.btnsettingssave).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String interval = edtrefreshinterval.getText().toString().trim();
				// HomeScreenActivity's timer needs a whole number of seconds above 0
				if (!interval.matches("[0-9]+") || Integer.parseInt(interval) <= 0) {
					// Examples: "5" passes; "0", "-3", "1.5" and an empty box are refused, and
					// nothing is saved.
					Toast.makeText(SettingsActivity.this, "Invalid Refresh Interval.", Toast.LENGTH_SHORT).show();
					return;
				}
				// Stored as the trimmed text, not as a number.
				ratesPrefs.edit().putString(SystemParameters.REFRESH_RATE_PREFERENCE, interval).commit();
				soundPrefs.edit().putBoolean(SystemParameters.PLAY_ALERT_SOUND_PREFERENCE, chkalertsound.isChecked()).commit();
				backToRates();
			}
		});
	}

	/**
	 * Save and Back both leave through here, finishing this screen and starting
	 * HomeScreenActivity.
	 */
	private void backToRates() {
		finish();
		startActivity(new Intent(this, HomeScreenActivity.class));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back leaves without saving the edits.
			backToRates();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
