/*
 * Holds one process-wide debug flag that starts false. init sets it from the app's debuggable
 * manifest flag, and setDebug can override it afterwards; LogUtil reads it on every call.
 */
package com.midenex.elead.http.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class DebugUtil {

    private static boolean isDebug = false;

    private DebugUtil(){}

    public static void init(Context context){
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);

            isDebug =  ( (applicationInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0 );
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the flag keeps whatever value it had before.
            e.printStackTrace();
        }
    }

    public static boolean isDebug() {
        return isDebug;
    }

    public static void setDebug(boolean isDebug) {
        DebugUtil.isDebug = isDebug;
    }

}
