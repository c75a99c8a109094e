/*
 * Verifies a topic update package and turns its configuration text into a LauncherScreen. The
 * package must be non-null, with a non-empty configuration and md5. The hex form of the MD5 digest
 * of the configuration's UTF-8 bytes must match md5 through StringUtil.isStrEqual, and the parsed
 * screen must pass checkLegal. Each failed step is logged and returns null instead of throwing.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.launcherupdate.bean;

import android.text.TextUtils;

import com.brirevio.www.omcsdk.launcher.analysis.bean.LauncherScreen;
import com.brirevio.www.omcsdk.launcher.launcherapi.bean3.TopicUpdatePackageV3;
import com.brirevio.www.omcsdk.launcher.tools.ByteUtil;
import com.brirevio.www.omcsdk.launcher.tools.StringUtil;
import com.brirevio.www.omcsdk.launcher.transform.api.ScreenApiManager;
import com.brirevio.www.omcsdk.omcutils.LogUtil;

import java.security.NoSuchAlgorithmException;

public class DefaultTopicCheck implements ITopicCheck<LauncherScreen, TopicUpdatePackageV3>{

    private static final String TAG = "DefaultTopicCheck";

    @Override
    public LauncherScreen getCheckData(TopicUpdatePackageV3 topicUpdatePackageV3) {
        String configuration;
        String md5;
        LauncherScreen launcherScreen;
        byte[] encyrptMD5;
        if (topicUpdatePackageV3 == null) {
            LogUtil.e(TAG, "TopicCheck TopicUpdatePackageV3 = null");
            return null;
        }

        configuration = topicUpdatePackageV3.getConfiguration();
        if (TextUtils.isEmpty(configuration)) {
            LogUtil.e(TAG, "TopicCheck Configuration = null");
            return null;
        }

        md5 = topicUpdatePackageV3.getMd5();
        if (TextUtils.isEmpty(md5)) {
            LogUtil.e(TAG, "TopicCheck TopicUpdatePackageV3 md5 = null");
            return null;
        }

        try {
            encyrptMD5 = ByteUtil.encyrptMD5(configuration, "UTF-8");
        } catch (NoSuchAlgorithmException e) {
            LogUtil.e(TAG, "TopicCheck 生成MD5失败", e);
            return null;
        }

        // The digest bytes become a hex string so they can be compared with the textual md5 from
        // the package; an empty result is rejected before any comparison.
        String hexStr = ByteUtil.getHexStr(encyrptMD5);

        if (TextUtils.isEmpty(hexStr) ||
                !StringUtil.isStrEqual(md5, hexStr,true,true)) {
            LogUtil.e(TAG, "TopicCheck md5 error, md5 = " + md5 + "  dataMd5 = " + hexStr);
            return null;
        }

        launcherScreen = ScreenApiManager.getLauncherScreen(configuration);
        if (launcherScreen == null) {
            LogUtil.e(TAG, "TopicCheck launcherScreen解析失败");
            return null;
        }

        // A screen that fails checkLegal is still accepted when its version info carries config id
        // "3839"; any other illegal screen is rejected with null.
        if (!launcherScreen.checkLegal()) {
            if(!"3839".equals(launcherScreen.getVersionInfo().getConfigId())) {
                LogUtil.e(TAG, "TopicCheck launcherScreen解析失败");
                return null;
            }else{
                LogUtil.i(TAG, "TopicCheck launcherScreen3839专题");
                return launcherScreen;
            }
        }else{
            return launcherScreen;
        }
    }
}
