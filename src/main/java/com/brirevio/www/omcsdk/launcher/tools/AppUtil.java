/*
 * Static helpers that answer package, activity, service and process questions through
 * PackageManager, ActivityManager and shell commands run by CmdUtil, and that build Intents to
 * start other apps. The class keeps no state beyond two constants, so the methods can be called in
 * any order. convertLink turns an AndroidLink into an Intent with getLauncherIntent, getComponent
 * and setParams. The foreground queries all go through getActivity, and the package lists scan
 * getInstalledPackages against resolved activities. Errors come back as null, false, -1 or 0 and
 * are logged through LauncherLog, with no exception thrown.
 */
package com.brirevio.www.omcsdk.launcher.tools;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.util.Log;

import com.brirevio.www.omcsdk.launcher.analysis.bean.other.AndroidLink;
import com.brirevio.www.omcsdk.launcher.analysis.bean.other.AppParam;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AppUtil {

    /**
     * Upper bound on the task index getActivity accepts: indexes 0 to 10 inclusive are allowed, so
     * at most 11 running tasks are ever requested.
     */
    private static final int MAX_ACTIVITY_NUM = 10;

    public static final String TAG = "AppUtil";

    /**
     * 判断本应用是否含有某权限
     */
    public static boolean checkPermission(Context context, String permissionName) {
        // A null context is caught here, before getPackageName would dereference it. The
        // three-argument overload then checks the permission name and package.
        if (context == null) {
            LauncherLog.eLog(TAG,"checkPermission illegal mContext:" + context);
            return false;
        }
        return checkPermission(context, permissionName, context.getPackageName());
    }

    /**
     * 转换跳转链接为Intent
     * <br><b>转为Intent</b>
     * action存在，设置action;
     * appQueryType为0且pkg存在，优先使用该包的Launcher Intent；
     * 否则cls存在->setComponent，cls不存在->setPackage
     *
     * @param link 参数
     * @return Intent
     */
    public static Intent convertLink(Context context, AndroidLink link) {
        if (link == null) {
            LauncherLog.eLog(TAG,"参数 AndroidLink link null，无法跳转");
            return null;
        }

        String pkg = link.getPackageName();
        String cls = link.getClassName();
        String action = link.getAction();
        // An appQueryType of 0 tries the package's launcher activity first. Any other value goes
        // straight to an explicit component or a package restriction.
        final int appQueryType = link.getAppQueryType();

        /**以下是转化为Intent*/
        Intent intent = StringUtil.isEmpty(action) ? new Intent() : new Intent(action);

        // With an empty package the intent keeps only the action, if there is one, plus the extras
        // added below.
        if (!StringUtil.isEmpty(pkg)) {
            if (appQueryType == 0 ){
                // A launcher intent replaces the intent built so far, so the link's action and
                // class name are not used on this path. Example: a link with action X and package
                // p that has a launcher activity gives MAIN/LAUNCHER aimed at p's first launcher
                // activity.
                Intent launchIntent = getLauncherIntent(context, pkg);
                if(launchIntent != null){
                    intent = launchIntent;
                } else {
                    if (!StringUtil.isEmpty(cls)) {
                        // cls is non-empty and pkg was checked above, so getComponent returns a
                        // real ComponentName here.
                        intent.setComponent(getComponent(pkg, link.getClassName()));
                    } else {
                        // With no class, the package restriction limits resolution to activities
                        // inside pkg.
                        intent.setPackage(pkg);
                    }
                }
            } else {
                // Any appQueryType other than 0 gives the same component-or-package choice as the
                // fallback above, just without the launcher lookup.
                if (!StringUtil.isEmpty(cls)) {
                    intent.setComponent(getComponent(pkg, link.getClassName()));
                } else {
                    intent.setPackage(pkg);
                }
            }
        }
        /** set Params  */
        intent = setParams(intent, link.getExtras());
        // The extras are applied after the branch, so a launcher intent that replaced the original
        // intent also carries them.
        return intent;
    }

    /**
     * 设置传参 set Params
     */
    private static Intent setParams(Intent intent, Map<String, AppParam> params) {
        // With a null or empty map the intent comes back unchanged. A null intent passes through
        // as null.
        if (intent != null && params != null && params.size() > 0) {
            Bundle bundle = new Bundle();
            for (AppParam p : params.values()) {
                if (p != null) {
                    // Each param is written twice, once directly and once into the bundle, and
                    // putExtras then merges that bundle under the same keys. When two params share
                    // a key, the one iterated later overwrites the earlier one.
                    intent.putExtra(p.getKey(), p.getValue());
                    bundle.putString(p.getKey(), p.getValue());
                }
            }
            intent.putExtras(bundle);
        }
        return intent;
    }

    /**
     * 根据包名，类名生成ComponentName
     *
     * @param packageName 包名
     * @param className   类名
     * @return 返回 ComponentName
     */
    public static ComponentName getComponent(String packageName, String className) {
        // Returns null unless both parts are non-empty, so callers get no half-filled component.
        if (StringUtil.isEmpty(packageName) || StringUtil.isEmpty(className)) {
            return null;
        }
        return new ComponentName(packageName, className);
    }

    /**
     * 获取最前面的 Activity
     *
     * @return null失败,TaskInfo.topActivity成功
     */
    public static ComponentName getCurActivity(Context context) {
        // Index 0 is the most recent running task as returned by getRunningTasks.
        return getActivity(context, 0);
    }

    /**
     * 获取 上面那个Activity 包名
     *
     * @return null失败,成功
     */
    public static String getCurActivityPkg(Context context) {
        return getActivityPkg(context, 0);
    }

    public static String getCurActivityName(Context context) {
        return getActivityName(context, 0);
    }

    /**
     * 判断是否存在activity 用action
     *
     * @return false失败,true成功
     */
    public static final boolean isActivityExist(Context context, String action) {
        // An empty action returns false without querying PackageManager.
        if (StringUtil.isEmpty(action)) {
            return false;
        } else {
            return isActivityExist(context, new Intent(action));
        }
    }

    /**
     * 判断是否存在activity 用Intent
     *
     * @return false失败,true成功
     */
    public static final boolean isActivityExist(Context context, Intent intent) {
        // An activity counts as existing when getActivityComp resolves at least one match.
        ComponentName comp = getActivityComp(context, intent);
        return comp != null;
    }

    /**
     * 获取activity名称,用intent,获取第一个
     *
     * @param intent 意图
     * @return ComponentName
     */
    public static final ComponentName getActivityComp(Context context, Intent intent) {
        if(context!=null && intent != null) {
            PackageManager pm = context.getPackageManager();
            // MATCH_DEFAULT_ONLY keeps only activities whose filters accept CATEGORY_DEFAULT,
            // which is what an implicit startActivity would consider. The filter flags fill in the
            // matched filter on each ResolveInfo.
            List<ResolveInfo> infos = pm.queryIntentActivities(intent,
                    PackageManager.MATCH_DEFAULT_ONLY | PackageManager.GET_INTENT_FILTERS
                            | PackageManager.GET_RESOLVED_FILTER);

            if (infos == null || infos.size() == 0) {
                LauncherLog.log(Log.INFO, TAG,"infos = null or infos.size() = 0");
                return null;
            }
            // Only the first match is used. When several activities match, the order is whatever
            // PackageManager returns.
            ResolveInfo info = infos.get(0);
            if (info == null || info.activityInfo == null) {
                LauncherLog.log(Log.INFO, TAG,"info = null or info.activityInfo = null");
                return null;
            }
            return new ComponentName(info.activityInfo.packageName, info.activityInfo.name);

        }
            // Reached only when context or intent is null. The message is the same one used for an
            // empty result.
            LauncherLog.eLog(TAG,"infos = null or infos.size() = 0");
        return null;
    }

    /**
     * 获取 前 Activity 包名
     *
     * @param front 0 表示 first, 1表示second
     * @return null失败,成功
     */
    public static String getActivityPkg(Context context, int front) {
        // A null result covers every failure inside getActivity: a bad index, a null context, too
        // few tasks, or a null task entry.
        ComponentName comp = getActivity(context, front);
        if (comp == null) {
            LauncherLog.eLog(TAG,"getActivityPkg comp null");
            return null;
        }
        return comp.getPackageName();
    }

    /**
     * 获取 前或后 Activity 名称
     *
     * @param front 0 表示 first, 1表示second
     * @return null失败,成功
     */
    public static String getActivityName(Context context, int front) {
        // Same path as getActivityPkg, but returns the class name of the task's top activity.
        ComponentName comp = getActivity(context, front);
        if (comp == null) {
            LauncherLog.eLog(TAG,"getActivityName comp null");
            return null;
        }
        return comp.getClassName();
    }

    /**
     * 获取前或后 Activity名称
     *
     * @param front 0 表示 first, 1表示second
     * @return null失败,TaskInfo.topActivity成功
     */
    public static ComponentName getActivity(Context context, int front) {
        // Valid indexes run from 0 to MAX_ACTIVITY_NUM inclusive. For example, front = 10 is
        // accepted and requests 11 tasks, while front = 11 or -1 returns null.
        if (context == null || front < 0 || front > MAX_ACTIVITY_NUM) {
            LauncherLog.eLog(TAG,"getActivity illegal index:" + front + ":context:" + context);
            return null;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // front + 1 tasks are requested, so the one wanted is the last entry when enough tasks
        // exist. On newer platforms getRunningTasks may return only the caller's own tasks.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(front + 1);
        // The size check keeps tasks.get(front) in range. For example, front = 1 with a single
        // running task returns null.
        if (tasks == null || tasks.size() < front + 1) {
            LauncherLog.eLog(TAG,"getActivity infos null");
            return null;
        }
        ActivityManager.RunningTaskInfo info = tasks.get(front);
        if (info == null) {
            LauncherLog.log(Log.WARN, TAG,"getActivity info null");
            return null;
        }
        // The task's topActivity is returned as it is and may itself be null.
        return info.topActivity;
    }

    /**
     * 获取后面Activity名称
     *
     * @param maxNum 最大后面Activity数
     * @return null失败,TaskInfo.topActivity成功
     */
    public static String[] getActivityNames(Context context, int maxNum) {
        // maxNum has no upper bound here, unlike the index check in getActivity.
        if (context == null || maxNum <= 0) {
            LauncherLog.eLog(TAG,"getActivityNames illegal context:" + context + ":maxNum:" + maxNum);
            return null;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(maxNum);
        if (tasks == null) {
            return null;
        }
        int size = tasks.size();
        // The array is sized to the tasks actually returned, which can be fewer than maxNum.
        String[] topActivity = new String[size];
        for (int i = 0; i < size; i++) {
            topActivity[i] = tasks.get(i).topActivity.getClassName();
        }
        return topActivity;
    }

    /**
     * 根据包名获取启动界面包名和类名，即Activity全路径名，生成Launcher Intent
     *
     * @param packageName 包名
     */
    public static Intent getLauncherIntent(Context mContext, String packageName) {
        if (mContext == null || StringUtil.isEmpty(packageName)) {
            LauncherLog.eLog(TAG,"getLauncherIntent illegal mContext:" + mContext + ":pkgName:" + packageName);
            return null;
        }
        // The launcher query uses ACTION_MAIN with CATEGORY_LAUNCHER, limited to the given
        // package.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setPackage(packageName);
        PackageManager pm = mContext.getPackageManager();
        List<ResolveInfo> infos = pm.queryIntentActivities(intent, 0);
        if (infos == null || infos.size() == 0) {
            LauncherLog.eLog(TAG,"getLauncherIntent no resolveInfo with launcher exist");
            return null;
        }
        // The first ResolveInfo with activityInfo wins. The same query intent is reused, made
        // explicit with setClassName, and keeps its package restriction.
        for (ResolveInfo info : infos) {
            if (info.activityInfo != null) {
                String className = info.activityInfo.name;
                intent.setClassName(packageName, className);
                return intent;
            }
        }
        // Reached only when every resolved entry has null activityInfo.
        return null;
    }

    /**
     * 获取本应用名称(appName)
     *
     * @return 应用名称
     */
    public static String getAppName(Context context) {
        if (context == null) {
            LauncherLog.eLog(TAG,"getAppName context null");
            return null;
        }
        // The package manager comes from the application context, while the package name is read
        // from the context that was passed in.
        PackageManager pm = context.getApplicationContext().getPackageManager();
        try {
            ApplicationInfo applicationInfo = pm.getApplicationInfo(context.getPackageName(), 0);
            return (String) pm.getApplicationLabel(applicationInfo);
        } catch (PackageManager.NameNotFoundException e) {
            LauncherLog.eLog(TAG,"NameNotFoundException , isSystemUserApp()", e);
            return null;
        }
    }

    public static boolean installAppSilent(String filePath) {
        if (StringUtil.isEmpty(filePath)) {
            LauncherLog.eLog(TAG,"installAppSilent illegal apkPath:" + filePath);
            return false;
        }

        // The path is quoted once and the result is used in both shell commands.
        String quotedPath = shellQuote(filePath);
        StringBuilder command = new StringBuilder();
        // Two newline-separated commands go in one string. chmod runs first, then pm install -r,
        // which replaces an existing install. LD_LIBRARY_PATH is set only for the pm command.
        command.append("chmod 777")
                .append(" " + quotedPath)
                .append("\n")
                .append("LD_LIBRARY_PATH=/vendor/lib:/system/lib pm install -r")
                .append(" " + quotedPath);
        int result = CmdUtil.exeCmd(command.toString(), true);
        // Only exit code 0 counts as success; any other result gives false.
        return result == 0;
    }

    private static String shellQuote(String arg) {
        // Wraps the argument in single quotes and turns each embedded quote into close-quote,
        // escaped quote, reopen. Example: a'b becomes 'a'\''b', which the shell reads back as the
        // literal a'b.
        return "'" + arg.replace("'", "'\\''") + "'";
    }

    /**
     * 判断是否含有某权限
     *
     * @param permissionName 权限名
     * @param packageName    包名
     * @return false失败,true有权限
     */
    public static boolean checkPermission(Context context, String permissionName, String packageName) {
        // The permission name and package name must both be non-empty, and context non-null, or
        // the result is false.
        if (context == null || StringUtil.isEmpty(permissionName) || StringUtil.isEmpty(packageName)) {
            LauncherLog.eLog(TAG,"checkPermission illegal mContext:" + context + ":permissionName:" + permissionName + ":pkgName:" + packageName);
            return false;
        }
        PackageManager pm = context.getPackageManager();
        // True only when PackageManager reports PERMISSION_GRANTED for that package; any other
        // result is false.
        return (pm.checkPermission(permissionName, packageName)
                == PackageManager.PERMISSION_GRANTED);
    }
    /**
     * 是否是系统用户应用
     *
     * @return false不是,true是
     */
    public static boolean isSystemUserApp(Context context, String pkgName) {
        if (context == null || StringUtil.isEmpty(pkgName)) {
            LauncherLog.eLog(TAG,"isSystemUserApp illegal context:" + context + ":pkgName:" + pkgName);
            return false;
        }
        PackageManager packageManager = context.getPackageManager();
        try {
            // The GET_ACTIVITIES flag fills in activities, but the decision below reads only
            // sharedUserId.
            PackageInfo packageInfo = packageManager.getPackageInfo(pkgName, PackageManager.GET_ACTIVITIES);
            //判断是否是系统用户应用
            if (packageInfo != null && "android.uid.system".equals(packageInfo.sharedUserId))
                return true;
        } catch (PackageManager.NameNotFoundException e) {
            // An uninstalled package is logged here and falls through to false.
            LauncherLog.eLog(TAG,"NameNotFoundException , isSystemUserApp()", e);
        }
        return false;
    }

    /**
     * 是否是系统用户应用
     *
     * @return false不是,true是
     */
    public static boolean isSystemUserApp(Context mContext) {
        if (mContext == null) {
            LauncherLog.eLog(TAG,"isSystemUserApp illegal context:" + mContext);
            return false;
        }
        // Checks this app's own package through the two-argument overload.
        return isSystemUserApp(mContext, mContext.getPackageName());
    }

    /**
     * 获取系统或第三方安装应用
     *
     * @param isSystem false表示获取第三方安装应用，true表示获取系统安装应用
     */
    public static List<PackageInfo> getInstallApps(Context context, boolean isSystem) {
        // true maps to type 0, the system apps, and false maps to type 1, the third-party apps.
        return getAllApps(context, isSystem ? 0 : 1);
    }

    /**
     * 获取 系统安装 和 第三方用户安装 的应用
     *
     * @param type 0表示 系统安装 , 1表示 第三方用户安装, 其他表示全部
     */
    public static List<PackageInfo> getAllApps(Context context, int type) {
        if (context == null) {
            LauncherLog.eLog(TAG,"context = null,获取所有应用失败");
            return null;
        }
        PackageManager pm = context.getPackageManager();

        //得到所有已安装的包
        List<PackageInfo> infos = pm.getInstalledPackages(0);

        //存放符合条件的应用
        List<PackageInfo> apps = new ArrayList<PackageInfo>();
        if (infos == null || infos.size() == 0) {
            LauncherLog.eLog(TAG,"getAllApps no package exist");
            // No packages gives an empty list, while a null context gives null, so callers see two
            // different empty results.
            return apps;
        }
        boolean isSystem;
        for (PackageInfo info : infos) {
            // A package counts as system when the FLAG_SYSTEM bit is set in its application flags.
            if ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0) {
                //判断是否系统应用，既是否是系统安装的
                isSystem = true;
            } else {
                isSystem = false;
            }
            // Types other than 0 and 1 keep every package. For example, type 2 returns the whole
            // installed list.
            if (type == 0 || type == 1) {
                if (isSystem && type == 0 || !isSystem && type == 1) {
                    apps.add(info);
                }
            } else {
                apps.add(info);
            }
        }
        return apps;
    }

    /**
     * 获取 安装 Home Apps
     */
    public static List<PackageInfo> getAllHomes(Context context) {
        if (context == null) {
            LauncherLog.eLog(TAG,"getAllHomes context null");
            return null;
        }
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> infos = pm.getInstalledPackages(0);
        // Treats a null package list as zero packages so that both cases return null below.
        int infoCount = infos == null ? 0 : infos.size();
        if (infoCount == 0) {
            LauncherLog.eLog(TAG,"getAllHomes no package exist");
            return null;
        }
        List<PackageInfo> apps;

        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        // Home activities are resolved once. Each package is then matched against them by package
        // name, and the inner break adds a package at most once even if it has several home
        // activities.
        List<ResolveInfo> resolveInfos = pm.queryIntentActivities(intent, 0);
        if (resolveInfos != null && resolveInfos.size() != 0) {
            apps = new ArrayList<>();
        } else {
            LauncherLog.eLog(TAG,"getAllHomes no resolveInfo with home exist");
            // Unlike getAllApps, an empty result here is null rather than an empty list.
            return null;
        }
        for (PackageInfo info : infos) {
            for (ResolveInfo resolveInfo : resolveInfos) {
                if (resolveInfo.activityInfo != null
                        && StringUtil.isStrEqual(resolveInfo.activityInfo.packageName, info.packageName)) {
                    apps.add(info);
                    break;
                }
            }
        }
        return apps;
    }

    /**
     * 获取 安装 Launcher Apps
     */
    public static List<PackageInfo> getAllAppsWithLauncher(Context context) {
        if (context == null) {
            LauncherLog.eLog(TAG,"getAllAppsWithLauncher context null");
            return null;
        }
        List<PackageInfo> installAppList = new ArrayList<>();
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> packageInfos = pm.getInstalledPackages(0);
        int packageCount = packageInfos == null ? 0 : packageInfos.size();
        if (packageCount == 0) {
            LauncherLog.eLog(TAG,"getAllAppsWithLauncher no package exist");
            return null;
        }
        List<ResolveInfo> resolveInfos;
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // The launcher activities are resolved once and matched against packages in the same way
        // as getAllHomes.
        resolveInfos = pm.queryIntentActivities(intent, 0);
        if (resolveInfos != null && resolveInfos.size() != 0) {
            installAppList = new ArrayList<>();
        } else {
            LauncherLog.eLog(TAG,"getAllAppsWithLauncher no resolveInfo with launcher exist");
            return null;
        }
        for (PackageInfo packageInfo : packageInfos) {
            // The inner break keeps a package with several launcher activities from being added
            // more than once.
            for (ResolveInfo resolveInfo : resolveInfos) {
                if (resolveInfo.activityInfo != null
                        && StringUtil.isStrEqual(resolveInfo.activityInfo.packageName, packageInfo.packageName)) {
                    installAppList.add(packageInfo);
                    break;
                }
            }
        }
        return installAppList;
    }

    /**
     * 获取Package的应用 versionCode
     *
     * @param context 上下文
     * @return versionCode 版本查看
     */
    public static int getAppVersion(Context context) {
        // Returns 0 for a null context, a null package manager, or a lookup failure, so 0 stands
        // for both "unknown" and "failed".
        if (context == null) {
            return 0;
        }
        int versionCode = 0;
        PackageManager pm = context.getPackageManager();
        PackageInfo pi;
        if (pm != null) {
            try {
                pi = pm.getPackageInfo(context.getPackageName(), 0);
                // versionCode is read from this app's own PackageInfo.
                versionCode = pi == null ? 0 : pi.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                LauncherLog.eLog(TAG,"获取版本号失败", e);
            }
        }
        return versionCode;
    }

    /**
     * 根据包名(pkgName)判断是否安装包名
     *
     * @param pkgName 应用包名
     * @return 是否包存在
     */
    public static boolean isAppExist(Context context, String pkgName) {
        if (context == null || StringUtil.isEmpty(pkgName)) {
            LauncherLog.eLog(TAG,"isAppExist illegal context : " + context + " pkgName :" + pkgName);
            return false;
        }
        PackageManager pm = context.getPackageManager();
        // Existence is decided by a linear scan of every installed package, comparing names
        // exactly with StringUtil.isStrEqual.
        List<PackageInfo> infos = pm.getInstalledPackages(0);
        if (infos == null) {
            LauncherLog.eLog(TAG,"infos = null ,isAppExist()");
            return false;
        }
        for (PackageInfo info : infos) {
            if (info != null) {
                if (StringUtil.isStrEqual(info.packageName, pkgName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断是否存在Service
     *
     * @param intentStr 意图
     * @return 是否包存在
     */
    public static boolean isServiceExist(Context context, String intentStr) {
        // The string is used as an action to build the intent that gets resolved.
        if (StringUtil.isEmpty(intentStr)) {
            LauncherLog.eLog(TAG,"isServiceExist context:" + context + ":action:" + intentStr);
            return false;
        }
        return isServiceExist(context, new Intent(intentStr));
    }

    /**
     * 判断是否存在Service
     *
     * @param intent 意图
     * @return 是否包存在
     */
    public static boolean isServiceExist(Context context, Intent intent) {
        if (context == null || intent == null) {
            LauncherLog.eLog(TAG,"isServiceExist context:" + context + ":intent:" + intent);
            return false;
        }
        PackageManager pm = context.getPackageManager();
        // True when at least one service matches the intent.
        List<ResolveInfo> resolveinfo = pm.queryIntentServices(intent, 0);
        return resolveinfo != null && resolveinfo.size() > 0;
    }

    /**
     * 判断 进程是否存在
     *
     * @param ps process 名
     * @return 是否包存在
     */
    public static boolean isProcessExist(String ps) {
        if (StringUtil.isEmpty(ps)) {
            LauncherLog.eLog(TAG,"isProcessExist illegal processDes:" + ps);
            return false;
        }
        // ps output is filtered by grep with the name shell-quoted, so spaces or quotes in it stay
        // one argument.
        String psResult = CmdUtil.exeCmdForResult("ps | grep " + shellQuote(ps));
        LauncherLog.log(Log.VERBOSE, TAG,"isProcessExist processDes:" + ps + ":psResult:" + psResult);
        if (StringUtil.isEmpty(psResult)){
            LauncherLog.eLog(TAG,"isProcessExist ps fail");
            return false;
        }
        // This is a substring test, so a name can match a longer one. For example, com.app also
        // matches a line for com.app:remote.
        return psResult.contains(ps);
    }

    /**
     * 根据包名(pkgName)获取该应用的 uid
     *
     * @param pkgName 应用包名
     * @return int app uid
     */
    public static int getAppUID(Context context, String pkgName) {
        if (context == null || StringUtil.isEmpty(pkgName)) {
            LauncherLog.eLog(TAG,"getAppUID illegal context:" + context + ":pkgName:" + pkgName);
            return -1;
        }
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo applicationInfo;
        // -1 is the sentinel for invalid arguments or a package that is not found.
        int uid = -1;
        try {
            applicationInfo = packageManager
                    .getApplicationInfo(pkgName, 0);
            if (applicationInfo != null) {
                uid = applicationInfo.uid;
            }
        } catch (PackageManager.NameNotFoundException e) {
            LauncherLog.eLog(TAG,"NameNotFoundException , getAppUID()", e);
        }
        return uid;
    }

    /**
     * 根据包名获取 版本号 versionCode
     * 若参数非法或获取失败,返回-1
     *
     * @param pkgName 包名
     */
    public static final int getAppVersionCode(Context context, String pkgName) {
        if (context == null || StringUtil.isEmpty(pkgName)) {
            LauncherLog.eLog(TAG,"context = null or pkgName = null");
            return -1;
        }
        PackageManager pm = context.getPackageManager();
        try {
            // Returns the package's versionCode, or -1 if the package is missing or its info is
            // null.
            PackageInfo packageInfo = pm.getPackageInfo(pkgName, PackageManager.GET_CONFIGURATIONS);
            if (packageInfo == null) {
                return -1;
            } else {
                return packageInfo.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return -1;
        }
    }

    public static Intent getHomeIntent(Context mContext) {
        // With no default component, the home activity is chosen only by the resolution below.
        return getHomeIntent(mContext, null);
    }

    /**
     * 获取 默认的Home Intent
     *
     * @param defaultComp 默认 包名/类名
     * @return Home Intent
     */
    public static Intent getHomeIntent(Context mContext, String defaultComp) {
        if (mContext == null) {
            LauncherLog.eLog(TAG,"getHomeIntent context:" + mContext);
            return null;
        }
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        if (!StringUtil.isEmpty(defaultComp)) {
            // defaultComp is expected as package/class, and any parts after the second are
            // ignored. A class starting with "." is expanded with the package prefix, so
            // com.a/.Home becomes com.a.Home. With fewer than two parts the value is logged and
            // skipped.
            String[] strs = defaultComp.split("/");
            if (strs != null && strs.length >= 2) {
                String pkgName = strs[0];
                String clsName = strs[1];
                LauncherLog.log(Log.VERBOSE, TAG,"getHomeIntent pkgName" + pkgName + ":clsName:" + clsName);
                if (clsName.startsWith(".")) {
                    intent.setComponent(new ComponentName(pkgName, strs[0] + strs[1]));
                } else {
                    intent.setComponent(new ComponentName(pkgName, strs[1]));
                }
            } else {
                LauncherLog.eLog(TAG,"getHomeIntent illegal defaultComp:" + defaultComp);
            }
        }

        PackageManager pm = mContext.getPackageManager();
        // The first match's package and class are written into the intent, replacing any component
        // set above. When nothing matches, the result is null.
        List<ResolveInfo> infos =
                pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (infos != null && infos.size() != 0) {
            ActivityInfo activityInfo = infos.get(0).activityInfo;
            intent.setComponent(new ComponentName(activityInfo.packageName, activityInfo.name));
        } else {
            LauncherLog.eLog(TAG,"getHomeIntent no home exist");
            return null;
        }
        return intent;
    }
}
