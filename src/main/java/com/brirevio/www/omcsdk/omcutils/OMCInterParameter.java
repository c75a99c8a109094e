/*
 * Builds the signed request data for interaction calls. Static state holds the gate token and
 * device id, which OMCInterConfig sets during init. Each call to init or getWANParameters draws a
 * fresh 10-digit nonce and the current timestamp and signs them as the lowercase SHA-1 hex of
 * token + timestamp + nonce. init fills both the query parameters and a JSON body shaped by the
 * action, so it must run before getParameters or getBody, which otherwise return null.
 */
package com.brirevio.www.omcsdk.omcutils;

import android.os.Build;
import android.text.TextUtils;

import com.brirevio.www.omcsdk.omcInter.client.OMCInterHttpClient;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OMCInterParameter {
    /**
     * GATEWAY VERIFY
     */
    private static final String NONCE = "nonce";
    private static final String TIMESTAMP = "timestamp";
    private static final String SIGNATURE = "signature";
    private static final String CARD_NUMBER = "cardno";

    private static String gateToken = "";
    private static String deviceId = "";

    private Map<String, String> parameters;
    private String body;

    /**
     * One timestamp string feeds the signature, the query parameters and the body, so all three
     * agree.
     */
    public void init(OMCInterHttpClient.OMCHTTPInterAction action, String cardNumber, String... params) {
        String nonce = getNonce();
        String timestamp = getTimestamp();
        parameters = new HashMap<>();
        parameters.put(NONCE, nonce);
        parameters.put(TIMESTAMP, timestamp);
        parameters.put(SIGNATURE, getSignature(nonce, timestamp));
        parameters.put(CARD_NUMBER, cardNumber);

        JSONObject json = new JSONObject();
        // params is positional: MATCH reads params[0] as the captcha; MESSAGE reads params[0] as
        // the action name, params[1] as the first part of the hmac input and params[2] as the
        // message; UN_MATCH reads params[0] as the hmac prefix. Too few params throws
        // ArrayIndexOutOfBoundsException.
        switch (action) {
            case ACTION_MATCH:
                try {
                    json.put("action", "match");
                    json.put("captcha", params[0]);
                    json.put("timestamp", timestamp);
                    json.put("deviceid", deviceId);
                    json.put("devicename", getDefaultDeviceName());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case ACTION_MESSAGE:
                String actionStr = params[0];
                String message = params[2];
                try {
                    json.put("action", actionStr);
                    json.put("hmac", getSHA(params[1] + timestamp + message));
                    json.put("timestamp", timestamp);
                    json.put("deviceid", deviceId);
                    json.put("message", message);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case ACTION_UN_MATCH:
                try {
                    json.put("action", "unmatch");
                    // Unmatch has no payload of its own, so the nonce is used as the message and
                    // hashed after params[0] and the timestamp.
                    json.put("hmac", getSHA(params[0] + timestamp + nonce));
                    json.put("timestamp", timestamp);
                    json.put("message", nonce);
                    json.put("deviceid", deviceId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
        // An action without a case leaves json empty, so the body becomes {}.
        body = json.toString();
    }

    public Map<String, String> getParameters() {
        return parameters;
    }

    public String getBody() {
        return body;
    }

    /**
     * 公共接口使用
     */
    public static Map<String, String> getWANParameters() {
        Map<String, String> params = new HashMap<>();
        String nonce = getNonce();
        String timestamp = getTimestamp();
        params.put(NONCE, nonce);
        params.put(TIMESTAMP, timestamp);
        params.put(SIGNATURE, getSignature(nonce, timestamp));
        return params;
    }


    /**
     * For an ASCII device id the result is 32 bytes: a null or empty id gives 32 zero bytes, a
     * longer id is cut to its first 32 characters, and a shorter one is copied to the front and
     * zero-padded, e.g. "abc" becomes 97, 98, 99 followed by 29 zeros.
     */
    public static byte[] getTerminalCode() {
        if (TextUtils.isEmpty(deviceId)) {
            return new byte[32];
        }
        if (deviceId.length() > 32) {
            return deviceId.subSequence(0, 32).toString().getBytes();
        } else {
            byte[] bytes = new byte[32];
            byte[] deviceIdBytes = deviceId.getBytes();
            System.arraycopy(deviceIdBytes, 0, bytes, 0, deviceIdBytes.length);
            return bytes;
        }
    }


    public static String getDeviceId() {
        return deviceId;
    }

    public static void setDeviceId(String deviceId) {
        OMCInterParameter.deviceId = deviceId;
    }

    public static void setTokenGate(String token) {
        gateToken = token;
    }

    public static boolean tokenValid() {
        return !TextUtils.isEmpty(gateToken);
    }

    //GEN NONCE
    private static String getNonce() {
        String base = "1234567890";
        SecureRandom random = new SecureRandom();
        StringBuilder nonceBuilder = new StringBuilder();
        // nextInt(9) picks indices 0 to 8, which excludes the trailing '0', so the nonce never
        // starts with zero; the other nine digits use all ten.
        nonceBuilder.append(base.charAt(random.nextInt(9)));
        for (int i = 1; i < 10; i++) {
            nonceBuilder.append(base.charAt(random.nextInt(base.length())));
        }
        return nonceBuilder.toString();
    }

    private static String getTimestamp() {
        return String.valueOf(DateUtil.getCurrentTime());
    }

    private static String getSignature(String nonce, String timestamp) {
        // The input order is token, then timestamp, then nonce; a different order yields a
        // different signature.
        return getSHA(gateToken + timestamp + nonce);
    }

    private static String getSHA(String info) {
        String result;
        try {
            MessageDigest sha = MessageDigest.getInstance("SHA-1");
            sha.update(info.getBytes());
            byte[] messageDigest = sha.digest();
            StringBuilder hexString = new StringBuilder();
            // 字节数组转换为 十六进制 数
            for (int i = 0; i < messageDigest.length; i++) {
                // Masking with 0xFF maps negative bytes to 00-ff, and a single-digit value gets a
                // leading 0, e.g. 0x0A becomes 0a, so the 20-byte digest gives 40 characters. A
                // failure is logged and yields an empty string.
                String shaHex = Integer.toHexString(messageDigest[i] & 0xFF);
                if (shaHex.length() < 2) {
                    hexString.append(0);
                }
                hexString.append(shaHex);
            }
            result = hexString.toString().toLowerCase();
        } catch (Exception e) {
            LogUtil.e("SHA-1", "Get SHA-1 fail!", e);
            result = "";
        }
        return result;
    }

    private String getDefaultDeviceName() {
        return Build.BRAND + " " + Build.MODEL;
    }
}
