/*
 * Hashes the application's package name with SHA-256 and turns the digest into hex text via
 * Hex.byte2HexStr, so one app gets the same value on every call. If the algorithm is unavailable,
 * the failure is logged and an empty string is returned.
 */
package com.brirevio.www.omcsdk.crypto;

import android.content.Context;

import com.brirevio.www.omcsdk.omcutils.Hex;
import com.brirevio.www.omcsdk.omcutils.LogUtil;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * portal 公共参数 ptn：应用包名(UTF-8)的 SHA-256，64 位小写十六进制。
 * 服务端对它所知的包名做同样的摘要来识别应用。
 */
public class KeyCrypto {
    private static final String TAG = "KeyCrypto";
    private final Context mContext;

    public KeyCrypto(Context context) {
        mContext = context;
    }

    /**
     * Only the Context's package name is used, so the result never changes for one installed app.
     */
    public String encryptPackageName() {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            return Hex.byte2HexStr(digest.digest(mContext.getPackageName().getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            LogUtil.e(TAG, "encryptPackageName fail", e);
            // Java platforms are required to provide SHA-256, so this branch is not expected in
            // practice.
            return "";
        }
    }
}
