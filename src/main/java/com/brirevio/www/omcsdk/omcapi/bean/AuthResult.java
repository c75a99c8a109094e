/*
 * Holds the outcome of a playback authorisation: error code and reason, play URL, rights, preview
 * settings, token, media type and a string map of response values. Setters return this, so a
 * result can be built in one chained expression. Every field starts with a default, so getters
 * return no null unless a setter stores one.
 */
package com.brirevio.www.omcsdk.omcapi.bean;

import java.util.HashMap;
import java.util.Map;

public class AuthResult {

    /**
     * The defaults below apply until a setter overrides them; an untouched instance reports
     * errorCode "0" with an empty play URL.
     */
    private String errorCode = "0"; // 错误码
    private String playUrl = "";    // 播放地址
    private String right = "15";    // 播放权限
    private String previewDuration = "60"; // 预览时长
    private String authResultURL = "";  // 认证结果地址
    private String token = "";   // token
    private int mediaType = -1;  // 播放类型
    private String errorReason = "";
    /**
     * Starts as an empty HashMap; setResponse swaps in the caller's map by reference, so later
     * changes to that map show up here.
     */
    private Map<String, String> response = new HashMap<>();
    private boolean isPreview = false; // 是预览

    public String getErrorCode() {
        return errorCode;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public String getRight() {
        return right;
    }

    public String getPreviewDuration() {
        return previewDuration;
    }

    public String getAuthResultURL() {
        return authResultURL;
    }

    public String getToken() {
        return token;
    }

    public int getMediaType() {
        return mediaType;
    }

    public String getErrorReason() {
        return errorReason;
    }

    public Map<String, String> getResponse() {
        return response;
    }

    public boolean isPreview() {
        return isPreview;
    }

    /**
     * Sets code and reason together, so the pair always describes the same error.
     */
    public AuthResult setErrorMessage(String errorCode, String errorReason) {
        this.errorCode = errorCode;
        this.errorReason = errorReason;
        return this;
    }

    public AuthResult setUrl(String url) {
        this.playUrl = url;
        return this;
    }

    public AuthResult setRight(String right) {
        this.right = right;
        return this;
    }

    public AuthResult setPreviewDuration(String previewDuration) {
        this.previewDuration = previewDuration;
        return this;
    }

    /**
     * Writes the field that getAuthResultURL reads back.
     */
    public AuthResult setAuthResult(String authResult) {
        this.authResultURL = authResult;
        return this;
    }

    public AuthResult setToken(String token) {
        this.token = token;
        return this;
    }

    public AuthResult setMediaType(int mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    /**
     * A null argument is stored as is, after which getResponse returns null.
     */
    public AuthResult setResponse(Map<String, String> headers) {
        this.response = headers;
        return this;
    }

    public AuthResult setPreview(boolean preview) {
        isPreview = preview;
        return this;
    }

    @Override
    public String toString() {
        return "AuthResult{" +
                "errorCode='" + errorCode + '\'' +
                ", playUrl='" + playUrl + '\'' +
                ", right='" + right + '\'' +
                ", previewDuration='" + previewDuration + '\'' +
                ", authResultURL='" + authResultURL + '\'' +
                ", token='" + token + '\'' +
                ", mediaType=" + mediaType +
                ", errorReason='" + errorReason + '\'' +
                ", response=" + response +
                ", isPreview=" + isPreview +
                '}';
    }
}
