/*
 * Helpers for file downloads: checking a file's MD5 against an expected value, creating an empty
 * target file, and clamping a port number. checkMD5 relies on the private getFileMd5, which hashes
 * the file through FileIOUtil and turns the digest into a hex string with ByteUtil.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.download.utils;

import android.text.TextUtils;

import com.brirevio.www.omcsdk.launcher.exhibition.adv.AdvLog;
import com.brirevio.www.omcsdk.launcher.tools.ByteUtil;
import com.brirevio.www.omcsdk.launcher.tools.FileIOUtil;
import com.brirevio.www.omcsdk.launcher.tools.StringUtil;
import com.brirevio.www.omcsdk.omcutils.LogUtil;

import java.io.File;
import java.security.NoSuchAlgorithmException;

public final class DownloadUtils {
    private final static String TAG = "DownloadUtils";

    /**
     * Returns true when the hashes differ, so true means a failed check. An empty expected hash
     * skips hashing and returns false.
     */
    public static boolean checkMD5(String path, String MD5) {
        if (!TextUtils.isEmpty(MD5)) {
            String currentFileMD5 = getFileMd5(path);
            if (!StringUtil.isStrEqual(MD5, currentFileMD5, true, true)) {
                AdvLog.e(TAG, "md5 error, " + currentFileMD5 + " " + MD5);
                return true;
            }
        } else {
            AdvLog.i(TAG, "md5 =  " + MD5);
        }
        return false;
    }

    /**
     * Returns the absolute path of a new empty file. Any existing file is deleted first and
     * missing directories are created. Returns null for empty inputs, a blank path or any
     * exception.
     */
    public static String createFile(String path, String name) {
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(name)) {
            return null;
        }
        path = path.trim();
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        try {
            File downloadDir = new File(path);
            if (!downloadDir.exists()) {
                downloadDir.mkdirs();
            }
            File downloadFile = new File(downloadDir, name.trim());
            if (downloadFile.exists()) {
                downloadFile.delete();
            }
            downloadFile.createNewFile();
            return downloadFile.getAbsolutePath();
        } catch (Exception e) {
            LogUtil.e(TAG, "Exception", e);
        }
        return null;
    }

    private static String getFileMd5(String filePath) {
        byte[] fileMD5 = null;
        try {
            fileMD5 = FileIOUtil.getFileMD5(filePath);
        } catch (NoSuchAlgorithmException e) {
            LogUtil.e(TAG, "生成MD5失败", e);
            return null;
        }
        String encodeHex = ByteUtil.getHexStr(fileMD5);
        return encodeHex;
    }

    /**
     * A port outside 0..65535 becomes 80: 70000 or -1 both give 80, while 0 and 8080 pass through.
     */
    public static int checkPort(int port) {
        if (port > 65535 || port < 0) {
            port = 80;
        }
        return port;
    }
}
