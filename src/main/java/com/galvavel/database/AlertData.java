/*
 * Holds one alert row as six text fields plus a numeric key. DaoService copies the six text fields
 * to and from the AlertData columns of the same names. A new object with nothing set serves as a
 * find that matches every row.
 */
package com.galvavel.database;

/**
 * One price alert row of the AlertData table.
 */
public class AlertData {
	/**
	 * This is the row key. It stays 0 until an insert through DaoService sets it to the new row's
	 * _id, and update and delete match rows on it.
	 */
	private long id;
	private String SymbolName22;
	private String LimitUpDownName22;
	private String AlertpriceName22;
	private String PriceNameLtp22;
	private String ActiveName22;
	private String DateName22;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getSymbolName22() {
		return SymbolName22;
	}

	public void setSymbolName22(String symbolName22) {
		SymbolName22 = symbolName22;
	}

	public String getLimitUpDownName22() {
		return LimitUpDownName22;
	}

	public void setLimitUpDownName22(String limitUpDownName22) {
		LimitUpDownName22 = limitUpDownName22;
	}

	public String getAlertpriceName22() {
		return AlertpriceName22;
	}

	public void setAlertpriceName22(String alertpriceName22) {
		AlertpriceName22 = alertpriceName22;
	}

	public String getPriceNameLtp22() {
		return PriceNameLtp22;
	}

	public void setPriceNameLtp22(String priceNameLtp22) {
		PriceNameLtp22 = priceNameLtp22;
	}

	public String getActiveName22() {
		return ActiveName22;
	}

	public void setActiveName22(String activeName22) {
		ActiveName22 = activeName22;
	}

	public String getDateName22() {
		return DateName22;
	}

	public void setDateName22(String dateName22) {
		DateName22 = dateName22;
	}
}
