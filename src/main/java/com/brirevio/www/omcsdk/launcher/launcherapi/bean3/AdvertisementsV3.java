/*
 * Holds one advertisement package description: download URL, type, package name, version, MD5,
 * ipAuthority, check time and an end-date string. The end date exists in two forms. setEndDate
 * stores only the raw string, and setEndDateObj must be called after it to derive the Date that
 * getEndDateObj returns. Until then the Date stays null, or stale if the string has changed. All
 * other accessors copy values straight in and out.
 */
package com.brirevio.www.omcsdk.launcher.launcherapi.bean3;

import android.text.TextUtils;

import com.brirevio.www.omcsdk.omcutils.LogUtil;

import java.util.Date;

//3. 获取广告详情
public class AdvertisementsV3 {
    /**url	String	广告包压缩包下载url	url为空可以使用上一个使用的广告包
     type	String	配置类型	默认写 ADVERTISEMENT*/
    private String url;
    private String type;
    /**packageName	String	广告包的包名	Y	20170222104611BH-gds00001-ad.zip*/
    private String packageName;
    /**version	String	广告包的版本号	Y	1*/
    private String version;
    /**packageMD5	String	升级包md5 */
    private String packageMD5;
    /**
     * ipAuthority	String	ip地址,预留字段
     */
    private String ipAuthority;
    /**
     * checkTime	String	接口返回日期
     */
    private String checkTime;
    /**
     * endDate	String	下线广告的时间
     */
    private String endDate;
    /**
     * Derived from endDate only by setEndDateObj; calling setEndDate alone does not refresh it.
     */
    private Date mEndDate;

    public String getCheckTime() {
        return checkTime;
    }

    public String getEndDate() {
        return endDate;
    }

    public Date getEndDateObj() {
        return mEndDate;
    }

    public String getIpAuthority() {
        return ipAuthority;
    }

    public String getPackageMD5() {
        return packageMD5;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getVersion() {
        return version;
    }

    public void setCheckTime(String checkTime) {
        this.checkTime = checkTime;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    /**
     * Treats endDate as epoch milliseconds written in decimal, e.g. "1500000000000" becomes new
     * Date(1500000000000L). Null or empty text clears the date. Text that Long.valueOf rejects,
     * such as "2017-02-22", is logged and also leaves the date null, so a bad value and a missing
     * one end in the same state.
     */
    public void setEndDateObj() {
        if (TextUtils.isEmpty(endDate)){
            mEndDate = null;
            return ;
        }
        Long endDateMillis = null;
        try {
          endDateMillis = Long.valueOf(endDate);
        }catch (NumberFormatException e){
            LogUtil.e("AdvertisementsV3","l = " + endDateMillis,e);
        }


        // Reaching here with a null value means parsing failed, because the empty case already
        // returned above.
        if (endDateMillis != null) this.mEndDate = new Date(endDateMillis);
        else this.mEndDate = null;
    }

    public void setIpAuthority(String ipAuthority) {
        this.ipAuthority = ipAuthority;
    }

    public void setPackageMD5(String packageMD5) {
        this.packageMD5 = packageMD5;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public String toString() {
        // Shows the raw endDate string, not the derived Date.
        return "AdvertisementsV3{" +
                "url='" + url + '\'' +
                ", type='" + type + '\'' +
                ", packageName='" + packageName + '\'' +
                ", version='" + version + '\'' +
                ", packageMD5='" + packageMD5 + '\'' +
                ", ipAuthority='" + ipAuthority + '\'' +
                ", checkTime='" + checkTime + '\'' +
                ", endDate='" + endDate + '\'' +
                '}';
    }
}
