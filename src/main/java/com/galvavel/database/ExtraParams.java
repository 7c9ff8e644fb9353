/*
 * Carries one number, maxrecord, which DaoService.find passes as the query's row limit.
 */
package com.galvavel.database;

/**
 * Options of a find: the most rows it returns.
 */
public class ExtraParams {
	private long maxrecord;

	public long getMaxrecord() {
		return maxrecord;
	}

	public void setMaxrecord(long maxrecord) {
		this.maxrecord = maxrecord;
	}
}
