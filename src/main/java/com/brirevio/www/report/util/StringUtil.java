/*
 * Normalises report fields by trimming them, and tests text for null or empty.
 */
package com.brirevio.www.report.util;

/**
 * 上报字段的字符串处理
 */
public class StringUtil {

    /**
     * 上报字段规整：null 转为空串，去掉首尾空白。重复调用结果不变（setter 与 toJSONObject 各调用一次）。
     */
    public static String trans(String str) {
        return str == null ? "" : str.trim();
    }

    public static boolean isEmpty(String str) {
        // Text of only spaces counts as non-empty here.
        return str == null || str.length() == 0;
    }
}
