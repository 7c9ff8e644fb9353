/*
 * Polls the server for the newest alert id and, when it grows past the id held in
 * SystemParameters.altid, downloads that alert and shows it as a long Toast. methodalertmsg reads
 * the stored user name, password and imEi value from the default shared preferences and builds one
 * URL-encoded query suffix. It then calls readalertfrmserver twice, first for the id and then for
 * the message. readalertfrmserver gets its stream from openHttpConnection, which returns null on
 * any failure, and turns the HTML reply into trimmed text. SystemParameters.altid is shared static
 * state, so the last id seen lasts for the life of the process.
 */
package com.galvavel.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

public class AlertMessage extends Activity {
	/**
	 * Rebuilt on every methodalertmsg call, so it holds the preferences as they were at the last
	 * poll.
	 */
	private static String userpassimei;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public static void methodalertmsg(Context context) {

		try {
			SharedPreferences sharedPrefs = PreferenceManager
					.getDefaultSharedPreferences(context);
			String preUser = sharedPrefs.getString("userName", "");
			String prePass = sharedPrefs.getString("passWord", "");
			String prefIme = sharedPrefs.getString("imEi", "");
			userpassimei = "username=" + URLEncoder.encode(preUser) + "&password="
					+ URLEncoder.encode(prePass) + "&imei=" + URLEncoder.encode(prefIme);
			System.out.println("alert handler run");
			String lastAlertId = SystemParameters.lastAlertIdUrl + userpassimei;
			// Any '*' in the id reply (a converted <br />) is replaced by a divider before
			// parsing. If the request failed, the fallback page yields "0", so alertId becomes 0
			// and nothing is shown.
			String readAlertId = readalertfrmserver(lastAlertId).replace("*",
					"\n-----------------------\n");
			if (readAlertId != null && !readAlertId.equals("")) {
				int alertId = Integer.parseInt(readAlertId);
				// A zero altid means nothing has been seen yet, so the first reply only seeds it.
				// Example: the first poll returns 42, altid becomes 42, and 42 < 42 is false, so
				// no Toast appears; a later reply of 43 fetches and shows alert 43.
				if (SystemParameters.altid == 0) {
					SystemParameters.altid = alertId;
				}
				// Only show an alert when the server reports a newer id
				if (SystemParameters.altid < alertId) {
					String purchaseAlert = SystemParameters.purchaseAlertUrl
							.replace("<un>", URLEncoder.encode(preUser))
							.replace("<lid>", "" + alertId) + "&" + userpassimei;
					String dataReceived = readalertfrmserver(purchaseAlert);
					if (dataReceived != null && !dataReceived.equals("")
							&& !dataReceived.equals("null")) {
						// altid advances only after a non-empty message arrives, so an empty or
						// "null" reply leaves the id to be tried again on the next poll.
						SystemParameters.altid = alertId;
						Toast.makeText(context.getApplicationContext(),
								" New Alert Message \n-------------------\n"
										+ dataReceived, Toast.LENGTH_LONG)
								.show();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static String readalertfrmserver(String urlStr) {

		String substr = null;

		try {

			InputStream in = AlertMessage.openHttpConnection(urlStr);
			// Fall back to an empty page with id 0 when the request failed
			if (in == null) {
				// After processing, this text reduces to "0", which parses as alert id 0.
				String str = "0 Untitled Page";
				in = new ByteArrayInputStream(str.getBytes());
			}
			BufferedReader r = new BufferedReader(new InputStreamReader(in),
					1024);

			StringBuilder total = new StringBuilder();
			String line;
			while ((line = r.readLine()) != null) {
				total.append(line);
			}

			String item = total.toString();
			System.out.println("bfr response==" + item);
			// Each <br /> becomes '*' before Html.fromHtml strips the tags, so line breaks survive
			// as markers; text from "Untitled Page" onward is cut off.
			item = Html.fromHtml(item.replaceAll("<br />", "*")).toString()
					.trim();
			if (item.contains("Untitled Page")) {

				substr = item.substring(0, item.indexOf("Untitled Page"))
						.trim();
			} else {
				substr = item;
			}

			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return substr;
	}

	public static InputStream openHttpConnection(String urlStr) {

		InputStream in = null;

		try {
			URL url = new URL(urlStr);
			URLConnection urlConn = url.openConnection();

			if (!(urlConn instanceof HttpURLConnection)) {
				throw new IOException("URL is not an Http URL");
			}

			HttpURLConnection httpConn = (HttpURLConnection) urlConn;
			httpConn.setAllowUserInteraction(false);
			httpConn.setInstanceFollowRedirects(true);
			httpConn.setRequestMethod("GET");
			httpConn.connect();

			// Any status other than 200 leaves in null, as do the caught exceptions, so callers
			// must handle null.
			if (httpConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				in = httpConn.getInputStream();
			}

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return in;

	}
}
