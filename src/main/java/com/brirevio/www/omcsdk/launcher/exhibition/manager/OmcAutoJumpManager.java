/*
 * Keeps one app-wide scheduler that launches a configured AndroidLink after a delay. register
 * checks the config, cancels any pending jump and schedules a single run on a one-thread executor.
 * The task hands the link to OmcAndroidLinkManager.startAppByLink on that worker thread, not the
 * main thread. unRegister cancels whatever is pending.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.manager;

import android.content.Context;
import android.util.Log;

import com.brirevio.www.omcsdk.launcher.analysis.bean.config.AutoJumpConfig;
import com.brirevio.www.omcsdk.launcher.analysis.bean.other.AndroidLink;
import com.brirevio.www.omcsdk.launcher.tools.LauncherLog;

import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 按配置的等待时间，定时自动跳转到指定应用
 */

public class OmcAutoJumpManager {


    private static final String TAG = "OmcAutoJumpManager";
    /**
     * Handle of the one pending jump, or null when none is scheduled.
     */
    private ScheduledFuture<?> mSTimer;
    /**
     * Created lazily on first use; its one thread runs each scheduled jump in turn.
     */
    private ScheduledExecutorService mNewScheduledThreadPool;

    private OmcAutoJumpManager() {
        getNewScheduledThreadPool();
    }


    /**
     * 静态内部类形式的单例模式
     */
    private static final class Manager {
        private static final OmcAutoJumpManager MANAGER = new OmcAutoJumpManager();
    }

    public static OmcAutoJumpManager newInstance() {
        return Manager.MANAGER;
    }


    public ScheduledExecutorService getNewScheduledThreadPool() {
        if (mNewScheduledThreadPool == null) {
            mNewScheduledThreadPool = Executors.newScheduledThreadPool(1);
        }
        return mNewScheduledThreadPool;
    }

    /**
     * waitTime is in seconds, and 0 still fires once, immediately. A new schedule cancels the
     * one before it, so unRegister cancels the only one pending.
     */
    public void register(final Context context, AutoJumpConfig config) {
        if (config == null || context == null) {
            LauncherLog.eLog(TAG, "注册自动跳转异常 ：" + " config = " + config + " ,context = " + context);
            return;
        }

        int waitTime = config.getWaitTime();//秒为单位
        if (waitTime < 0) {//=0 依然执行一次
            LauncherLog.eLog(TAG, "注册自动跳转异常,waitTime不能小于0 ：" + " waitTime = " + waitTime);
            return;
        }
        final AndroidLink link = config.getAutoLink();
        if (link == null) {
            LauncherLog.eLog(TAG, "注册自动跳转异常" + " ：" + " link = " + link);
            return;
        }

        unRegister();
        // TimerTask serves only as a Runnable here. The executor runs it once after waitTime
        // seconds, so a value of 3 gives a launch three seconds later.
        mSTimer = getNewScheduledThreadPool().schedule(new TimerTask() {

            @Override
            public void run() {
                LauncherLog.log(Log.VERBOSE, TAG, "AutoJump startApp");
                OmcAndroidLinkManager.startAppByLink(context, link);
            }
        }, waitTime, TimeUnit.SECONDS);
    }


    public void unRegister() {
        LauncherLog.log(Log.VERBOSE, TAG, "unRegister");
        if (mSTimer != null) {
            if (!mSTimer.isCancelled()) {
                // Passing true also interrupts the task if it is already running.
                mSTimer.cancel(true);
            } else {
                LauncherLog.log(Log.INFO, TAG, "ScheduledFuture 已经调用了cancel(true)  mSTimer.isCancelled()  =　" + mSTimer.isCancelled());
            }
            // Cleared on both branches, so a later unRegister with nothing scheduled does nothing.
            mSTimer = null;
        }
    }
}
