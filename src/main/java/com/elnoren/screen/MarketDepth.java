/*
 * Shows the live fields of one symbol read from a socket and polled on a handler. onCreate builds
 * fifteen label/value rows, fills the grid from MarketWatch.listOfPhonebook, picks the port from
 * the prfmode preference and takes the symbol from the sentsymbol extra. Each onResume calls
 * connectSocketMethod2, which subscribes to the symbol, labels the rows from the reply's title
 * line and starts runnerdata; runnerdata calls getDataFromSocket2 every 200 ms to paint values and
 * zone colours. All state is static and so shared by every instance; onPause only stops the poll,
 * while Back also closes the socket.
 */
package com.elnoren.screen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galvavel.util.Utillity;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;
import java.util.ArrayList;

/**
 * The live fields of one symbol (text[0..14], each with its label and zone colour) under a grid of
 * the market-watch page's symbols; touching a grid cell switches to that symbol.
 */
public class MarketDepth extends Activity {
	/**
	 * Set from the sentsymbol extra in onCreate and onNewIntent, and matched case-insensitively
	 * against the first slot of each parsed record.
	 */
	public static String symbolName = "";
	/**
	 * Index k shows value k+1 of the matching record; label[k] holds its title.
	 */
	public static TextView[] text = new TextView[15];
	private static TextView[] label = new TextView[15];
	private static TextView txtsymbol;
	private static Context context;
	private static Handler handdepth = new Handler();
	/**
	 * One socket for all calls; it stays open across pause and resume and is closed only by Back.
	 */
	private static Socket socket = null;
	/**
	 * Feed port; onCreate replaces this default from the prfmode preference.
	 */
	private static int intgetport = 1235;
	/**
	 * Poll delay in milliseconds between socket reads.
	 */
	private static long intgetdata = 200;

	/**
	 * Reads once, then reschedules itself, so reads repeat on the handler's thread until
	 * stopHandlerSocket2 removes it.
	 */
	static Runnable runnerdata = new Runnable() {
		public void run() {
			getDataFromSocket2();
			handdepth.postDelayed(runnerdata, intgetdata);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View title = getWindow().findViewById(android.R.id.title);
		((View) title.getParent()).setBackgroundResource(R.drawable.gradient_red);
		setContentView(R.layout.marketdepth);
		// Kept for the toasts shown by the static methods; each onCreate replaces it.
		context = this;
		txtsymbol = (TextView) findViewById(R.id.mdsymbol);

		LinearLayout fields = (LinearLayout) findViewById(R.id.mdfields);
		for (int i = 0; i < text.length; i++) {
			LinearLayout row = new LinearLayout(this);
			label[i] = new TextView(this);
			text[i] = new TextView(this);
			// Zero width with weight 1 splits each row evenly between label and value.
			row.addView(label[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			row.addView(text[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			fields.addView(row);
		}

		// the grid holds the market-watch page's symbols with their LTP and LTP zone
		ArrayList<String> mdsymbol = new ArrayList<String>();
		ArrayList<String> mdsymbolltp = new ArrayList<String>();
		ArrayList<String> mdltpstatus = new ArrayList<String>();
		for (Phonebook pb : MarketWatch.listOfPhonebook) {
			mdsymbol.add(pb.getcol0());
			mdsymbolltp.add(pb.getcol1());
			mdltpstatus.add(pb.getcol1st());
		}
		((GridView) findViewById(R.id.mdgridview)).setAdapter(new ImageAdapter(this, mdsymbol, mdsymbolltp, mdltpstatus));

		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Any prfmode other than 2g, including a missing one (default 3g), selects 1235.
		intgetport = sharedPrefs.getString("prfmode", "3g").trim().equalsIgnoreCase("2g") ? 1234 : 1235;
		symbolName = getIntent().getStringExtra("sentsymbol");
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent lets later getIntent calls see the new intent; the onResume that follows
		// resubscribes with the new symbol.
		setIntent(intent);
		symbolName = intent.getStringExtra("sentsymbol");
	}

	@Override
	protected void onResume() {
		super.onResume();
		connectSocketMethod2();
	}

	@Override
	protected void onPause() {
		super.onPause();
		stopHandlerSocket2();
	}

	public static void connectSocketMethod2() {
		txtsymbol.setText(symbolName);
		try {
			// A socket left open by an earlier resume is reused, so only the subscription is sent
			// again.
			if (socket == null) {
				socket = new Socket("quotes.tickerfeed.example", intgetport);
			}
			DataOutputStream dataOutputStream = new DataOutputStream(socket.getOutputStream());
			// writeUTF sends a two-byte length before the text, encoded as modified UTF-8.
			dataOutputStream.writeUTF("<Symbol>" + symbolName + "</Symbolend>");
			dataOutputStream.flush();
			// the feed answers a subscription with its column titles first
			String[] col = Utillity.splitcol(new DataInputStream(socket.getInputStream()).readLine());
			// The first comma-separated title is skipped, so title i+1 labels row i; with fewer
			// than 16 titles the remaining labels are left as they were.
			if (col.length > 0) {
				String[] titles = Utillity.split(col[0], ",");
				for (int i = 0; i < label.length && i + 1 < titles.length; i++) {
					label[i].setText(titles[i + 1]);
				}
			}
			// Removing first keeps a repeated resume from running two poll chains at once.
			handdepth.removeCallbacks(runnerdata);
			handdepth.post(runnerdata);
		} catch (IOException e) {
			// A failure to connect or read leaves the poll unscheduled until the next resume.
			Toast.makeText(context, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}

	protected static void getDataFromSocket2() {
		try {
			BufferedReader inp = new BufferedReader(new InputStreamReader(socket.getInputStream()), 8192);
			if (!inp.ready()) {
				return;	// nothing has arrived yet: the next poll reads it
			}
			String readstr = inp.readLine();
			// Only the last line already buffered is used, so updates that piled up are skipped
			// rather than shown one after another.
			while (inp.ready()) {
				readstr = inp.readLine();
			}
			// null means the stream has ended; nothing is painted.
			if (readstr == null) {
				return;
			}
			// The pieces are trimmed and joined with '*' for parseData2, and the last '*' is cut
			// off: pieces " A " and "B" become "A*B*", then "A*B".
			String[] data = Utillity.split1(readstr);
			String listsymbol = "";
			for (int i = 0; i < data.length; i++) {
				listsymbol += data[i].trim() + "*";
			}
			if (listsymbol.length() > 0) {
				String[][][] dataparse = Utillity.parseData2(listsymbol.substring(0, listsymbol.length() - 1));
				for (int i = 0; i < dataparse.length; i++) {
					if (symbolName.equalsIgnoreCase(dataparse[i][0][0])) {
						// value k+1 and its zone follow the symbol as a pair
						for (int k = 0; k < text.length; k++) {
							// Example: k = 0 reads slots 1 and 2 and k = 14 reads slots 29 and 30,
							// so a matching record needs 31 slots or the exception path below
							// runs.
							text[k].setText(dataparse[i][2 * k + 1][0]);
							// A zone other than 0, 1 or 2 keeps the previous background; a
							// non-numeric zone throws NumberFormatException into the catch.
							switch (Integer.parseInt(dataparse[i][2 * k + 2][0])) {
							case 0:
								text[k].setBackgroundResource(R.drawable.gradient_blue);
								break;
							case 1:
								text[k].setBackgroundResource(R.drawable.gradient_red);
								break;
							case 2:
								text[k].setBackgroundResource(R.drawable.gradient_transparent);
								break;
							}
						}
					}
				}
			}
		} catch (Exception e) {
			// A failed read or parse only shows a toast; polling goes on because runnerdata
			// reposts after this returns.
			Toast.makeText(context, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}

	/**
	 * Stops polling but leaves the socket open for the next resume.
	 */
	public static void stopHandlerSocket2() {
		handdepth.removeCallbacks(runnerdata);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back stops polling, closes the socket and goes to MarketWatch instead of the previous
		// screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			stopHandlerSocket2();
			try {
				if (socket != null) {
					socket.close();
					// Clearing the field makes the next connectSocketMethod2 open a new socket.
					socket = null;
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			finish();
			startActivity(new Intent(this, MarketWatch.class));
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
