/*
 * Receives per-file download progress and completion, each keyed by an MD5 string.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.views.abs;

/**
 * 智能应用（apk下载）的进度状态
 */
public interface ISmartState {

    void update(String md5, long bytesRead, long contentLength, boolean done);

    void complete(String md5);
}
