/*
 * Formats millisecond timestamps as date-time text for reports.
 */
package com.brirevio.www.report.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 上报内容的格式化
 */
public class MessageUtil {

    private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * @param time 毫秒时间戳
     * @return yyyy-MM-dd HH:mm:ss
     */
    public static String getTime(long time) {
        return getTime(new Date(time));
    }

    public static String getTime(Date date) {
        // SimpleDateFormat is not meant for concurrent use, so each call builds its own. The JVM's
        // default time zone applies.
        return new SimpleDateFormat(TIME_FORMAT, Locale.CHINA).format(date);
    }
}
