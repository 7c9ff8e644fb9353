/*
 * Fetches text from the server over HTTP GET and turns the star- and comma-delimited replies into
 * arrays and tables. getdata and getSymbols read a page through the private openHttpConnection,
 * strip the HTML and cut the text from "Untitled Page" on. parseData and parseData2 cut a reply
 * into lines at '*' and into fields with split, filling a [row][column][2] String grid. splitcol
 * and split1 extract values wrapped in marker tags, and sortStringAray orders an array in place.
 * All methods are static and keep no state between calls.
 */
package com.galvavel.util;

import android.text.Html;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Array;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class Utillity {

	public static String[][][] parseData(String dataReceived) {
		String[][][] tempData = null;
		try {
			int j = 0, cols = 0, rows;
			// a line between each two '*', and a last slot left empty
			String[] lines = new String[dataReceived.length()
					- dataReceived.replace("*", "").length() + 2];

			int counter = 0;
			String temp;

			int lastIndex = dataReceived.lastIndexOf('*');

			while (counter < dataReceived.length()) {
				int index = dataReceived.indexOf("*", counter + 1);
				if (counter > lastIndex) {
					break;
				}
				// Each segment ends before a '*' other than the last. Only the first segment keeps
				// its leading character, since later ones start on a '*'. The final segment runs
				// from after its '*' to one before the end, which drops a trailing '*'. Example:
				// "a*b*c*" gives "a", "b", "c".
				if (index != -1 && index < lastIndex) {

					if (counter == 0) {
						temp = dataReceived.substring(counter, index);
					} else {
						temp = dataReceived.substring(counter + 1, index);
					}

				} else {
					index = dataReceived.length();

					temp = dataReceived.substring(counter + 1,
							dataReceived.length() - 1);
				}

				lines[j++] = temp;

				counter = index;
			}
			// Now lines contains the parsed data.
			rows = j + 1;
			String[] symbolListArr;
			int cnt = 0;
			int[] dims;
			int c, pos;
			for (int k = 0; k < lines.length - 1; k++) {
				if (lines[k] == null) {
					break;
				}
				// The first line is not used.

				if ((k == 1) && (lines[k] != null)) {

					symbolListArr = split(lines[k], ",");
					if (cnt == 1) {
						pos = 0;
						c = 0;
						for (String str : symbolListArr) {
							if (c == 0) {
								pos++;
								c++;
							} else if ((str != null)
									&& (str.indexOf("Status") != -1)) {
								pos++;
							}
						}
						cols = pos;
					}
					tempData = null;

					// The row index in the grid equals the line index k. Row 0 is reserved for the
					// time labels written at the end.
					dims = new int[] { rows, cols, 2 };
					tempData = (String[][][]) Array.newInstance(String.class,
							dims);
					c = 0;
					pos = 0;
					for (String str : symbolListArr) {
						if (c == 0) {
							tempData[0][pos][0] = "";
							tempData[cnt][pos++][0] = str;
							c++;
						} else {
							if ((str != null) && (str.indexOf("Status") == -1)) {
								tempData[0][pos][0] = "";	
								tempData[cnt][pos++][0] = str;
							}
						}
					}
				}

				if ((k > 1) && (lines[k] != null)) {

					symbolListArr = split(lines[k], ",");
					pos = 0;
					// After the first value, each column takes a pair of values
					for (c = 0; c < symbolListArr.length; c++) {
						if (c == 0) {
							tempData[cnt][pos++][0] = symbolListArr[c];
						} else {
							// Example: "X,10,up,11,down" fills [X], [10, up], [11, down]. c is
							// advanced inside the loop to take the second value of each pair.
							tempData[cnt][pos][0] = symbolListArr[c];
							c++;
							tempData[cnt][pos++][1] = symbolListArr[c];
						}
					}
				}
				cnt++;
			}
			// Written last so they replace the empty strings row 0 got while the header was
			// filled.
			tempData[0][0][0] = "Time:";
			tempData[0][1][0] = "currentTime";

		} catch (Exception e) {
			e.printStackTrace();
		}
		return tempData;
	}

	/**
	 * Splits on a literal delimiter without a regex and keeps empty fields, so "a,,b," gives "a",
	 * "", "b", "". It steps one character past each match, so the delimiter is expected to be a
	 * single character. At most 900 pieces are collected. A null source throws inside the try, and
	 * the initial empty array is returned.
	 */
	public static String[] split(String strSource, String strDlmter) {
		String[] strTempArray = new String[900], strOutput = new String[0];
		int arrayIndex = 0, i;
		String strTemp = strSource;
		try {
			while (true) {
				i = strTemp.indexOf(strDlmter);
				if (i < 0) {
					strTempArray[arrayIndex] = strTemp;
					break;
				} else {
					strTempArray[arrayIndex] = strTemp.substring(0, i);
					strTemp = strTemp.substring(i + 1, strTemp.length());
					arrayIndex++;
				}
				if (arrayIndex == 900) {
					break;
				}
			}
			strOutput = new String[arrayIndex + 1];
			for (i = 0; i <= arrayIndex; i++) {
				strOutput[i] = strTempArray[i];
			}

		} catch (Exception e) {
			System.out.println("ERROR::split::" + e.getMessage());
			e.printStackTrace();
		}
		return (strOutput);
	}

	/**
	 * Reads a page as text the way AlertMessage.readalertfrmserver does, turning <br /> into '*'
	 * and cutting from "Untitled Page". There is no fallback when the connection fails, and substr
	 * stays null if reading throws an IOException.
	 */
	public static String getdata(String dataurl) {

		String substr = null;

		try {

			InputStream in = Utillity.openHttpConnection(dataurl);
			BufferedReader r = new BufferedReader(new InputStreamReader(in),
					1024);

			StringBuilder total = new StringBuilder();
			String line;
			while ((line = r.readLine()) != null) {
				total.append(line);
			}
			String item = total.toString();

			item = Html.fromHtml(item.replaceAll("<br />", "*")).toString()
					.trim();
			if (item.contains("Untitled Page")) {
				item = item.substring(0, item.indexOf("Untitled Page"));
			}
			substr = item.trim();
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return substr;
	}

	// Fetches the comma separated symbol list.
	public static String[] getSymbols(String scriplink) {

		String substr = null;

		try {

			InputStream in = Utillity.openHttpConnection(scriplink);
			System.out.println("getsysmbol=" + in);

			BufferedReader r = new BufferedReader(new InputStreamReader(in),
					1024);

			StringBuilder total = new StringBuilder();
			String line;
			while ((line = r.readLine()) != null) {
				total.append(line);
			}
			String item = total.toString();

			// Unlike getdata, this does not turn <br /> into '*', so only commas separate the
			// symbols. If reading fails, substr is null and split returns an empty array.
			item = Html.fromHtml(item).toString().trim();
			if (item.contains("Untitled Page")) {
				substr = item.substring(0, item.indexOf("Untitled Page"));
			} else {
				substr = item;
			}
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return split(substr, ",");
	}

	/**
	 * Returns null unless the server answers 200. Errors are printed and swallowed.
	 */
	private static InputStream openHttpConnection(String grpurl) {
		InputStream in = null;

		try {
			URL url = new URL(grpurl);
			URLConnection urlConn = url.openConnection();

			if (!(urlConn instanceof HttpURLConnection)) {
				throw new IOException("URL is not an Http URL");
			}
			HttpURLConnection httpConn = (HttpURLConnection) urlConn;
			httpConn.setAllowUserInteraction(false);
			httpConn.setInstanceFollowRedirects(true);
			httpConn.setRequestMethod("GET");
			httpConn.connect();
			int resCode = httpConn.getResponseCode();

			if (resCode == HttpURLConnection.HTTP_OK) {
				in = httpConn.getInputStream();
			}

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return in;
	}

	/**
	 * <p>
	 * Sort a string array, in ascending order.
	 * </p>
	 * <p>
	 * Implementation is bubble sort.
	 * </p>
	 */
	public static void sortStringAray(String[] p_array) throws Exception {
		int length = p_array.length;

		// After each pass the largest remaining value has bubbled to index i, so the inner loop
		// shrinks. Example: {"c","a","b"} becomes {"a","b","c"} in the first pass, and the second
		// pass makes no swap, so the method returns. compareTo orders by char value, so uppercase
		// sorts before lowercase.
		for (int i = length; --i >= 0;) {
			boolean anyCellSorted = false;
			for (int j = 0; j < i; j++) {
				if (p_array[j].compareTo(p_array[j + 1]) > 0) {
					String tmp = p_array[j];
					p_array[j] = p_array[j + 1];
					p_array[j + 1] = tmp;
					anyCellSorted = true;
				}
			}
			if (!anyCellSorted)
				return;
		}
	}// sortStringAray

	public static String[][][] parseData2(String dataReceived) {

		String[][][] tempData = null;
		try {
			int j = 0, cols = 0, rows;

			List<String> lines = new ArrayList<String>(10000);

			int counter = 0;
			String temp;

			int lastIndex = dataReceived.lastIndexOf('*');

			while (counter < dataReceived.length()) {
				int index = dataReceived.indexOf("*", counter + 1);
				if (counter > lastIndex) {
					break;
				}
				if (index != -1 && index < lastIndex) {

					temp = dataReceived.substring(counter, index);

				} else {
					index = dataReceived.length();

					if (index < lastIndex) {
						temp = dataReceived.substring(counter + 1,
								dataReceived.length() - 1);
					} else {
						temp = dataReceived.substring(counter,
								dataReceived.length() - 1);
					}
				}

				lines.add(temp);
				j++;
				// counter skips past the '*' here, so each middle segment starts at its first real
				// character. The final segment still drops the last character.
				counter = index + 1;
			}
			// Now lines contains the parsed data.
			rows = j + 1;
			String[] symbolListArr;
			int cnt = 0;
			int[] dims;
			int c, pos;
			for (int k = 0; k < lines.size(); k++) {
				if (lines.get(k) == null) {
					break;
				}
				// The first line is the header and sets the column count.
				if ((k == 0) && (lines.get(k) != null)) {

					symbolListArr = split(lines.get(k), ",");
					if (cnt == 0) {
						pos = 0;
						c = 0;
						for (String str : symbolListArr) {
							if (c == 0) {
								pos++;
								c++;
							} else if ((str != null)) {
								pos++;
							}
						}
						cols = pos;
					}
					tempData = null;

					dims = new int[] { rows - 1, cols, 2 };
					tempData = (String[][][]) Array.newInstance(String.class,
							dims);
					c = 0;
					pos = 0;
					for (String str : symbolListArr) {
						if (c == 0) {
							tempData[0][pos][0] = "";
							tempData[cnt][pos++][0] = str;
							c++;
						} else {
							if ((str != null)) {
								tempData[0][pos][0] = "";
								tempData[cnt][pos++][0] = str;
							}
						}
					}
				}

				if ((k > 0) && (lines.get(k) != null)) {

					symbolListArr = split(lines.get(k), ",");
					pos = 0;
					for (String str : symbolListArr) {
						// Rows with fewer fields than the header leave their trailing cells null.
						tempData[cnt][pos++][0] = str;
					}
				}
				cnt++;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return tempData;
	}

	public static String[] splitcol(String strSource) {
		String[] strTempArray = new String[900], strOutput = new String[50];
		int arrayIndex = 0, i, ii;
		String strTemp;

		// Input without both markers returns an empty array. Otherwise the markers become
		// parentheses and '*' is removed. Each text between a "(" and the next ")" is one value,
		// and whatever follows the last ")" is appended too. Example:
		// "<Col>A<Colend><Col>B<Colend>" gives "A", "B", "". Values must not contain parentheses
		// themselves.
		if (strSource.contains("<Col>") && strSource.contains("<Colend>")) {
			try {
				strSource = strSource.replace("<Col>", "(");

				strSource = strSource.replace("<Colend>", ")");

				strSource = strSource.replace("*", "").trim();

				strTemp = strSource;

				while (true) {
					i = strTemp.indexOf("(");
					ii = strTemp.indexOf(")");
					if (i < 0) {
						strTempArray[arrayIndex] = strTemp;
						break;
					} else {
						strTempArray[arrayIndex] = strTemp.substring(i + 1, ii);
						strTemp = strTemp.substring(ii + 1, strTemp.length());
						arrayIndex++;
					}
					if (arrayIndex == 900) {
						break;
					}
				}
				strOutput = new String[arrayIndex + 1];
				for (i = 0; i <= arrayIndex; i++) {
					strOutput[i] = strTempArray[i];
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			strOutput = new String[0];
		}

		return (strOutput);
	}

	public static String[] split1(String strSource) {
		String[] strTempArray = new String[900], strOutput = new String[50];
		int arrayIndex = 0, i, ii;
		String strTemp;

		// Extracts values the same way as splitcol, using <Quote> and <Quoteend> as the markers.
		if (strSource.contains("<Quote>") && strSource.contains("<Quoteend>")) {
			try {
				strSource = strSource.replace("<Quote>", "(");

				strSource = strSource.replace("<Quoteend>", ")");

				strSource = strSource.replace("*", "").trim();

				strTemp = strSource;

				while (true) {
					i = strTemp.indexOf("(");
					ii = strTemp.indexOf(")");
					if (i < 0) {
						strTempArray[arrayIndex] = strTemp;
						break;
					} else {
						strTempArray[arrayIndex] = strTemp.substring(i + 1, ii);
						strTemp = strTemp.substring(ii + 1, strTemp.length());
						arrayIndex++;
					}
					if (arrayIndex == 900) {
						break;
					}
				}
				strOutput = new String[arrayIndex + 1];
				for (i = 0; i <= arrayIndex; i++) {
					strOutput[i] = strTempArray[i];
				}

			} catch (Exception e) {
				System.out
						.println("error in split1=============");
				e.printStackTrace();
			}
		} else {
			strOutput = new String[0];
		}
		return (strOutput);
	}

}
