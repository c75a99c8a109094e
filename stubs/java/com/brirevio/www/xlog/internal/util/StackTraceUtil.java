/*
 * Stand-in for the relocated logging library's StackTraceUtil (only the member LogUtil calls);
 * it hands on to android.util.Log.
 */
package com.brirevio.www.xlog.internal.util;

import android.util.Log;

public class StackTraceUtil {

    public static String getStackTraceString(Throwable tr) {
        return Log.getStackTraceString(tr);
    }
}
