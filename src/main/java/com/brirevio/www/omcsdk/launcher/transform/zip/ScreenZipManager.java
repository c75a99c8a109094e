/*
 * Loads launcher content from a file path: it checks the path and the file, reads the whole file
 * into bytes, turns them into a string with ByteUtil.getString, and hands that string to
 * OMCLauncherScreenParse along with the callback and the chosen callbackOnUi flag.
 */
package com.brirevio.www.omcsdk.launcher.transform.zip;

import android.text.TextUtils;

import com.brirevio.www.omcsdk.launcher.analysis.OMCLauncherParseCallback;
import com.brirevio.www.omcsdk.launcher.analysis.OMCLauncherScreenParse;
import com.brirevio.www.omcsdk.launcher.analysis.bean.LauncherScreen;
import com.brirevio.www.omcsdk.launcher.tools.ByteUtil;
import com.brirevio.www.omcsdk.launcher.tools.FileIOUtil;
import com.brirevio.www.omcsdk.launcher.tools.LauncherLog;
import com.brirevio.www.omcsdk.omcutils.OMCError;

import java.io.File;

/**
 * 针对压缩文件 解析的类
 */
public class ScreenZipManager {
    private static final String TAG = "ScreenZipManager";

    public static void optLauncherScreen(String filePath, OMCLauncherParseCallback<LauncherScreen> callback) {
        // Defaults callbackOnUi to true.
        optLauncherScreen(filePath, true, callback);
    }

    /**
     * 主要是为了进行解压callbackOnUi的选择，即是否所有的回调都在ui线程处理的对象
     */
    public static void optLauncherScreen(String filePath, boolean callbackOnUi, OMCLauncherParseCallback<LauncherScreen> callback) {
        // Without a callback there is nowhere to report errors, so the call returns silently.
        if (callback == null) {
            return;
        }

        // Each failure below reports the same OMCError.getLauncherZipParseError() error; the
        // empty-path and missing-file cases also log, while an unreadable or empty file does not.
        if (TextUtils.isEmpty(filePath)) {
            callback.onError(OMCError.getLauncherZipParseError());
            LauncherLog.eLog(TAG, "filePath = null");
            return;
        }

        File file = new File(filePath);
        if (!file.exists()) {
            callback.onError(OMCError.getLauncherZipParseError());
            LauncherLog.eLog(TAG, "filePath no exists");
            return;
        }

        byte[] fileData = FileIOUtil.readContentFromFile(filePath, false);
        if (fileData == null || fileData.length == 0) {
            callback.onError(OMCError.getLauncherZipParseError());
            return;
        }

        OMCLauncherScreenParse.getLauncherScreen(ByteUtil.getString(fileData), callback, callbackOnUi);
    }
}
