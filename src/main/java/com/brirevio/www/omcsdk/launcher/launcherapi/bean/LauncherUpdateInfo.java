/*
 * Mutable holder for the fields of an app update record: name, numeric type, version name, integer
 * version code, package download URL, a flag string, an ipAuthority string and a package MD5. Each
 * getter and setter reads or writes its field directly with no validation, so any value, null
 * included, is stored exactly as given. toString renders every field on one line for logging.
 * Unlike LauncherUpdateInfoV3, appType is an int here, and no method turns the flag into a
 * boolean.
 */
package com.brirevio.www.omcsdk.launcher.launcherapi.bean;

//2. 获取固件版初信息
public class LauncherUpdateInfo {

    /**         appType	String	app类型	Y	10：表示智能家庭
     versionName	String	版本名称	Y	例：V1.2.3 表示版本1.2.3*/
    private String appName;
    private int appType;
    private String versionName;
    /**
     * A primitive int, so a record whose version was never set reads as 0, which sorts below any
     * positive version code.
     */
    private int versionCode;
    private String appUrl;
    /**
     * Kept as a String, so callers must compare by content, e.g. "1".equals(getFlag()). Values
     * other than "1" and "0", including null, pass through unchanged.
     */
    private String flag;// 1表示强制升级，0表示非强制升级
    private String ipAuthority;
    private String packageMD5;

    public String getAppName() {
        return appName;
    }

    public int getAppType() {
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

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppType(int appType) {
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
        // String fields are wrapped in single quotes and numbers are printed bare; a null string
        // appears as 'null' inside the quotes.
        return "LauncherUpdateInfo{" +
                "appName='" + appName + '\'' +
                ", appType=" + appType +
                ", versionName='" + versionName + '\'' +
                ", versionCode=" + versionCode +
                ", appUrl='" + appUrl + '\'' +
                ", flag='" + flag + '\'' +
                ", ipAuthority='" + ipAuthority + '\'' +
                ", packageMD5='" + packageMD5 + '\'' +
                '}';
    }
}
