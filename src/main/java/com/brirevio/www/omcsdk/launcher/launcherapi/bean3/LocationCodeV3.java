/*
 * Holds a region code, its name and a live region code. Nothing links liveRegionCode to
 * regionCode: the two setters are independent, so keeping them equal is up to whoever fills the
 * object. Accessors do no checks, and toString lists all three values.
 */
package com.brirevio.www.omcsdk.launcher.launcherapi.bean3;

public class LocationCodeV3 {
    /**
     * regionCode	区域编码	必选	530000
     */
    private String regionCode;
    /**
     * regionName	区域名称		非空	云南省
     */
    private String regionName;
    /**
     * liveRegionCode	直播区域编码	String	与区域编码保持一致	非空	530000
     */
    private String liveRegionCode;

    public String getLiveRegionCode() {
        return liveRegionCode;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public String getRegionName() {
        return regionName;
    }

    public void setLiveRegionCode(String liveRegionCode) {
        this.liveRegionCode = liveRegionCode;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    @Override
    public String toString() {
        return "LocationCodeV3{" +
                "regionCode='" + regionCode + '\'' +
                ", regionName='" + regionName + '\'' +
                ", liveRegionCode='" + liveRegionCode + '\'' +
                '}';
    }

}
