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

        void update(long hasWrittenLen, long totalLen, boolean hasFinish);

        void onError(OMCHttpCall call, OMCError error);

        void onResponse(OMCHttpCall call, String filePath);
    }
}
