/*
 * Builds the signed headers for the access-key request and decrypts the key that comes back. The
 * constructor fixes the device, app and package values once. prepare() then sets a fresh timestamp
 * and nonce, and it must run before getHeader or getAuthorization, since both read those two
 * fields, which stay 0 otherwise. The signature, the ptn value and the AES key are all derived
 * through CryptoUtil from the same app id and app key.
 */
package com.brirevio.www.omcsdk.omcapi.osms;

import android.content.Context;
import android.os.Build;

import com.brirevio.www.omcsdk.bouncycastle.util.encoders.Base64;
import com.brirevio.www.omcsdk.omcutils.AES;
import com.brirevio.www.omcsdk.omcutils.DateUtil;
import com.brirevio.www.omcsdk.omcutils.OMCPortalParameter;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public class AuthHeader {

    private static final String CYPHER_FACTOR = "RFZUMTRJT1";
    private static final String ROOT_KEY = "U1VNQVZJU0";

    private Context mContext;

    private final SecureRandom mSecureRandom;

    private long mTimeStamp;
    private int mNonce;
    private String mVersion;
    private String mDeviceId;
    private String mAppId;
    private String mAppKey;
    private String mPlatform;
    private String mOSVersion;
    private String mPhone;
    private final String mPtn;

    public AuthHeader(Context context, ClientInfo info) {
        mContext = context.getApplicationContext();
        mDeviceId = OMCPortalParameter.getInstance().getSerialNumber();
        mAppId = info.getAppId();
        mAppKey = info.getAppKey();
        mPlatform = OMCPortalParameter.getInstance().getType();
        mOSVersion = String.valueOf(Build.VERSION.SDK_INT);
        mPhone = Build.MODEL;
        mSecureRandom = new SecureRandom();
        mVersion = "omc-network-SDK/1.0.0";
        // Runs last because it reads mContext and mAppKey, both set above; the ptn is an HMAC of
        // the package name keyed by the app key.
        mPtn = getPtn();
    }

    public void prepare() {
        mTimeStamp = DateUtil.getInstance().getOsmsTime();
        // The bound is exclusive, so the nonce lies in 0 to 999999.
        mNonce = mSecureRandom.nextInt(1000000);
    }

    public Map<String, String> getHeader() {
        Map<String, String> result = new HashMap<>();
        result.put("x-omc-deviceid", mDeviceId);
        result.put("x-omc-timestamp", String.valueOf(mTimeStamp));
        result.put("x-omc-nonce", String.valueOf(mNonce));
        result.put("x-omc-sdkversion", mVersion);
        result.put("x-omc-ptn", mPtn);
        return result;
    }

    public String getUserAgent() {
        // With SDK_INT 30 the text ends "(type; Android30; model)", with no space after Android.
        return AppInfo.getAppName(mContext) + "/"
                + AppInfo.getAppVersion(mContext) + " (" + mPlatform + "; Android" + mOSVersion + "; " + mPhone + ")";
    }

    public String getAuthorization() {
        String signature = getSignature();
        return "OSMS " + mAppId + ":" + signature;
    }

    /**
     * The fields are joined with no separator, signed with HMAC-SHA1 keyed by the app key, then
     * Base64-encoded without line breaks. On failure it returns an empty string, so the
     * Authorization value then ends in "appId:".
     */
    private String getSignature() {
        try {
            byte[] signature = CryptoUtil.hmacSHA1Encrypt(mAppId + mAppKey
                    + mPlatform + mDeviceId + mTimeStamp + mNonce + mVersion
                    + mPtn, mAppKey);
            return CryptoUtil.base64(signature);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private String getPtn() {
        try {
            byte[] ptn = CryptoUtil.hmacSHA1Encrypt(mContext.getPackageName(), mAppKey);
            return CryptoUtil.base64(ptn);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The SHA-1 digest of the joined values is 20 bytes, and only the first 16 are used as the AES
     * key. awtKey is Base64-decoded before it is decrypted with that key.
     */
    public byte[] getAccessKey(String awtKey) throws UnsupportedEncodingException {

        String mixed = mAppId + mAppKey
                + mPlatform + mDeviceId + mPtn + ROOT_KEY + CYPHER_FACTOR;

        byte[] keys = CryptoUtil.SHA1Encrypt(mixed);
        byte[] aesKey = new byte[16];
        // Copies bytes 0 to 15 and drops bytes 16 to 19 of the digest.
        System.arraycopy(keys, 0, aesKey, 0, aesKey.length);
        byte[] key = Base64.decode(awtKey);
        return new AES().decrypt(key, aesKey);
    }


}
