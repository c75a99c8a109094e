/*
 * Describes one version of the launcher home config: its id, version number, MD5, where it is
 * stored (first file path or assets) and, optionally, the parsed LauncherScreen data. Whenever
 * data is given, the UI style comes from the data's VersionInfo; otherwise it comes from the
 * constructor argument or the setter. isLegal decides whether a version is usable, and
 * isSameVersion matches two versions by id and MD5. The shorter constructors chain to the full one
 * with defaults.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.launcherupdate.bean;

import android.text.TextUtils;

import com.brirevio.www.omcsdk.launcher.analysis.bean.LauncherScreen;
import com.brirevio.www.omcsdk.launcher.analysis.bean.config.VersionInfo;
import com.brirevio.www.omcsdk.launcher.tools.StringUtil;
import com.brirevio.www.omcsdk.omcutils.LogUtil;

public class VersionV3 implements IVersion<LauncherScreen> {
    /**
     * 配置文件 id
     */
    private final String mConfigId;
    /**
     * 配置文件 版本号
     */
    private int mConfigVersion = 0;

    /**
     * md5 值
     */
    private String mMD5;
    /**
     * 是否是assets\中的资源版本
     */
    private boolean mIsAssetRes = false;
    /**
     * 是否是m_filePath_1目录的版本
     */
    private boolean mIsFilePath_1 = false;
    /**
     * 配置数据相关配置数据
     */
    private LauncherScreen mData = null;
    /**
     * 配置文件保存的 key
     */
    private final String CONFIG_NAME = "home_config.dat";
    /**
     * 配置文件格式
     */
    private String mUiStyle;


    public VersionV3(String configId) {
        // Builds an empty version with version 0, empty MD5 and style, no data and no assets flag;
        // isLegal reports it illegal, because it has neither MD5 nor data.
        this(configId, 0, "", "", false, null);
    }

    public VersionV3(String configId, int configVersion, String MD5, String uiStyle, boolean isFilePath1) {
        this(configId, configVersion, MD5, uiStyle, isFilePath1, null);
    }

    public VersionV3(String configId, int configVersion, String MD5, String uiStyle, boolean isFilePath1, LauncherScreen data) {
        this(configId, configVersion, MD5, uiStyle, isFilePath1, data, false);
    }

    public VersionV3(String configId, int configVersion, String MD5, String uiStyle, boolean isFilePath1, LauncherScreen data, boolean isAssetRes) {
        mConfigId = configId;
        mConfigVersion = configVersion;
        mMD5 = MD5;
        mIsFilePath_1 = isFilePath1;
        mData = data;
        mIsAssetRes = isAssetRes;
        // When data is present, its VersionInfo style overrides the uiStyle argument, even a
        // non-empty one.
        if (mData == null) {
            mUiStyle = uiStyle;
        }else {
            setUiStyle(mData);
        }

    }


    /**
     * Null data, a null VersionInfo or a null style each give an empty string, so mUiStyle is
     * non-null after this method.
     */
    private void setUiStyle(LauncherScreen data) {
        if (data != null) {
            VersionInfo versionInfo = data.getVersionInfo();
            if (versionInfo != null) {
                this.mUiStyle = versionInfo.getUiStyle() != null ? versionInfo.getUiStyle() : "";
            } else {
                this.mUiStyle = "";
            }
        } else {
            this.mUiStyle = "";
        }
    }

    @Override
    public String getConfigId() {
        return mConfigId;
    }

    @Override
    public String getConfigName() {
        return CONFIG_NAME;
    }

    @Override
    public void setConfigName(String name) {

    }

    @Override
    public int getConfigVersion() {
        // A negative stored version reads as 0 (for example -3 gives 0), while the stored value
        // itself is left unchanged.
        return mConfigVersion < 0 ? 0 : mConfigVersion;
    }

    @Override
    public String getMD5() {
        return mMD5;
    }

    @Override
    public String getUiStyle() {
        return mUiStyle;
    }

    @Override
    public boolean isAssetRes() {
        return mIsAssetRes;
    }

    @Override
    public boolean isFilePath_1() {
        return mIsFilePath_1;
    }

    @Override
    public boolean isLegal() {
        // Checks in order: a non-empty config id, then an MD5 unless the version is an asset, then
        // non-null data that passes its own checkLegal. Only the first failure is logged.
        boolean result = false;
        if (TextUtils.isEmpty(getConfigId())) {
            LogUtil.e("IVersion", "configId = null,VersionV3 illegal");
        } else {
            if (!isAssetRes() && TextUtils.isEmpty(mMD5)) { //assets资源才没有mMD5值
                LogUtil.e("IVersion", "mMD5 = null,VersionV3 illegal");
            } else if (mData == null || !mData.checkLegal()) {
                LogUtil.e("IVersion", "LauncherScreen = null or check fail,VersionV3 illegal");
            } else {
                result = true;
            }
        }
        return result;
    }

    @Override
    public boolean isSameVersion(IVersion<LauncherScreen> version) {
        if (version == null) {
            return false;
        }
        // True only when this id is non-null and equals the other's, this MD5 is non-empty, and
        // StringUtil.isStrEqual accepts the two MD5s. Version number, storage flags and data are
        // not compared, so the same id and MD5 match even at different version numbers.
        return !(mConfigId == null || !mConfigId.equals(version.getConfigId()) || TextUtils.isEmpty(mMD5) || !StringUtil.isStrEqual(mMD5, version.getMD5(), true, true));

    }

    @Override
    public void setAssetRes(boolean assetRes) {
        this.mIsAssetRes = assetRes;
    }

    @Override
    public void setConfigVersion(int version) {
        this.mConfigVersion = version;
    }

    @Override
    public void setFilePath(boolean isFilePath1) {
        this.mIsFilePath_1 = isFilePath1;
    }

    @Override
    public void setMD5(String mD5) {
        this.mMD5 = mD5;
    }

    @Override
    public void setUiStyle(String uiStyle) {
        // Sets the style directly; a later setLauncherData replaces it with the data's style.
        this.mUiStyle = uiStyle;
    }

    @Override
    public IVersion<LauncherScreen> strToVersion(String json) {
        return null;
    }

    @Override
    public String versionToStr() {
        return null;
    }

    @Override
    public LauncherScreen getLauncherData() {
        return mData;
    }

    @Override
    public void setLauncherData(LauncherScreen data) {
        this.mData = data;
         // Replacing the data also recomputes the style, and null data clears it to "".
         setUiStyle(data);
    }
}
