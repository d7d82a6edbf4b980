package com.midenex.elead.utils;

import com.google.gson.Gson;

public class FilterBy {
	private Long years;

	private String model;

	private String bodyStyle;

	private String exteriorColor;

	private Long minMileage;

	private Long maxMileage;

	private Long maxPrice;

	private Long minPrice;

	private String make;

	private Boolean isUsed;

	private InventoryField orderByField;

	private boolean ascending;

	/**
	 * Timestamp of the last change to a filter field; setters that call updateLastChange refresh
	 * it.
	 */
	private long lastChange = System.currentTimeMillis();

	/**
	 * Constructor
	 */
	public FilterBy() {

	}

	/**
	 * Checks for empty
	 */
	public boolean isEmpty() {
		return years == null
				&& model == null
				&& bodyStyle == null
				&& exteriorColor == null
				&& minPrice == null
				&& maxPrice == null
				&& minMileage == null
				&& maxMileage == null
				&& make == null
				&& isUsed == null;
	}

	/**
	 * @return the lastChange
	 */
	public long getLastChange() {
		return lastChange;
	}

	/**
	 * @param lastChange the lastChange to set
	 */
	protected void setLastChange(long lastChange) {
		this.lastChange = lastChange;
	}

	/**
	 * @return the years
	 */
	public Long getYears() {
		return years;
	}

	/**
	 * @param years the years to set
	 */
	public void setYears(Long years) {
		this.years = years;
		updateLastChange();
	}

	/**
	 * @return the model
	 */
	public String getModel() {
		return model;
	}

	/**
	 * @param model the model to set
	 */
	public void setModel(String model) {
		this.model = model;
		updateLastChange();
	}

	/**
	 * @return the bodyStyle
	 */
	public String getBodyStyle() {
		return bodyStyle;
	}

	/**
	 * @param bodyStyle the bodyStyle to set
	 */
	public void setBodyStyle(String bodyStyle) {
		this.bodyStyle = bodyStyle;
		updateLastChange();
	}

	/**
	 * @return the exteriorColor
	 */
	public String getExteriorColor() {
		return exteriorColor;
	}

	/**
	 * @param exteriorColor the exteriorColor to set
	 */
	public void setExteriorColor(String exteriorColor) {
		this.exteriorColor = exteriorColor;
		updateLastChange();
	}

	/**
	 * @return the minPrice
	 */
	public Long getMinPrice() {
		return minPrice;
	}

	/**
	 * @param minPrice the minPrice to set
	 */
	public void setMinPrice(Long minPrice) {
		this.minPrice = minPrice;
		updateLastChange();
	}

	/**
	 * @return the maxPrice
	 */
	public Long getMaxPrice() {
		return maxPrice;
	}

	/**
	 * @param maxPrice the maxPrice to set
	 */
	public void setMaxPrice(Long maxPrice) {
		this.maxPrice = maxPrice;
		updateLastChange();
	}

	/**
	 * @return the minMileage
	 */
	public Long getMinMileage() {
		return minMileage;
	}

	/**
	 * @param minMileage the minMileage to set
	 */
	public void setMinMileage(Long minMileage) {
		this.minMileage = minMileage;
		updateLastChange();
	}

	/**
	 * @return the maxMileage
	 */
	public Long getMaxMileage() {
		return maxMileage;
	}

	/**
	 * @param maxMileage the maxMileage to set
	 */
	public void setMaxMileage(Long maxMileage) {
		this.maxMileage = maxMileage;
		updateLastChange();
	}

	/**
	 * @return the isUsed
	 */
	public Boolean getUsed() {
		return isUsed;
	}

	/**
	 * @param isUsed the isUsed to set
	 */
	public void setUsed(Boolean isUsed) {
		this.isUsed = isUsed;
		updateLastChange();
	}

	/**
	 * @return the make
	 */
	public String getMake() {
		return make;
	}

	/**
	 * @param make the make to set
	 */
	public void setMake(String make) {
		this.make = make;
		updateLastChange();
	}

	/**
	 * @return the orderByField
	 */
	public InventoryField getOrderByField() {
		return orderByField;
	}

	/**
	 * @param orderByField the orderByField to set
	 */
	public void setOrderByField(InventoryField orderByField) {
		this.orderByField = orderByField;
	}

	/**
	 * @return the ascending
	 */
	public boolean isAscending() {
		return ascending;
	}

	/**
	 * @param ascending the ascending to set
	 */
	public void setAscending(boolean ascending) {
		this.ascending = ascending;
	}

	private void updateLastChange() {
		lastChange = System.currentTimeMillis();
	}

	/**
	 * Gson writes the private fields, including lastChange, so the timestamp survives a round trip
	 * through JSON.
	 */
	public static String toJsonObject(FilterBy filterBy) {
		Gson gson = new Gson();
		return gson.toJson(filterBy);
	}

	/**
	 * Gson fills fields from JSON; fields missing from the text keep their field defaults.
	 */
	public static FilterBy fromJsonObject(String str) {
		Gson gson = new Gson();
		return gson.fromJson(str, FilterBy.class);
	}

}
