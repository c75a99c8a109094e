/*
 * Validates launcher screen data before it becomes a version record, taking it either from a
 * downloaded UpdatePackageV3 or from locally stored data. The package path checks md5 against the
 * previous version and against a digest of the configuration text, parses the text with
 * ScreenApiManager, requires checkLegal, and then asks the injected adapter to build the IVersion.
 * The local path attaches an already parsed screen to an existing version. Both paths log each
 * failure under the tag ILauncherCheckUpdate and return null.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.launcherupdate.bean;

import android.text.TextUtils;

import com.brirevio.www.omcsdk.launcher.analysis.bean.LauncherScreen;
import com.brirevio.www.omcsdk.launcher.launcherapi.bean3.UpdatePackageV3;
import com.brirevio.www.omcsdk.launcher.tools.ByteUtil;
import com.brirevio.www.omcsdk.launcher.tools.StringUtil;
import com.brirevio.www.omcsdk.launcher.transform.api.ScreenApiManager;
import com.brirevio.www.omcsdk.omcutils.LogUtil;

import java.security.NoSuchAlgorithmException;

public class LauncherCheckUpdate implements ILauncherCheckUpdate<LauncherScreen, UpdatePackageV3> {
    /**
     * Builds the new IVersion once a package has passed every check; it is consulted only at the
     * very end of the package path.
     */
    private LauncherCheckUpdateAdapter<LauncherScreen> mLauncherCheckUpdateAdapter;

    public LauncherCheckUpdate(LauncherCheckUpdateAdapter<LauncherScreen> launcherCheckUpdateAdapter) {
        mLauncherCheckUpdateAdapter = launcherCheckUpdateAdapter;
    }

    private IVersion<LauncherScreen> dealParseCheckLocalRes(IVersion<LauncherScreen> version, LauncherScreen launcherScreen, String md5) {
        if (version == null) {
            eInputLog("parseCheckLocalRes, version == null");
            return null;
        }

        if (launcherScreen == null) {
            eInputLog("parseCheckLocalRes, LauncherScreen == null, 无Launcher桌面数据");
            return null;
        }

        // For non-asset versions an empty or mismatched md5 is only logged and does not stop the
        // screen from being attached. Asset versions skip the comparison entirely.
        if (!version.isAssetRes()) {
            if (TextUtils.isEmpty(md5)) {
                eInputLog("parseCheckLocalRes, LauncherScreen md5 值异常, md5 = " + md5);
            }else{
                final String versionMd5 = version.getMD5();
                if (!StringUtil.isStrEqual(versionMd5, md5, true, true)) {
                    eInputLog("parseCheckLocalRes, md5 比较不相等, version.getMD5 = "
                            + versionMd5 + " LauncherScreen.md5 = " + md5);
                }
            }
        }else{
            iInputLog("parseCheckLocalRes, 解析本地资源，上一个资源为asset资源不检验md5");
        }

        // Once both arguments are non-null, checkLegal is the only check here that can reject the
        // screen.
        if (!launcherScreen.checkLegal()) {
            eInputLog("parseCheckLocalRes, launcherScreen.checkLegal fail, 通过日志查询问题，标识为 LauncherCheckError");
            return null;
        }

        // The version object passed in is filled with the screen and returned, so the caller's own
        // reference sees the change too.
        version.setLauncherData(launcherScreen);
        return version;
    }

    private IVersion<LauncherScreen> dealParseCheckPackageRes(UpdatePackageV3 updatePackageV3, IVersion<LauncherScreen> version) {

        String md5;
        String preMd5 = "";
        boolean isFilePath1 = false;
        String data;
        byte[] encyrptMD5;
        String dataMD5;
        LauncherScreen launcherScreen;
        //检验数据
        if (updatePackageV3 == null) {
            eInputLog("parseCheckPackageRes, UpdatePackageV3 = null, 无法更新Launcher, 请查看Launcher更新请求");
            return null;
        }

        md5 = updatePackageV3.getMd5();
        if (TextUtils.isEmpty(md5)) {
            eInputLog("parseCheckPackageRes, UpdatePackageV3 md5 error, 请查看Launcher更新请求返回的md5值, md5 = " + md5);
            return null;
        }

        // Without a previous version no md5 comparison is made and isFilePath1 stays false. With
        // one, the new flag is the opposite of the previous version's isFilePath_1(), e.g. true
        // gives false, so the flag alternates between successive versions.
        if (version == null) {
            iInputLog("parseCheckPackageRes, /data/data/包名/file 目录下无上一个信息，不校验Md5");
        }else{
            // An asset-backed previous version leaves preMd5 empty, which disables the duplicate
            // check below.
            if (version.isAssetRes()) {
                iInputLog("parseCheckPackageRes, 解析请求资源，上一个为AssetRes资源, 不跟上一个版本比较校验Md5");
            }else {
                preMd5 = version.getMD5();
            }

            //有上一个版本
            isFilePath1 = !version.isFilePath_1();

            // The same md5 as the stored version means nothing changed, so the update is refused
            // before the configuration is even read.
            if (!TextUtils.isEmpty(preMd5) // 获取的上一个版本值不为空
                    && StringUtil.isStrEqual(md5, preMd5, true, true)
                    ) { // 对比请求下来的Md5和上一个版本的Md5，如果一致则更新无意义
                eInputLog("parseCheckPackageRes, UpdatePackageV3的MD5与上一个的版本一致, 更新失败, md5 = " + md5);
                return null;
            }
        }

        data = updatePackageV3.getConfiguration();
        if (StringUtil.isEmpty(data)) {
            eInputLog("parseCheckPackageRes, UpdatePackageV3的configuration == null, 更新失败, 请查看Launcher更新请求");
            return null;
        }

        try {
            encyrptMD5 = ByteUtil.encyrptMD5(data, "UTF-8");
        } catch (NoSuchAlgorithmException e) {
            eInputLog("parseCheckPackageRes, UpdatePackageV3 configuration生成MD5失败", e);
            return null;
        }
        dataMD5 = ByteUtil.getHexStr(encyrptMD5);

        //md5校验
        if (TextUtils.isEmpty(dataMD5) || !StringUtil.isStrEqual(md5, dataMD5,true,true)) {
            eInputLog("parseCheckPackageRes, UpdatePackageV3 md5 与configuration 生成的md5不一致，更新失败, UpdatePackageV3 md5 = " + md5 + "  configuration md5 = " + dataMD5);
            return null;
        }

        launcherScreen = ScreenApiManager.getLauncherScreen(data);
        if (launcherScreen == null) {
            eInputLog("parseCheckPackageRes, UpdatePackageV3的数据configuration异常,解析失败,生成LauncherScreen = null,更新失败,查看接口返回数据");
            return null;
        }

        if (!launcherScreen.checkLegal()) {
            eInputLog("parseCheckPackageRes, UpdatePackageV3的数据configuration生成的LauncherScreen检验失败, 通过日志查询问题，标识为 LauncherCheckError");
            return null;
        }

        // The config version inside the parsed screen, not any package field, becomes the version
        // number. It is passed to the adapter with the computed digest and the chosen file flag.
        int configVersion = launcherScreen.getVersionInfo().getConfigVersion();
        //生成版本数据
        return mLauncherCheckUpdateAdapter.getVersion(configVersion, dataMD5, isFilePath1, launcherScreen);
    }

    private void eInputLog(String s) {
        LogUtil.e("ILauncherCheckUpdate" // 存入log
                , s);
    }

    private void iInputLog(String i) {
        LogUtil.i("ILauncherCheckUpdate" // 存入log
                , i);
    }

    private void eInputLog(String s, Throwable throwable) {
        LogUtil.e("ILauncherCheckUpdate" // 存入log
                , s, throwable);
    }

    @Override
    public IVersion<LauncherScreen> parseCheckPackageRes(UpdatePackageV3 updatePackageV3, IVersion<LauncherScreen> launcherLocalVersion) {
        return dealParseCheckPackageRes(updatePackageV3, launcherLocalVersion);
    }

    /**
     * Supplies the IVersion implementation for a validated package, so callers decide how version
     * number, digest, file flag and data are held.
     */
    public interface LauncherCheckUpdateAdapter<T> {
        IVersion<T> getVersion(int configVersion, String dataMd5, boolean isFilePath1, T data);
    }

    @Override
    public IVersion<LauncherScreen> parseCheckLocalRes(IVersion<LauncherScreen> launcherLocalVersion, LauncherScreen launcherScreen) {
        // Uses the local version's stored MD5 as the md5 argument; a null version passes null and
        // is then rejected by the null check in dealParseCheckLocalRes.
        return dealParseCheckLocalRes(launcherLocalVersion, launcherScreen,
                launcherLocalVersion == null ? null : launcherLocalVersion.getMD5());
    }

    @Override
    public IVersion<LauncherScreen> parseCheckLocalRes(IVersion<LauncherScreen> launcherLocalVersion, LauncherScreen launcherScreen,String md5) {
        return dealParseCheckLocalRes(launcherLocalVersion, launcherScreen, md5);
    }
}
