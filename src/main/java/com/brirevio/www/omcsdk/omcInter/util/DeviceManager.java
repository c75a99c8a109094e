/*
 * Persists the WAN device state (the current device plus the matched-device map) and the current
 * LAN device as JSON strings in a private SharedPreferences file, and reads them back. The
 * singleton does nothing useful until `init` receives a non-null Context. Before that, saves are
 * silently dropped, `getDeviceWAN` returns null and `getDeviceLAN` returns an empty device. Writes
 * use `apply`, so they are queued in the background rather than finished when the save method
 * returns.
 */
package com.brirevio.www.omcsdk.omcInter.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.brirevio.www.omcsdk.omcInter.data.OMCInterDevice;
import com.brirevio.www.omcsdk.omcutils.OMCJsonUtils;
import com.torsazo.omc.integration.gson.Gson;

import java.util.Map;

/**
 * 设备管理类
 */
public class DeviceManager {

    /**
     * SP保存key
     */
    private static final String SP_KEY = "omc.inter.device";

    /**
     * 当前使用设备
     */
    private static final String WAN_KEY = "wan.key";

    /**
     * 当前使用局域网设备
     */
    private static final String LAN_KEY = "lan.key";

    /**
     * Stays null until `init` gets a non-null Context, and every save or get method checks it
     * first.
     */
    private SharedPreferences sp;

    private DeviceManager(){}

    /**
     * Holder idiom: the class initializer creates the single instance on the first `getInstance`
     * call, and the JVM's class-initialization locking makes that creation thread-safe.
     */
    private static final class Holder {
        private static final DeviceManager instance = new DeviceManager();
    }

    public static DeviceManager getInstance() {
        return Holder.instance;
    }

    public void init(Context context) {
        if (null != context) {
            sp = context.getSharedPreferences(SP_KEY, Context.MODE_PRIVATE);
        }
    }

    /**
     * 保存当前使用设备到本地
     */
    public void saveDeviceWAN(OMCInterDevice currentDevice, Map<String, OMCInterDevice> matchedDevices) {
        if (null == sp) {
            return ;
        }


        DeviceInfo info = new DeviceInfo();
        info.setDevice(currentDevice);
        info.setDevices(matchedDevices);


        // Replaces any earlier WAN entry whole, so the saved current device and map always come
        // from the same call.
        sp.edit().putString(WAN_KEY, info.toJsonString()).apply();
    }

    /**
     * 获取本地保存的当前使用设备
     */
    public DeviceInfo getDeviceWAN() {
        if (null == sp) {
            return null;
        }

        // A missing key yields the empty default, which is treated the same as "nothing saved" and
        // returns null.
        String json = sp.getString(WAN_KEY, "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        // The JSON is first parsed into a map, and that map is then converted into a DeviceInfo.
        return OMCJsonUtils.toOMCObject(OMCJsonUtils.toArrayMap(json), DeviceInfo.class);
    }

    /**
     * 保存当前使用局域网设备到本地
     */
    public void saveDeviceLAN(OMCInterDevice currentDevice) {
        if (null == sp) {
            return ;
        }
        Gson gson = new Gson();
        String json = gson.toJson(currentDevice);
        sp.edit().putString(LAN_KEY, json).apply();
    }

    /**
     * 获取本地保存的当前使用的局域网设备
     */
    public OMCInterDevice getDeviceLAN() {
        if (null == sp) {
            // Unlike `getDeviceWAN`, the uninitialized and nothing-saved paths return a fresh
            // empty device instead of null.
            return new OMCInterDevice();
        }

        String json = sp.getString(LAN_KEY, "");
        if (TextUtils.isEmpty(json)) {
            return new OMCInterDevice();
        }

        return OMCJsonUtils.toOMCObject(OMCJsonUtils.toArrayMap(json), OMCInterDevice.class);
    }

}
