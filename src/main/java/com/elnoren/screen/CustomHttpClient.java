/*
 * Fetches a URL with HTTP GET and returns its body as text; any status other than 200 throws an
 * IOException naming the status and URL.
 */
package com.elnoren.screen;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class CustomHttpClient {

	// GETs the url and returns the body text; throws when the server can't be read.
	public static String executeHttpGet1(String url) throws Exception {
		HttpURLConnection httpConn = (HttpURLConnection) new URL(url).openConnection();
		httpConn.setRequestMethod("GET");
		if (httpConn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new IOException("HTTP " + httpConn.getResponseCode() + " for " + url);
		}
		BufferedReader r = new BufferedReader(new InputStreamReader(httpConn.getInputStream()), 1024);
		StringBuilder total = new StringBuilder();
		String line;
		while ((line = r.readLine()) != null) {
			// readLine strips each line ending, so a '\n' is added back; line endings come out as
			// '\n' whatever the server sent.
			total.append(line).append('\n');
		}
		r.close();
		// trim drops the last added '\n' and any surrounding whitespace, so an empty body gives an
		// empty string.
		return total.toString().trim();
	}
}
