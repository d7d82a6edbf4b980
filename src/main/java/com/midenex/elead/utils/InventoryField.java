/*
 * Maps each inventory field, such as FilterBy's sort field, to the database column name that
 * getDBColumn returns.
 */
package com.midenex.elead.utils;

public enum InventoryField {
	YEAR("year"),
	MAKE("make"),
	MODEL("model"),
	BODY("body"),
	COLOR("color"),
	USED("used"),
	PRICE("price"),
	JSON("json");

	private String dbColumn;

	/**
	 * Private constructor
	 */
	private InventoryField(String dbColumn) {
		this.dbColumn = dbColumn;
	}

	/**
	 * @return the database column name
	 */
	public String getDBColumn() {
		return dbColumn;
	}
}
