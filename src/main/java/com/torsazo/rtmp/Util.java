/*
 * Static Android helpers used by the streaming screens: a check for usage-stats access, the app's
 * own UID for traffic counters, and a formatted version string. Each returns a fallback value
 * instead of throwing when the context is null or the package lookup fails.
 */
package com.torsazo.rtmp;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.brirevio.www.omcsdk.omcutils.LogUtil;

public class Util {

    private static final String TAG = "Util";

    /**
     * Below API 23 access is reported as granted without checking. Otherwise it checks the
     * usage-stats app-op for this process's UID, and only MODE_ALLOWED counts; a null context or
     * missing AppOpsManager gives false.
     */
    public static boolean hasPermissionToReadNetworkStats(Context context) {
        if (Build.VERSION.SDK_INT < 23)
            return true;
        if (context == null)
            return false;
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        if (appOps == null)
            return false;
        int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                android.os.Process.myUid(), context.getPackageName());
        return mode == AppOpsManager.MODE_ALLOWED;
    }

    /**
     * Returns -1 for a null context or a failed package lookup; StreamActivity passes the result
     * straight to TrafficStats.
     */
    public static int getUid(Context context) {
        if (context == null) {
            return -1;
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo info = packageManager.getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            return info.uid;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * 获取版本号名称
     *
     * @param context 上下文
     * @param defVal  默认值
     * @return 版本名称
     */
    public static String getVersionName(Context context, final String defVal) {
        if (null == context) {
            return defVal;
        }

        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // For versionName 1.2 and versionCode 5 this returns (1.2-5), with the parentheses
            // included; a null PackageInfo gives defVal.
            return (null != pi) ? "(" + pi.versionName + "-" + pi.versionCode + ")" : defVal;
        } catch (PackageManager.NameNotFoundException pe) {
            LogUtil.i(TAG, "解析版本名称异常:" + pe.getMessage());
        } catch (Exception e) {
            LogUtil.i(TAG, "解析版本名称异常:" + e.getMessage());
        }
        // Reached only after one of the exceptions above has been logged.
        return defVal;
    }
}
