/*
 * Stores launcher versions under a caller-chosen directory inside the app's files directory,
 * handing the actual file reads, writes and deletes to a LauncherVersionSaveHelper. The
 * constructor copies settings from ISaveConfig and the config id from the helper, then computes
 * the base path. The save path and file paths are derived lazily from the base path and cached in
 * fields. Each save, load and delete call first resolves the save path and passes it to the
 * helper.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.launcherupdate.bean;

import android.content.Context;
import android.text.TextUtils;

import com.brirevio.www.omcsdk.launcher.analysis.bean.LauncherScreen;
import com.brirevio.www.omcsdk.omcutils.LogUtil;

import java.io.File;

/**
 *  按自定义路径存储Launcher版本信息
 */
public class LauncherCustomVersionSaveHelper implements ILauncherVersionSaveHelper<LauncherScreen>{

    /**
     * Rendered in hexadecimal as the last directory of the save path.
     */
    private final int mHomeConfigId;
    private final LauncherVersionSaveHelper mHelper;
    private Context mContext; //需要该Context
    private String mBasePath;
    private String mLauncherSavePath;
    private String mCustomPath; // 自定义路径
    private final String mUiStyle;
    private final String mLauncherFileName;

    // 删除版本信息
    @Override
    public boolean deleteFileVersion(boolean isFilePath1) {
        // The file path is resolved here from the flag and handed to the helper together with the
        // flag itself.
        String launcherFilePath = getLauncherFilePath(isFilePath1);
        return mHelper.dispatchDeleteFileVersion(launcherFilePath,isFilePath1);
    }

    @Override
    public String getLauncherBasePath() {
        // The base path is cached once it is non-empty. When no Context is available it is set to
        // "" and rebuilt on the next call.
        if (TextUtils.isEmpty(mBasePath)) {//数据路径为空
            Context context;
            if ((context = mContext) != null) {
                File filesDir;// 文件路径
                String filesPath = "";
                if ((filesDir = context.getFilesDir()) != null) {
                    filesPath = filesDir.getAbsolutePath(); // 获取绝对路径
                }

                // For files directory F and custom path c this yields "F/c/". The trailing
                // separator lets the save path be appended directly.
                mBasePath = filesPath // 拼接成为自定义路径
                        + File.separator
                        + mCustomPath
                        + File.separator;
            }else{
                eInputLog("getLauncherBasePath context == null,生成基础地址失败");
                mBasePath = "";
            }
        }

        return mBasePath;
    }

    @Override
    public String getLauncherFileName() {
        return mLauncherFileName;
    }

    @Override
    public String getLauncherFilePath(boolean isFilePath1) {
        String launcherSavePath = getLauncherSavePath();
        return mHelper.getLauncherFilePathBySavePath(launcherSavePath, isFilePath1, mLauncherFileName);
    }

    @Override
    public String getLauncherSavePath() {
        if (TextUtils.isEmpty(mLauncherSavePath)) { // 没有路径就生成路径
            if (TextUtils.isEmpty(mBasePath)) { // 同时看没有基础地址没有就生成基础地址
                mBasePath = getLauncherBasePath();
                LogUtil.i(ILauncherVersionSaveHelper.TAG, "getSavePath ,mDataPath == null ");
            }
            // Integer.toHexString turns 255 into "ff", making the save path "F/c/ff/"; a negative
            // id gives its eight-digit two's-complement form.
            mLauncherSavePath = mBasePath
                    +   Integer.toHexString(mHomeConfigId) // 拼接十六进制的配置ID
                    + File.separator;
        }
        return mLauncherSavePath == null? "" : mLauncherSavePath;
    }

    @Override
    public String getUiStyle() {
        return mUiStyle;
    }

    @Override
    public void initHelper(Context context) {
        mContext = context;
        getLauncherBasePath();
    }

    private void eInputLog(String s) {
        LogUtil.e(ILauncherVersionSaveHelper.TAG // 存入log
                ,s);
    }

    private void eInputLog(String s, Throwable throwable) {
        LogUtil.e(ILauncherVersionSaveHelper.TAG // 存入log
                ,s, throwable);
    }

    public LauncherCustomVersionSaveHelper(LauncherVersionSaveHelper helper, ISaveConfig saveConfig) {
        mHelper = helper;
        mCustomPath = saveConfig.getCustomPath();
        mHomeConfigId = mHelper.getConfigId(); // 取helper的配置ID
        mUiStyle = saveConfig.getUiStyle(); // 取自定义配置的UiStyle

        if (TextUtils.isEmpty(saveConfig.getLauncherFileName())) {
            // Default file name, used when ISaveConfig supplies none.
            mLauncherFileName = "home_config.dat";
        } else {
            mLauncherFileName = saveConfig.getLauncherFileName();
        }

        // Runs last because getLauncherBasePath reads mCustomPath, which must already be assigned.
        initHelper(mHelper.getContext()); // 执行初始化
    }

    @Override
    public boolean saveVersion(IVersion<LauncherScreen> launcherVersion) {
        String launcherSavePath = getLauncherSavePath();
        return mHelper.dispatchSaveVersion(launcherSavePath, launcherVersion);
    }

    @Override
    public IVersion<LauncherScreen> loadVersion() {
        String launcherSavePath = getLauncherSavePath();
        return mHelper.loadVersion(launcherSavePath, mHomeConfigId);
    }

    @Override
    public boolean saveVersionAndData(IVersion<LauncherScreen> launcherVersion, String launcherStr) {
        String preLauncherFilePath = null;
        String launcherSavePath;

        if (launcherVersion != null) {
            // The previous file path follows the given version's own file flag; with a null
            // version the helper receives null.
            preLauncherFilePath = getLauncherFilePath(launcherVersion.isFilePath_1());
        }

        launcherSavePath = getLauncherSavePath();
        return mHelper.dispatchSaveVersionAndData(preLauncherFilePath, launcherSavePath, launcherVersion, launcherStr);
    }
}
