/*
 * Records launch and upgrade facts for reporting in one SharedPreferences file, reached through a
 * lazily built singleton. init reads the package's install time, update time and version name,
 * compares that version with the stored one, moves the previous run's online total to the
 * last-online key and stamps this start. init also registers an inner lifecycle callback that adds
 * each foreground stretch to the online key. The getters therefore read values written both by
 * init and by that callback, and they fall back to defaults while the context and preference
 * handle are still null.
 */
package com.brirevio.www.report.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.SystemClock;

/**
 * 启动与升级上报用到的应用数据，保存在 SharedPreferences 中。
 * 宿主在每次应用启动时调用 init(Context)（如 Application.onCreate）：记录安装时间、本次启动时间，
 * 把上次运行期间的前台时长记为上次在线时长；版本名变化时记录升级时间和升级前的版本名。
 * 前台时长由 Activity 生命周期统计，应用切到后台时计时停止。init 之前各值为 0 或空串。
 */
public class DataUtil {

    private static final String REPORT = "torsazo.omc.report";

    private static final String INSTALL_TIME = "install_time";
    private static final String UPDATE_TIME = "update_time";
    private static final String STARTUP_TIME = "startup_time";
    private static final String ONLINE_TIME = "online_time";
    private static final String LAST_ONLINE_TIME = "last_online_time";
    private static final String VERSION_NAME = "version_name";
    private static final String LAST_VERSION_NAME = "last_version_name";

    public static DataUtil getInstance() {
        return Holder.instance;
    }

    private static final class Holder {
        private static final DataUtil instance = new DataUtil();
    }

    private Context mContext;
    private SharedPreferences mShared;

    private DataUtil() {

    }

    public void init(Context context) {
        if (context == null) {
            return;
        }
        Context appContext = context.getApplicationContext();
        // Registering only when the application context changes keeps a repeated init from adding
        // a second counter, which would add every foreground stretch twice.
        if (mContext != appContext && appContext instanceof Application) {
            ((Application) appContext).registerActivityLifecycleCallbacks(new OnlineCounter());
        }
        mContext = appContext;
        mShared = appContext.getSharedPreferences(REPORT, Context.MODE_PRIVATE);

        // These defaults stay if the package lookup fails: an empty version name, and the current
        // time as both install and update time.
        long now = System.currentTimeMillis();
        String versionName = "";
        long installTime = now;
        long updateTime = now;
        try {
            PackageInfo info = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
            versionName = StringUtil.trans(info.versionName);
            // A firstInstallTime of 0 or less is ignored, so install and update time stay at the
            // current time.
            if (info.firstInstallTime > 0) {
                installTime = info.firstInstallTime;
                updateTime = info.lastUpdateTime;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        SharedPreferences.Editor editor = mShared.edit();
        // On the first run with this store only the install time and version are written, so
        // UPDATE_TIME stays absent and getUpdateTime returns 0 until the version name changes.
        if (!mShared.contains(INSTALL_TIME)) {
            editor.putLong(INSTALL_TIME, installTime);
            editor.putString(VERSION_NAME, versionName);
        } else if (!versionName.equals(mShared.getString(VERSION_NAME, ""))) {
            // Example: stored "1.0" and package "1.1" gives UPDATE_TIME = lastUpdateTime,
            // LAST_VERSION_NAME = "1.0" and VERSION_NAME = "1.1". An equal name writes nothing
            // here.
            editor.putLong(UPDATE_TIME, updateTime);
            editor.putString(LAST_VERSION_NAME, mShared.getString(VERSION_NAME, ""));
            editor.putString(VERSION_NAME, versionName);
        }
        // The previous run's total moves to the last-online key before the counter restarts. For
        // example, 90000 ms counted last run gives getLastOnlineTime() 90000 and an online time of
        // 0 now.
        editor.putLong(LAST_ONLINE_TIME, mShared.getLong(ONLINE_TIME, 0));
        editor.putLong(ONLINE_TIME, 0);
        editor.putLong(STARTUP_TIME, now);
        editor.apply();
    }

    private long getLong(String key) {
        return mShared == null ? 0 : mShared.getLong(key, 0);
    }

    private String getString(String key) {
        return mShared == null ? "" : mShared.getString(key, "");
    }

    /**
     * @return 安装时间，毫秒时间戳
     */
    public long getInstallTime() {
        return getLong(INSTALL_TIME);
    }

    /**
     * @return 上次运行期间在前台的累计时长，毫秒
     */
    public long getLastOnlineTime() {
        return getLong(LAST_ONLINE_TIME);
    }

    /**
     * @return 最后一次启动（本次启动）的时间，毫秒时间戳
     */
    public long getLastStartupTime() {
        return getLong(STARTUP_TIME);
    }

    /**
     * @return 升级后的安装时间，毫秒时间戳；未升级过为 0
     */
    public long getUpdateTime() {
        return getLong(UPDATE_TIME);
    }

    /**
     * @return 升级前的版本名；未升级过为空串
     */
    public String getLastVersionName() {
        return getString(LAST_VERSION_NAME);
    }

    /**
     * @return 当前版本名
     */
    public String getVersionName() {
        return getString(VERSION_NAME);
    }

    /**
     * @return 应用包名，init 之前为空串
     */
    public String getPackageName() {
        return mContext == null ? "" : mContext.getPackageName();
    }

    /**
     * 统计前台时长：第一个 Activity 可见时开始计时，最后一个不可见时累加到本次在线时长
     */
    private class OnlineCounter implements Application.ActivityLifecycleCallbacks {

        //前台 Activity 数与进入前台的时刻
        private int mStarted;
        private long mForegroundSince;

        @Override
        public void onActivityStarted(Activity activity) {
            // Post-increment compares the count from before this start, so only the change from 0
            // to 1 marks the start of a stretch, timed with elapsedRealtime so that wall-clock
            // changes do not affect it.
            if (mStarted++ == 0) {
                mForegroundSince = SystemClock.elapsedRealtime();
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Pre-decrement compares the count after this stop, so only the last visible activity
            // closes the stretch. For example, foreground from 1000 to 61000 ms elapsed adds 60000
            // to the stored total. A stretch still open when the process ends is never written.
            if (--mStarted == 0 && mShared != null) {
                long online = mShared.getLong(ONLINE_TIME, 0) + SystemClock.elapsedRealtime() - mForegroundSince;
                mShared.edit().putLong(ONLINE_TIME, online).apply();
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
