package com.midenex.elead.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sets of distinct values for each filter field. Years is a list, so it keeps order and
 * duplicates.
 */
public class FilterData {

	private List<String> years;

	private Set<String> model;

	private Set<String> bodyStyle;

	private Set<String> exteriorColor;

	private Set<String> make;

	/**
	 * Constructor
	 */
	public FilterData() {
		years = new ArrayList<>();
		model = new HashSet<>();
		bodyStyle = new HashSet<>();
		exteriorColor = new HashSet<>();
		make = new HashSet<>();
	}

	/**
	 * @return the years
	 */
	public List<String> getYears() {
		return years;
	}

	/**
	 * @param years the years to set
	 */
	public void setYears(List<String> years) {
		this.years = years;
	}

	/**
	 * @return the model
	 */
	public Set<String> getModel() {
		return model;
	}

	/**
	 * @param model the model to set
	 */
	public void setModel(Set<String> model) {
		this.model = model;
	}

	/**
	 * @return the bodyStyle
	 */
	public Set<String> getBodyStyle() {
		return bodyStyle;
	}

	/**
	 * @param bodyStyle the bodyStyle to set
	 */
	public void setBodyStyle(Set<String> bodyStyle) {
		this.bodyStyle = bodyStyle;
	}

	/**
	 * @return the exteriorColor
	 */
	public Set<String> getExteriorColor() {
		return exteriorColor;
	}

	/**
	 * @param exteriorColor the exteriorColor to set
	 */
	public void setExteriorColor(Set<String> exteriorColor) {
		this.exteriorColor = exteriorColor;
	}

	/**
	 * @return the model as list
	 */
	public List<String> getModelAsList() {
		return setToList(model, true);
	}

	/**
	 * @return the bodyStyle as list
	 */
	public List<String> getBodyStyleAsList() {
		return setToList(bodyStyle, true);
	}

	/**
	 * @return the exteriorColor as list
	 */
	public List<String> getExteriorColorAsList() {
		return setToList(exteriorColor, true);
	}

	/**
	 * @return the make as list
	 */
	public List<String> getMakeAsList() {
		return setToList(make, true);
	}

	/**
	 * Copies the set into a new list, sorted if requested
	 */
	private static List<String> setToList(Set<String> s, boolean sort) {
		List<String> l = new ArrayList<>();
		l.addAll(s);

		if (sort) {
			Collections.sort(l);
		}
		return l;
	}

	/**
	 * @return the make
	 */
	public Set<String> getMake() {
		return make;
	}

	/**
	 * @param make the make to set
	 */
	public void setMake(Set<String> make) {
		this.make = make;
	}

	/**
	 * Converts the object to json
	 *
	 * @param filterData
	 *         The object to convert
	 *
	 * @return the converted json
	 */
	public static JSONObject toJsonObject(FilterData filterData) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("years", JsonUtil.stringListToJsonArray(filterData.getYears()));
			jo.put("model", JsonUtil.stringSetToJsonArray(filterData.getModel()));
			jo.put("bodyStyle", JsonUtil.stringSetToJsonArray(filterData.getBodyStyle()));
			jo.put("exteriorColor", JsonUtil.stringSetToJsonArray(filterData.getExteriorColor()));
			jo.put("make", JsonUtil.stringSetToJsonArray(filterData.getMake()));

		}
		catch (JSONException e) {
			e.printStackTrace();
		}
		return jo;
	}

	/**
	 * Returns the object from the json
	 *
	 * @param jo
	 *         The json object to convert
	 *
	 * @return the converted object
	 */
	public static FilterData fromJsonObject(JSONObject jo) {
		FilterData fd = new FilterData();
		try {
			fd.setYears(JsonUtil.getStringList(jo, "years"));
			fd.setModel(JsonUtil.getStringSet(jo, "model"));
			fd.setBodyStyle(JsonUtil.getStringSet(jo, "bodyStyle"));
			fd.setExteriorColor(JsonUtil.getStringSet(jo, "exteriorColor"));
			fd.setMake(JsonUtil.getStringSet(jo, "make"));
		}
		catch (JSONException e) {
			e.printStackTrace();
		}
		return fd;
	}
}
