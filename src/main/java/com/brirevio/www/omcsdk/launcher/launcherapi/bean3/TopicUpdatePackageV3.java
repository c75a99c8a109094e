/*
 * Holds a theme package record: id, integer version, package name, MD5, check time, the theme
 * content as a raw configuration string, and a LauncherScreen. The screen is not derived inside
 * this class; setConfiguration leaves it untouched. Whoever parses configuration must therefore
 * call setLauncherScreen to keep the two in step. toString prints the raw fields but leaves out
 * the screen.
 */
package com.brirevio.www.omcsdk.launcher.launcherapi.bean3;

import com.brirevio.www.omcsdk.launcher.analysis.bean.LauncherScreen;

public class TopicUpdatePackageV3 {
    /**
     * 主题id
     */
    private String configId;
    /**
     * 版本号(整型)
     */
    private int configVersion;
    /**
     * 主题包名称
     */
    private String packageName;
    /**
     * 压缩文件md5
     */
    private String md5;
    /**
     * 主题接口调用日期
     */
    private String checkTime;
    /**
     * 主题内容
     */
    private String configuration;

    /**
     * Null until setLauncherScreen is called; it is not rebuilt when configuration changes.
     */
    private LauncherScreen mLauncherScreen;

    public String getCheckTime() {
        return checkTime;
    }

    public String getConfigId() {
        return configId;
    }

    /**
     * A primitive int, so an unset version reads as 0.
     */
    public int getConfigVersion() {
        return configVersion;
    }

    public String getConfiguration() {
        return configuration;
    }

    public LauncherScreen getLauncherScreen() {
        return mLauncherScreen;
    }

    public String getMd5() {
        return md5;
    }

    public String getPackageName() {
        return packageName;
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

    public void setConfiguration(String configuration) {
        this.configuration = configuration;
    }

    public void setLauncherScreen(LauncherScreen launcherScreen) {
        this.mLauncherScreen = launcherScreen;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public String toString() {
        return "TopicUpdatePackageV3{" +
                "configId='" + configId + '\'' +
                ", configVersion=" + configVersion +
                ", packageName='" + packageName + '\'' +
                ", md5='" + md5 + '\'' +
                ", checkTime='" + checkTime + '\'' +
                ", configuration='" + configuration + '\'' +
                '}';
    }
}
