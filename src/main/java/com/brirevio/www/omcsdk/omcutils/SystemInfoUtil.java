/*
 * Reads this app's version name and label through the PackageManager and turns failed lookups into
 * empty strings or null instead of exceptions.
 */
package com.brirevio.www.omcsdk.omcutils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class SystemInfoUtil {
    private static final String TAG = "SystemInfoUtil";

    /**
     * 本应用的版本名，取不到时返回 ""
     */
    public static String getVersionName(Context context) {
        // Flags 0 asks for the basic package info only, and that already includes versionName.
        PackageInfo info = getPackageInfoByPkgName(context, context.getPackageName());
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * 本应用的名称(label)，取不到时返回 ""
     */
    public static String getAppName(Context context) {
        CharSequence label = context.getApplicationInfo().loadLabel(context.getPackageManager());
        return label == null ? "" : label.toString();
    }

    /**
     * 按包名取包信息，未安装时返回 null
     */
    public static PackageInfo getPackageInfoByPkgName(Context context, String pkgName) {
        try {
            return context.getPackageManager().getPackageInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Logged as a warning only; callers must handle the null result.
            LogUtil.w(TAG, "package not found: " + pkgName);
            return null;
        }
    }
}
