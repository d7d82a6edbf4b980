/*
 * Holds the server base URL and the brand cid read from string resources. init must run before
 * getBaseUrl, which returns null until then. getCid returns the brand stored in
 * SharedPreferencesUtil, and on its first use it seeds that brand from the resource cid.
 */
package com.midenex.elead.utils;

import android.content.Context;

import com.midenex.elead.R;
import com.midenex.elead.http.utils.DebugUtil;

/**
 * Class for easier www address generation.
 */
public final class ResourcesUtil {

    private static String baseUrl;
    private static String cid;

    private ResourcesUtil() {
    }

    /**
     * Sets strings based on resources.
     *
     * @param context context used to read resources.
     */
    public static void init(Context context) {
        // The debug flag picks the base_url_db string over base_url_pro.
        if (DebugUtil.isDebug()) {
            baseUrl = context.getResources().getString(R.string.base_url_db);
        } else {
            baseUrl = context.getResources().getString(R.string.base_url_pro);
        }
        cid = context.getResources().getString(R.string.cid);
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    public static String getCid() {
        // Once a brand is stored, it wins over the resource cid, and a later init does not replace
        // it.
        String brand = SharedPreferencesUtil.getBrand();
        if (brand == null) {
            brand = cid;
            SharedPreferencesUtil.setBrand(brand);
        }
        return brand;
    }
}
