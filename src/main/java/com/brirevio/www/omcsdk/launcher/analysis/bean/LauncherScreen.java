/*
 * Builds the home-screen configuration from a parsed JSON map and validates it. parse fills six
 * sections from keys of the root map. The five config objects are created whenever the map is
 * non-empty, while the home panel exists only when its key yields a map. checkLegal then walks
 * every section between start and end banners, passing its own check context down so child logs
 * nest under it. Call parse first, since all sections start null.
 */
package com.brirevio.www.omcsdk.launcher.analysis.bean;

import android.text.TextUtils;

import com.brirevio.www.omcsdk.launcher.analysis.OMCJsonCheck;
import com.brirevio.www.omcsdk.launcher.analysis.OMCStbJsonParseBase;
import com.brirevio.www.omcsdk.launcher.analysis.bean.config.AutoJumpConfig;
import com.brirevio.www.omcsdk.launcher.analysis.bean.config.ErrorConfig;
import com.brirevio.www.omcsdk.launcher.analysis.bean.config.FocusConfig;
import com.brirevio.www.omcsdk.launcher.analysis.bean.config.InitFocusConfig;
import com.brirevio.www.omcsdk.launcher.analysis.bean.config.VersionInfo;
import com.brirevio.www.omcsdk.launcher.analysis.bean.panel.HomePanel;
import com.brirevio.www.omcsdk.launcher.analysis.utils.OmcMapUtils;
import com.brirevio.www.omcsdk.launcher.tools.LauncherCheckLog;
import com.brirevio.www.omcsdk.launcher.tools.log.LauncherCheckFactory;
import com.brirevio.www.omcsdk.launcher.tools.log.LauncherCheckInfo;
import com.brirevio.www.omcsdk.launcher.tools.log.LauncherParentParam;

import java.util.Map;

/** 首页界面配置的数据解析
 *
 */

public class LauncherScreen implements OMCStbJsonParseBase, OMCJsonCheck {

    private static final String TAG = "LauncherScreen";

    private VersionInfo versionInfo;
    private ErrorConfig errorConfig;
    private FocusConfig focusConfig;
    private InitFocusConfig initFocusConfig;
    private AutoJumpConfig autoJumpConfig;
    private HomePanel homePanel;

    @Override
    public boolean checkLegal(LauncherParentParam... launcherParentParams) {
        LauncherCheckLog.checkErrorLog("*******************LauncherJsonCheckStart*******************");

        // isLegal is only ever cleared, and every section is still checked after a failure, so one
        // run logs all problems.
        boolean isLegal = true;
        LauncherCheckInfo launcherCheckInfo = LauncherCheckFactory.getLauncherCheckLog(LauncherCheckFactory.getLauncherParentParam(launcherParentParams), TAG, TAG, "");
        // A missing home panel or version info fails validation and logs an error; the other four
        // sections, if missing, are only logged and do not fail.
        if (null == homePanel) {
            LauncherCheckLog.checkErrorLog(launcherCheckInfo.strLog("没有HomePanel,数据不合法", "必须要有HomePanel"));
            isLegal = false;
        } else if (!homePanel.checkLegal(launcherCheckInfo)) {
            isLegal = false;
        }
        if (null == versionInfo) {
            LauncherCheckLog.checkErrorLog(launcherCheckInfo.strLog("没有versionInfo,没有全局配置信息，会导致无法更新，无法适配终端分辨率 ", "必须要有全局配置信息"));
            isLegal = false;
        } else if (!versionInfo.checkLegal(launcherCheckInfo)) {
            isLegal = false;
        }
        if (null == autoJumpConfig) {
            LauncherCheckLog.checkExceptionLog(launcherCheckInfo.strLog("没有autoJumpConfig,不能自动跳转", "自动关机跳转必须要有"));
        } else {
            if (!autoJumpConfig.checkLegal(launcherCheckInfo)) {
                isLegal = false;
            }
        }
        if (null == errorConfig) {
            LauncherCheckLog.checkExceptionLog(launcherCheckInfo.strLog("没有errorConfig,全局异常配置","配置全局异常信息，主要包含异常代码、异常信息、国际化信息等"));
        } else {
            if (!errorConfig.checkLegal(launcherCheckInfo)) {
                isLegal = false;
            }
        }
        if (null == initFocusConfig) {
            LauncherCheckLog.checkExceptionLog(launcherCheckInfo.strLog("没有initFocusConfig,无开机焦点配置", "配置开机后，焦点默认显示位置，必须有"));
        } else {
            // These two results are not used, so an invalid focus size never makes the screen
            // illegal.
            initFocusConfig.checkLegal(launcherCheckInfo);
        }
        if (null == focusConfig) {
            LauncherCheckLog.checkExceptionLog(launcherCheckInfo.strLog("没有focusConfig,如果没有没有自己的焦点配置，当无法显示聚焦", "配置全局焦点框信息标签面板和视窗面板可以有各自的焦点配置，如果未配置，则使用全局配置，必须有"));
        } else {
            focusConfig.checkLegal(launcherCheckInfo);
        }
        LauncherCheckLog.checkErrorLog("*******************LauncherJsonCheckEnd*******************");
        return isLegal;
    }

    public AutoJumpConfig getAutoJumpConfig() {
        return autoJumpConfig;
    }

    public ErrorConfig getErrorConfig() {
        return errorConfig;
    }

    public FocusConfig getFocusConfig() {
        // Returns null both when there is no config and when its image is empty, so callers treat
        // a config with a size but no image as absent; checkLegal reads the field directly and
        // still validates it.
        if (focusConfig == null || TextUtils.isEmpty(focusConfig.getImage())){
            return null;
        }
        return focusConfig;
    }

    public HomePanel getHomePanel() {
        return homePanel;
    }

    public InitFocusConfig getInitFocusConfig() {
        return initFocusConfig;
    }

    public VersionInfo getVersionInfo() {
        return versionInfo;
    }

    @Override
    public void parse(Map<String, Object> rootMap) {
        // An empty or missing root map changes nothing, so a fresh instance keeps all sections
        // null and checkLegal reports the two required ones.
        if (OmcMapUtils.length(rootMap) == 0) {
            return;
        }

        // Each config is created before its sub-map is looked up, so it is non-null even when its
        // key is absent.
        this.versionInfo = new VersionInfo();
        OmcMapUtils.parseMap(OmcMapUtils.optMap(rootMap, "versionInfo"), versionInfo);
        this.errorConfig = new ErrorConfig();
        OmcMapUtils.parseMap(OmcMapUtils.optMap(rootMap, "errorConfig"), errorConfig);
        this.focusConfig = new FocusConfig();
        OmcMapUtils.parseMap(OmcMapUtils.optMap(rootMap, "focusConfig"), focusConfig);
        this.initFocusConfig = new InitFocusConfig();
        OmcMapUtils.parseMap(OmcMapUtils.optMap(rootMap, "initFocusConfig"), initFocusConfig);
        this.autoJumpConfig = new AutoJumpConfig();
        OmcMapUtils.parseMap(OmcMapUtils.optMap(rootMap, "autoJumpConfig"), autoJumpConfig);
        // The home panel alone is set to null when its key yields no map, so checkLegal flags it.
        Map<String, Object> objectMap = OmcMapUtils.optMap(rootMap, "homePanel");
        if (null != objectMap) {
            this.homePanel = new HomePanel();
            OmcMapUtils.parseMap(objectMap, this.homePanel);
        } else {
            this.homePanel = null;
        }
    }
}
