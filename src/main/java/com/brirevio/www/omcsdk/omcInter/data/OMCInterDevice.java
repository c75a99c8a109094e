/*
 * Holds what is known about a peer device: its URI, identifier, name, key, supported command list,
 * and a type from a fixed enum whose constants each carry a string code. The type can be set
 * directly or parsed from a code string.
 */
package com.brirevio.www.omcsdk.omcInter.data;

public class OMCInterDevice {
    /**
     * Each constant stores its code in the public type field, "1" to "6" in declaration order.
     */
    public enum OMCInterDeviceType {
        TYPE_ANDROID_PHONE("1"),
        TYPE_ANDROID_PAD("2"),
        TYPE_IPHONE("3"),
        TYPE_IPAD("4"),
        TYPE_STB_OTT("5"),
        TYPE_STB_DVD("6");
        public String type;
        OMCInterDeviceType(String type) {
            this.type = type;
        }
    }

    private String deviceURI;
    private String deviceId;
    private String deviceName;
    private OMCInterDeviceType deviceType;
    private String deviceKey;
    private String supportCommandList;

    public String getDeviceURI() {
        return deviceURI;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public OMCInterDeviceType getDeviceType() {
        return deviceType;
    }

    public String getDeviceKey() {
        return deviceKey;
    }

    public String getSupportCommandList() {
        return supportCommandList;
    }

    public void setDeviceURI(String deviceURI) {
        this.deviceURI = deviceURI;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceType(OMCInterDeviceType deviceType) {
        this.deviceType = deviceType;
    }

    /**
     * Only "1" to "4", "8" and "9" are recognised. "8" gives TYPE_STB_OTT and "9" gives
     * TYPE_STB_DVD, though their own codes are "5" and "6", so "5", "6" and any other string leave
     * the current type unchanged. A null string throws NullPointerException from the string
     * switch.
     */
    public void setDeviceType(String type) {
        switch (type) {
            case "1" :
                deviceType = OMCInterDeviceType.TYPE_ANDROID_PHONE;
                break;
            case "2" :
                deviceType = OMCInterDeviceType.TYPE_ANDROID_PAD;
                break;
            case "3" :
                deviceType = OMCInterDeviceType.TYPE_IPHONE;
                break;
            case "4" :
                deviceType = OMCInterDeviceType.TYPE_IPAD;
                break;
            case "8" :
                deviceType = OMCInterDeviceType.TYPE_STB_OTT;
                break;
            case "9" :
                deviceType = OMCInterDeviceType.TYPE_STB_DVD;
                break;
            default :
                break;
        }
    }

    public void setDeviceKey(String deviceKey) {
        this.deviceKey = deviceKey;
    }

    public void setSupportCommandList(String list) {
        supportCommandList = list;
    }

    /**
     * supportCommandList is not included, and the type prints as the enum constant name.
     */
    @Override
    public String toString() {
        return "OMCInterDevice{" +
                "deviceURI='" + deviceURI + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", deviceType='" + deviceType + '\'' +
                ", deviceKey='" + deviceKey + '\'' +
                '}';
    }


}
