/*
 * Reads a launcher screen description from an assets file and hands its text to the screen parser,
 * which reports through the given callback.
 */
package com.brirevio.www.omcsdk.launcher.transform.assets;

import android.content.Context;
import android.text.TextUtils;

import com.brirevio.www.omcsdk.launcher.analysis.OMCLauncherParseCallback;
import com.brirevio.www.omcsdk.launcher.analysis.OMCLauncherScreenParse;
import com.brirevio.www.omcsdk.launcher.analysis.bean.LauncherScreen;
import com.brirevio.www.omcsdk.launcher.tools.ByteUtil;
import com.brirevio.www.omcsdk.launcher.tools.FileIOUtil;
import com.brirevio.www.omcsdk.launcher.tools.LauncherLog;
import com.brirevio.www.omcsdk.omcutils.OMCError;

/**
 * 针对assets中的文件 解析的类
 */
public class ScreenAssetsManager {
    private static final String TAG = "ScreenAssetsManager";

    public static void optLauncherScreen(Context context, String assetPath, OMCLauncherParseCallback<LauncherScreen> callback) {
        // Without a callback there is nowhere to report, so nothing is read or logged.
        if (callback == null) {
            return;
        }

        // A null context or empty path fails before any read.
        if (context == null || TextUtils.isEmpty(assetPath)) {
            callback.onError(OMCError.getLauncherAssetsParseError(null));
            LauncherLog.eLog(TAG, "context = " + context + " ,assetPath = " + assetPath);
            return;
        }

        byte[] fileData = FileIOUtil.readContentFromAssetFile(context, assetPath);
        // A null or zero-length read result gives the same assets parse error, with no log line.
        if (fileData == null || fileData.length == 0) {
            callback.onError(OMCError.getLauncherAssetsParseError(null));
            return;
        }

        // ByteUtil turns the bytes into a string and parsing continues in OMCLauncherScreenParse,
        // which calls the callback.
        OMCLauncherScreenParse.getLauncherScreen(ByteUtil.getString(fileData), callback);
    }
}
