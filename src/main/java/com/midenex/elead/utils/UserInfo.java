package com.midenex.elead.utils;

/**
 * Interface to be implemented by classes which want to provide UserInfo
 */
public interface UserInfo {

    /**
     * Get unique key.
     */
    String getDeviceUniqueKey();

    /**
     * Tell about registration status.
     */
    boolean isRegistered();
}
