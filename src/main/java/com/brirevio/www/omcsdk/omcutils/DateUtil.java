/*
 * Holds the offsets between local time and two server clocks, plus the server time zone, in one
 * lazily created singleton. It derives server times and parsed portal dates from them. The time
 * zone must be set from an absoluteTime string before getPortalTypeTime runs; otherwise portal
 * times are read in the device's default zone. The fields are volatile so readers on other threads
 * see the latest setting.
 */
package com.brirevio.www.omcsdk.omcutils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 时间工具。时间戳均为秒；服务器时间 = 本地时间 + 与服务器的时间差。
 * portal 的 absoluteTime 以时区偏移结尾（如 "2015-07-14T11:42:56+08:00"，"+0800" 或 "Z" 亦可），
 * 由它得出服务器时区，portal 的 "yyyyMMddHHmmss" 时间按该时区解析。
 */
public class DateUtil {
    private static final String TAG = "DateUtil";
    private static final String PORTAL_TIME_FORMAT = "yyyyMMddHHmmss";
    /**
     * Matches a trailing offset with or without a colon: "+08:00" and "+0800" both give the groups
     * "+08" and "00".
     */
    private static final Pattern ZONE_OFFSET = Pattern.compile("([+-]\\d{2}):?(\\d{2})$");

    /** portal 服务器时间与本地时间之差(秒) */
    private volatile long timeDifference;
    /** OSMS 服务器时间与本地时间之差(秒) */
    private volatile long osmsTimeDifference;
    private volatile TimeZone serverTimeZone = TimeZone.getDefault();

    private DateUtil() {
    }

    public static DateUtil getInstance() {
        return Holder.instance;
    }

    /**
     * 本地当前时间(秒)
     */
    public static long getCurrentTime() {
        // Integer division drops the milliseconds, so 12999 ms becomes 12 s.
        return System.currentTimeMillis() / 1000;
    }

    public void setTimeDifference(long timeDifference) {
        this.timeDifference = timeDifference;
    }

    /**
     * portal 服务器当前时间(秒)
     */
    public long getServerTime() {
        // A positive difference means the server is ahead: local 1000 with a difference of 30
        // gives 1030.
        return getCurrentTime() + timeDifference;
    }

    public void setOsmsTimeDifference(long osmsTimeDifference) {
        this.osmsTimeDifference = osmsTimeDifference;
    }

    /**
     * OSMS 服务器当前时间(秒)
     */
    public long getOsmsTime() {
        return getCurrentTime() + osmsTimeDifference;
    }

    /**
     * 取 absoluteTime 末尾的时区偏移作为服务器时区；没有偏移时保持原时区。
     */
    public void setServerTimeZone(String absoluteTime) {
        if (TextUtils.isEmpty(absoluteTime)) {
            return;
        }
        Matcher matcher = ZONE_OFFSET.matcher(absoluteTime.trim());
        if (matcher.find()) {
            // Rebuilt as a custom GMT zone ID, so "-0530" becomes GMT-05:30.
            serverTimeZone = TimeZone.getTimeZone("GMT" + matcher.group(1) + ":" + matcher.group(2));
        } else if (absoluteTime.trim().endsWith("Z")) {
            serverTimeZone = TimeZone.getTimeZone("UTC");
        }
    }

    /**
     * 解析 portal 的 "yyyyMMddHHmmss" 时间（如 20150714034256），失败返回 null。
     */
    public Date getPortalTypeTime(String time) {
        if (TextUtils.isEmpty(time)) {
            return null;
        }
        // A new formatter on each call, since SimpleDateFormat is not thread-safe. Strict parsing
        // rejects out-of-range fields such as month 13 instead of rolling them over.
        SimpleDateFormat format = new SimpleDateFormat(PORTAL_TIME_FORMAT, Locale.US);
        format.setLenient(false);
        format.setTimeZone(serverTimeZone);
        try {
            return format.parse(time);
        } catch (ParseException e) {
            LogUtil.e(TAG, "parse portal time fail: " + time);
            return null;
        }
    }

    private static final class Holder {
        private static final DateUtil instance = new DateUtil();
    }
}
