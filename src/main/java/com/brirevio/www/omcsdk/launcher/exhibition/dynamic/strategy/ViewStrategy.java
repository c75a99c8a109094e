/*
 * Handles a click on a launcher element by first trying a link jump, then a type-specific launch.
 * Smart-app elements start the linked app if it is installed at an accepted version. Failing that,
 * they fall back to the app named by the no-exist link, or start an APK download through the given
 * view model. TV elements try a jump with their TV parameters before launching, and any other
 * element is launched directly.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.dynamic.strategy;

import com.brirevio.www.omcsdk.launcher.exhibition.base.OmcBaseElement;
import com.brirevio.www.omcsdk.launcher.exhibition.factory.DownLoadFactory;
import com.brirevio.www.omcsdk.launcher.exhibition.functionVersion.DefaultApkBean;
import com.brirevio.www.omcsdk.launcher.exhibition.manager.OmcAndroidLinkManager;
import com.brirevio.www.omcsdk.launcher.exhibition.viewmodel.ApkDownLoadViewModel;
import com.brirevio.www.omcsdk.launcher.exhibition.views.element.OmcSmartAppElement;
import com.brirevio.www.omcsdk.launcher.exhibition.views.element.OmcTVElement;
import com.brirevio.www.omcsdk.launcher.tools.LauncherLog;
import com.brirevio.www.omcsdk.omcutils.LogUtil;

public class ViewStrategy {

    private static final String TAG = "ViewStrategy";

    /**
     * 按钮跳转逻辑
     *
     * @param omcBaseElement  元素bean
     * @param apkDownLoadViewModel apk下载对象，只有OmcSmartAppElement才会用到
     */
    public static void dealViewClick(OmcBaseElement omcBaseElement, ApkDownLoadViewModel apkDownLoadViewModel) {
        // omcBaseElement must be non-null; a successful jump on its link ends the click before any
        // type check.
        if (OmcAndroidLinkManager.startJumpFunction(omcBaseElement.getContext(), omcBaseElement.getLink())) {
            LogUtil.i(TAG, "dealViewClick startJumpFunction");
            return;
        }
        if (omcBaseElement instanceof OmcSmartAppElement) {
            LauncherLog.eLog(TAG, "OmcSmartAppElement 点击事件为处理");
            OmcSmartAppElement launcherElement = (OmcSmartAppElement) omcBaseElement;
            // Main-link app installed: launch it if its version check passes, otherwise download
            // an update.
            if (OmcAndroidLinkManager.checkAppExist(omcBaseElement.getContext(), launcherElement.getLink())) {
                if (OmcAndroidLinkManager.checkAppVersionCode(omcBaseElement.getContext(), launcherElement.getLink(), launcherElement.getVersionCode())) {
                    OmcAndroidLinkManager.startApp(omcBaseElement.getContext(), omcBaseElement.getLink(), omcBaseElement.getNoExistLink());
                } else {
                    // Without a view model the outdated-app case does nothing.
                    if (apkDownLoadViewModel != null)
                        apkDownLoadViewModel.startLoadApk(DownLoadFactory.getApkBean(launcherElement.getDownLoadUrl(), launcherElement.getMd5Code()));//下载更新
                }
            } else {
                // Main-link app missing: launch when the no-exist link's app is present, otherwise
                // download and install.
                if (OmcAndroidLinkManager.checkAppExist(omcBaseElement.getContext(), launcherElement.getNoExistLink())) {
                    OmcAndroidLinkManager.startApp(omcBaseElement.getContext(), omcBaseElement.getLink(), omcBaseElement.getNoExistLink());
                } else {
                    // The fresh-install path builds a DefaultApkBean directly rather than going
                    // through DownLoadFactory.
                    if (apkDownLoadViewModel != null)
                        apkDownLoadViewModel.startLoadApk(new DefaultApkBean(launcherElement.getDownLoadUrl(), launcherElement.getMd5Code()));//下载安装
                }
            }
        } else if (omcBaseElement instanceof OmcTVElement) {
            OmcTVElement launcherElement = (OmcTVElement) omcBaseElement;
            // A TV jump that succeeds with the element's TV parameters skips the plain app launch.
            if (OmcAndroidLinkManager.startJumpFunction(launcherElement.getContext(), launcherElement.getLink(), launcherElement.getTVJumParams()))
                return;
            OmcAndroidLinkManager.startApp(launcherElement.getContext(), omcBaseElement.getLink(), omcBaseElement.getNoExistLink());
        } else {
            OmcAndroidLinkManager.startApp(omcBaseElement.getContext(), omcBaseElement.getLink(), omcBaseElement.getNoExistLink());

        }
    }

}
