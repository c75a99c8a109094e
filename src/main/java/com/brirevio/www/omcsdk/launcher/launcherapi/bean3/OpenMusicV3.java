/*
 * Describes a boot sound file: its path, name, MD5 and a type string meant to match one of the two
 * constants. Accessors copy values directly with no validation, so a type outside those constants
 * is stored as given.
 */
package com.brirevio.www.omcsdk.launcher.launcherapi.bean3;

public class OpenMusicV3 {
    /**
     * Type values are strings, so compare with equals called on the constant, e.g.
     * MUSIC_TYPE_BIRTHDAY.equals(getType()), which also returns false for a null type.
     */
    public static final String MUSIC_TYPE_NORMAL = "0";
    public static final String MUSIC_TYPE_BIRTHDAY = "1";

    /**
     * urlPath	String	开机音文件路径
     */
    private String urlPath;
    /**
     * name	String	开机音文件名称
     */
    private String name;

    /**
     * packageMD5	String	开机音文件Md5
     */
    private String packageMD5;
    /**
     * 开机音的类型：
     * 0	普通开机音
     * 1	生日开机音
     */
    private String type;

    public String getName() {
        return name;
    }

    public String getPackageMD5() {
        return packageMD5;
    }

    public String getType() {
        return type;
    }

    public String getUrlPath() {
        return urlPath;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPackageMD5(String packageMD5) {
        this.packageMD5 = packageMD5;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrlPath(String urlPath) {
        this.urlPath = urlPath;
    }

    @Override
    public String toString() {
        return "OpenMusicV3{" +
                "name='" + name + '\'' +
                ", packageMD5='" + packageMD5 + '\'' +
                ", type='" + type + '\'' +
                ", urlPath='" + urlPath + '\'' +
                '}';
    }
}
