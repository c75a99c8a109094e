/*
 * Builds framed log text and forwards it to LogUtil at one of five levels. Each public entry first
 * captures the caller's file, line and method through processMsg. A private log then appends the
 * message and an end marker, and inputLog maps the level onto a LogUtil call. isOpenLog sets the
 * static debug flag together with the same flag on three other classes. That flag silences levels
 * below E for the level-based log calls, while eLog and the ILauncherLogInfo overload skip the
 * check. Results are 0 when written and -1 when dropped.
 */
package com.brirevio.www.omcsdk.launcher.tools;

import com.brirevio.www.omcsdk.launcher.exhibition.base.OmcBaseElement;
import com.brirevio.www.omcsdk.launcher.exhibition.base.OmcBasePanel;
import com.brirevio.www.omcsdk.launcher.tools.log.ILauncherLogInfo;
import com.brirevio.www.omcsdk.omcutils.LogUtil;

public final class LauncherLog {

    /**
     * Levels rise with severity, so the debug gate compares against E numerically, and inputLog
     * rejects any value outside 1..5.
     */
    public static final int V = 1;
    public static final int D = 2;
    public static final int I = 3;
    public static final int W = 4;
    public static final int E = 5;

    public static boolean debug = true;

    /**
     * Calls processMsg directly, keeping the same call depth as the log overloads so the captured
     * frame stays the caller's.
     */
    public static int eLog(String tag, String str) {
        return log(E, tag, str, processMsg(), null);
    }

    public static int eLog(String tag, String str, Throwable throwable) {
        return log(E, tag, str, processMsg(), throwable);
    }

    private static int inputLog(int level, String tag, String msg, Throwable throwable) {
        // A null tag drops the entry with -1 before the level is examined.
        if (tag == null) {
            return -1;
        }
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
                // Only the error level forwards a Throwable; for V through W a throwable passed in
                // is not logged.
                if (throwable != null) {
                    LogUtil.e(tag, msg, throwable, false);
                } else {
                    LogUtil.e(tag, msg, false);
                }
                break;
            default:
                return -1;
        }
        return 0;
    }

    public static void isOpenLog(boolean isDebug){
        LauncherLog.debug = isDebug;
        OmcBaseElement.debug = isDebug;
        OmcBasePanel.debug = isDebug;
        LauncherCheckLog.debug = isDebug;
        // Debug mode lowers LogUtil's threshold to VERBOSE; otherwise it sits at DEBUG.
        if (isDebug)
        LogUtil.setLevel(LogUtil.VERBOSE);
        else{
            LogUtil.setLevel(LogUtil.DEBUG);
        }
    }

    /**
     * With debug false, W (4) returns -1 because 4 < 5, while E (5) passes and is written.
     */
    public static int log(int level, String tag, String msg) {
        if (!debug && level < E){ // 如果为不打开调试模式，且级别 < 5 ,则不做打印 如级别大于5说明为发行版也需要打印
            return -1;
        }
        return log(level, tag, msg, processMsg(), null);
    }

    public static int log(int level, String tag, String msg, Throwable throwable) {
        if (!debug && level < E){ // 如果为不打开调试模式，且级别 < 5 ,则不做打印 如级别大于5说明为发行版也需要打印
            return -1;
        }
        return log(level, tag, msg, processMsg(), throwable);
    }

    private static StringBuilder processMsg() {
        StringBuilder logStr = new StringBuilder();
        // Index 4 is a fixed depth counted from processMsg; adding or removing a call layer
        // between the public entry and processMsg shifts which frame is reported.
        StackTraceElement stackTraceElement = Thread.currentThread().getStackTrace()[4];
        if (stackTraceElement != null) {
            logStr.append("[(").append(stackTraceElement.getFileName())
                    .append(":")
                    .append(stackTraceElement.getLineNumber())
                    .append(")")
                    .append("#")
                    .append(stackTraceElement.getMethodName())
                    .append("]")
                    .append("\n")
                    .append("[############start################]")
                    .append("\n");
        } else {
            logStr.append("\n")
                    .append("[#############start###############]")
                    .append("\n");
        }
        return logStr;
    }

    private static int log(int level, String tag, String msg, StringBuilder logStr, Throwable throwable) {
        if (logStr == null) {
            return -1;
        }
        // Appends to the builder from processMsg, so the message lands between its start marker
        // and this end marker.
        logStr.append("\n")
                .append(" msg = ")
                .append(msg)
                .append("\n")
                .append("[###########end#################]");
        return inputLog(level, tag, logStr.toString(), throwable);
    }

    public static int log(ILauncherLogInfo t) {
        return log(t, processMsg());
    }

    private static int log(ILauncherLogInfo info, StringBuilder logStr) {
        String msg = null;
        if (info == null || logStr == null) {
            return -1;
        }
        msg = info.getMsg();
        logStr
                .append("[***msg***] = ")
                .append(msg)
                .append("\n")
                .append("{ ");
        // The tag, specifyTag and id lines are each added only when non-null.
        if (info.getTag() != null) {
            logStr.append(" tag = ")
                    .append(info.getTag())
                    .append("\n");
        }
        if (info.getSpecifyTag() != null) {
            logStr.append(" specifyTag = ")
                    .append(info.getSpecifyTag())
                    .append("\n");
        }
        if (info.getId() != null) {
            logStr.append(" id = ")
                    .append(info.getId())
                    .append("\n");
        }
        logStr.append("[###########end#################]");
        // getTag appears only in the body, while getLogTag is the tag LogUtil receives, so a null
        // getLogTag makes inputLog return -1.
        return inputLog(info.getLevel(), info.getLogTag(), logStr.toString(), info.getThrowable());
    }
}
