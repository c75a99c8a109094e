package com.brirevio.www.omcsdk.launcher.exhibition.views.abs;

/**
 * 应用下载的进度，按md5区分
 */
public interface ISmartState {

    void update(String md5, long bytesRead, long contentLength, boolean done);

    void complete(String md5);
}
