/*
 * Logging helper for boot adverts: it prefixes every tag before handing the message to LogUtil.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.adv;

import com.brirevio.www.omcsdk.omcutils.LogUtil;

/**
 * 开机广告的日志
 */
public class AdvLog {

    /**
     * For example, tag "AdvNetRes" is logged as "OMCAdv_AdvNetRes".
     */
    private static final String TAG = "OMCAdv_";

    public static void e(String tag, String msg) {
        LogUtil.e(TAG + tag, msg);
    }

    public static void e(String tag, String msg, Throwable throwable) {
        LogUtil.e(TAG + tag, msg, throwable);
    }

    public static void i(String tag, String msg) {
        LogUtil.i(TAG + tag, msg);
    }
}
