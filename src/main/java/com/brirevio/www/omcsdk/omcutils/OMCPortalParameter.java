/*
 * Keeps one process-wide set of request parameters and signs them for portal requests. Setters,
 * and the defaults filled in by init, store values in one ConcurrentHashMap. getParameters copies
 * that map and adds a fresh nonce, the server time and a truncated SHA-1 checksum built from
 * either the portal key or the key set through setKey0. An installed collector replaces all of
 * this, and its map is returned unsigned. init only fills keys that are still missing, so explicit
 * setters called before it win.
 */
package com.brirevio.www.omcsdk.omcutils;

import android.content.Context;
import android.text.TextUtils;

import com.brirevio.www.omcsdk.crypto.KeyCrypto;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class OMCPortalParameter {
    private static final String TAG = "OMCPortalParameter";

    /**
     * Signing keys are never stored in the parameter map: secretKey is used by getParameters(true)
     * and portalKey otherwise.
     */
    private String secretKey;
    private String portalKey;

    /**
     * When installed, getParameters returns this map as is, without nonce, timestamp or checksum.
     */
    public interface IParameterCollector {
        Map<String, String> getPublicParameter();
    }
    private IParameterCollector mParameterCollector;

    /**
     * ConcurrentHashMap rejects null values, so passing null to any setter that puts into it
     * throws NullPointerException.
     */
    private ConcurrentHashMap<String, String> parameters = new ConcurrentHashMap<>();

    /** 应用识别号 */
    private static final String APP_ID = "appId";
    private static final String PKV = "pkv";
    /** 加密的包名 */
    private static final String PTN = "ptn";
    /** 设备类型 */
    private static final String TYPE = "ptype";
    /** 应用名 */
    private static final String APP_NAME = "pappName";
    /** 客户端地理位置 */
    private static final String LOCATION = "plocation";
    /** 设备序列号 STB:序列号 */
    private static final String SERIAL_NUMBER = "pserialNumber";
    /** 服务器地址 */
    private static final String SERVER_ADDRESS = "pserverAddress";
    /** 设备校验token */
    private static final String TOKEN = "ptoken";
    /** app版本 */
    private static final String VERSION = "pversion";

    // hmac中需要的参数
    /** 随机值 */
    private static final String NONCE = "nonce";
    /** 服务器时间 */
    private static final String TIMESTAMP = "timestamp";
    /** 校验值 */
    private static final String HMAC = "hmac";
    /** 用户名 */
    private static final String USER = "puser";
    /** 免费用户 */
    private static final String FREE_USER = "freeuser";
    /** 多租户id */
    private static final String TENANT_ID = "tenantId";

    private OMCPortalParameter() {

    }

    /**
     * Holder is initialized on the first call, so the single instance is created once, lazily, by
     * class initialization.
     */
    public static OMCPortalParameter getInstance() {
        return Holder.instance;
    }

    public void addParameter(String key, String value) {
        parameters.put(key, value);
    }

    /**
     * The token is filled after the serial number because it defaults to that value, and the user
     * defaults to the literal "freeuser".
     */
    public void init(Context context) {
        if (parameters.get(PKV) == null) {
            setPkv("");
        }
        if (parameters.get(PTN) == null) {
            parameters.put(PTN, new KeyCrypto(context).encryptPackageName());
        }
        if (parameters.get(TYPE) == null) {
            setType("1");
        }
        if (parameters.get(VERSION) == null) {
            setVersion(SystemInfoUtil.getVersionName(context));
        }
        if (parameters.get(USER) == null) {
            setUser(FREE_USER);
        }
        if (parameters.get(APP_NAME) == null) {
            // The app name is sent as a 16-character slice of its MD5 hex, not as plain text.
            setAppName(MD5(SystemInfoUtil.getAppName(context)));
        }
        if (parameters.get(SERIAL_NUMBER) == null) {
            setSerialNumber(new DeviceIdUtils().getDeviceId(context));
        }
        if (parameters.get(TOKEN) == null) {
            setToken(getSerialNumber());
        }
    }

    public void clear() {
        parameters.clear();
    }

    public void setParameterCollector(IParameterCollector parameterCollector) {
        mParameterCollector = parameterCollector;
    }

    public Map<String, String> getParameters() {
        return getParameters(false);
    }

    /**
     * Each call draws its own nonce and reads the server time once, so the values placed in the
     * map are exactly those fed into the checksum.
     */
    public Map<String, String> getParameters(boolean isKey0) {
        if (mParameterCollector != null) {
            return mParameterCollector.getPublicParameter();
        }
        String nonce = getNonce();
        String timestamp = getTimestamp();
        // add to a copy, so that a request signed at the same time on another thread keeps its own
        Map<String, String> signed = new ConcurrentHashMap<>(parameters);
        signed.put(NONCE, nonce);
        signed.put(TIMESTAMP, timestamp);
        if (isKey0) {
            // The checksum reads the user from the shared map at this moment, not from the copy.
            signed.put(HMAC, getHmac(nonce, timestamp, secretKey));
        } else {
            signed.put(HMAC, getHmac(nonce, timestamp, portalKey));
        }
        return signed;
    }

    public void setPortalKey(String key) {
        portalKey = key;
    }

    public void setKey0(String key) {
        secretKey = key;
    }

    public boolean hasPortalKey() {
        return !TextUtils.isEmpty(portalKey);
    }

    public void setPkv(String pkv) {
        parameters.put(PKV, pkv);
    }

    public void setAppId(String appId) {
        parameters.put(APP_ID, appId);
    }

    public void setAppName(String appName) {
        parameters.put(APP_NAME, appName);
    }

    public void setLocation(String location) {
        parameters.put(LOCATION, location);
    }

    public String getLocation() {
        return parameters.get(LOCATION);
    }

    public void setSerialNumber(String serNumber) {
        parameters.put(SERIAL_NUMBER, serNumber);
    }

    public String getSerialNumber() {
        return parameters.get(SERIAL_NUMBER);
    }

    public void setServerAddress(String serAddress) {
        parameters.put(SERVER_ADDRESS, serAddress);
    }

    public void setToken(String token) {
        parameters.put(TOKEN, token);
    }

    public String getToken() {
        return parameters.get(TOKEN);
    }

    public void setType(String type) {
        parameters.put(TYPE, type);
    }

    public String getType() {
        return parameters.get(TYPE);
    }

    /**
     * Returns to the defaults init uses: user "freeuser" and token equal to the serial number.
     */
    public void resetUser() {
        setUser(FREE_USER);
        setToken(getSerialNumber());
    }

    public void setUser(String user) {
        parameters.put(USER, user);
    }

    public String getUser() {
        return parameters.get(USER);
    }

    public void setVersion(String version) {
        parameters.put(VERSION, version);
    }

    public void setTenantId(String tenantId) {
        // A null or empty id removes the key, so no tenantId is sent, and put is never given null.
        if (TextUtils.isEmpty(tenantId)) {
            parameters.remove(TENANT_ID);
        } else {
            parameters.put(TENANT_ID, tenantId);
        }
    }

    public String getTenantId() {
        return parameters.get(TENANT_ID);
    }

    /**
     * Get a random number as the nonce
     *
     * @return a random number
     */
    private String getNonce() {
        SecureRandom rand = new SecureRandom();
        // Ten digits with a non-zero first digit keep the nonce between 1000000000 and 9999999999.
        int length = 10;
        String numbers = "1234567890";
        // first digit is never '0'
        int index = rand.nextInt(9);
        StringBuffer sb = new StringBuffer();
        char firstNum = numbers.charAt(index);
        sb.append(firstNum);
        for (int i = 1; i < length; i++) {
            index = rand.nextInt(10);
            char num = numbers.charAt(index);
            sb.append(num);
        }
        return sb.toString();
    }

    private String getTimestamp() {
        // Uses DateUtil's server time rather than the device clock.
        return String.valueOf(DateUtil.getInstance().getServerTime());

    }

    /**
     * HMAC = Sha1("sumasalt-app-portal"+[KEY]+[TIMESTAMP]+[NONCE]+[pUser])
     */
    private String getHmac(String nonce, String timeStamp, String key) {
        // String concatenation turns a null key or user into the text "null" inside the hashed
        // input.
        String hmacString = "sumasalt-app-portal" + key + timeStamp + nonce + getUser();
        String hmac = "";
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-1");
            // getBytes uses the platform default charset, so non-ASCII keys or users are hashed in
            // that encoding.
            messageDigest.update(hmacString.getBytes());
            byte[] md = messageDigest.digest();
            StringBuilder hexString = new StringBuilder();
            for (int i = 0; i < md.length; i++) {
                // Masking gives the unsigned byte value, and left-padding makes 0x0A "0a", so each
                // byte yields two hex characters.
                String shaHex = Integer.toHexString(md[i] & 0xFF);
                if (shaHex.length() < 2) {
                    hexString.append(0);
                }
                hexString.append(shaHex);
            }
            // SHA-1 yields 20 bytes, which is 40 hex characters, and only the first 10 are kept;
            // on failure the empty string is returned.
            hmac = hexString.toString().substring(0, 10);
        }
        catch (Exception e) {
            LogUtil.e("Hmac", "Get hmac fail!", e);
        }
        return hmac;
    }

    /**
     * When the hex text is longer than 23 characters, keeps characters 8 to 23 in upper case, 16
     * characters that form the middle half of a 32-character MD5 hex.
     */
    private String MD5(String input) {
        LogUtil.d(TAG,"MD5 input:"+input);
        String result = "";
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] bytes = md5.digest(input.getBytes());
            result = Hex.byte2HexStr(bytes);
            if(result.length()>23){
                result = result.substring(8,24).toUpperCase();
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        LogUtil.d(TAG,"MD5 output:"+result);
        return result;
    }

    private static final class Holder {
        private static final OMCPortalParameter instance = new OMCPortalParameter();
    }
}
