package com.brirevio.www.omcsdk.launcher.exhibition.adv;

import com.brirevio.www.omcsdk.omcutils.LogUtil;

/**
 * 开机广告的日志
 */
public final class AdvLog {

    private AdvLog() {
    }

    public static int e(String tag, String msg) {
        return LogUtil.e(tag, msg);
    }

    public static int e(String tag, String msg, Throwable tr) {
        return LogUtil.e(tag, msg, tr);
    }

    public static int i(String tag, String msg) {
        return LogUtil.i(tag, msg);
    }
}
