/*
 * Static leveled logger with a replaceable output. Each level method (v, d, i, w, e, wtf) returns
 * -1 and prints nothing when the message is null or the threshold in level is above that method's
 * constant. Otherwise it prefixes the caller's file, line and method and hands the text to
 * sPrinter, returning 1. The threshold starts at ERROR, so only e and wtf print until setLevel or
 * setDebug(true) lowers it. The appendStack overloads choose between the prefixed and the raw
 * message.
 */
package com.brirevio.www.omcsdk.omcutils;

import android.text.TextUtils;
import android.util.Log;

import com.brirevio.www.xlog.internal.util.StackTraceUtil;

public class LogUtil {

    /** Level constant for setLevel: ERROR  */
    public static final int ERROR = 5;

    /**
     * Levels order VERBOSE 1 < DEBUG 2 < INFO 3 < WARN 4 < ERROR 5 < WTF 6 < NOTHING 7; a call
     * prints when level <= its own constant, so NOTHING silences every method.
     */
    public static final int DEBUG = 2;

    public static final int VERBOSE = 1;

    /** Level constant for setLevel: INFO  */
    public static final int INFO = 3;

    /** Level constant for setLevel: WARN  */
    public static final int WARN = 4;

    /** Level constant for setLevel: WTF  */
    public static final int WTF = 6;

    public static final int NOTHING = 7;

    /** level, default ERROR */
    private static int level = ERROR;

    private static boolean debug = false;

    /**
     * The default printer forwards to Log.println; setPrinter can swap it for another output.
     */
    private static Printer sPrinter = new AndroidPrinter();

    /**
     * println receives an Android Log priority such as Log.DEBUG, not one of the level constants
     * above.
     */
    public interface Printer {
        void println(int priority, String tag, String msg);
    }

    static class AndroidPrinter implements Printer {

        @Override
        public void println(int priority, String tag, String msg) {
            Log.println(priority, tag, msg);
        }
    }

    public static void setLevel(int level) {
        if (level<VERBOSE) {
            LogUtil.level = VERBOSE;
        }
        if (level>NOTHING) {
            LogUtil.level = NOTHING;
        }
        LogUtil.level = level;
    }

    /**
     * Passing true lowers the threshold to DEBUG, so everything but v prints; passing false leaves
     * the threshold unchanged.
     */
    public static void setDebug(boolean flag) {
        debug = flag;

        if (debug) {
            setLevel(DEBUG);
        }
    }

    public static boolean debug() {
        return debug;
    }

    public static void setPrinter(Printer printer) {
        // A null printer is ignored, so sPrinter is never null.
        if (printer != null) {
            sPrinter = printer;
        }
    }

    /**
     * send a VERBOSE LOG.
     */
    public static int v(String tag, String msg) {
        // The null check comes before the level check, so a null message returns -1 at every
        // level.
        if (msg == null) {
            return -1;
        }
        if (level <= VERBOSE) {
            // The two-argument form always adds the caller prefix.
            return vLog(tag, processMsg(msg));
        }
        return -1;
    }

    public static int v(String tag, String msg, boolean appendStack) {
        if (msg == null) {
            return -1;
        }
        if (level <= VERBOSE) {
            if(appendStack) {
                // With appendStack true the caller prefix is added; with false the message is
                // printed exactly as given.
                return vLog(tag, (processMsg(msg)));
            }

            return vLog(tag, msg);
        }
        return -1;
    }

    /**
     * Send a VERBOSE log.<br>
     * @param tag Tag.
     * @param msg Message.
     */
    public static int vLog(String tag, String msg) {
        return println(Log.VERBOSE, tag, msg);
    }

    /**
     * send a DEBUG  LOG.
     */
    public static int d(String tag, String msg) {
        if (msg == null) {
            return -1;
        }
        if (level <= DEBUG) {
            return dLog(tag, processMsg(msg));
        }
        return -1;
    }

    public static int d(String tag, String msg, boolean appendStack) {
        if (msg == null) {
            return -1;
        }
        if (level <= DEBUG) {
            if(appendStack) {
                return dLog(tag, (processMsg(msg)));
            }

            return dLog(tag, msg);
        }
        return -1;
    }

    /**
     * Send a DEBUG log.<br>
     * @param tag Tag.
     * @param msg Message.
     */
    public static int dLog(String tag, String msg) {
        return println(Log.DEBUG, tag, msg);
    }

    /**
     * send a INFO  LOG.
     */
    public static int i(String tag, String msg) {
        if (msg == null) {
            return -1;
        }
        if (level <= INFO) {
            return iLog(tag, processMsg(msg));
        }
        return -1;
    }

    public static int i(String tag, String msg, boolean appendStack) {
        if (msg == null) {
            return -1;
        }
        if (level <= INFO) {
            if(appendStack) {
                return iLog(tag, (processMsg(msg)));
            }

            return iLog(tag, msg);
        }
        return -1;
    }

    /**
     * Send an INFO log.<br>
     * @param tag Tag.
     * @param msg Message.
     */
    public static int iLog(String tag, String msg) {
        return println(Log.INFO, tag, msg);
    }

    /**
     * send a WARN  LOG.
     */
    public static int w(String tag, String msg) {
        if (msg == null) {
            return -1;
        }
        if (level <= WARN) {
            return wLog(tag, processMsg(msg));
        }
        return -1;
    }

    public static int w(String tag, String msg, boolean appendStack) {
        if (msg == null) {
            return -1;
        }
        if (level <= WARN) {
            if(appendStack) {
                return wLog(tag, (processMsg(msg)));
            }

            return wLog(tag, msg);
        }
        return -1;
    }

    /**
     * Send a WARN log.<br>
     * @param tag Tag.
     * @param msg Message.
     */
    private static int wLog(String tag, String msg) {
        return println(Log.WARN, tag, msg);
    }

    /**
     * send a ERROR  LOG.
     */
    public static int e(String tag, String msg) {
        if (msg == null) {
            return -1;
        }
        if (level <= ERROR) {
            return eLog(tag, processMsg(msg));
        }
        return -1;
    }

    /**
     * send a ERROR  log.
     */
    public static int e(String tag, String msg, boolean appendStack) {
        if (msg == null) {
            return -1;
        }
        if (level <= ERROR) {
            if(appendStack) {
                return eLog(tag, (processMsg(msg)));
            }

            return eLog(tag, msg);
        }
        return -1;
    }

    /**
     * Send an ERROR log.<br>
     * @param tag Tag.
     * @param msg Message.
     */
    public static int eLog(String tag, String msg) {
        return println(Log.ERROR, tag, msg);
    }

    /**
     * send a ERROR  LOG with a throwable.
     */
    public static int e(String tag, String msg, Throwable tr) {
        // These Throwable overloads do not check msg: processMsg(null) yields the prefix alone,
        // and the raw path concatenates it as "null".
        if (level <= ERROR) {
            return eLog(tag, processMsg(msg), tr);
        }
        return -1;
    }

    public static int e(String tag, String msg, Throwable tr, boolean appendStack) {
        if (level <= ERROR) {
            if(appendStack) {
                return eLog(tag, (processMsg(msg)), tr);
            }

            return eLog(tag, msg, tr);
        }
        return -1;
    }

    /**
     * Send an ERROR log with the throwable's stack trace.<br>
     * @param tag Tag.
     * @param msg Message.
     * @param tr   Throwable.
     */
    public static int eLog(String tag, String msg, Throwable tr) {
        // The throwable's text follows the message after a newline, built by StackTraceUtil from
        // tr.
        return println(Log.ERROR, tag, msg + "\n" + StackTraceUtil.getStackTraceString(tr));
    }

    /**
     * What a terrible failure
     */
    public static int wtf(String tag, String msg){
        if(msg == null) return -1;
        if (level <= WTF) {
            return wtfLog(tag, processMsg(msg));
        }
        return -1;
    }

    public static int wtf(String tag, String msg,boolean appendStack){
        if(msg == null) return -1;
        if (level <= WTF) {
            if(appendStack) {
                return wtfLog(tag, processMsg(msg));
            }

            return wtfLog(tag, msg);
        }
        return -1;
    }

    private static int wtfLog(String tag, String msg){
        // wtf messages print at Log.ERROR priority, the same as e.
        return println(Log.ERROR, tag, msg);
    }

    /**
     * Prefixes the message with the caller's file, line and method.
     * @param msg  The message you would like logged.
     * @return       Message.
     */
    private static String processMsg(String msg) {
        StringBuilder buffer = new StringBuilder();
        // On Android, frames 0 and 1 belong to the stack-trace calls, 2 is processMsg and 3 is the
        // level method such as d, so 4 is that method's caller; any extra wrapper in between
        // shifts which frame is reported.
        final StackTraceElement stackTrace = Thread.currentThread().getStackTrace()[4];

        buffer.append("[(");
        buffer.append(stackTrace.getFileName());
        buffer.append(":");
        buffer.append(stackTrace.getLineNumber());
        buffer.append(")#");
        buffer.append(stackTrace.getMethodName());
        buffer.append("]");

        // A null or empty message leaves only the prefix, for example "[(Main.java:42)#onCreate]".
        if (!TextUtils.isEmpty(msg)) {
            buffer.append(msg);
        }

        return buffer.toString();
    }

    public static int println(int level, String tag, String msg) {
        // The result is 1 whatever the printer does.
        sPrinter.println(level, tag, msg);
        return 1;
    }
}
