/*
 * Holds an update package record: type, integer version, package name, MD5, check time and a
 * configuration string. No method here inspects type, so callers must branch on it before deciding
 * how to read configuration. Every accessor reads or writes its field directly with no validation.
 */
package com.brirevio.www.omcsdk.launcher.launcherapi.bean3;

public class UpdatePackageV3 {
    /**
     * type	更新包类型 TOPIC,深分辨率主题包
     */
    private String type;
    /**
     * configVersion	版本号(整型)
     */
    private int configVersion;
    /**
     * packageName	主题包名称
     */
    private String packageName;
    /**
     * md5	压缩文件md5
     */
    private String md5;
    /**
     * checkTime	主题接口调用日期
     */
    private String checkTime;
    /**
     * configuration	栏目具体配置详情	三者必选其一
     * 当配置类型字段config_type为4的时候，type为TOPIC,则configuration 存的是主题的整个json 格式，
     * 当调用深分辨率的时候，需要把分辨率传过去configuration 变为{“resolution”:”720*1280”}
     */
    private String configuration;

    public String getCheckTime() {
        return checkTime;
    }

    /**
     * A primitive int, so an unset version reads as 0 rather than null.
     */
    public int getConfigVersion() {
        return configVersion;
    }

    public String getConfiguration() {
        return configuration;
    }

    public String getMd5() {
        return md5;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getType() {
        return type;
    }

    public void setCheckTime(String checkTime) {
        this.checkTime = checkTime;
    }

    public void setConfigVersion(int configVersion) {
        this.configVersion = configVersion;
    }

    public void setConfiguration(String configuration) {
        this.configuration = configuration;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // configVersion is quoted here like a string even though it is an int.
        return "UpdatePackageV3{" +
                "type='" + type + '\'' +
                ", configVersion='" + configVersion + '\'' +
                ", packageName='" + packageName + '\'' +
                ", md5='" + md5 + '\'' +
                ", checkTime='" + checkTime + '\'' +
                ", configuration='" + configuration + '\'' +
                '}';
    }
}
