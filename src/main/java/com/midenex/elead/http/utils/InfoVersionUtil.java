package com.midenex.elead.http.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Static helpers only; the private constructor stops instances.
 */
public class InfoVersionUtil {

    private InfoVersionUtil() {
    }

    /**
     * Package, version name and code, device model and Android release, e.g.
     * "com.midenex.elead 1.0 (1) Pixel 8 15". "unknown" when the package can't be read.
     */
    public static String getVersionFingerPrint(Context context) {
        try {
            // Asks for the app's own package, so NameNotFoundException is the only failure handled
            // here. Flags 0 asks for no extra data.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.packageName + " " + info.versionName + " (" + info.versionCode + ") "
                    + Build.MODEL + " " + Build.VERSION.RELEASE;
        } catch (PackageManager.NameNotFoundException e) {
            return "unknown";
        }
    }
}
