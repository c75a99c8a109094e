/*
 * Mutable holder for an app update record: name, type, version name, integer version code,
 * download URL, flag, package MD5 and ipAuthority. Compared with LauncherUpdateInfo, appType is a
 * String here, and isForceUpdate interprets the flag. Accessors copy values straight in and out
 * with no checks.
 */
package com.brirevio.www.omcsdk.launcher.launcherapi.bean3;

public class LauncherUpdateInfoV3 {
    /**
     * appName	String	app名称	Y	例：smartHomeLauncher
     */
    private String appName;
    /**
     * appType	String	app类型	Y	10：表示智能家庭
     */
    private String appType;
    /**
     * versionName	String	版本名称	Y	例：V1.2.3 表示版本1.2.3
     */
    private String versionName;
    /**
     * versionCode	int	版本号,整型	Y	例： V1.2.3的版本号为 5020330
     */
    private int versionCode;
    /**
     * appUrl	String	升级包下载地址	Y
     */
    private String appUrl;
    /**
     * flag	String	升级标志	Y	1表示强制升级，0表示非强制升级
     */
    private String flag;
    /**
     * packageMD5	String	升级包md5	Y	
     */
    private String packageMD5;
    /**
     * ipAuthority	String	ip地址,预留字段	Y	
     */
    private String ipAuthority;

    public String getAppName() {
        return appName;
    }

    public String getAppType() {
        return appType;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public String getFlag() {
        return flag;
    }

    public String getIpAuthority() {
        return ipAuthority;
    }

    public String getPackageMD5() {
        return packageMD5;
    }

    /**
     * A primitive int, so it reads as 0 if never set; comparing it with an installed version code
     * is left to the caller.
     */
    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    /**
     * 是否强制更新
     */
    public boolean isForceUpdate() {
        // Only the exact string "1" counts as forced. "0", null, "" and " 1" all return false, so
        // a missing flag is treated as a non-forced update.
        if ("1".equals(flag)) {
            return true;
        }
        return false;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setIpAuthority(String ipAuthority) {
        this.ipAuthority = ipAuthority;
    }

    public void setPackageMD5(String packageMD5) {
        this.packageMD5 = packageMD5;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    @Override
    public String toString() {
        // versionCode is wrapped in quotes here even though it is an int, unlike the number
        // formatting in LauncherUpdateInfo.
        return "LauncherUpdateInfoV3{" +
                "appName='" + appName + '\'' +
                ", appType='" + appType + '\'' +
                ", versionName='" + versionName + '\'' +
                ", versionCode='" + versionCode + '\'' +
                ", appUrl='" + appUrl + '\'' +
                ", flag='" + flag + '\'' +
                ", ipAuthority='" + ipAuthority + '\'' +
                ", packageMD5='" + packageMD5 + '\'' +
                '}';
    }
}
