/*
 * Downloads an apk described by an IApkBean. attach supplies the application context, startLoadApk
 * and cancelLoadApk drive the download, and the listener receives progress, success or an error.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.manager;

import android.content.Context;

import com.brirevio.www.omcsdk.launcher.exhibition.manager.ifunction.IApkBean;
import com.brirevio.www.omcsdk.omcutils.OMCError;

/***
 * 遥控器apk下载
 */
public interface IApkDownLoadManager {

    void attach(Context applicationContext);

    void detach();

    void cancelLoadApk();

    void setListener(ApkDownLoadListener listener);

    void startLoadApk(IApkBean bean);

    interface ApkDownLoadListener {

        void onDownLoadSuccess(Context context, IApkBean bean);

        void onError(Context context, IApkBean bean, OMCError error);

        /**
         * Progress in bytes read against the total length, with done set once finished.
         */
        void update(IApkBean bean, long bytesRead, long contentLength, boolean done);
    }
}
