/*
 * Downloads an APK from a URL into an omcApk folder on external storage, then checks the file's
 * MD5 against the caller's expected value before reporting success. loadApk validates its inputs
 * and builds an HttpDownload whose completion callback rehashes the file and deletes it on a
 * mismatch. The outcome goes to onErrorCallBack or onResponseCallBack, which post to the main
 * looper. Progress updates go to the caller's callback directly, without that posting. The last
 * started call is kept in mOMCHttpCall so cancelLoadApk can stop it.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.download;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.brirevio.www.omcsdk.launcher.tools.ByteUtil;
import com.brirevio.www.omcsdk.launcher.tools.FileIOUtil;
import com.brirevio.www.omcsdk.launcher.tools.LauncherLog;
import com.brirevio.www.omcsdk.launcher.tools.MD5Util;
import com.brirevio.www.omcsdk.launcher.tools.StringUtil;
import com.brirevio.www.omcsdk.omcprotocol.omchttp.OMCHttpCall;
import com.brirevio.www.omcsdk.omcutils.LogUtil;
import com.brirevio.www.omcsdk.omcutils.OMCError;

import java.io.File;
import java.security.NoSuchAlgorithmException;

public class ApkDownLoad implements IApkDownLoad {

    private static final String APK = ".apk";
    public static final String APK_FILE_PATH = "omcApk";
    private static final String TAG = "ApkDownLoad";
    private static final String DEFAULT_NAME = "omcDefault";
    /**
     * Only the most recent download is kept; starting another loadApk replaces it, so
     * cancelLoadApk stops only that one.
     */
    private OMCHttpCall mOMCHttpCall;

    /**
     * Names the file after the MD5 of the URL, so the same URL always maps to the same file name.
     * A type without a dot becomes ".apk", e.g. type "apk" gives the hash plus ".apk". Returns ""
     * when the hash is empty.
     */
    private static String getFileName(String url, String type) {

        if(TextUtils.isEmpty(type)||!type.contains(".")){
            type = APK;
        }

        String fileName = MD5Util.stringToMD5(url);
        if (TextUtils.isEmpty(fileName)) {
            return "";
        } else {
            return fileName + type;
        }
    }

    /**
     * 生成apk 生成MD5
     * @param downFilePath apk文件路径
     */
    private static String getMd5(String downFilePath) {
        // Returns the hex MD5 of the file, or "" when hashing fails, which the caller treats as a
        // mismatch.
        byte[] byteMd5 = null;
        String saveFileMd5;
        try {
            byteMd5 = FileIOUtil.getFileMD5(downFilePath);
        } catch (NoSuchAlgorithmException e) {
            LogUtil.e(TAG, "apk file 生成MD5 失败", e);
        }

        if (byteMd5 == null) {
            LogUtil.e(TAG, "byteMd5 = null，文件路径生成MD5 = null");
            saveFileMd5 = "";
        } else {
            saveFileMd5 = ByteUtil.getHexStr(byteMd5);
        }
        return saveFileMd5;
    }

    @Override
    public void cancelLoadApk() {
        if (mOMCHttpCall != null) {
            mOMCHttpCall.cancel();
            mOMCHttpCall = null;
        }
    }

    @Override
    public OMCHttpCall loadApk(Context context, String url, final String md5, final ApkDownLoadCallBack callBack) {
        // Without a callback there is nowhere to report, so nothing starts and null is returned.
        if (callBack == null) {
            LogUtil.e(TAG, "ApkDownLoadCallBack = null");
            return null;
        }

        // Early failures call callBack.onError directly on the calling thread with a null call.
        // Later failures go through the main-thread Handler instead.
        if (TextUtils.isEmpty(md5)) {
            callBack.onError(null, OMCError.getLauncherMd5Error("参数Md5为空"));
            return null;
        }

        if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            callBack.onError(null,OMCError.getLauncherApkError("文件路径错误,无SD下载路径"));
            return null;
        }

        File downDir = Environment.getExternalStorageDirectory();

        String downloadDir = downDir.getPath() + File.separator + APK_FILE_PATH;

        HttpDownload.ProgressInterListener progressInterListener;

        // Results posted here run on the main thread, since the download itself is set not to call
        // back on it.
        final Handler handler = new Handler(Looper.getMainLooper());

        if (TextUtils.isEmpty(downloadDir)) {
            onErrorCallBack(handler, null, OMCError.getLauncherApkError("文件路径异常"), callBack);
            return null;
        }

        //apk文件名
        final String downName = getFileName(url, APK);

        HttpDownload.OMCDownloadInterCall omcDownloadInterCall = new HttpDownload.OMCDownloadInterCall<String>() {
            @Override
            public void onError(OMCHttpCall call, OMCError omcError) {
                onErrorCallBack(handler, call, omcError, callBack);
            }

            @Override
            public void onResponse(OMCHttpCall call, String filePath) {
                if (TextUtils.isEmpty(filePath)) {
                    OMCError omcError = OMCError.getLauncherApkError("下载apk异常 data = " + filePath);
                    onErrorCallBack(handler, call, omcError, callBack);
                } else {
                    //文件重新生成MD5
                    String apkMd5 = getMd5(filePath);

                    // An empty computed hash always fails. Otherwise the expected and computed
                    // hashes are compared with StringUtil.isStrEqual, and a mismatched file is
                    // removed before the error is reported.
                    if (!TextUtils.isEmpty(apkMd5) && StringUtil.isStrEqual(md5, apkMd5, true, true)) {
                        onResponseCallBack(handler, call, filePath, callBack);
                    } else {
                        FileIOUtil.deleteFile(filePath, false);
                        OMCError omcError = OMCError.getLauncherMd5Error("下载apk异常" + " + apkMd5 =" + apkMd5 + " md5 = " + md5);
                        onErrorCallBack(handler, call, omcError, callBack);
                    }
                }
            }
        };

        progressInterListener = new HttpDownload.ProgressInterListener() {
            @Override
            public void update(long hasWrittenLen, long totalLen, boolean hasFinish) {
                // Progress is forwarded on whatever thread HttpDownload reports it, not through
                // the Handler.
                callBack.update(hasWrittenLen, totalLen, hasFinish);
            }
        };

        // The built call is both stored for cancelLoadApk and returned to the caller.
        mOMCHttpCall = HttpDownload.builder()
                .setUrl(url)
                .setMainThreadCall(false)
                .setDownloadFileResPath(downloadDir)
                .setDownloadFileResName(downName)
                .setOmcDownloadInterCall(omcDownloadInterCall)
                .setProgressInterListener(progressInterListener)
                .build()
                .download();

        return mOMCHttpCall;
    }

    protected void onErrorCallBack(Handler handler, final OMCHttpCall omcHttpCall, final OMCError omcError, final ApkDownLoadCallBack callBack) {
        // A missing handler or callback drops the result after logging, rather than throwing.
        if (handler == null || callBack == null) {
            LauncherLog.eLog(TAG, "handler = null or callBack = null");
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onError(omcHttpCall, omcError);
            }
        });

    }

    protected void onResponseCallBack(Handler handler, final OMCHttpCall omcHttpCall, final String data, final ApkDownLoadCallBack callBack) {
        if (handler == null || callBack == null) {
            LauncherLog.eLog(TAG, "handler = null or callBack = null");
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onResponse(omcHttpCall, data);
            }
        });
    }
}
