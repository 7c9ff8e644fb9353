/*
 * The main menu: each button opens one screen, and while the menu is in the foreground a handler
 * asks AlertMessage for a new alert every 30 seconds. onResume starts the first check at once, and
 * onPause removes the pending one, so checks stop whenever another screen covers the menu.
 */
package com.elnoren.screen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.galvavel.util.AlertMessage;

public class MainMenu extends Activity {
	/**
	 * Delay between alert checks, in milliseconds.
	 */
	private static final long ALERT_INTERVAL = 30000;
	private Handler handalert = new Handler();

	// Checks the server for a new alert message while the menu is in front
	private Runnable runneralert = new Runnable() {
		public void run() {
			AlertMessage.methodalertmsg(MainMenu.this);
			// Reposting itself keeps the checks going; only removeCallbacks in onPause ends the
			// chain.
			handalert.postDelayed(runneralert, ALERT_INTERVAL);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View title = getWindow().findViewById(android.R.id.title);
		((View) title.getParent()).setBackgroundResource(R.drawable.gradient_red);
		setContentView(R.layout.mainmenu);

		openOnClick(R.id.btnmarketwatch, MarketWatch.class);
		openOnClick(R.id.btnfullmarketwatch, fullMarketWatch.class);
		openOnClick(R.id.btnselectscript, SelectScript.class);
		openOnClick(R.id.btnalertrecords, AlertRecordsAll.class);
		openOnClick(R.id.btnrates, HomeScreenActivity.class);
		openOnClick(R.id.btnfontsize, FontSize.class);
		openOnClick(R.id.btnabout, About.class);
	}

	/**
	 * Binds one button to start the given screen; the menu is not finished, so it stays on the
	 * back stack.
	 */
	private void openOnClick(int buttonId, final Class<?> screen) {
		findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(MainMenu.this, screen));
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		handalert.post(runneralert);
	}

	@Override
	protected void onPause() {
		super.onPause();
		handalert.removeCallbacks(runneralert);
	}
}
