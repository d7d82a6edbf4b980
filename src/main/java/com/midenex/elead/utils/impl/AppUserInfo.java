/*
 * Answers UserInfo queries by passing each call to the matching static method of
 * SharedPreferencesUtil, and holds no state of its own.
 */
package com.midenex.elead.utils.impl;

import com.midenex.elead.utils.SharedPreferencesUtil;
import com.midenex.elead.utils.UserInfo;

public class AppUserInfo implements UserInfo {
    @Override
    public String getDeviceUniqueKey() {
        return SharedPreferencesUtil.getDeviceUniqueKey();
    }

    @Override
    public boolean isRegistered() {
        return SharedPreferencesUtil.isRegistered();
    }
}
