/*
 * Logging wrapper whose three check methods print only while the static debug flag is set. Each
 * check method maps to a fixed tag and level (I, W, E) and forwards through inputLog to LogUtil,
 * always passing false as the last argument. processMsg separately builds a banner naming a
 * caller's file, line and method from the thread's stack.
 */
package com.brirevio.www.omcsdk.launcher.tools;

import com.brirevio.www.omcsdk.omcutils.LogUtil;

public class LauncherCheckLog {
    public static final int V = 1;
    public static final int D = 2;
    public static final int I = 3;
    public static final int W = 4;
    public static final int E = 5;
    /**
     * Defaults to false, so every check log is dropped until a caller sets it.
     */
    public static boolean debug;

    public LauncherCheckLog() {
    }

    public static void checkInfoLog(String msg) {
        if (!debug) return;
        if (msg == null) return;
        inputLog(I, "LauncherCheckInfo", msg, null);
    }

    public static void checkExceptionLog(String msg) {
        if (!debug) return;
        if (msg == null) return;
        inputLog(W, "LauncherCheckException", msg, null);
    }

    /**
     * Unlike the other two check methods, this one has no null test, so a null msg reaches
     * LogUtil.e.
     */
    public static void checkErrorLog(String msg) {
        if (!debug) return;
        inputLog(E, "LauncherCheckError", msg, null);
    }

    /**
     * Returns 0 when the level matches a constant and -1 otherwise. Only level E uses tr, and
     * every caller shown passes null, so errors take the form without a throwable.
     */
    private static int inputLog(int level, String tag, String msg, Throwable tr) {
        switch (level) {
            case V:
                LogUtil.v(tag, msg, false);
                break;
            case D:
                LogUtil.d(tag, msg, false);
                break;
            case I:
                LogUtil.i(tag, msg, false);
                break;
            case W:
                LogUtil.w(tag, msg, false);
                break;
            case E:
                if (tr != null) {
                    LogUtil.e(tag, msg, tr, false);
                } else {
                    LogUtil.e(tag, msg, false);
                }

                break;
            default:
                return -1;
        }

        return 0;
    }

    /**
     * 打印LOG 调用者 类名与函数名以及调用行数
     */
    public static StringBuilder processMsg() {
        StringBuilder sb = new StringBuilder();
        // Takes the frame four entries down the current stack, so the reported location depends on
        // how many calls lie between the logging site and this method.
        StackTraceElement ste = Thread.currentThread().getStackTrace()[4];
        if (ste == null) {
            sb.append("\n");
            sb.append("[#############start###############]").append("\n");
        } else {
            sb.append("[(").append(ste.getFileName()).append(":").append(ste.getLineNumber()).append(")#").append(ste.getMethodName()).append("]").append("\n");
            sb.append("[############start################]").append("\n");
        }

        return sb;
    }
}
