/*
 * Wraps an OkHttp ResponseBody so that reading it reports progress. source() lazily builds a
 * buffered source over a ForwardingSource. On every read, that source counts bytes and passes the
 * running total, the wrapped body's content length and an end-of-stream flag to the listener.
 * Length and type are delegated unchanged. Listener calls are posted to the Handler when one is
 * supplied, otherwise made on the reading thread.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.download.callbacks;

import android.os.Handler;

import com.brirevio.www.omcsdk.launcher.exhibition.download.HttpDownload;
import com.torsazo.omc.integration.okhttp3.MediaType;
import com.torsazo.omc.integration.okhttp3.ResponseBody;
import com.torsazo.omc.integration.okio.Buffer;
import com.torsazo.omc.integration.okio.BufferedSource;
import com.torsazo.omc.integration.okio.ForwardingSource;
import com.torsazo.omc.integration.okio.Okio;
import com.torsazo.omc.integration.okio.Source;

import java.io.IOException;

public class ProgressResponseBody extends ResponseBody {
    //实际的待包装响应体
    private final ResponseBody responseBody;
    //进度回调接口
    private final HttpDownload.ProgressInterListener progressListener;
    //包装完成的BufferedSource
    private BufferedSource bufferedSource;
    private final Handler mMainHandler;

    //构造函数，赋值
    public ProgressResponseBody(ResponseBody responseBody, final HttpDownload.ProgressInterListener progressListener) {
        this(responseBody, null, progressListener);
    }

    //构造函数,赋值
    public ProgressResponseBody(ResponseBody responseBody, Handler handler, final HttpDownload.ProgressInterListener progressListener) {
        this.responseBody = responseBody;
        this.progressListener = progressListener;
        this.mMainHandler = handler;
    }

    /**
     * Runs once per read, so a single download can produce many updates. With a Handler they
     * arrive asynchronously, in the order they were posted.
     */
    private void update(final long alreadyRead, final long contentLength, final boolean done) {
        if (progressListener != null) {
            if (mMainHandler != null) {
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        progressListener.update(alreadyRead, contentLength, done);
                    }
                });
            } else {
                progressListener.update(alreadyRead, contentLength, done);
            }
        }
    }

    //重写调用实际的响应体的contentLength
    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    //重写调用实际的响应体的contentType
    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    //重写进行包装source
    @Override
    public BufferedSource source() {
        // Cached so every caller reads from the same wrapper. Building a new one per call would
        // restart the byte count and could lose bytes already held in the previous buffer.
        if (bufferedSource == null) {
            //包装完成的BufferedSource
            bufferedSource = Okio.buffer(source(responseBody.source()));
        }
        return bufferedSource;
    }

    //读取，回调进度接口
    private Source source(Source source) {
        return new ForwardingSource(source) {
            //当前读取字节数
            long totalBytesRead = 0L;

            // A read that hits end of stream returns -1, adds nothing to the total, and sends done
            // = true. For example, a 3000-byte body ends with a final update of (3000, 3000,
            // true). The second value is -1 when the length is unknown.
            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                //1、读取数据
                long bytesRead = super.read(sink, byteCount);
                //2、增加当前读取的字节数，如果读取完成了bytesRead会返回-1
                totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                //3、单次进度回调
                update(totalBytesRead, responseBody.contentLength(), bytesRead == -1);
                return bytesRead;
            }
        };
    }

}
