/*
 * Builds a multipart/form-data body with one file part per MultipartData and sends it through
 * OMCHttpClient.request, so responses, errors and cancellation behave as they do there. Each part
 * is a FileBody, which streams the file from disk while OkHttp writes the body. FileBody reports
 * progress for its part only when the whole-number percentage changes.
 */
package com.brirevio.www.omcsdk.omcprotocol.omchttp;

import com.brirevio.www.omcsdk.omcInter.data.MultipartData;
import com.torsazo.omc.integration.okhttp3.MediaType;
import com.torsazo.omc.integration.okhttp3.MultipartBody;
import com.torsazo.omc.integration.okhttp3.RequestBody;
import com.torsazo.omc.integration.okhttp3.internal.Util;
import com.torsazo.omc.integration.okio.BufferedSink;
import com.torsazo.omc.integration.okio.Okio;
import com.torsazo.omc.integration.okio.Source;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

/**
 * 以 multipart/form-data POST 上传文件：每个 {@link MultipartData} 是一个表单字段(名称为 getName())。
 * 返回内容、错误和 timeout(秒) 与 {@link OMCHttpClient} 相同。
 */
public class OMCHttpUploader {
    /**
     * Bytes read from the file per step; progress is checked after each step.
     */
    private static final long SEGMENT_SIZE = 8192;

    /**
     * 上传进度，在工作线程中回调
     */
    public interface ProgressListener {
        /**
         * @param id        表单字段名
         * @param total     文件字节数
         * @param current   已发送字节数
         * @param percent   已发送百分比 0..100
         * @param isDone    该文件是否已发送完
         */
        void onProgress(String id, long total, long current, long percent, boolean isDone);
    }

    /**
     * @param listener 可为 null
     */
    public OMCHttpCall upload(List<MultipartData> datas, String protocol, String host, int port, String path,
                              Map<String, String> queryParameters, long timeout, ProgressListener listener,
                              OMCHttpCallback callback) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (MultipartData data : datas) {
            File file = data.getFile();
            // The field name also serves as the progress id, so two parts with the same name
            // report under the same id.
            builder.addFormDataPart(data.getName(), file.getName(), new FileBody(data.getName(), file, listener));
        }
        // No custom headers are passed; the multipart Content-Type comes from the body itself.
        return new OMCHttpClient().request(null, protocol, host, port, path, queryParameters, builder.build(),
                timeout, callback);
    }

    /**
     * 边写边报告进度的文件内容
     */
    private static class FileBody extends RequestBody {
        private final String id;
        private final File file;
        private final ProgressListener listener;

        FileBody(String id, File file, ProgressListener listener) {
            this.id = id;
            this.file = file;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            // The type is guessed from the file extension, with application/octet-stream when the
            // extension is unknown.
            String type = URLConnection.guessContentTypeFromName(file.getName());
            return MediaType.parse(type == null ? "application/octet-stream" : type);
        }

        @Override
        public long contentLength() {
            // The file length is both the part's Content-Length and the total that writeTo
            // computes percentages against.
            return file.length();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            long total = contentLength();
            long current = 0;
            long lastPercent = -1;
            Source source = null;
            try {
                source = Okio.source(file);
                long read;
                while ((read = source.read(sink.buffer(), SEGMENT_SIZE)) != -1) {
                    // Flushing after each segment pushes the bytes onward, so progress follows
                    // bytes written out rather than bytes still buffered.
                    sink.flush();
                    current += read;
                    // Integer percent: 16384 of 100000 bytes gives 1638400 / 100000 = 16. An empty
                    // file counts as 100 so the division never uses zero.
                    long percent = total > 0 ? current * 100 / total : 100;
                    // 百分比变化时才报告
                    if (listener != null && percent != lastPercent) {
                        listener.onProgress(id, total, current, percent, current >= total);
                        lastPercent = percent;
                    }
                }
                // For an empty file the first read already returns -1 and the loop never reports,
                // so this sends its single done report.
                if (listener != null && current == 0) {
                    listener.onProgress(id, total, current, 100, true);
                }
            } finally {
                Util.closeQuietly(source);
            }
        }
    }
}
