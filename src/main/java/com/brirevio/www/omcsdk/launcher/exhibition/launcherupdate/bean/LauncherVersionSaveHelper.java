/*
 * Stores and reads the launcher configuration on disk: a data file in one of two numbered slots,
 * plus a version record beside them. Everything sits under a directory built from the app files
 * dir, the launcherRes folder and the config id in hex. initHelper sets the context that
 * getLauncherBasePath needs, and getLauncherSavePath caches its path on first use, so initHelper
 * should run before any path or save call. Saving writes the data first and the version record
 * only after the data write succeeds. Loading reads the version record as UTF-8 text and hands it
 * to the transform factory to rebuild an IVersion.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.launcherupdate.bean;

import android.content.Context;
import android.text.TextUtils;

import com.brirevio.www.omcsdk.launcher.analysis.bean.LauncherScreen;
import com.brirevio.www.omcsdk.launcher.exhibition.launcherupdate.factory.IVersionTransformFactory;
import com.brirevio.www.omcsdk.launcher.tools.ByteUtil;
import com.brirevio.www.omcsdk.launcher.tools.FileIOUtil;
import com.brirevio.www.omcsdk.omcutils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * <p>Description  : LauncherVersionSaveHelper.</p >
 */
public class LauncherVersionSaveHelper
        implements ILauncherVersionSaveHelper<LauncherScreen>, ILauncherVersionSaveRealize<LauncherScreen> {

    public static final String TAG = "LauncherVersionSaveHelper";

    /**
     * Source of the config id, read once in the constructor.
     */
    private final ILauncherUpdateInitConfig mILauncherUpdateInitConfig;

    /**
     * Converts between an IVersion and the string kept in the version record, both when saving and
     * when loading.
     */
    private IVersionTransformFactory<LauncherScreen> mVersionTransformFactory;

    private final String mLauncherFileName;
    /**
     * Used in two forms: as hex in the save directory name and as a decimal string key when
     * loading, so 255 gives directory "ff" and key "255".
     */
    private final int mHomeConfigId;

    private static final String CONFIG_VERSION_NAME = "configVersion.dat";
    private static final String LAUNCHER_RES = "launcherRes";

    /**
     * Both paths are filled lazily and then cached; an empty value makes the getters rebuild them.
     */
    private String mBasePath;
    private String mLauncherSavePath;
    private Context mContext;


    /**
     * <p>构造函数LauncherVersionSaveHelper.</p>
     *
     * @param initConfig             initConfig
     * @param versionTransformFactory versionTransformFactory
     */
    public LauncherVersionSaveHelper(ILauncherUpdateInitConfig initConfig,
                                     IVersionTransformFactory<LauncherScreen> versionTransformFactory) {
        mILauncherUpdateInitConfig = initConfig;
        mVersionTransformFactory = versionTransformFactory;

        mLauncherFileName = "home_config.dat";
        mHomeConfigId = mILauncherUpdateInitConfig.geConfigId();
    }

    /**
     * <p>关闭流，并捕捉其中的异常.</p>
     *
     * @param closeable closeable
     * @param tips   tips
     */
    private void close(Closeable closeable, String tips) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                eInputLog(""+tips, e);
            }
        }
    }

    private void eInputLog(String log) {
        LogUtil.e(TAG, log);
    }

    private void eInputLog(String log, Throwable e) {
        LogUtil.e(TAG, log, e);
    }

    /**
     * Returns false only for an empty path; once a path is given it returns true, and an exception
     * from the delete is just logged.
     */
    @Override
    public boolean dispatchDeleteFileVersion(String filePath, boolean isFilePath1) {
        if (TextUtils.isEmpty(filePath)) {
            eInputLog("dispatchDeleteFileVersion, deleteFile fail，filePath = null");
            return false;
        }
        try {
            FileIOUtil.deleteFile(filePath, false);
        } catch (Exception e) {
            eInputLog("dispatchDeleteFileVersion, deleteFile fail，查看日志, 日志标识为FileIOUtil");
        }
        return true;
    }

    @Override
    public boolean deleteFileVersion(boolean isFilePath1) {
        // The flag picks slot "1" or slot "2" under the save path.
        String launcherFilePath = getLauncherFilePath(isFilePath1);
        return dispatchDeleteFileVersion(launcherFilePath, isFilePath1);
    }

    /**
     * Replaces the data file and then records the version: any existing file is removed, the new
     * UTF-8 bytes are written, and a failed write deletes what was left and returns false without
     * touching the version record. True comes back only when both the data write and the version
     * save succeed; a null version or empty data returns false before any file is touched.
     */
    @Override
    public boolean dispatchSaveVersionAndData(String filePath, String savePath,
                                              IVersion<LauncherScreen> version, String data) {
        if (version == null || TextUtils.isEmpty(data)) {
            return false;
        }
        if (TextUtils.isEmpty(filePath)) {
            eInputLog("dispatchSaveVersionAndData, filePath = " + filePath);
            return false;
        }
        try {
            FileIOUtil.deleteFile(filePath, false);
        } catch (Exception e) {
            eInputLog("dispatchSaveVersionAndData, deleteFile fail，查看日志, 日志标识为FileIOUtil");
        }
        boolean writeFile = FileIOUtil.writeContentToFile(ByteUtil.toBytes(data, "UTF-8"),
                filePath, true);

        if (!writeFile) {
            eInputLog("dispatchSaveVersionAndData, data writeContentToFile fail，更新失败,"
                    + " 查看日志, 日志标识为FileIOUtil");
            // Drops a partly written file so a later load does not read truncated data.
            FileIOUtil.deleteFile(filePath, false);
            return false;
        }
        if (dispatchSaveVersion(savePath, version)) {
            return true;
        }
        eInputLog("dispatchSaveVersionAndData, saveVersion fail, 保存版本信息失败, 更新失败");
        return false;
    }

    /**
     * The target slot comes from the version's own isFilePath_1 flag; a null version leaves the
     * path null, which dispatchSaveVersionAndData rejects.
     */
    @Override
    public boolean saveVersionAndData(IVersion<LauncherScreen> version, String data) {
        String filePath = null;
        if (version != null) {
            filePath = getLauncherFilePath(version.isFilePath_1());
        }
        return dispatchSaveVersionAndData(filePath, getLauncherSavePath(), version, data);
    }

    /**
     * Writes data as UTF-8 to savePath + fileName, treating null as empty. Empty data with no
     * existing savePath counts as success without writing anything; if savePath exists, the empty
     * string is written and the record ends up empty. A failed forceCreateFile is only logged and
     * the write is still tried; an IOException during the write returns false.
     */
    private boolean dispatchSaveVersion(String savePath, String fileName, String data) {
        if (data == null) {
            data = "";
        }
        LogUtil.i(TAG, "dispatchSaveVersion savePath " + savePath);
        if (TextUtils.isEmpty(savePath)) {
            eInputLog("dispatchSaveVersion savePath = null, 异常");
            return false;
        }

        File versionFile = new File(savePath);
        if (TextUtils.isEmpty(data)) {
            LogUtil.w(TAG, "dispatchSaveVersion json = null");
            if (!versionFile.exists()) {
                eInputLog("dispatchSaveVersion json = null, file no exists, return true ");
                return true;
            }
        }
        boolean forceCreateFile = FileIOUtil.forceCreateFile(versionFile, true);
        if (!forceCreateFile) {
            LogUtil.e(TAG, "dispatchSaveVersion 创建文件失败, 请查看日志，日志标识为 FileIOUtil");
        }
        DataOutputStream dos = null;
        try {
            // savePath already ends with a separator, so the concatenation gives a path such as
            // ".../ff/configVersion.dat".
            dos = new DataOutputStream(new FileOutputStream(savePath + fileName));
            dos.write(data.getBytes("UTF-8"));
            dos.flush();
            return true;
        } catch (IOException e) {
            eInputLog("dispatchSaveVersion 保存最新版本号报错", e);
        } finally {
            close(dos, "dispatchSaveVersion 保存最新版本号报错,关闭流有问题，不一定保存成功");
        }
        return false;
    }

    /**
     * A null version is saved as an empty string rather than rejected.
     */
    @Override
    public boolean dispatchSaveVersion(String savePath, IVersion<LauncherScreen> version) {
        String json = "";
        if (version != null) {
            json = mVersionTransformFactory.versionToStr(version);
        }
        return dispatchSaveVersion(savePath, CONFIG_VERSION_NAME, json);
    }

    @Override
    public boolean saveVersion(IVersion<LauncherScreen> version) {
        return dispatchSaveVersion(getLauncherSavePath(), version);
    }

    @Override
    public int getConfigId() {
        return mHomeConfigId;
    }

    /**
     * Fixed style string, not taken from the init config.
     */
    @Override
    public String getUiStyle() {
        return "young";
    }

    /**
     * Null until initHelper has run with a non-null context.
     */
    @Override
    public Context getContext() {
        return mContext;
    }

    /**
     * The result is filesDir + "/launcherRes/". With no context it is left empty and logged, so a
     * later call after initHelper can still build it. If getFilesDir is null, the path starts with
     * the separator.
     */
    @Override
    public String getLauncherBasePath() {
        if (TextUtils.isEmpty(mBasePath)) {
            Context context = getContext();
            if (context != null) {
                String filesPath = "";
                if (context.getFilesDir() != null) {
                    filesPath = context.getFilesDir().getAbsolutePath();
                }
                mBasePath = filesPath + File.separator + LAUNCHER_RES + File.separator;
            } else {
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
        String name = getLauncherFileName();
        String savePath = getLauncherSavePath();
        return getLauncherFilePathBySavePath(savePath, isFilePath1, name);
    }

    /**
     * Builds savePath + "1" or "2" + separator + name. For example, ".../launcherRes/ff/" with
     * true and "home_config.dat" gives ".../launcherRes/ff/1/home_config.dat". savePath must end
     * with a separator for the slot to become a subdirectory.
     */
    @Override
    public String getLauncherFilePathBySavePath(String savePath, boolean isFilePath1, String name) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(savePath);
        if (isFilePath1) {
            stringBuilder.append("1");
        } else {
            stringBuilder.append("2");
        }
        stringBuilder.append(File.separator);
        stringBuilder.append(name);
        return stringBuilder.toString();
    }

    /**
     * Once built, the value is kept for the life of the helper, even if the base path was still
     * empty at that moment.
     */
    @Override
    public String getLauncherSavePath() {
        if (TextUtils.isEmpty(mLauncherSavePath)) {
            if (TextUtils.isEmpty(mBasePath)) {
                mBasePath = getLauncherBasePath();
                LogUtil.i(TAG, "getSavePath ," + "mDataPath == null ");
            }
            // Config id 255 gives base + "ff" + separator.
            mLauncherSavePath = mBasePath + Integer.toHexString(mHomeConfigId) + File.separator;
        }
        if (mLauncherSavePath == null) {
            return "";
        }
        return mLauncherSavePath;
    }

    @Override
    public void initHelper(Context context) {
        // Keeps the application context, so the helper does not hold on to a shorter-lived
        // context.
        mContext = context == null ? null : context.getApplicationContext();
        getLauncherBasePath();
    }

    @Override
    public IVersion<LauncherScreen> loadVersion() {
        return loadVersion(getLauncherSavePath(), mHomeConfigId);
    }

    /**
     * Reads the version record from savePath and parses it with the decimal configId as key; a
     * missing or unreadable file reaches the factory as an empty string.
     */
    @Override
    public IVersion<LauncherScreen> loadVersion(String savePath, int configId) {
        String data = loadVersionStr(savePath, CONFIG_VERSION_NAME);
        String key = String.valueOf(configId);
        IVersion<LauncherScreen> screenIVersion = mVersionTransformFactory.strToVersion(key, data);
        return screenIVersion;
    }

    /**
     * path must end with a separator because it is joined directly to fileName. Returns "" when
     * checkPath fails or reading throws, and never returns null.
     */
    @Override
    public String loadVersionStr(String path, final String fileName) {

        String versionPath = path + fileName;
        if (!FileIOUtil.checkPath(versionPath, true)) {
            eInputLog("文件不存在， versionPath = " + versionPath);
            return "";
        }

        //获取本地文件的最新版本号
        DataInputStream dataInputStream = null;
        ByteArrayOutputStream bos = null;
        String data = null;
        try {
            dataInputStream = new DataInputStream(new FileInputStream(versionPath));
            bos = new ByteArrayOutputStream();
            // Reads in 1 KB chunks into memory and decodes the whole content as UTF-8 only at the
            // end, so multi-byte characters split across chunks still decode correctly.
            byte[] buffer = new byte[1024];
            int len;
            while ((len = dataInputStream.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            data = bos.toString("UTF-8");
        } catch (Exception e) {
            eInputLog("loadVersionStr 获取最新版本号报错", e);
        } finally {
            String log = "loadVersionStr 获取最新版本号报错，关闭流有问题，不一定保存成功";
            close(dataInputStream, log);
            close(bos, log);
        }

        if (data == null) {
            data = "";
        }
        return data;
    }
}
