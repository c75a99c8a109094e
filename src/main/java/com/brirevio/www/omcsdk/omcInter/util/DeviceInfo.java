/*
 * Holds the current device and the map of matched devices in one object so both can be written to
 * JSON with Gson in a single call. DeviceManager stores that JSON and parses it back into this
 * type.
 */
package com.brirevio.www.omcsdk.omcInter.util;

import com.brirevio.www.omcsdk.omcInter.data.OMCInterDevice;
import com.torsazo.omc.integration.gson.Gson;

import java.util.Map;

/**
 * 设备信息
 */
public class DeviceInfo {

    private OMCInterDevice device;

    private Map<String, OMCInterDevice> devices;

    public OMCInterDevice getDevice() {
        return device;
    }

    public Map<String, OMCInterDevice> getDevices() {
        return devices;
    }

    public void setDevice(OMCInterDevice device) {
        this.device = device;
    }

    public void setDevices(Map<String, OMCInterDevice> devices) {
        this.devices = devices;
    }

    /**
     * Gson serializes the fields `device` and `devices` by reflection, and `getDeviceWAN` later
     * rebuilds this object from those keys.
     */
    public String toJsonString() {
        return new Gson().toJson(this);
    }

    @Override
    public String toString() {
        return "DeviceInfo{" +
                "device=" + device +
                ", devices=" + devices +
                '}';
    }
}
