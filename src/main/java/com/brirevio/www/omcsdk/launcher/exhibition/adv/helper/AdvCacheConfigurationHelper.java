/*
 * Manages where the boot advertisement cache lives under the app's internal files directory, and
 * persists a version string in a small file there. addContext must be called first: getBasePath
 * derives <filesDir>/omcAdv/BootAdv/ from the stored context and caches it, and every path method
 * builds on that base. The version is stored as UTF-8 text in omcAdvVersion/omcAdvVersion.dat.
 * getVersion and saveVersion are synchronized, so they do not interleave on one instance.
 * Advertisement content uses two slot directories, 1 and 2, chosen by a boolean.
 * getVersionCacheConfigFilePath appends advertisement.dat to a directory given by the caller.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.adv.helper;

import android.content.Context;
import android.text.TextUtils;

import com.brirevio.www.omcsdk.launcher.exhibition.adv.AdvLog;
import com.brirevio.www.omcsdk.launcher.tools.FileIOUtil;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 启动广告缓存管理器
 */
public final class AdvCacheConfigurationHelper implements IAdvCacheConfigurationHelper {

    /**
     * Cached base directory with a trailing separator. It stays empty when the context or files
     * directory was unavailable, so the next getBasePath call tries again.
     */
    private String mBasePath;
    private static final String TAG = "AdvCacheConfigurationHelper";
    private static final String ADV_RES = "omcAdv";
    private static final String ADV_VERSION = "omcAdvVersion";

    private static final String ADV_FILE_NAME = "advertisement";

    private static final String VERSION_FILE_NAME = "omcAdvVersion.dat";

    private static final String ADV_CONFIG_FILE_NAME = "advertisement.dat";
    private Context mContext;

    private static final String CHARSET_NAME_UTF_8 = "UTF-8";

    /**
     * The returned value is a path segment of the base directory, so changing it moves the whole
     * cache to a new folder.
     */
    @Override
    public String getPathFlag() {
        return "BootAdv";
    }

    /**
     * Only computes and caches the base path; with no context set yet, the path stays empty and is
     * retried later.
     */
    @Override
    public void init() {
        getBasePath();
    }

    @Override
    public IAdvCacheConfigurationHelper addContext(Context context) {
        // Keeps the application context rather than the given one, so the helper does not hold a
        // shorter-lived context.
        this.mContext = context == null ? null : context.getApplicationContext();
        return this;
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public synchronized String getVersion() {
        // Reads <base>omcAdvVersion/omcAdvVersion.dat. When the base path is empty, getVersionPath
        // returns null and the method ends with "".
        File versionPath = getVersionPath(VERSION_FILE_NAME);
        if (FileIOUtil.checkFile(versionPath, true)) {
            return inputStream(versionPath);
        }
        if (versionPath != null) {
            AdvLog.e(TAG, "文件不存在， versionPath = " + versionPath.getAbsolutePath());
        }
        return "";
    }

    /**
     * Puts advertisement.dat directly inside the given directory; getVersionCacheConfigFilePath
     * rejects an empty savePath before calling this.
     */
    private String getFilePath(String savePath) {
        String configPath = new File(savePath, ADV_CONFIG_FILE_NAME).getAbsolutePath();
        AdvLog.e(TAG, "getFilePath " + configPath);
        return configPath;
    }

    @Override
    public String getVersionCacheFilePath(boolean isFirstFilePath) {
        return getFilePath(isFirstFilePath, ADV_FILE_NAME);
    }

    @Override
    public String getVersionCacheConfigFilePath(String savePath) {
        if (TextUtils.isEmpty(savePath)) {
            return "";
        }
        return getFilePath(savePath);
    }

    @Override
    public synchronized boolean saveVersion(String json) {
        // Null is saved as an empty string. If the text is empty and no version file exists,
        // nothing is written and the call reports success. If the file exists, it is overwritten
        // with empty contents, which clears the stored version.
        if (json == null) {
            json = "";
        }
        File savePath = getVersionPath(null);
        if (savePath == null) {
            AdvLog.e(TAG, "saveVersion savePath = null, 异常");
            return false;
        } else {
            File versionFilePath = new File(savePath, VERSION_FILE_NAME);
            if (TextUtils.isEmpty(json)) {
                AdvLog.i(TAG, "saveVersion json = null");
                if (!versionFilePath.exists()) {
                    AdvLog.i(TAG, "saveVersion json = null, file no exists, return true ");
                    return true;
                }
            }
            // Prepares the omcAdvVersion directory before writing. A failure here is only logged
            // and the write is still tried, so the result of outputStream decides the return
            // value.
            boolean forceCreateFile = FileIOUtil.forceCreateFile(savePath, true);
            if (!forceCreateFile) {
                AdvLog.e(TAG, "saveVersion 创建文件失败, 请查看日志，日志标识为 FileIOUtil");
            }
            return outputStream(versionFilePath, json);
        }
    }

    /**
     * Closes a stream and logs and swallows any IOException, so cleanup in finally blocks never
     * replaces the caller's result.
     */
    private void close(Closeable closeable, String tag) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                AdvLog.e(TAG, "" + tag, e);
            }
        }
    }

    private String inputStream(File path) {
        DataInputStream inputStream = null;
        ByteArrayOutputStream outputStream = null;
        String result = null;
        try {
            inputStream = new DataInputStream(new FileInputStream(path));
            outputStream = new ByteArrayOutputStream();
            // Bytes are collected whole and decoded as UTF-8 only once at the end, so a multi-byte
            // character split across two 1024-byte reads still decodes correctly.
            byte[] buff = new byte[1024];
            int len = 0;
            while ((len = inputStream.read(buff)) != -1) {
                outputStream.write(buff, 0, len);
            }
            result = outputStream.toString(CHARSET_NAME_UTF_8);
        } catch (Exception e) {
            AdvLog.e(TAG, "loadVersion 获取最新版本号报错", e);
        } finally {
            close(inputStream, "loadVersion 获取最新版本号报错");
            close(outputStream, "loadVersion 获取最新版本号报错");
        }
        return result == null ? "" : result;
    }

    private File getVersionPath(String fileName) {
        String basePath = getBasePath();
        if (TextUtils.isEmpty(basePath)) {
            return null;
        }
        File versionPath;
        // With a name, the result is that file inside the omcAdvVersion directory. With a null or
        // empty name, it is the directory itself, which is what saveVersion uses.
        if (!TextUtils.isEmpty(fileName)) {
            versionPath = new File(basePath, ADV_VERSION + File.separator + fileName);
        } else {
            versionPath = new File(basePath, ADV_VERSION);
        }
        return versionPath;
    }

    private boolean outputStream(File savePath, String newVersion) {
        DataOutputStream outputStream = null;
        try {
            // FileOutputStream truncates an existing file, so the new text fully replaces the old
            // version.
            outputStream = new DataOutputStream(new FileOutputStream(savePath));
            outputStream.write(newVersion.getBytes(CHARSET_NAME_UTF_8));
            outputStream.flush();
            return true;
        } catch (IOException e) {
            AdvLog.e(TAG, "outputStream 存入数据出现异常", e);
            return false;
        } finally {
            close(outputStream, "outputStream 存入数据出现异常");
        }
    }

    private String getBasePath() {
        if (TextUtils.isEmpty(mBasePath)) {
            if (mContext != null) {
                File file = mContext.getFilesDir() == null ? null : mContext.getFilesDir();
                if (file != null) {
                    final String splitter = File.separator;
                    String advRes = ADV_RES + splitter + getPathFlag();
                    //请勿修改路径格式
                    File path = new File(file, advRes);
                    String absolutePath = path.getAbsolutePath();
                    if (!TextUtils.isEmpty(absolutePath)) {
                        // The trailing separator matters because getFilePath(boolean, String)
                        // appends "1" or "2" directly: ".../BootAdv/" plus "1" gives
                        // ".../BootAdv/1/".
                        if (absolutePath.endsWith(File.separator)) {
                            mBasePath = absolutePath;
                        } else {
                            mBasePath = absolutePath + File.separator;
                        }
                        AdvLog.e(TAG, "mBasePath = " + mBasePath);
                    } else {
                        mBasePath = "";
                        AdvLog.e(TAG, "getLauncherBasePath absolutePath == null,生成基础地址失败");
                    }
                } else {
                    mBasePath = "";
                    AdvLog.e(TAG, "getLauncherBasePath file == null,生成基础地址失败");
                }
            } else {
                mBasePath = "";
                AdvLog.e(TAG, "getLauncherBasePath context == null,生成基础地址失败");
            }
        }
        return mBasePath;
    }

    /**
     * isFirstFilePath true gives <base>1/<fileName> and false gives <base>2/<fileName>. If the base
     * path is empty, the result is a relative path such as "1/advertisement".
     */
    private String getFilePath(boolean isFirstFilePath, String fileName) {
        String basePath = getBasePath();
        StringBuilder sb = new StringBuilder();
        sb.append(basePath);
        if (isFirstFilePath) {
            sb.append("1");
        } else {
            sb.append("2");
        }
        sb.append(File.separator);
        final String filePath;
        // An empty fileName leaves just the slot directory with a trailing separator, such as
        // "<base>2/".
        if (!TextUtils.isEmpty(fileName)) {
            sb.append(fileName);
            filePath = sb.toString();
        } else {
            filePath = sb.toString();
        }
        return filePath;
    }

}
