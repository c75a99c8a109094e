/*
 * Parses and formats dates with SimpleDateFormat patterns in the default locale, and turns a date
 * into a Chinese weekday name. Each call builds its own formatter, so calls share no formatter
 * state. Failures are logged rather than thrown: getDate answers null and the string methods
 * answer "". The weekday path runs getDate, then Calendar.DAY_OF_WEEK, then getWeekStr.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.utils;

import android.text.TextUtils;

import com.brirevio.www.omcsdk.launcher.tools.LauncherLog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateParserUtils {
    private static final String TAG = "DateParserUtils";

    /**
     * Pattern for a compact timestamp with milliseconds, such as 20240102030405678. getDate and
     * getFormatTime use it when the format is null.
     */
    public static final String DATE_FOMAT_YMDHMSS = "yyyyMMddHHmmssSSS";

    public static final String DATE_FOMAT_YMDHMS  = "yyyyMMddHHmmss";

    public static final String DATE_FOMAT_YY_MM_DD_HHMMSS = "yyyy-MM-dd HH:mm:ss";

    public static final String DATE_FOMAT_HMS = "HH:mm:ss";
    public static final String DATE_FOMAT_HM = "HH:mm";
    public static final String DATE_FOMAT_HM_12 = "hh:mm";


    public static final String DATA_FORMAT_YDM = "yyyy-MM-dd";

    /**
     * Pattern for month and day with the Chinese characters for month and day as literal text.
     */
    public static final String DATA_FORMAT_MD = "MM月dd日";

    /**
     * 根据时间格式解析出日期，可返回 null
     *
     * @param dateTime 时间字符串
     * @param format 时间格式，如果为null就用 yyyyMMddHHmmssSSS
     * @return 日期
     */

    public static Date getDate(String dateTime, String format) {
        // Both null and "" short-circuit to null before any formatter is built.
        if(TextUtils.isEmpty(dateTime)) {
            return null;
        }
        if(format == null) {
            format = DATE_FOMAT_YMDHMSS;
        }
        Locale locale = Locale.getDefault();
        if(locale != null) {
            SimpleDateFormat f = new SimpleDateFormat(format, locale);
            try {
                // A string that does not match the pattern throws here. The exception is logged
                // and the method falls through to return null.
                return f.parse(dateTime);
            } catch (Exception e) {
                LauncherLog.eLog(TAG, "Exception", e);
            }
        }
        return null;
    }

    public static String getFormatTime(Date date, String format) {
        String formatTime = null;
        if(date == null) {
            return "";
        }
        if(format == null) {
            format = DATE_FOMAT_YMDHMSS;
        }
        Locale locale = Locale.getDefault();
        if(locale != null) {
            SimpleDateFormat f = new SimpleDateFormat(format, locale);
            try {
                formatTime = f.format(date);
            } catch (Exception e) {
                formatTime = null;
                LauncherLog.eLog(TAG, "Exception", e);
            }
        }
        // Callers always get a non-null string: "" for a null date or a formatting error.
        return formatTime == null ? "" :formatTime;
    }

    /**
     * Parses with getDate and then names the weekday. A parse failure or empty input yields "".
     */
    public static String getWeekFromDate(String dateTime, String format) {
        Date date = getDate(dateTime, format);
        if(date != null) {
            String week = getWeekFromDate(date);
            return week == null ? "" : week;
        }
        return "";
    }

    /**
     * Expects the numbering of Calendar.DAY_OF_WEEK as a string: "1" is Sunday through "7"
     * Saturday. Null or any other value is logged and yields "".
     */
    public static String getWeekStr(String index) {
        String week = "";
        if (index == null) {
            LauncherLog.eLog(TAG, "转化星期失败，index = " + index);
        } else if ("1".equals(index)) {
            week = "星期日";
        } else if ("2".equals(index)) {
            week = "星期一";
        } else if ("3".equals(index)) {
            week = "星期二";
        } else if ("4".equals(index)) {
            week = "星期三";
        } else if ("5".equals(index)) {
            week = "星期四";
        } else if ("6".equals(index)) {
            week = "星期五";
        } else if ("7".equals(index)) {
            week = "星期六";
        } else {
            LauncherLog.eLog(TAG, "转化星期失败，index = " + index);
        }
        return week;
    }

    public static String getWeekFromDate(Date date) {
        if (date == null) {
            return "";
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            // Uses the default time zone of Calendar.getInstance. A date on a Monday gives
            // DAY_OF_WEEK 2, which becomes the Monday name.
            return getWeekStr(String.valueOf(calendar.get(Calendar.DAY_OF_WEEK)));
        }
    }
}
