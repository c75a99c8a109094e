/*
 * Receives the OkHttp response for a download, streams its body into the file path fixed at build
 * time, and reports the outcome to an OMCDownloadCall. onFailure and each rejection in onResponse
 * go through dealError. Only a completed copy reaches onResponse, which carries the same file
 * path. Both callbacks run on the HTTP client's thread, so any move to another thread is left to
 * the wrapped OMCDownloadCall.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.download.callbacks;

import com.brirevio.www.omcsdk.launcher.tools.LauncherLog;
import com.brirevio.www.omcsdk.omcprotocol.omchttp.OMCHttpCall;
import com.brirevio.www.omcsdk.omcutils.OMCError;
import com.torsazo.omc.integration.okhttp3.Call;
import com.torsazo.omc.integration.okhttp3.Callback;
import com.torsazo.omc.integration.okhttp3.Response;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

public class HttpDownLoadCall implements Callback {
    private static final String TAG = "HttpDownLoadCall";
    private final OMCDownloadCall mOMCDownloadCall;
    private final String mNewFilePath;

    private HttpDownLoadCall(OMCDownloadCall call, String filePath) {
        this.mOMCDownloadCall = call;
        this.mNewFilePath = filePath;
    }

    /**
     * Both arguments are stored as given. A null OMCDownloadCall means results are discarded, and
     * the file path is only opened once a response passes validation.
     */
    public static HttpDownLoadCall build(OMCDownloadCall omcDownloadCall, String filePath) {
        HttpDownLoadCall httpDownLoadCall = new HttpDownLoadCall(omcDownloadCall, filePath);
        return httpDownLoadCall;
    }

    private void dealError(OMCHttpCall omcHttpCall, OMCError error) {
        if (mOMCDownloadCall != null) {
            mOMCDownloadCall.onError(omcHttpCall, error);
        }
    }

    private OMCError validateIOException(IOException e) {
        return OMCError.getLauncherHttpError(e.getMessage());
    }

    /**
     * Returns null when the response can be consumed, otherwise an error naming the first failed
     * check. Only status 200 passes, so a 206 or 304 response is treated as an error.
     */
    private OMCError validateResponse(Response response) {
        if (response == null) {
            return OMCError.getLauncherDownloadDataTypeError("response = null");
        }
        if (response.code() != 200) {
            return OMCError.getLauncherDownloadDataTypeError("response.code() = "
                    + response.code() + " response.message() = " + response.message());
        }
        if (response.body() == null) {
            return OMCError.getLauncherDownloadDataTypeError("response.body() = null");
        }
        return null;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        LauncherLog.eLog(TAG, e.getMessage(), e);
        dealError(new OMCHttpCall(call), validateIOException(e));
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        OMCHttpCall omcHttpCall = new OMCHttpCall(call);
        OMCError error = validateResponse(response);
        if (error != null) {
            // Closes the body of a rejected response before reporting, so its connection is
            // released.
            if (response != null && response.body() != null) {
                response.body().close();
            }
            dealError(omcHttpCall, error);
            return;
        }

        InputStream is = response.body().byteStream();
        if (null == is) {
            dealError(omcHttpCall, OMCError.getLauncherDownloadDataTypeError("InputStream = null, onResponse()"));
            return;
        }

        // The copy loop reads up to 1024 bytes at a time and stops at end of stream or once the
        // declared length is reached. With a length of 2500 and full reads, it writes 1024, 1024
        // and then 452 bytes. With an unknown length of -1, it runs until read returns -1.
        byte[] buf = new byte[1024];
        long sum = 0;
        int len = 0;
        BufferedInputStream bis = null;
        RandomAccessFile file = null;
        // contentLength：从Header中获取完整文件的大小，未知时为-1
        long contentLength = 0;
        try {
            bis = new BufferedInputStream(is);
            file = new RandomAccessFile(new File(mNewFilePath), "rw");
            contentLength = response.body().contentLength();
            while (contentLength < 0 || sum < contentLength) {
                len = bis.read(buf, 0, 1024);
                if (len == -1) {
                    break;
                }
                sum += len;
                file.write(buf, 0, len);
            }
        } catch (Exception e) {
            LauncherLog.eLog(TAG, "Exception", e);
            dealError(omcHttpCall, OMCError.getLauncherHttpError(e.getMessage()));
            return;
        } finally {
            try {
                if (bis != null) {
                    bis.close();
                }
                if (file != null) {
                    file.close();
                }
            } catch (IOException e) {
                LauncherLog.eLog(TAG, "IOException", e);
            }
        }
        if (mOMCDownloadCall != null) {
            mOMCDownloadCall.onResponse(omcHttpCall, mNewFilePath);
        }
    }
}
