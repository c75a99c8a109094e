/*
 * Derives file names from URLs, splits and joins paths, and deletes files or whole directory
 * trees. Paths made from a Context are rooted in the app's private files directory from
 * getPublicPath. getFilePath and deleteFile join that root and a name with exactly one separator
 * between them. Missing input is logged and answered with null, "" or false rather than thrown.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.utils;

import android.content.Context;
import android.text.TextUtils;

import com.brirevio.www.omcsdk.launcher.tools.LauncherLog;
import com.brirevio.www.omcsdk.launcher.tools.MD5Util;

import java.io.File;

public final class FileUtils {
    private static final String TAG = "FileUtils";
    private static final String OMC_DEFAULT = "omc_default.zip";

    /**
     * Names a downloaded archive by the MD5 string of its URL plus ".zip". If MD5Util returns an
     * empty value, every such URL shares the fixed name omc_default.zip.
     */
    public static String getZipFileName(String url) {
        String fileName = MD5Util.stringToMD5(url);
        return TextUtils.isEmpty(fileName) ? "omc_default.zip" : fileName + ".zip";
    }

    public static String getFileName(String filePath) {
        return TextUtils.isEmpty(filePath) ? "" : (new File(filePath)).getName();
    }

    /**
     * The fallback is the current time in milliseconds. Two calls for the same URL can then
     * produce different names.
     */
    public static String getMD5FileName(String url) {
        String fileName = MD5Util.stringToMD5(url);
        return TextUtils.isEmpty(fileName) ? String.valueOf(System.currentTimeMillis()) : fileName;
    }

    /**
     * Returns everything before the last separator. "/a/b/c.txt" gives "/a/b". "c.txt" has no
     * separator and gives "". "/c.txt" gives an empty prefix, also returned as "".
     */
    public static String getParentPath(String filePath) {
        if(TextUtils.isEmpty(filePath)) {
            return "";
        } else if(!filePath.contains(File.separator)) {
            return "";
        } else {
            int index = filePath.lastIndexOf(File.separator);
            if(index < 0) {
                return "";
            } else {
                String parentPath = filePath.substring(0, index);
                return TextUtils.isEmpty(parentPath)?"":parentPath;
            }
        }
    }

    public static String getFilePath(Context context, String fileName) {
        if(context != null && !TextUtils.isEmpty(fileName)) {
            String path = getPublicPath(context);
            if(!TextUtils.isEmpty(path)) {
                // The endsWith check avoids a doubled separator. Both "/data/files" and
                // "/data/files/" joined with "x.zip" give "/data/files/x.zip".
                return path.endsWith(File.separator)?path + fileName:path + File.separator + fileName;
            } else {
                LauncherLog.eLog("FileUtils", "getFilePath，path = null ");
                return null;
            }
        } else {
            LauncherLog.eLog(TAG, "getFilePath， context = null or fileName = null");
            return null;
        }
    }

    /**
     * Same join as the Context overload, but on a caller-supplied directory. It returns null if
     * either part is empty.
     */
    public static String getFilePath(String sourcePath, String fileName) {
        return !TextUtils.isEmpty(sourcePath) && !TextUtils.isEmpty(fileName)?(sourcePath.endsWith(File.separator)?sourcePath + fileName:sourcePath + File.separator + fileName):null;
    }

    public static boolean deleteFile(Context context, String fileName) {
        if(context != null && !TextUtils.isEmpty(fileName)) {
            String path = getPublicPath(context);
            if(!TextUtils.isEmpty(path)) {
                path = path.endsWith(File.separator)?path + fileName:path + File.separator + fileName;
                return deleteFile(path);
            } else {
                LauncherLog.eLog("FileUtils", "getFilePath，path = null ");
                return false;
            }
        } else {
            LauncherLog.eLog(TAG, "deleteFile， context = null or fileName = null");
            return false;
        }
    }

    /**
     * Returns true both when nothing exists at the path and after attempting removal. The outcome
     * of the delete calls does not change the result.
     */
    public static boolean deleteFile(String filePath) {
        if(TextUtils.isEmpty(filePath)) {
            LauncherLog.eLog("FileUtils", "getFilePath，path = null ");
            return false;
        } else {
            File file = new File(filePath);
            if(!file.exists()) {
                return true;
            } else {
                if(file.isDirectory()) {
                    deleteDirWithFile(file);
                } else {
                    file.delete();
                }

                return true;
            }
        }
    }

    /**
     * Deletes depth-first, removing every child before the directory itself, because a directory
     * can only be deleted once it is empty. A plain file passed in is deleted directly.
     */
    public static void deleteDirWithFile(File dir) {
        if(dir != null && dir.exists()) {
            if(dir.isFile()) {
                dir.delete();
                return;
            }
            if(dir.isDirectory()) {
                File[] files = dir.listFiles();

                for(File file : files) {
                    if(file.isFile()) {
                        file.delete();
                    } else if(file.isDirectory()) {
                        deleteDirWithFile(file);
                    }
                }

                dir.delete();
            }
        }

    }

    /**
     * Resolves through the application context, so the directory is the same whichever component's
     * context is passed in.
     */
    public static String getPublicPath(Context context) {
        if(context != null) {
            Context ctx = context.getApplicationContext();
            return ctx.getFilesDir().getPath();
        } else {
            LauncherLog.log(4, "FileUtils", "getPublicPath，context = null");
            return null;
        }
    }
}
