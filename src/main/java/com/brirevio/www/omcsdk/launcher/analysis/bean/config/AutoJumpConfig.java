/*
 * Holds the automatic-jump setting, a wait time plus an optional link to launch, filled by parse
 * from a map and validated by checkLegal. Only the link's own check can make the result false; a
 * wait time outside 0 to 20 or a missing link is just logged.
 */
package com.brirevio.www.omcsdk.launcher.analysis.bean.config;

import com.brirevio.www.omcsdk.launcher.analysis.OMCJsonCheck;
import com.brirevio.www.omcsdk.launcher.analysis.OMCStbJsonParseBase;
import com.brirevio.www.omcsdk.launcher.analysis.bean.other.AndroidLink;
import com.brirevio.www.omcsdk.launcher.analysis.utils.OmcMapUtils;
import com.brirevio.www.omcsdk.launcher.tools.LauncherCheckLog;
import com.brirevio.www.omcsdk.launcher.tools.log.LauncherCheckFactory;
import com.brirevio.www.omcsdk.launcher.tools.log.LauncherCheckInfo;
import com.brirevio.www.omcsdk.launcher.tools.log.LauncherParentParam;

import java.util.Map;

public class AutoJumpConfig implements OMCStbJsonParseBase, OMCJsonCheck {
    private static final String TAG = "AutoJumpConfig";
    private AndroidLink autoLink;
    /**
     * Read as an int from the map; the log hints give its unit as seconds and its usual range as 0
     * to 20.
     */
    private int waitTime;

    @Override
    public boolean checkLegal(LauncherParentParam... launcherParentParams) {
        boolean isLegal = true;
        LauncherCheckInfo launcherCheckInfo = LauncherCheckFactory.getLauncherCheckLog(LauncherCheckFactory.getLauncherParentParam(launcherParentParams), TAG, TAG, "");
        // Example: waitTime 25 logs the long-wait hint and -1 logs the negative hint, yet both
        // still return true if the link passes.
        if (waitTime < 0){
            LauncherCheckLog.checkExceptionLog(launcherCheckInfo.strLog("waitTime < 0 ,  + waitTime = " + waitTime, "waitTime 一般值在0 ~ 2 0 之间，单位为秒"));
        } else if (waitTime > 20 ){
            LauncherCheckLog.checkExceptionLog(launcherCheckInfo.strLog("跳转时间比较长，效果会不好，waitTime = " + waitTime, "waitTime 一般值在0 ~ 2 0 之间，单位为秒"));
        }
        if (null == autoLink){
            LauncherCheckLog.checkExceptionLog(launcherCheckInfo.strLog("autoLink = null,无法自动跳转应用", "如果需要自动跳转，必须复制" ));
        } else {
            if (!autoLink.checkLegal(launcherCheckInfo)) {
                isLegal = false;
            }
        }

        return isLegal;
    }

    public AndroidLink getAutoLink() {
        return autoLink;
    }

    public int getWaitTime() {
        return waitTime;
    }

    @Override
    public void parse(Map<String, Object> rootMap) {
        // With an empty map neither field changes, so a fresh instance keeps waitTime 0 and
        // autoLink null.
        if (OmcMapUtils.length(rootMap) > 0){
            this.waitTime = OmcMapUtils.optInt(rootMap, "waitTime");
            Map<String, Object> autoLinkMap = OmcMapUtils.optMap(rootMap, "autoLink");
            // An empty autoLink map leaves autoLink untouched rather than creating an empty link,
            // so checkLegal then logs that jumping is impossible.
            if (OmcMapUtils.length(autoLinkMap) > 0){
                this.autoLink = new AndroidLink();
                OmcMapUtils.parseMap(autoLinkMap, autoLink);
            }

        }
    }

    public void setAutoLink(AndroidLink autoLink) {
        this.autoLink = autoLink;
    }

    public void setWaitTime(int waitTime) {
        this.waitTime = waitTime;
    }
}
