/*
 * Small string helpers: a SHA-256 password digest and the merge of a list of maps into one map.
 */
package com.brirevio.www.omcsdk.omcutils;

import androidx.collection.ArrayMap;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Map;

public class StringUtil {
    private static final String TAG = "StringUtil";

    /**
     * 发给AAA的密码摘要：UTF-8 编码后的 SHA-256，64 位小写十六进制。
     */
    public static String digestPassword(String password) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            // A null password throws NullPointerException here; SHA-256 gives 32 bytes, which
            // Hex.byte2HexStr turns into text.
            return Hex.byte2HexStr(digest.digest(password.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            LogUtil.e(TAG, "digestPassword fail", e);
            return "";
        }
    }

    /**
     * 把 [{k1:v1},{k2:v2}] 合并为 {k1:v1,k2:v2}，同名键以靠后的为准；list 为 null 时返回空 Map。
     */
    public static Map<String, String> listToMap(List<Map<String, String>> list) {
        Map<String, String> result = new ArrayMap<>();
        if (list != null) {
            for (Map<String, String> map : list) {
                if (map != null) {
                    // Later maps overwrite earlier ones, so [{a:1},{a:2,b:3}] gives {a:2,b:3};
                    // null entries in the list are skipped.
                    result.putAll(map);
                }
            }
        }
        return result;
    }
}
