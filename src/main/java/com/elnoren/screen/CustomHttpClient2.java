/*
 * Makes an HTTP GET and returns the value of one response header, never reading the body; a
 * non-200 status throws an IOException naming it.
 */
package com.elnoren.screen;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class CustomHttpClient2 {

	// GETs the url and returns the value of the response header of that name (Items, Data).
	public static String executeHttpGet(String url, String header) throws Exception {
		HttpURLConnection httpConn = (HttpURLConnection) new URL(url).openConnection();
		httpConn.setRequestMethod("GET");
		if (httpConn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new IOException("HTTP " + httpConn.getResponseCode() + " for " + url);
		}
		// getHeaderField gives null when the response has no such header, and that null is
		// returned.
		String value = httpConn.getHeaderField(header);
		httpConn.disconnect();
		return value;
	}
}
