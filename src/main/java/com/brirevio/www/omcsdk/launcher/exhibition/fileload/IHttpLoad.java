/*
 * Downloads a zip over HTTP using everything an IZipBuilder supplies: the context, url, target
 * path, md5, progress listener and the call that receives the result of type T. cancel stops the
 * download in progress.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.fileload;

import android.content.Context;

import com.brirevio.www.omcsdk.launcher.exhibition.download.HttpDownload;

/**
 * 网络zip包的下载
 */
public interface IHttpLoad<T> {

    void cancel();

    void downloadZip(IZipBuilder<T> builder);

    interface IZipBuilder<T> {

        Context getContext();

        String getUrl();

        String getFilePath();

        String getMd5();

        /**
         * Tells whether the path from getFilePath is used as given.
         */
        boolean isSupportCustomFilePath();

        HttpDownload.ProgressInterListener getProgressListener();

        HttpDownload.OMCDownloadInterCall<T> getDownloadCall();
    }
}
