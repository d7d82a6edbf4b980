/*
 * Holds one shared ApplicationInfo. Volatile makes a value set on one thread visible to readers on
 * others. It is null until set.
 */
package com.midenex.elead.utils;

import com.midenex.elead.http.model.ApplicationInfo;

public final class BrandUtil {

	private static volatile ApplicationInfo brand;

	private BrandUtil() {

	}

	public static ApplicationInfo getBrand() {
		return brand;
	}

	public static void setBrand(ApplicationInfo brand) {
		BrandUtil.brand = brand;
	}
}
