/*
 * Robolectric tests of the Utillity parsers. parseData reads first-values pages whose lines are
 * split by *, and split1 with parseData2 reads quote feed lines. splitcol reads the column titles
 * line, and getdata is checked on a page that lacks the usual tail. The parsers return three-level
 * arrays indexed by row, then column, then the value at [0].
 */
package com.galvavel.util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The parsers the market screens rest on, fed the formats the servers send. */
@RunWith(RobolectricTestRunner.class)
public class UtillityTest {

	@Test
	public void parseDataReadsFirstValuesAsValueAndZonePairs() {
		// what getdata makes of MviewInfo.aspx: <br /> turned into *, the page tail cut off
		String page = "16/12/2026 10:15:00*Symbol,LTP,LTPStatus,Chg,ChgStatus*ACME,57.40,0,0.05,0*ZEEL,268.85,1,-0.05,1*";
		// Rows count from the date line at 0, so ACME is row 2 and ZEEL row 3. In the data rows,
		// column 0 is the symbol and each later column pairs a value at [0] with its zone at [1].
		// For example, ZEEL's Chg of -0.05 is data[3][2][0], with zone 1 at data[3][2][1].
		String[][][] data = Utillity.parseData(page);
		assertEquals(3, data[0].length);
		assertEquals("ACME", data[2][0][0]);
		assertEquals("57.40", data[2][1][0]);
		assertEquals("0", data[2][1][1]);
		assertEquals("ZEEL", data[3][0][0]);
		assertEquals("-0.05", data[3][2][0]);
		assertEquals("1", data[3][2][1]);

		// A date line, a titles line and 150 data rows put S149 at row 151, so the result must
		// have room for at least 152 rows.
		page = "16/12/2026 10:15:00*Symbol,LTP,LTPStatus*";
		for (int i = 0; i < 150; i++) {
			page += "S" + i + ",1.00,2*";
		}
		assertEquals("S149", Utillity.parseData(page)[151][0][0]);
	}

	@Test
	public void getdataKeepsAPageThatHasNoPageTail() throws Exception {
		// getdata fetches over HTTP, so the servers are started first. start returns at once when
		// they are already running.
		stubs.StubServers.start();
		// the news page ends without the "Untitled Page" tail of the data pages
		assertTrue(Utillity.getdata(SystemParameters.newsReceiverURL).startsWith("Top gainer"));
	}

	@Test
	public void split1AndParseData2ReadAQuoteLine() {
		String line = "<Quote>Symbol,LTP,LTPZone,Chg,ChgZone<Quoteend><Quote>ACME,57.40,0,0.05,0<Quoteend><Quote>ZEEL,268.85,1,-0.05,1<Quoteend>";
		String[] quotes = Utillity.split1(line);
		// split1 leaves an empty string after the last <Quoteend>, as the fourth element shows.
		assertArrayEquals(new String[] { "Symbol,LTP,LTPZone,Chg,ChgZone", "ACME,57.40,0,0.05,0", "ZEEL,268.85,1,-0.05,1", "" }, quotes);
		// as the market screens join them
		String joined = "";
		for (String q : quotes) {
			joined += q.trim() + "*";
		}
		// The joined text ends with a * left by that empty element, and the substring cuts it off.
		String[][][] data = Utillity.parseData2(joined.substring(0, joined.length() - 1));
		// parseData2 puts each field in its own column with the text at [0], so zone fields are
		// columns too: ZEEL's Chg zone is data[2][4][0]. Rows count from the titles quote at 0.
		assertEquals("ACME", data[1][0][0]);
		assertEquals("57.40", data[1][1][0]);
		assertEquals("0", data[1][2][0]);
		assertEquals("ZEEL", data[2][0][0]);
		assertEquals("1", data[2][4][0]);
		// A line with no <Quote> gives an empty array, and splitcol likewise gives an empty array
		// for a line with no <Col>.
		assertEquals(0, Utillity.split1("<Col>Symbol,LTP<Colend>").length);
	}

	@Test
	public void splitcolReadsTheColumnTitlesLine() {
		String[] col = Utillity.splitcol("<Col>Symbol,LTP,Chg,%Chg<Colend>");
		assertEquals("Symbol,LTP,Chg,%Chg", col[0]);
		assertArrayEquals(new String[] { "Symbol", "LTP", "Chg", "%Chg" }, Utillity.split(col[0], ","));
		assertEquals(0, Utillity.splitcol("<Quote>ACME,57.40,0<Quoteend>").length);
	}
}
