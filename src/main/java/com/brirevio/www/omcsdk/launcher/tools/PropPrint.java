package com.brirevio.www.omcsdk.launcher.tools;

import android.util.Log;
import android.util.SparseArray;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * 简化版日志打印控制
 * <code>
 * PropPrint.v("我是第" + i + "个打印");
 * <code/>
 * <p/>
 */
public final class PropPrint {

    /**
     * Levels rise with severity. A message prints when the threshold is at or below its level, so
     * a threshold of ERROR shows only errors.
     */
    public static final int VERBOSE = 0;
    public static final int DEBUG = 1;
    public static final int INFO = 2;
    public static final int WARN = 3;
    public static final int ERROR = 4;

    public static final String TAG = "PropPrint";
    private static final boolean IS_PRINT = true;

    /**
     * Chooses android.util.Log or System.out/err for output, and decides whether getMsg adds its
     * own timestamp and level prefix.
     */
    private static boolean isAndroidPrint = true;

    /**
     * 日志打印路径，如果值为null，不打印到文件
     */
    private static String printFilePath;

    /**
     * 普通的控制台打印级别
     */
    private static int printLevel = PropPrint.DEBUG;

    /**
     * The file threshold is kept separate from printLevel and is consulted only while
     * printFilePath is non-empty.
     */
    private static int filePrintLevel = PropPrint.WARN;

    /**
     * Per-level tag lists for the console, with fileTagArray doing the same for file output. Keys
     * are level values, and each list holds the tags pinned to that level.
     */
    private static SparseArray<List<String>> tagArray = new SparseArray<List<String>>();

    private static SparseArray<List<String>> fileTagArray = new SparseArray<List<String>>();

    static {
        // Registers TAG at DEBUG in the console lists and at WARN in the file lists.
        setPrint(DEBUG, WARN);
        // A null tag sets the overall thresholds instead: printLevel becomes DEBUG and
        // filePrintLevel becomes WARN.
        setPrint(DEBUG, WARN, null);
    }

    /**
     * @param msg msg
     */
    public static final void d(Object... msg) {
        p(PropPrint.DEBUG, TAG, null, null, msg);
    }

    /**
     * @param msg msg
     */
    public static final void e(Object... msg) {
        p(PropPrint.ERROR, TAG, null, null, msg);
    }

    /**
     * e2a: error to all
     *
     * @param arrs msg
     */
    public static final void e2a(Object... arrs) {
        p2a(PropPrint.ERROR, TAG, null, null, arrs);
    }

    /**
     * e2f: error to file
     *
     * @param arrs msg
     */
    public static final void e2f(Object... arrs) {
        p2f(PropPrint.ERROR, TAG, null, null, arrs);
    }

    /**
     * 获得打印信息
     *
     * @param printType 打印类型
     * @param tag       分类标签
     * @param format    格式化文本
     * @param t         错误
     * @param arrs      参数
     * @return
     */
    private static final String getMsg(int printType, String tag, String format, Throwable t, Object... arrs) {
        // In console mode each line gets its own "timestamp L/tag: " prefix, which
        // android.util.Log would otherwise supply. An empty tag is shown as System.out.
        StringBuffer sb = new StringBuffer();
        if (!isAndroidPrint) {
            sb.append(StringUtil.getFormatString("yyyy-MM-dd HH:mm:ss.SSS"));

            switch (printType) {
                case PropPrint.DEBUG:
                    sb.append(" D");
                    break;
                case PropPrint.INFO:
                    sb.append(" I");
                    break;
                case PropPrint.WARN:
                    sb.append(" W");
                    break;
                case PropPrint.ERROR:
                    sb.append(" E");
                    break;
                default:
                    // VERBOSE and any unknown level are labelled V.
                    sb.append(" V");
            }

            if (StringUtil.isEmpty(tag)) {
                sb.append("/System.out: ");
            } else {
                sb.append("/");
                sb.append(tag);
                sb.append(": ");
            }
        }

        if (!StringUtil.isEmpty(format)) {
            try {
                // With a format, arrs become its arguments. A format that fails logs the raw
                // format plus ":" and the exception class name instead of throwing out of the log
                // call.
                sb.append(String.format(format, arrs));
            } catch (Throwable throwable) {
                // 防止因为格式化Msg出现察问题
                sb.append(format);
                sb.append(":");
                sb.append(throwable.getClass().getName());
            }
        } else {
            // Without a format, arrs[0] is lead text and the rest read as key:value pairs. For
            // example, ("load", "id", 7, "ms", 30) gives "load id:7:ms:30", and ("a", "b") gives
            // "a b". An empty arrs yields an empty message.
            for (int i = 0; i < arrs.length; i++) {
                if (i == 0) {
                    sb.append(arrs[i]);// 第一个参数不拼加任何东西
                    if (arrs.length > 1) {
                        sb.append(" ");
                    }
                    continue;
                }

                if (i % 2 == 0 || i == arrs.length - 1) { // 偶数或者有效的最后一个参赛数
                    sb.append(arrs[i]);
                } else {
                    if (i != 1) {
                        sb.append(":");
                    }
                    sb.append(arrs[i]);
                    sb.append(":");
                }

            }
        }
        // The trace goes on a new line. Android mode uses Log.getStackTraceString, and console
        // mode uses getThrowableTrace.
        if (t != null) {
            if (!isAndroidPrint) {
                sb.append("\n");
                sb.append(getThrowableTrace(t));
            } else {
                sb.append("\n");
                sb.append(Log.getStackTraceString(t));
            }
        }
        return sb.toString();
    }

    /**
     * 获取异常的堆栈信息
     *
     * @param t
     * @return
     */
    public static final String getThrowableTrace(Throwable t) {
        // A null throwable yields an empty string.
        if (t == null) {
            return "";
        }
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        t.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }

    /**
     * @param msg msg
     */
    public static final void i(Object... msg) {
        p(PropPrint.INFO, TAG, null, null, msg);
    }

    /**
     * d2a: debug to all
     *
     * @param arrs msg
     */
    public static final void d2a(Object... arrs) {
        p2a(PropPrint.DEBUG, TAG, null, null, arrs);
    }

    /**
     * i2a: info to all
     *
     * @param arrs msg
     */
    public static final void i2a(Object... arrs) {
        p2a(PropPrint.INFO, TAG, null, null, arrs);
    }

    /**
     * d2f: debug to file
     *
     * @param arrs msg
     */
    public static final void d2f(Object... arrs) {
        p2f(PropPrint.DEBUG, TAG, null, null, arrs);
    }

    /**
     * i2f: info to file
     *
     * @param arrs msg
     */
    public static final void i2f(Object... arrs) {
        p2f(PropPrint.INFO, TAG, null, null, arrs);
    }

    /**
     * @param msg msg
     */
    public static final void v2f(Object... msg) {
        p2f(PropPrint.VERBOSE, TAG, null, null, msg);
    }

    /**
     * @return the isAndroidPrint
     */
    public static boolean isAndroidPrint() {
        return isAndroidPrint;
    }

    /**
     * @param isAndroidPrint true:使用Android Log打印，false:使用控制台打印
     */
    public static void setAndroidPrint(boolean isAndroidPrint) {
        PropPrint.isAndroidPrint = isAndroidPrint;
    }

    /**
     * 是否为Debug打印日志级别
     *
     * @return
     */
    public static final boolean isDebug() {
        // These level queries read only printLevel; per-tag overrides made through setPrint(level,
        // tag) are not reflected here.
        return printLevel <= PropPrint.DEBUG;
    }

    /**
     * 是否为error打印日志级别
     *
     * @return
     */
    public static final boolean isError() {
        return printLevel <= PropPrint.ERROR;
    }

    /**
     * 是否输出到文件
     *
     * @param printType 打印类型
     */
    public static final boolean isFilePrint(int printType) {
        return isPrint(printType, TAG, true);
    }

    /**
     * 是否为info打印日志级别
     *
     * @return
     */
    public static final boolean isInfo() {
        return printLevel <= PropPrint.INFO;
    }

    /**
     * 是否打印消息
     *
     * @param printType 打印类型
     * @return
     */
    public static final boolean isPrint(int printType) {
        return isPrint(printType, TAG, false);
    }

    /**
     * 是否为Verbose打印日志级别
     *
     * @return
     */
    public static final boolean isVerbose() {
        return printLevel <= PropPrint.VERBOSE;
    }
 
    /**
     * 是否为warn打印日志级别
     *
     * @return
     */
    public static final boolean isWarn() {
        return printLevel <= PropPrint.WARN;
    }

    /**
     * @param msg msg
     */
    public static final void v(Object... msg) {
        p(PropPrint.VERBOSE, TAG, null, null, msg);
    }

    /**
     * v2a: verbose to all
     *
     * @param arrs msg
     */
    public static final void v2a(Object... arrs) {
        p2a(PropPrint.VERBOSE, TAG, null, null, arrs);
    }

    /**
     * @param msg msg
     */
    public static final void w(Object... msg) {
        p(PropPrint.WARN, TAG, null, null, msg);
    }

    /**
     * w2a: warn to all
     *
     * @param arrs msg
     */
    public static final void w2a(Object... arrs) {
        p2a(PropPrint.WARN, TAG, null, null, arrs);
    }

    /**
     * w2f: warn to file
     *
     * @param arrs msg
     */
    public static final void w2f(Object... arrs) {
        p2f(PropPrint.WARN, TAG, null, null, arrs);
    }

    /**
     * @param tag tag
     * @param msg msg
     */
    public static final void d(String tag, Object... msg) {
        p(PropPrint.DEBUG, tag, null, null, msg);
    }

    /**
     * @param tag tag
     * @param msg msg
     */
    public static final void e(String tag, Object... msg) {
        p(PropPrint.ERROR, tag, null, null, msg);
    }

    /**
     * e2a: error to all
     *
     * @param arrs msg
     */
    public static final void e2a(String tag, Object... arrs) {
        p2a(PropPrint.ERROR, tag, null, null, arrs);
    }

    /**
     * e2f: error to file
     *
     * @param arrs msg
     */
    public static final void e2f(String tag, Object... arrs) {
        p2f(PropPrint.ERROR, tag, null, null, arrs);
    }

    /**
     * @param tag 日志tag
     * @param msg 日志信息
     */
    public static final void i(String tag, Object... msg) {
        p(PropPrint.INFO, tag, null, null, msg);
    }

    /**
     * d2a: debug to all
     *
     * @param tag
     * @param arrs msg
     */
    public static final void d2a(String tag, Object... arrs) {
        p2a(PropPrint.DEBUG, tag, null, null, arrs);
    }

    /**
     * i2a: info to all
     *
     * @param tag
     * @param arrs msg
     */
    public static final void i2a(String tag, Object... arrs) {
        p2a(PropPrint.INFO, tag, null, null, arrs);
    }

    /**
     * d2f: debug to file
     *
     * @param arrs msg
     */
    public static final void d2f(String tag, Object... arrs) {
        p2f(PropPrint.DEBUG, tag, null, null, arrs);
    }

    /**
     * i2f: info to file
     *
     * @param arrs msg
     */
    public static final void i2f(String tag, Object... arrs) {
        p2f(PropPrint.INFO, tag, null, null, arrs);
    }

    /**
     * 是否输出到文件
     *
     * @param printType 打印类型
     * @param tag       业务类型
     */
    public static final boolean isFilePrint(int printType, String tag) {
        return isPrint(printType, tag, true);
    }

    /**
     * 是否打印此Tag的日志
     *
     * @param printType 打印类型
     * @param tag       业务类型
     * @return
     */
    public static final boolean isPrint(int printType, String tag) {
        return isPrint(printType, tag, false);
    }

    /**
     * @param msg msg
     */
    public static final void v(String tag, Object... msg) {
        p(PropPrint.VERBOSE, tag, null, null, msg);
    }

    /**
     * v2a: verbose to all
     *
     * @param arrs msg
     */
    public static final void v2a(String tag, Object... arrs) {
        p2a(PropPrint.VERBOSE, tag, null, null, arrs);
    }

    /**
     * v2f: verbose to file
     *
     * @param arrs msg
     */
    public static final void v2f(String tag, Object... arrs) {
        p2f(PropPrint.VERBOSE, tag, null, null, arrs);
    }

    /**
     * @param msg msg
     */
    public static final void w(String tag, Object... msg) {
        p(PropPrint.WARN, tag, null, null, msg);
    }

    /**
     * w2a: warn to all
     *
     * @param arrs msg
     */
    public static final void w2a(String tag, Object... arrs) {
        p2a(PropPrint.WARN, tag, null, null, arrs);
    }

    /**
     * w2f: warn to file
     *
     * @param arrs msg
     */
    public static final void w2f(String tag, Object... arrs) {
        p2f(PropPrint.WARN, tag, null, null, arrs);
    }

    /**
     * @param msg msg
     */
    public static final void d(String tag, String format, Object... msg) {
        p(PropPrint.DEBUG, tag, format, null, msg);
    }

    /**
     * @param tag tag
     * @param msg msg
     */
    public static final void e(String tag, String format, Object... msg) {
        p(PropPrint.ERROR, tag, format, null, msg);
    }

    /**
     * e2a: error to all
     *
     * @param arrs msg
     */
    public static final void e2a(String tag, String format, Object... arrs) {
        p2a(PropPrint.ERROR, tag, format, null, arrs);
    }

    /**
     * e2f: error to file
     *
     * @param arrs msg
     */
    public static final void e2f(String tag, String format, Object... arrs) {
        p2f(PropPrint.ERROR, tag, format, null, arrs);
    }

    /**
     * @param tag    错误分类标识
     * @param format 格式化字符串template
     * @param msg    日志信息
     */
    public static final void i(String tag, String format, Object... msg) {
        p(PropPrint.INFO, tag, format, null, msg);
    }

    /**
     * d2a: debug to all
     *
     * @param tag
     * @param arrs msg
     */
    public static final void d2a(String tag, String format, Object... arrs) {
        p2a(PropPrint.DEBUG, tag, format, null, arrs);
    }

    /**
     * i2a: info to all
     *
     * @param tag
     * @param arrs msg
     */
    public static final void i2a(String tag, String format, Object... arrs) {
        p2a(PropPrint.INFO, tag, format, null, arrs);
    }

    /**
     * d2f: debug to file
     *
     * @param arrs msg
     */
    public static final void d2f(String tag, String format, Object... arrs) {
        p2f(PropPrint.DEBUG, tag, format, null, arrs);
    }

    /**
     * i2f: info to file
     *
     * @param arrs msg
     */
    public static final void i2f(String tag, String format, Object... arrs) {
        p2f(PropPrint.INFO, tag, format, null, arrs);
    }

    public static final void v(String tag, String format, Object... msg) {
        p(PropPrint.VERBOSE, tag, format, null, msg);
    }

    public static final void v2a(String tag, String format, Object... arrs) {
        p2a(PropPrint.VERBOSE, tag, format, null, arrs);
    }

    public static final void v2f(String tag, String format, Object... arrs) {
        p2f(PropPrint.VERBOSE, tag, format, null, arrs);
    }

    public static final void w(String tag, String format, Object... msg) {
        p(PropPrint.WARN, tag, format, null, msg);
    }

    public static final void w2a(String tag, String format, Object... arrs) {
        p2a(PropPrint.WARN, tag, format, null, arrs);
    }

    public static final void w2f(String tag, String format, Object... arrs) {
        p2f(PropPrint.WARN, tag, format, null, arrs);
    }

    /**
     * @param tag  tag
     * @param t    错误
     * @param arrs msg
     */
    public static final void d(String tag, Throwable t, Object... arrs) {
        p(PropPrint.DEBUG, tag, null, t, arrs);
    }

    public static final void d2a(String tag, Throwable t, Object... arrs) {
        p2a(PropPrint.DEBUG, tag, null, t, arrs);
    }

    public static final void d2f(String tag, Throwable t, Object... arrs) {
        p2f(PropPrint.DEBUG, tag, null, t, arrs);
    }

    public static final void e(String tag, Throwable t, Object... arrs) {
        p(PropPrint.ERROR, tag, null, t, arrs);
    }

    public static final void e2a(String tag, Throwable t, Object... arrs) {
        p2a(PropPrint.ERROR, tag, null, t, arrs);
    }

    public static final void e2f(String tag, Throwable t, Object... arrs) {
        p2f(PropPrint.ERROR, tag, null, t, arrs);
    }

    public static final void i(String tag, Throwable t, Object... arrs) {
        p(PropPrint.INFO, tag, null, t, arrs);
    }

    public static final void i2a(String tag, Throwable t, Object... arrs) {
        p2a(PropPrint.INFO, tag, null, t, arrs);
    }

    public static final void i2f(String tag, Throwable t, Object... arrs) {
        p2f(PropPrint.INFO, tag, null, t, arrs);
    }

    public static final void v(String tag, Throwable t, Object... arrs) {
        p(PropPrint.VERBOSE, tag, null, t, arrs);
    }

    public static final void v2a(String tag, Throwable t, Object... arrs) {
        p2a(PropPrint.VERBOSE, tag, null, t, arrs);
    }

    public static final void v2f(String tag, Throwable t, Object... arrs) {
        p2f(PropPrint.VERBOSE, tag, null, t, arrs);
    }

    public static final void w(String tag, Throwable t, Object... arrs) {
        p(PropPrint.WARN, tag, null, t, arrs);
    }

    public static final void w2a(String tag, Throwable t, Object... arrs) {
        p2a(PropPrint.WARN, tag, null, t, arrs);
    }

    public static final void w2f(String tag, Throwable t, Object... arrs) {
        p2f(PropPrint.WARN, tag, null, t, arrs);
    }

    /**
     * @param tag    tag
     * @param format 格式化文本
     * @param t      错误
     * @param arrs   msg
     */
    public static final void d(String tag, String format, Throwable t, Object... arrs) {
        p(PropPrint.DEBUG, tag, format, t, arrs);
    }

    public static final void d2a(String tag, String format, Throwable t, Object... arrs) {
        p2a(PropPrint.DEBUG, tag, format, t, arrs);
    }

    public static final void d2f(String tag, String format, Throwable t, Object... arrs) {
        p2f(PropPrint.DEBUG, tag, format, t, arrs);
    }

    public static final void e(String tag, String format, Throwable t, Object... arrs) {
        p(PropPrint.ERROR, tag, format, t, arrs);
    }

    public static final void e2a(String tag, String format, Throwable t, Object... arrs) {
        p2a(PropPrint.ERROR, tag, format, t, arrs);
    }

    public static final void e2f(String tag, String format, Throwable t, Object... arrs) {
        p2f(PropPrint.ERROR, tag, format, t, arrs);
    }

    public static final void i(String tag, String format, Throwable t, Object... arrs) {
        p(PropPrint.INFO, tag, format, t, arrs);
    }

    public static final void i2a(String tag, String format, Throwable t, Object... arrs) {
        p2a(PropPrint.INFO, tag, format, t, arrs);
    }

    public static final void i2f(String tag, String format, Throwable t, Object... arrs) {
        p2f(PropPrint.INFO, tag, format, t, arrs);
    }

    public static final void v(String tag, String format, Throwable t, Object... arrs) {
        p(PropPrint.VERBOSE, tag, format, t, arrs);
    }

    public static final void v2a(String tag, String format, Throwable t, Object... arrs) {
        p2a(PropPrint.VERBOSE, tag, format, t, arrs);
    }

    public static final void v2f(String tag, String format, Throwable t, Object... arrs) {
        p2f(PropPrint.VERBOSE, tag, format, t, arrs);
    }

    public static final void w(String tag, String format, Throwable t, Object... arrs) {
        p(PropPrint.WARN, tag, format, t, arrs);
    }

    public static final void w2a(String tag, String format, Throwable t, Object... arrs) {
        p2a(PropPrint.WARN, tag, format, t, arrs);
    }

    public static final void w2f(String tag, String format, Throwable t, Object... arrs) {
        p2f(PropPrint.WARN, tag, format, t, arrs);
    }

    /**
     * 是否打印此Tag的日志
     * <p/>
     * 打印到文件,文件路径非空
     *
     * @param printType 打印类型
     * @param tag       业务类型
     * @return
     */
    private static final boolean isPrint(int printType, String tag, boolean isFilePrint) {
        // The file check fails before levels or tags are looked at when no path has been set.
        if (isFilePrint) {
            if (StringUtil.isEmpty(printFilePath)) {
                return false;
            }
        }
        boolean isPrint = false;
        int printDegree = isFilePrint ? filePrintLevel : printLevel;

        if (printDegree <= printType) {
            isPrint = true;
        }
        // With an empty tag only the overall threshold counts.
        if (StringUtil.isEmpty(tag)) {
            return isPrint;
        }
        SparseArray<List<String>> printTagArray = tagArray;
        if (isFilePrint) {
            printTagArray = fileTagArray;
        }
        List<String> printLevelTagList;
        // Levels are scanned from VERBOSE upward, and the first list holding the tag decides,
        // overriding the overall threshold either way. The message prints if and only if that
        // level is at or below printType. For example, with a tag registered at WARN, WARN and
        // ERROR print but INFO does not, even when printLevel is VERBOSE. A tag found in no list
        // keeps the overall result.
        tag:
        for (int i = VERBOSE; i <= ERROR + 1; i++) {
            printLevelTagList = printTagArray.get(i);
            if (printLevelTagList != null) {
                if (printLevelTagList.indexOf(tag) != -1) {
                    if (i > printType) {
                        isPrint = false;
                    } else {
                        isPrint = true;
                    }
                    break tag;
                }
            }
        }
        return isPrint;
    }

    /**
     * 设置日志文件打印
     *
     * @param isFilePrint true:打印，false，不打印
     */
    public static final void setFilePrint(boolean isFilePrint) {
        int printType = DEBUG;
        if (!isFilePrint) {
            printType = ERROR + 1;
        } else {
            // Turning file output on gives TAG the current console threshold as its file level.
            printType = printLevel;
        }
        setPrint(printType, PropPrint.TAG, true);
    }

    /**
     * Registers TAG in the file lists only. It has an effect only once a path is set through
     * setFilePrintPath.
     */
    public static final void setFilePrint(int printDegree) {
        setPrint(printDegree, PropPrint.TAG, true);
    }

    public static final void setFilePrint(int printDegree, String tag) {
        setPrint(printDegree, tag, true);
    }

    /**
     * 设置打印路径
     */
    public static final void setFilePrintPath(String printFilePath) {
        // A null or empty path makes every file check in isPrint return false.
        PropPrint.printFilePath = printFilePath;
    }

    /**
     * 设置默认TAG的日志打印
     *
     * @param isOpen true:打印，false，不打印
     */
    public static final void setPrint(boolean isOpen) {
        int printType = DEBUG;
        if (!isOpen) {
            printType = ERROR + 1;
        } else {
            // Turning on pins TAG at the current overall console threshold.
            printType = printLevel;
        }
        setPrint(printType, PropPrint.TAG);
    }

    /**
     * 设置默认TAG的日志打印输出级别
     *
     * @param printDegree 日志打印等级
     */
    public static final void setPrint(int printDegree) {
        // A non-empty tag means this registers a per-tag override and leaves printLevel untouched.
        // Pass a null or empty tag to the three-argument form to change the overall threshold.
        setPrint(printDegree, PropPrint.TAG);
    }

    /**
     * 1.打开指定日志
     * 2.关闭指定日志的其他printDegree级别的日志
     * <p/>
     * 打印指定tag的字串
     *
     * @param printDegree <= printDegree级别实现打印,包含分类的tag字串
     * @param tag         等于tag表示分类的字串 指定的字串
     */
    public static final void setPrint(int printDegree, String tag) {
        setPrint(printDegree, tag, false);
    }

    /**
     * 设置默认TAG的控制台打印级别和文件打印级别
     *
     * @param printDegree     控制台打印级别
     * @param filePrintDegree 文件打印级别
     */
    public static final void setPrint(int printDegree, int filePrintDegree) {
        setPrint(printDegree, filePrintDegree, PropPrint.TAG);
    }

    /**
     * 1.打开指定日志
     * 2.关闭指定日志的其他printDegree级别的日志
     * <p/>
     * 打印指定tag的字串
     *
     * @param printDegree   控制台打印级别
     * @param filePrintDegree 文件打印级别
     * @param tag            等于tag表示分类的字串 指定的字串
     */
    public static final void setPrint(int printDegree, int filePrintDegree,
            String tag) {
        // Console and file use separate tag arrays, so each call touches only its own and the
        // order of the two calls does not matter.
        setPrint(printDegree, tag, false);
        setPrint(filePrintDegree, tag, true);
    }

    /**
     * tag为空时设置整体打印级别，否则只在printDegree对应的级别保留该tag
     *
     * @param printDegree 打印级别
     * @param tag         分类标签
     * @param isFilePrint 是否为文件打印
     */
    public static final void setPrint(int printDegree, String tag, boolean isFilePrint) {
        // An empty tag sets the overall threshold for the chosen output. The value is stored as
        // given, so one above ERROR silences that output for every tag without an override.
        if (StringUtil.isEmpty(tag)) {
            if (isFilePrint) {
                filePrintLevel = printDegree;
            } else {
                printLevel = printDegree;
            }
            return;
        }
        SparseArray<List<String>> printTagArray = tagArray;
        if (isFilePrint) {
            printTagArray = fileTagArray;
        }
        // Moves the tag: it is added to the list at printDegree and removed from every other
        // level, so it sits in at most one list and the scan in isPrint finds a single match. A
        // degree of ERROR + 1 pins the tag as silenced. Any other degree outside VERBOSE..ERROR
        // only removes it, handing the tag back to the overall threshold.
        for (int i = VERBOSE; i <= ERROR + 1; i++) {
            List<String> printLevelTagList = printTagArray.get(i);
            if (i == printDegree) {
                if (printLevelTagList == null) {
                    List<String> newTagList = new ArrayList<String>();
                    newTagList.add(tag);
                    printTagArray.put(printDegree, newTagList);
                } else if (!printLevelTagList.contains(tag)) {
                    printLevelTagList.add(tag);
                }
            } else if (printLevelTagList != null) {
                printLevelTagList.remove(tag);
            }
        }
    }

    public static final void p(int printType, String tag, String format,
            Throwable t, Object... arrs) {
        // The filter runs before getMsg, so suppressed calls pay no formatting cost.
        if (!isPrint(printType, tag)) {
            return;
        }
        if (!IS_PRINT) {
            return;
        }
        String msg = getMsg(printType, tag, format, t, arrs);
        if (isAndroidPrint) {
            // VERBOSE and any level outside DEBUG..ERROR go to Log.v.
            switch (printType) {
                case DEBUG:
                    Log.d(tag, msg);
                    break;
                case INFO:
                    Log.i(tag, msg);
                    break;
                case WARN:
                    Log.w(tag, msg);
                    break;
                case ERROR:
                    Log.e(tag, msg);
                    break;
                default:
                    Log.v(tag, msg);
            }
        } else {
            // In console mode WARN and ERROR go to System.err and everything else goes to
            // System.out.
            if (printType == WARN || printType == ERROR) {
                System.err.println(msg);
            } else {
                System.out.println(msg);
            }
        }

    }

    /**
     * @param printType 打印类型
     * @param tag       分类标签
     * @param format    格式化文本
     * @param t         错误
     * @param arrs      参数
     */
    public static final void p2a(int printType, String tag, String format,
            Throwable t, Object... arrs) {
        p(printType, tag, format, t, arrs);
        p2f(printType, tag, format, t, arrs);
    }

    /**
     * 文件输出未实现，只做级别判断
     *
     * @param printType 打印类型
     * @param tag       分类标签
     * @param format    格式化文本
     * @param t         错误
     * @param arrs      参数
     */
    public static final void p2f(int printType, String tag, String format,
            Throwable t, Object... arrs) {
        isPrint(printType, tag, true);
    }

}
