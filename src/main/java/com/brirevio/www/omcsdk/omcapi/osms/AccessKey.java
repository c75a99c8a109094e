/*
 * Holds the JSON reply of the access-key request, which OMCApiAuth converts into this object and
 * hands to the caller through plain getters and setters. The three annotated fields take their
 * values from the JSON keys named in @SerializedName rather than from the field names, while the
 * other two match by field name.
 */
package com.brirevio.www.omcsdk.omcapi.osms;

import com.torsazo.omc.integration.gson.annotations.SerializedName;

public class AccessKey {

    private String authorizationInfo;
    /**
     * A primitive long, so a reply without this key leaves it at 0 rather than null.
     */
    private long authorizationExpire;
    @SerializedName("omcAccessKeyEncrypt")
    private String accessKeyEncrypt;
    @SerializedName("SDKVersionStatus")
    private String versionStatus;

    @SerializedName("SDKVersionInfo")
    private String versionInfo;

    public String getAuthorizationInfo() {
        return authorizationInfo;
    }

    public long getAuthorizationExpire() {
        return authorizationExpire;
    }

    public String getAccessKeyEncrypt() {
        return accessKeyEncrypt;
    }

    public String getVersionStatus() {
        return versionStatus;
    }

    public String getVersionInfo() {
        return versionInfo;
    }

    public void setAuthorizationInfo(String authorizationInfo) {
        this.authorizationInfo = authorizationInfo;
    }

    public void setAuthorizationExpire(long authorizationExpire) {
        this.authorizationExpire = authorizationExpire;
    }

    public void setAccessKeyEncrypt(String accessKeyEncrypt) {
        this.accessKeyEncrypt = accessKeyEncrypt;
    }

    public void setVersionStatus(String versionStatus) {
        this.versionStatus = versionStatus;
    }

    public void setVersionInfo(String versionInfo) {
        this.versionInfo = versionInfo;
    }

    /**
     * Prints all five fields in declaration order, with the string values in single quotes.
     */
    @Override
    public String toString() {
        return "AccessKey{" +
                "authorizationInfo='" + authorizationInfo + '\'' +
                ", authorizationExpire=" + authorizationExpire +
                ", accessKeyEncrypt='" + accessKeyEncrypt + '\'' +
                ", versionStatus='" + versionStatus + '\'' +
                ", versionInfo='" + versionInfo + '\'' +
                '}';
    }

}
