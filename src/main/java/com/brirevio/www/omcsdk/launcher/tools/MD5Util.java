/*
 * Computes MD5 digests of byte arrays or strings and returns them as lowercase hex text, built
 * byte by byte in toHexString.
 */
package com.brirevio.www.omcsdk.launcher.tools;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {

    /**
     * 字节数组转MD5
     *
     * @param data
     * @return
     */
    public static String byteToMD5(byte[] data) {
        try {
            // A missing MD5 provider is rethrown unchecked, so callers need no checked-exception
            // handling.
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.reset();
            messageDigest.update(data);
            byte[] digest = messageDigest.digest();
            return toHexString(digest, "");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * String转MD5
     *
     * @param source
     * @return
     */
    public static String stringToMD5(String source) {
        // Null or empty input returns an empty string rather than a digest.
        if (TextUtils.isEmpty(source)) {
            return "";
        }
        // getBytes uses the platform default charset.
        return byteToMD5(source.getBytes());
    }

    private static String toHexString(byte[] bytes, String separator) {
        StringBuilder hexString = new StringBuilder();
        for (byte b : bytes) {
            // Masking with 0xFF reads the byte as unsigned, so -1 becomes 255 and prints as ff
            // instead of a sign-extended ffffffff.
            String hex = Integer.toHexString(0xFF & b);
            hexString.append(hex).append(separator);
        }
        return hexString.toString();
    }
}
