/*
 * Post-processes a downloaded file before handing it to an
 * HttpDownload.OMCDownloadInterCall<String>, configured through the nested Builder. onResponse
 * first evaluates the configured MD5 through DownloadUtils. It then either unzips into
 * unZipFilePath and reports that path, or checks the downloaded path and reports the file itself.
 * Each failure becomes an OMCError. All outcomes, including errors passed straight through
 * onError, are posted to the Handler when one is set, otherwise delivered on the calling thread.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.download.callbacks;

import android.os.Handler;
import android.text.TextUtils;

import com.brirevio.www.omcsdk.launcher.exhibition.download.HttpDownload;
import com.brirevio.www.omcsdk.launcher.exhibition.download.utils.DownloadUtils;
import com.brirevio.www.omcsdk.launcher.tools.FileIOUtil;
import com.brirevio.www.omcsdk.omcprotocol.omchttp.OMCHttpCall;
import com.brirevio.www.omcsdk.omcutils.OMCError;

public class ZipOMCDownloadCall implements OMCDownloadCall<String> {
    private final HttpDownload.OMCDownloadInterCall<String> omcDownloadInterCall;
    private final boolean isUnZipFile;
    private final String unZipFilePath;
    private final String mMd5;
    /**
     * Passed through unchanged to FileIOUtil.unZip; the Builder defaults it to 1.
     */
    private final int delType;
    private final Handler mainHandler;

    private ZipOMCDownloadCall(Builder builder) {
        this.omcDownloadInterCall = builder.omcDownloadInterCall;
        this.isUnZipFile = builder.isUnZipFile;
        this.unZipFilePath = builder.unZipFilePath;
        this.delType = builder.delType;
        this.mainHandler=builder.mainHandler;
        this.mMd5 = builder.md5;
    }

    @Override
    public void onResponse(OMCHttpCall omcHttpCall, String filePath) {
        if (TextUtils.isEmpty(mMd5) || !DownloadUtils.checkMD5(filePath, mMd5)) {
            // Extraction runs synchronously on the thread that delivered the download result,
            // before any Handler post.
            if (isUnZipFile) {
                if (FileIOUtil.unZip(filePath, unZipFilePath, true, delType)) {
                    dealDownloadZipResponseCall(omcHttpCall, unZipFilePath);
                } else {
                    dealDownloadZipErrorCall(omcHttpCall, OMCError.getOMCLauncherErrorException(new Exception("zip包 解压失败")));
                }
            } else {
                // Without unzipping, the downloaded file is reported as it is once
                // FileIOUtil.checkPath accepts it.
                if (FileIOUtil.checkPath(filePath, true)) {
                    dealDownloadZipResponseCall(omcHttpCall, filePath);
                } else {
                    dealDownloadZipErrorCall(omcHttpCall, OMCError.getOMCLauncherErrorException(new Exception("zip包 解压失败")));
                }
            }
        } else {
            dealDownloadZipErrorCall(omcHttpCall, OMCError.getOMCLauncherErrorException(new Exception("zip包md5值校验错误,查询日志标识DownloadUtils")));
        }

    }

    @Override
    public void onError(OMCHttpCall omcHttpCall, OMCError error) {
        dealDownloadZipErrorCall(omcHttpCall, error);
    }

    /**
     * A null listener drops the error; otherwise dispatch matches dealDownloadZipResponseCall.
     */
    private void dealDownloadZipErrorCall(final OMCHttpCall omcHttpCall, final OMCError omcError) {
        if (omcDownloadInterCall != null) {
            if(mainHandler!=null){
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        omcDownloadInterCall.onError(omcHttpCall, omcError);
                    }
                });
            }else{
                omcDownloadInterCall.onError(omcHttpCall, omcError);
            }

        }
    }

    private void dealDownloadZipResponseCall(final OMCHttpCall omcHttpCall, final String filePath) {
        if (omcDownloadInterCall != null) {
            if(mainHandler!=null){
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        omcDownloadInterCall.onResponse(omcHttpCall, filePath);
                    }
                });
            }else{
                omcDownloadInterCall.onResponse(omcHttpCall, filePath);
            }

        }
    }

    /**
     * Setters return this for chaining. build() copies the current values into a new
     * ZipOMCDownloadCall, so later Builder changes do not affect it.
     */
    public static class Builder {
        private HttpDownload.OMCDownloadInterCall<String> omcDownloadInterCall;
        private boolean isUnZipFile;
        private String unZipFilePath;
        private String md5;
        private int delType = 1;
        private Handler mainHandler;

        public ZipOMCDownloadCall build() {
            return new ZipOMCDownloadCall(this);
        }

        /**
         * Also switches unzipping on, so the order matters. To keep a path but skip extraction,
         * setUnZipFile(false) must be called afterwards.
         */
        public Builder setUnZipFilePath(String unZipFilePath) {
            this.unZipFilePath = unZipFilePath;
            this.isUnZipFile = true;
            return this;
        }

        public Builder setUnZipFile(boolean unZipFile) {
            isUnZipFile = unZipFile;
            return this;
        }

        public Builder setOmcDownloadInterCall(HttpDownload.OMCDownloadInterCall<String> omcDownloadInterCall) {
            this.omcDownloadInterCall = omcDownloadInterCall;
            return this;
        }

        public Builder setMd5(String md5) {
            this.md5 = md5;
            return this;
        }

        public Builder setDelType(int delType) {
            this.delType = delType;
            return this;
        }

        /**
         * Without a Handler, listener callbacks run on whichever thread calls onResponse or
         * onError.
         */
        public Builder setMainHandler(Handler mainHandler) {
            this.mainHandler = mainHandler;
            return this;
        }
    }
}
