/*
 * Reads the secure setting first and touches preferences only when it is empty; the fallback path
 * is serialized on the class, so two threads cannot each store a different id.
 */
package com.brirevio.www.omcsdk.omcutils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * 设备号：系统的 ANDROID_ID；取不到时生成一个 32 位十六进制的随机号，存入 SDK 的偏好中，以后一直使用它。
 */
public class DeviceIdUtils {
    private static final String PREFS = "torsazo.omc.device";
    private static final String KEY_DEVICE_ID = "deviceId";

    public String getDeviceId(Context context) {
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // The class lock covers read, check and write together, so concurrent first calls all get
        // the id that the first caller stored.
        synchronized (DeviceIdUtils.class) {
            deviceId = prefs.getString(KEY_DEVICE_ID, null);
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = UUID.randomUUID().toString().replace("-", "");
                // commit writes synchronously, so the id is on disk before it is returned; the
                // dashless UUID is 32 characters.
                prefs.edit().putString(KEY_DEVICE_ID, deviceId).commit();
            }
        }
        return deviceId;
    }
}
