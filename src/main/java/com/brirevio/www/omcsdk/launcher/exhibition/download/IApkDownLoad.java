/*
 * loadApk starts downloading url with its md5 and returns the OMCHttpCall. Progress arrives
 * through update, as bytesRead of contentLength until done, then onResponse gives the file path or
 * onError reports the failure. cancelLoadApk stops the download.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.download;

import android.content.Context;

import com.brirevio.www.omcsdk.omcprotocol.omchttp.OMCHttpCall;
import com.brirevio.www.omcsdk.omcutils.OMCError;

/**
 * apk 下载
 */
public interface IApkDownLoad {

    void cancelLoadApk();

    OMCHttpCall loadApk(Context context, String url, String md5, ApkDownLoadCallBack callBack);

    interface ApkDownLoadCallBack {

        void update(long bytesRead, long contentLength, boolean done);

        void onError(OMCHttpCall call, OMCError error);

        /**
         * @param filePath 下载完成的apk路径
         */
        void onResponse(OMCHttpCall call, String filePath);
    }
}
