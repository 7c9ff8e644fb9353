/*
 * Shows live rates for a selected symbol group, refreshed on a timer, plus two scrolling news
 * tickers, and lets the user save rate snapshots. onCreate reads the refresh interval and the
 * sound option, fetches the comma-separated group list to fill a spinner, and wires the buttons.
 * onResume starts the news download and a Timer whose background ticks hand getLatestRates to the
 * UI thread, which fetches the current group's rates into valuesList and currentData. The save
 * button stores currentData under a timestamp in the same preferences that hold the refresh
 * interval. Every path that leaves the screen, and onPause, cancels the timer, and onResume always
 * builds a new one.
 */
package com.elnoren.screen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import com.galvavel.util.SystemParameters;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HomeScreenActivity extends Activity {

	private Context context;

	private String[] groups;

	private ArrayAdapter<String> adapter;

	private List<String> valuesList = new ArrayList<String>();

	/**
	 * Holds the last successfully fetched rates text; it stays empty until the first refresh
	 * succeeds, so a save before then stores an empty string.
	 */
	private String currentData = "";

	private ListView listView;

	/**
	 * Shared by the refresh interval and the saved snapshots keyed by timestamp, so clearing it
	 * also drops the interval setting.
	 */
	private SharedPreferences sharedPrefs;

	private SharedPreferences sharedPrefs1;

	int PRIVATE_MODE = 0;

	private ScrollTextView scrolltext,scrolltext22;
 
	private Timer myTimer;

	List<String> listgrp = new ArrayList<String>();

	public static final int CAP_MENU = Menu.FIRST + 1;

	public static final int REMOVE_MENU = Menu.FIRST + 2;
	
	/**
	 * Stays "0" until the spinner reports its first selection, which the listener skips.
	 */
	String startcount="0";

	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		this.context = getApplicationContext();

		// Start creating and setting the user interface of this screen
		setContentView(R.layout.activity_home_screen);

		// Loading saved rates data and playAlertSound option to sharedPrefs
		sharedPrefs = context.getSharedPreferences("savedratesdata", PRIVATE_MODE);

		sharedPrefs1 = getApplication().getSharedPreferences("playAlertSound", PRIVATE_MODE);

		String refreshIntVal = sharedPrefs.getString("refreshInterval", "1");
		if (refreshIntVal == null) {
			refreshIntVal = "1";
		}

		// The interval is in seconds; with the default "1" the timer below fires every 1000 ms. A
		// non-numeric stored value makes parseInt throw here.
		SystemParameters.REFRESH_RATE = Integer.parseInt(refreshIntVal);

		SystemParameters.playAlertSound = sharedPrefs1.getBoolean("playAlertSound", false);

		final Button qbtnsave = (Button) findViewById(R.id.qbtnsave);
		final Button qbtnview = (Button) findViewById(R.id.qbtnview);
		final Button qbtnclear = (Button) findViewById(R.id.qbtnclear);
		final Button qbtnsetting = (Button) findViewById(R.id.qbtnsetting);
		final Button qbtngroups = (Button) findViewById(R.id.qbtngroups);
		final Button qbtnexit = (Button) findViewById(R.id.qbtnexit);
		final Spinner spin = (Spinner) findViewById(R.id.spinner1);

		scrolltext = (ScrollTextView) findViewById(R.id.textnews);
		scrolltext22 = (ScrollTextView) findViewById(R.id.textnews22);

		listView = (ListView) findViewById(R.id.mylist);
		// This is the array adapter, it takes the context of the activity as a
		// first parameter, the type of list view as a second parameter and your array as a third parameter
		adapter = new ArrayAdapter<String>(context, R.layout.tv, valuesList);
		listView.setAdapter(adapter);

		// Fetch the comma separated list of groups
		String response = "";
		try {
			Log.i("group name receiver:",":http://www.ratesfeed.example/Rates/M3/GetSymbols.aspx");
			response = CustomHttpClient2.executeHttpGet("http://www.ratesfeed.example/Rates/M3/GetSymbols.aspx?"+SystemParameters.CREDENTIALS,"Items");
			

		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(context, ""+e.getMessage(), Toast.LENGTH_SHORT).show();
		}
		Log.i("group names:", response);

		// If the request failed, response is still "", so the split gives one empty group and that
		// empty group becomes the current group.
		groups = response.split(",");
		listgrp.clear();
		for (int i = 0; i < groups.length; i=i+1){
			listgrp.add(groups[i]);
		}

		// The saved default group wins only when the server still lists it; otherwise the first
		// group is used, so "A,B,C" with default "D" makes "A" current.
		if (listgrp.contains(SystemParameters.Default_GROUP)) {
			SystemParameters.CURRENT_GROUP = SystemParameters.Default_GROUP;
		} else {
			SystemParameters.CURRENT_GROUP = groups[0];
		}
		

		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, listgrp);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		spin.setAdapter(dataAdapter);
		spin.setSelection(listgrp.indexOf(SystemParameters.CURRENT_GROUP));

		spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
				System.out.println("call auto selected spinner");
				// The first, automatic selection is ignored
				if(!startcount.equalsIgnoreCase("0"))
				{
					// Later selections update both the current and the default group, and the next
					// timer tick fetches that group.
					SystemParameters.CURRENT_GROUP = listgrp.get(arg2);
					SystemParameters.Default_GROUP = listgrp.get(arg2);
				}else
				{
					startcount = "1";
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		// When user clicks on save button, save the current rates data to savedratesdata
		qbtnsave.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// Current date and time, used as the key of the saved data
				SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

				Date date = new Date();

				String dateString = fmt.format(date);

				SharedPreferences.Editor editor = sharedPrefs.edit();

				// Each save adds a key with second precision, so two saves within the same second
				// overwrite each other.
				editor.putString(dateString, currentData);

				editor.commit();

				Toast.makeText(getApplicationContext(), "Saved", Toast.LENGTH_SHORT).show();

			}
		});

		qbtnview.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// The timer is cancelled before leaving, so no tick runs against the finished
				// screen.
				myTimer.cancel();
				myTimer.purge();
				finish();
				Intent viewSavedIntent = new Intent(HomeScreenActivity.this,ViewSavedActivity.class);

				startActivity(viewSavedIntent);
			}
		});

		qbtnclear.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				SharedPreferences.Editor editor = sharedPrefs.edit();
				// This wipes every key in savedratesdata, including refreshInterval, which then
				// falls back to "1" on the next onCreate.
				editor.clear();
				editor.commit();
				Toast.makeText(getApplicationContext(), "All saved data cleared.", Toast.LENGTH_SHORT).show();
			}
		});

		qbtnsetting.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				myTimer.cancel();
				myTimer.purge();
				finish();
				Intent viewSavedIntent = new Intent(HomeScreenActivity.this,SettingsActivity.class);
				startActivity(viewSavedIntent);
			}
		});

		qbtngroups.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				spin.performClick();
			}
		});

		qbtnexit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
				Intent loginScreenIntent = new Intent(HomeScreenActivity.this,MainMenu.class);
				startActivity(loginScreenIntent);
				myTimer.cancel();
				myTimer.purge();
			}
		});

	}

	// Fetches the rates of the current group; run by the timer every refresh interval
	private Runnable getLatestRates =  new Runnable() {

		@Override
		public void run() {
			String response = null;
			try {
				// This runs on the UI thread, so both the request and the list update below happen
				// there; the group name is URL-encoded because it goes into the query string.
				response = CustomHttpClient2.executeHttpGet("http://www.ratesfeed.example/Rates/M3/MviewInfo.aspx?"+SystemParameters.CREDENTIALS +"&group="+URLEncoder.encode(SystemParameters.CURRENT_GROUP, "UTF-8").trim(),"Data");
				System.out.println("response=="+response);

				// The server text is turned into lines: "%0d" is removed and each "<br />" becomes
				// a newline, so "EUR 1.1<br />USD 2%0d" gives the rows "EUR 1.1" and "USD 2".
				response = response.replaceAll("%0d", "");
				response = response.replaceAll("<br />", "\n");
				 
				currentData = response;
				System.out.println("currentData=="+ currentData);
			} catch (Exception e) {
				e.printStackTrace();
				// the rates shown stay until the next refresh
				Toast.makeText(context, ""+e.getMessage(), Toast.LENGTH_SHORT).show();
				// Returning early also skips the alert sound and leaves currentData at the last
				// successful response.
				return;
			}
			String[] values = response.split("\n");
			// The list is refilled in place because the adapter wraps this same valuesList object.
			valuesList.clear();
			for (String v : values) {
				valuesList.add(v);
			}
			System.out.println("valuesList=="+valuesList+"");
			adapter.notifyDataSetChanged();
			listView.invalidate();

			// The beep plays on every successful refresh while the option is on, not only when
			// values change.
			if (SystemParameters.playAlertSound) {
				playSound(context);
			}
		}
	};

	// This method runs this.getLatestRates in UI thread, called by the timer
	private void timerMethod() {
		this.runOnUiThread(this.getLatestRates);
	}

	// This method is used to play a short beep tone
	public void playSound(Context context2) {
		try {
			// Volume 70 is on ToneGenerator's 0 to 100 scale; any failure to create or start the
			// tone is ignored, and then no sound plays.
			ToneGenerator toneG = new ToneGenerator(AudioManager.STREAM_NOTIFICATION,70);
			toneG.startTone(ToneGenerator.TONE_PROP_BEEP);
		} catch (Exception e) {
		}
	}	

	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		boolean result=true;

		if(keyCode!=KeyEvent.KEYCODE_BACK && keyCode!=KeyEvent.KEYCODE_HOME)
		{
			// Returning false leaves other keys to the default handling. Back cancels the timer,
			// finishes and opens the main menu, while home only moves the task back without
			// finishing.
			result=false;
		} 
		else if(keyCode==KeyEvent.KEYCODE_BACK) {
		
			myTimer.cancel();
			myTimer.purge();
			finish();
			Intent inten = new Intent(this, MainMenu.class);

			startActivity(inten);
		}else if(KeyEvent.KEYCODE_HOME==keyCode) {
			this.moveTaskToBack(true);
		}

		return result;
	}

	protected void onPause() {
		super.onPause();
		// A java.util.Timer cannot be scheduled again after cancel, which is why onResume creates
		// a fresh one.
		myTimer.cancel();
		myTimer.purge();
	}



	protected void onResume() {
		super.onResume();
		DownloadNews tasknews = new DownloadNews();

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// On Honeycomb and later, AsyncTask runs tasks serially by default, so the thread pool
			// lets the news download run alongside other tasks.
			tasknews.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,new String[] {});
		}else {
			tasknews.execute();
		} 

		// The first tick is immediate, then one follows every REFRESH_RATE seconds; REFRESH_RATE
		// must be at least 1, because Timer rejects a period of zero or less.
		myTimer = new Timer(); 
		myTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				timerMethod();
			}
		}, 0, SystemParameters.REFRESH_RATE * 1000);
	}





	public class DownloadNews extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... urls) {

			String response ;
			try {

				response = CustomHttpClient.executeHttpGet1(SystemParameters.newsReceiverURL);
				System.out.println("news="+response);

			} catch (Exception e) {
				// A failed download yields an empty string, so the tickers are set to empty text
				// rather than left unchanged.
				response = "";
				e.printStackTrace();
			}
			return response;

		}

		@Override
		protected void onPostExecute(String result) {

			try {

				// Both tickers get the same text; any failure while setting or starting them is
				// only logged.
				scrolltext.setText(""+result);
				scrolltext.startScroll();

				scrolltext22.setText(""+result);
				scrolltext22.startScroll();

			} catch (Exception e) {
				e.printStackTrace();

			}

		}
	}



}
