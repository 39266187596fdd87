/*
 * Reads this app's versionName from the package manager; if the lookup throws
 * NameNotFoundException, the stack trace is printed and an empty string is returned.
 */
package com.gardaria.dengcom.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/* 版本信息工具类 */
public class VersionUtil {

    /**
     * The versionName from the manifest, e.g. "1.0.0".
     */
    public static String getVerName(Context context) {
        String verName = "";
        try {
            verName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verName;
    }
}
