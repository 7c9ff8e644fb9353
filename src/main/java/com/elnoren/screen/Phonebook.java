/*
 * Holds one market-watch row as strings, set once through the constructor: the symbol, then six
 * value/zone pairs. Only the symbol, the LTP and the LTP's zone have getters, and MarketDepth's
 * grid reads exactly those three.
 */
package com.elnoren.screen;

/**
 * One market-watch row: the symbol (col0), then each value with its zone (0 rose, 1 fell,
 * 2 unchanged): LTP, change, % change, bid, ask and time.
 */
public class Phonebook {
	/**
	 * Each colNst holds the zone of colN as text; nothing here parses or checks it.
	 */
	private String col0, col1, col1st, col2, col2st, col3, col3st, col4, col4st, col5, col5st, col6, col6st;

	/**
	 * After the symbol the arguments alternate value then zone, so a shifted argument puts a zone
	 * into a value field.
	 */
	public Phonebook(String col0, String col1, String col1st, String col2, String col2st, String col3, String col3st, String col4, String col4st, String col5, String col5st, String col6, String col6st) {
		this.col0 = col0;
		this.col1 = col1;
		this.col1st = col1st;
		this.col2 = col2;
		this.col2st = col2st;
		this.col3 = col3;
		this.col3st = col3st;
		this.col4 = col4;
		this.col4st = col4st;
		this.col5 = col5;
		this.col5st = col5st;
		this.col6 = col6;
		this.col6st = col6st;
	}

	public String getcol0() {
		return col0;
	}

	public String getcol1() {
		return col1;
	}

	public String getcol1st() {
		return col1st;
	}

	public void setcol0(String col0) {
		this.col0 = col0;
	}

	public void setcol1(String col1) {
		this.col1 = col1;
	}

	public void setcol1st(String col1st) {
		this.col1st = col1st;
	}

	public void setcol2(String col2) {
		this.col2 = col2;
	}

	public void setcol2st(String col2st) {
		this.col2st = col2st;
	}

	public void setcol3(String col3) {
		this.col3 = col3;
	}

	public void setcol3st(String col3st) {
		this.col3st = col3st;
	}

	public void setcol4(String col4) {
		this.col4 = col4;
	}

	public void setcol4st(String col4st) {
		this.col4st = col4st;
	}

	public void setcol5(String col5) {
		this.col5 = col5;
	}

	public void setcol5st(String col5st) {
		this.col5st = col5st;
	}

	public void setcol6(String col6) {
		this.col6 = col6;
	}

	public void setcol6st(String col6st) {
		this.col6st = col6st;
	}
}
