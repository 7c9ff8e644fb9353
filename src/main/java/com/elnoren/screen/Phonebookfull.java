/*
 * Holds one full-market-watch row as strings: the symbol, then sixteen value/zone pairs. All
 * thirty-three fields are set together by the constructor, and each has its own getter and setter.
 * No field is parsed, checked or derived from another, so every value and zone is read back
 * exactly as it was given. A value and its zone are separate fields, and keeping them matched is
 * left to the caller.
 */
package com.elnoren.screen;

/**
 * One full-market-watch row: the symbol (col0), then sixteen values, each with its zone
 * (0 rose, 1 fell, 2 unchanged).
 */
public class Phonebookfull {
	/**
	 * Each colN has its zone in colNst; the declarations run over four lines, but the fields are
	 * still one symbol and sixteen pairs.
	 */
	private String col0, col1, col1st, col2, col2st, col3, col3st, col4, col4st;
	private String col5, col5st, col6, col6st, col7, col7st, col8, col8st, col9;
	private String col9st, col10, col10st, col11, col11st, col12, col12st, col13, col13st;
	private String col14, col14st, col15, col15st, col16, col16st;

	/**
	 * Takes thirty-three strings: the symbol, then the value and zone for columns 1 to 16 in
	 * order; a shifted argument puts a zone into a value field with no error.
	 */
	public Phonebookfull(String col0,
			String col1, String col1st,
			String col2, String col2st,
			String col3, String col3st,
			String col4, String col4st,
			String col5, String col5st,
			String col6, String col6st,
			String col7, String col7st,
			String col8, String col8st,
			String col9, String col9st,
			String col10, String col10st,
			String col11, String col11st,
			String col12, String col12st,
			String col13, String col13st,
			String col14, String col14st,
			String col15, String col15st,
			String col16, String col16st) {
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
		this.col7 = col7;
		this.col7st = col7st;
		this.col8 = col8;
		this.col8st = col8st;
		this.col9 = col9;
		this.col9st = col9st;
		this.col10 = col10;
		this.col10st = col10st;
		this.col11 = col11;
		this.col11st = col11st;
		this.col12 = col12;
		this.col12st = col12st;
		this.col13 = col13;
		this.col13st = col13st;
		this.col14 = col14;
		this.col14st = col14st;
		this.col15 = col15;
		this.col15st = col15st;
		this.col16 = col16;
		this.col16st = col16st;
	}

	/**
	 * From here each field has a plain getter and setter, named with a capital C, unlike
	 * Phonebook's getcol0.
	 */
	public String getCol0() {
		return col0;
	}

	public void setCol0(String col0) {
		this.col0 = col0;
	}

	public String getCol1() {
		return col1;
	}

	/**
	 * Setting a value does not touch its zone, so a caller updating both must call both setters.
	 */
	public void setCol1(String col1) {
		this.col1 = col1;
	}

	/**
	 * Returns the zone text as stored; callers compare or parse it themselves.
	 */
	public String getCol1st() {
		return col1st;
	}

	public void setCol1st(String col1st) {
		this.col1st = col1st;
	}

	public String getCol2() {
		return col2;
	}

	public void setCol2(String col2) {
		this.col2 = col2;
	}

	public String getCol2st() {
		return col2st;
	}

	public void setCol2st(String col2st) {
		this.col2st = col2st;
	}

	public String getCol3() {
		return col3;
	}

	public void setCol3(String col3) {
		this.col3 = col3;
	}

	public String getCol3st() {
		return col3st;
	}

	public void setCol3st(String col3st) {
		this.col3st = col3st;
	}

	public String getCol4() {
		return col4;
	}

	public void setCol4(String col4) {
		this.col4 = col4;
	}

	public String getCol4st() {
		return col4st;
	}

	public void setCol4st(String col4st) {
		this.col4st = col4st;
	}

	public String getCol5() {
		return col5;
	}

	public void setCol5(String col5) {
		this.col5 = col5;
	}

	public String getCol5st() {
		return col5st;
	}

	public void setCol5st(String col5st) {
		this.col5st = col5st;
	}

	public String getCol6() {
		return col6;
	}

	public void setCol6(String col6) {
		this.col6 = col6;
	}

	public String getCol6st() {
		return col6st;
	}

	public void setCol6st(String col6st) {
		this.col6st = col6st;
	}

	public String getCol7() {
		return col7;
	}

	public void setCol7(String col7) {
		this.col7 = col7;
	}

	public String getCol7st() {
		return col7st;
	}

	public void setCol7st(String col7st) {
		this.col7st = col7st;
	}

	public String getCol8() {
		return col8;
	}

	public void setCol8(String col8) {
		this.col8 = col8;
	}

	public String getCol8st() {
		return col8st;
	}

	public void setCol8st(String col8st) {
		this.col8st = col8st;
	}

	public String getCol9() {
		return col9;
	}

	public void setCol9(String col9) {
		this.col9 = col9;
	}

	public String getCol9st() {
		return col9st;
	}

	public void setCol9st(String col9st) {
		this.col9st = col9st;
	}

	public String getCol10() {
		return col10;
	}

	public void setCol10(String col10) {
		this.col10 = col10;
	}

	public String getCol10st() {
		return col10st;
	}

	public void setCol10st(String col10st) {
		this.col10st = col10st;
	}

	public String getCol11() {
		return col11;
	}

	public void setCol11(String col11) {
		this.col11 = col11;
	}

	public String getCol11st() {
		return col11st;
	}

	public void setCol11st(String col11st) {
		this.col11st = col11st;
	}

	public String getCol12() {
		return col12;
	}

	public void setCol12(String col12) {
		this.col12 = col12;
	}

	public String getCol12st() {
		return col12st;
	}

	public void setCol12st(String col12st) {
		this.col12st = col12st;
	}

	public String getCol13() {
		return col13;
	}

	public void setCol13(String col13) {
		this.col13 = col13;
	}

	public String getCol13st() {
		return col13st;
	}

	public void setCol13st(String col13st) {
		this.col13st = col13st;
	}

	public String getCol14() {
		return col14;
	}

	public void setCol14(String col14) {
		this.col14 = col14;
	}

	public String getCol14st() {
		return col14st;
	}

	public void setCol14st(String col14st) {
		this.col14st = col14st;
	}

	public String getCol15() {
		return col15;
	}

	public void setCol15(String col15) {
		this.col15 = col15;
	}

	public String getCol15st() {
		return col15st;
	}

	public void setCol15st(String col15st) {
		this.col15st = col15st;
	}

	/**
	 * col16 and col16st are the last pair; there is no col17.
	 */
	public String getCol16() {
		return col16;
	}

	public void setCol16(String col16) {
		this.col16 = col16;
	}

	public String getCol16st() {
		return col16st;
	}

	public void setCol16st(String col16st) {
		this.col16st = col16st;
	}
}
