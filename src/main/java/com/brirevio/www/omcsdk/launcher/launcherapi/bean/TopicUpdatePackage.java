/*
 * Mutable holder that describes a theme package: id, integer version, download URL, package name,
 * archive MD5 and the check time string. Each accessor reads or writes its field directly with no
 * checks. toString joins all six values on one line for logging.
 */
package com.brirevio.www.omcsdk.launcher.launcherapi.bean;

public class TopicUpdatePackage {
    /**
     * 主题id
     */
    private String configId;
    /**
     * 版本号(整型)
     */
    private int configVersion;
    /**
     * 主题包url
     */
    private String url;
    /**
     * 主题包名称
     */
    private String packageName;
    /**
     * 压缩文件md5
     */
    private String packageMD5;
    /**
     * 主题接口调用日期
     */
    private String checkTime;

    /**
     * The raw string is returned as stored; nothing here parses it into a date.
     */
    public String getCheckTime() {
        return checkTime;
    }

    public String getConfigId() {
        return configId;
    }

    /**
     * A primitive int, so an unset version reads as 0 rather than null; 0 sorts below any positive
     * version.
     */
    public int getConfigVersion() {
        return configVersion;
    }

    public String getPackageMD5() {
        return packageMD5;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getUrl() {
        return url;
    }

    public void setCheckTime(String checkTime) {
        this.checkTime = checkTime;
    }

    public void setConfigId(String configId) {
        this.configId = configId;
    }

    public void setConfigVersion(int configVersion) {
        this.configVersion = configVersion;
    }

    public void setPackageMD5(String packageMD5) {
        this.packageMD5 = packageMD5;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "TopicUpdatePackage{" + "configId='" + configId + '\'' + ", configVersion=" + configVersion + ", url='" + url + '\'' + ", packageName='" + packageName + '\'' + ", packageMD5='" + packageMD5 + '\'' + ", checkTime='" + checkTime + '\'' + '}';
    }
}
