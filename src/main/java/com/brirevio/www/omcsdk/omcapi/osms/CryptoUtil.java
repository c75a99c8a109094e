/*
 * Hashing and encoding helpers used by AuthHeader: HMAC-SHA1 with a string key, a plain SHA-1
 * digest, and single-line Base64 text.
 */
package com.brirevio.www.omcsdk.omcapi.osms;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtil {

    private static final String MAC_NAME = "HmacSHA1";

    private static final String ENCODING = "UTF-8";

    /**
     * Both the key and the text are encoded as UTF-8, and the result is the 20-byte HMAC-SHA1
     * value. Any failure is thrown to the caller, which in AuthHeader falls back to an empty
     * string.
     */
    public static byte[] hmacSHA1Encrypt(String encryptText, String encryptKey)
            throws Exception {
        byte[] data = encryptKey.getBytes(ENCODING);

        // 根据给定的字节数组构造一个密钥,第二参数指定一个密钥算法的名称
        SecretKey secretKey = new SecretKeySpec(data, MAC_NAME);

        // 生成一个指定 Mac 算法 的 Mac 对象
        Mac mac = Mac.getInstance(MAC_NAME);

        // 用给定密钥初始化 Mac 对象
        mac.init(secretKey);

        byte[] text = encryptText.getBytes(ENCODING);

        // 完成 Mac 操作
        return mac.doFinal(text);
    }

    public static String base64(byte[] input) {
        // NO_WRAP keeps the output on one line, as a value placed in an HTTP header requires.
        return Base64.encodeToString(input, Base64.NO_WRAP);
    }

    public static byte[] SHA1Encrypt(String encypStr) {
        MessageDigest messageDigest = null;
        try {
            //创建一个提供信息摘要算法的对象，初始化为SHA-1算法的对象
            messageDigest = MessageDigest.getInstance("SHA-1");

            // getBytes() with no argument uses the platform default charset, unlike the UTF-8 used
            // in hmacSHA1Encrypt.
            messageDigest.update(encypStr.getBytes());
            //散列
            return messageDigest.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only when SHA-1 is unavailable, in which case the caller gets null.
        return null;
    }

}
