/*
 * Downloads a zip file over HTTP and has it unpacked into a resource directory, using settings
 * supplied through an IZipBuilder. downloadZip works out where the zip is stored, its file name
 * and the unzip target. It wraps the caller's result callback and starts the transfer through
 * HttpDownload, keeping the returned call so cancel() can stop it. A counter numbers each request,
 * so an older request that finishes cannot clear the call handle of a newer one. HttpZipBuilder is
 * a plain chaining builder that carries the request settings.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.fileload;

import android.content.Context;

import com.brirevio.www.omcsdk.launcher.exhibition.download.HttpDownload;
import com.brirevio.www.omcsdk.launcher.exhibition.utils.FileUtils;
import com.brirevio.www.omcsdk.omcprotocol.omchttp.OMCHttpCall;
import com.brirevio.www.omcsdk.omcutils.OMCError;

import java.io.File;

public class HttpZipLoad implements IHttpLoad<String> {
    /**
     * Directory where downloaded zip files are stored, resolved against the context by
     * FileUtils.getFilePath.
     */
    private final String mZipPath;
    /**
     * Base directory under which a URL's archive is unpacked when the builder does not supply its
     * own path.
     */
    private final String mResPath;

    /**
     * Handle of the latest started download; the wrapping callback clears it when that download
     * ends.
     */
    private OMCHttpCall mOMCHttpCall;
    /**
     * Incremented on every downloadZip call and compared with the id each request captured, to
     * tell whether a finishing request is still the latest.
     */
    private int mLoadCount;

    public HttpZipLoad(String zipPath, String unZipPath) {
        this.mZipPath = zipPath;
        this.mResPath = unZipPath;
    }

    /**
     * The unpack directory for a URL is the base resource path joined with the name
     * FileUtils.getMD5FileName builds from the URL, then resolved against the context.
     */
    private String getResFilePath(Context context, String url) {
        String zipFileName = FileUtils.getMD5FileName(url);
        String resPath = mResPath + File.separator + zipFileName;
        return FileUtils.getFilePath(context, resPath);
    }

    @Override
    public void cancel() {
        // Reads the field into a local first, so the null check and the cancel act on the same
        // reference even if a callback clears the field in between.
        OMCHttpCall omcHttpCall = mOMCHttpCall;
        if (omcHttpCall != null) {
            omcHttpCall.cancel();
        }
    }

    @Override
    public void downloadZip(IZipBuilder<String> builder) {
        // A null builder is ignored silently, and no callback fires.
        if (builder == null) {
            return;
        }
        final Context context;
        if (builder.getContext() != null) {
            context = builder.getContext().getApplicationContext();
        } else {
            context = null;
        }
        String url = builder.getUrl();
        String zipFileName = FileUtils.getZipFileName(url);

        String zipPath = FileUtils.getFilePath(context, mZipPath);
        String resPath;
        // With custom paths enabled, the builder's file path is used unchanged; otherwise the path
        // is derived from the URL under mResPath.
        if (builder.isSupportCustomFilePath()) {
            resPath = builder.getFilePath();
        } else {
            resPath = getResFilePath(context, url);
        }
        final HttpDownload.OMCDownloadInterCall<String> downloadCall = builder.getDownloadCall();
        final HttpDownload.ProgressInterListener progressListener = builder.getProgressListener();
        // Clears the stored call before forwarding if no newer download has replaced it, so
        // cancel() after completion does nothing. The caller's downloadCall may be null.
        final int loadId = ++mLoadCount;
        HttpDownload.OMCDownloadInterCall<String> call = new HttpDownload.OMCDownloadInterCall<String>() {
            @Override
            public void onError(OMCHttpCall call, OMCError error) {
                // Example: the third call captures loadId 3. If a fourth call starts before it
                // finishes, mLoadCount is 4, so the third call's completion leaves the fourth
                // call's handle in place.
                if (loadId == mLoadCount) {
                    mOMCHttpCall = null;
                }
                if (downloadCall != null) {
                    downloadCall.onError(call, error);
                }
            }

            @Override
            public void onResponse(OMCHttpCall call, String response) {
                if (loadId == mLoadCount) {
                    mOMCHttpCall = null;
                }
                if (downloadCall != null) {
                    downloadCall.onResponse(call, response);
                }
            }
        };
        // The builder's MD5 and progress listener are passed straight through, but results go to
        // the wrapper above rather than directly to the caller.
        mOMCHttpCall = HttpDownload.builder()
                .setUrl(url)
                .setUnZipFilePath(resPath)
                .setDownloadFileResPath(zipPath)
                .setDownloadFileResName(zipFileName)
                .setMainThreadCall(false)
                .setMd5(builder.getMd5())
                .setOmcDownloadInterCall(call)
                .setProgressInterListener(progressListener)
                .build()
                .downloadZip();
    }

    /**
     * Mutable holder for one download request; each setter returns this for chaining, and the
     * getters feed HttpZipLoad.downloadZip.
     */
    public static class HttpZipBuilder implements IHttpLoad.IZipBuilder<String> {
        private Context context;
        private String url;
        private String filePath;
        private String md5;
        private boolean isSupportCustomFilePath;
        HttpDownload.ProgressInterListener progressListener;
        HttpDownload.OMCDownloadInterCall<String> downloadCall;

        @Override
        public Context getContext() {
            return context;
        }

        @Override
        public String getUrl() {
            return url;
        }

        @Override
        public String getFilePath() {
            return filePath;
        }

        @Override
        public String getMd5() {
            return md5;
        }

        @Override
        public boolean isSupportCustomFilePath() {
            return isSupportCustomFilePath;
        }

        @Override
        public HttpDownload.ProgressInterListener getProgressListener() {
            return progressListener;
        }

        @Override
        public HttpDownload.OMCDownloadInterCall<String> getDownloadCall() {
            return downloadCall;
        }

        public HttpZipBuilder setContext(Context context) {
            // Stores only the application context; downloadZip applies the same reduction again
            // when it reads the context.
            this.context = context == null ? null : context.getApplicationContext();
            return this;
        }

        public HttpZipBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        public HttpZipBuilder setFilePath(String filePath) {
            this.filePath = filePath;
            return this;
        }

        public HttpZipBuilder setMD5(String md5) {
            this.md5 = md5;
            return this;
        }

        public HttpZipBuilder setSupportCustomFilePath(boolean isSupport) {
            this.isSupportCustomFilePath = isSupport;
            return this;
        }

        public HttpZipBuilder setProgressListener(HttpDownload.ProgressInterListener listener) {
            this.progressListener = listener;
            return this;
        }

        public HttpZipBuilder setDownloadCall(HttpDownload.OMCDownloadInterCall<String> call) {
            this.downloadCall = call;
            return this;
        }

    }
}
