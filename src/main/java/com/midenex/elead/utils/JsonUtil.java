/*
 * Reads typed values from org.json objects and converts string lists and sets to and from JSON
 * arrays, holding no state of its own. Decimal reads pass through DecimalUtil before the number is
 * returned. The boolean reader accepts either a JSON boolean or a 1/0 integer.
 */
package com.midenex.elead.utils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An utility class for reading and writting JSONObject values.
 */
public class JsonUtil {

    private JsonUtil() {
    }

    public static boolean hasValidKey(JSONObject jo, String key) {
        return jo.has(key) && !jo.isNull(key);
    }

    /**
     * Goes through readDecimal, so the double returned is the one DecimalUtil produced, not the
     * raw value from getDouble.
     */
    public static double readDouble(JSONObject obj, String key) throws JSONException {
        return readDecimal(obj, key).doubleValue();
    }

    public static BigDecimal readDecimal(JSONObject obj, String key) throws JSONException {
        double val = obj.getDouble(key);
        return DecimalUtil.getDecimal(val);
    }

    /**
     * optInt returns -1 when the key is missing or not numeric, which sends the read to
     * optBoolean. For example, 1 gives true, 0 or 2 gives false, and "true" gives -1 and then
     * true. A missing key gives false.
     */
    public static boolean getStrangeBoolean(JSONObject obj, String key) throws JSONException {
        // Booleans may come as 1 and 0 integers.
        boolean result;
        int intValue = obj.optInt(key, -1);
        if (intValue >= 0) {
            result = intValue == 1;
        } else {
            result = obj.optBoolean(key, false);
        }
        return result;
    }

    /**
     * getJSONArray throws JSONException when the key is absent or not an array. The list keeps the
     * array's order and its duplicates.
     */
    public static List<String> getStringList(JSONObject jo, String key) throws JSONException {
        JSONArray ja = jo.getJSONArray(key);
        List<String> s = new ArrayList<String>();

        for (int i = 0; i < ja.length(); i++) {
            s.add(ja.getString(i));
        }

        return s;
    }

    public static JSONArray stringListToJsonArray(List<String> data) throws JSONException {
        JSONArray ja = new JSONArray();
        for (String s : data) {
            ja.put(s);
        }
        return ja;
    }

    /**
     * Duplicates collapse, so ["a","a","b"] yields two entries, and the order is lost.
     */
    public static Set<String> getStringSet(JSONObject jo, String key) throws JSONException {
        JSONArray ja = jo.getJSONArray(key);
        Set<String> s = new HashSet<String>();

        for (int i = 0; i < ja.length(); i++) {
            s.add(ja.getString(i));
        }

        return s;
    }

    /**
     * Element order in the output follows HashSet iteration, which is not fixed.
     */
    public static JSONArray stringSetToJsonArray(Set<String> data) throws JSONException {
        JSONArray ja = new JSONArray();
        for (String s : data) {
            ja.put(s);
        }
        return ja;
    }
}
