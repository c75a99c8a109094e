/*
 * Reads a text resource, either an asset bundled with the app or a file on disk, and passes the
 * decoded string to a callback. The public load methods check whether they are running on the main
 * looper's thread. If they are, they move the work onto the shared thread pool; otherwise they do
 * it inline, so the callback may run on a pool thread or on the caller's thread. Both private
 * workers report every outcome through the same callback and pass null data on any failure or
 * empty result, so the callback must be non-null.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.fileload;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.brirevio.www.omcsdk.launcher.tools.ByteUtil;
import com.brirevio.www.omcsdk.launcher.tools.FileIOUtil;
import com.brirevio.www.omcsdk.launcher.tools.ThreadPoolUtil;
import com.brirevio.www.omcsdk.omcutils.LogUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 *
 * @description 文件加载
 */

public class FileLoad implements IFileLoad<String> {
    private static final String TAG = "FileLoad";

    /**
     * Opens the asset, reads it into a buffer sized by available(), and decodes it with ByteUtil;
     * the stream is closed in finally so it is released even when reading throws.
     */
    private void dealLoadAssetRes(Context context, String fileName, OnFileLoadCallback<String> callback) {
        if (context == null || TextUtils.isEmpty(fileName)) {
            if (context == null) {
                LogUtil.e(TAG, "dealLoadAssetRes callback = null");
            } else {//译:文件名为空
                LogUtil.e(TAG, "dealLoadAssetRes fileName = " + fileName);
            }
            // A failure still calls back, with null data, so each request gets one answer on every
            // path.
            callback.onFileLoadCallback(this, fileName, null);
            return;
        }
        InputStream inputStream = null;
        String data = null;
        try {
            inputStream = context.getAssets().open(fileName);
            byte[] bytes = new byte[inputStream.available()];
            int size = inputStream.read(bytes);
            LogUtil.i(TAG, "size is " + size);
            data = ByteUtil.getString(bytes);
        } catch (IOException e) {
            LogUtil.e(TAG, "asset res load fial fileName " + fileName, e);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    LogUtil.e(TAG, "asset res close fail fileName " + fileName, e);
                }
            }
        }
        // An empty decoded string is turned into null, so callers need only one null check for
        // "nothing loaded".
        if (TextUtils.isEmpty(data)) {
            data = null;
        }
        callback.onFileLoadCallback(this, fileName, data);
    }

    /**
     * Checks the path, then that the file exists, then the read result; each failure logs and
     * calls back with null before returning.
     */
    private void dealLoadFile(String filePath, OnFileLoadCallback<String> callback) {
        if (TextUtils.isEmpty(filePath)) {
            LogUtil.e(TAG, "dealLoadFile filePath = null");
            callback.onFileLoadCallback(this, filePath, null);
            return;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            LogUtil.e(TAG, "dealLoadFile filePath no exists " + filePath);
            callback.onFileLoadCallback(this, filePath, null);
            return;
        }
        // A null or zero-length byte array from FileIOUtil is treated as a failed read, not as an
        // empty string.
        byte[] bytes = FileIOUtil.readContentFromFile(filePath, false);
        if (bytes == null || bytes.length <= 0) {
            if (bytes == null) {
                LogUtil.e(TAG, "dealLoadFile data = null");
            } else {
                LogUtil.e(TAG, "dealLoadFile data.length = " + bytes.length);
            }
            callback.onFileLoadCallback(this, filePath, null);
            return;
        }
        String data = ByteUtil.getString(bytes);
        if (TextUtils.isEmpty(data)) {
            data = null;
        }
        callback.onFileLoadCallback(this, filePath, data);
    }

    @Override
    public void loadAssetRes(final Context context, final String fileName, final OnFileLoadCallback<String> callback) {
        // The main-thread test compares the current thread's looper with the main looper; a thread
        // without a looper counts as a background thread.
        boolean isMainUI = (Looper.getMainLooper() != null) && (Looper.myLooper() == Looper.getMainLooper());
        final Context applicationContext;
        if (context == null) {
            applicationContext = null;
        } else {
            // Only the application context is passed on, so a queued pool task does not keep the
            // caller's own context alive.
            applicationContext = context.getApplicationContext();
        }
        if (isMainUI) {
            ThreadPoolUtil.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    dealLoadAssetRes(applicationContext, fileName, callback);
                }
            });
        } else {
            dealLoadAssetRes(applicationContext, fileName, callback);
        }
    }

    @Override
    public void loadFile(final String filePath, final OnFileLoadCallback<String> callback) {
        boolean isMainUI = (Looper.getMainLooper() != null) && (Looper.myLooper() == Looper.getMainLooper());
        if (isMainUI) {
            ThreadPoolUtil.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    dealLoadFile(filePath, callback);
                }
            });
        } else {
            dealLoadFile(filePath, callback);
        }
    }
}
