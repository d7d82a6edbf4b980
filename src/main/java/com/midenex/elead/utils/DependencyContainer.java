/*
 * Holds one app-wide UserInfo in an eager singleton. getUserInfo returns null until appSetup
 * installs an AppUserInfo or setUserInfo replaces it.
 */
package com.midenex.elead.utils;

import com.midenex.elead.utils.impl.AppUserInfo;

public final class DependencyContainer {
	private static DependencyContainer instance = new DependencyContainer();

	private UserInfo userInfo;

	private DependencyContainer() {

	}

	public static void appSetup() {
		instance.userInfo = new AppUserInfo();
	}

	public static UserInfo getUserInfo() {
		return instance.userInfo;
	}

	public static void setUserInfo(UserInfo userInfo) {
		instance.userInfo = userInfo;
	}
}
