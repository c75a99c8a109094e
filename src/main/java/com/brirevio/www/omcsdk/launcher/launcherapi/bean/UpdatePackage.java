package com.brirevio.www.omcsdk.launcher.launcherapi.bean;

/**
 * Launcher 配置包，字段同 {@link TopicUpdatePackage}
 */
public class UpdatePackage {
    /**
     * 配置id
     */
    private String configId;
    /**
     * 版本号(整型)
     */
    private int configVersion;
    /**
     * 配置包url
     */
    private String url;
    /**
     * 配置包名称
     */
    private String packageName;
    /**
     * 压缩文件md5
     */
    private String packageMD5;
    /**
     * 接口调用日期
     */
    private String checkTime;

    public String getCheckTime() {
        return checkTime;
    }

    public String getConfigId() {
        return configId;
    }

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

    @Override
    public String toString() {
        return "UpdatePackage{" + "configId='" + configId + '\'' + ", configVersion=" + configVersion + ", url='" + url + '\'' + ", packageName='" + packageName + '\'' + ", packageMD5='" + packageMD5 + '\'' + ", checkTime='" + checkTime + '\'' + '}';
    }
}
