/*
 * Holds the launcher's initial focus setting: the element to focus first, the panel that contains
 * it, and a tvFirst flag. parse copies the three values out of a map only when that map is
 * non-empty, and checkLegal then inspects the fields and writes check logs through a LogInput
 * built from the caller's parent parameters. Only an empty elementId makes the check fail; an
 * empty panelId or a tvFirst of true is logged at info level and leaves the result true.
 */
package com.brirevio.www.omcsdk.launcher.analysis.bean.config;

import android.text.TextUtils;

import com.brirevio.www.omcsdk.launcher.analysis.OMCJsonCheck;
import com.brirevio.www.omcsdk.launcher.analysis.OMCStbJsonParseBase;
import com.brirevio.www.omcsdk.launcher.analysis.utils.OmcMapUtils;
import com.brirevio.www.omcsdk.launcher.tools.LauncherCheckLog;
import com.brirevio.www.omcsdk.launcher.tools.StringUtil;
import com.brirevio.www.omcsdk.launcher.tools.log.LauncherCheckFactory;
import com.brirevio.www.omcsdk.launcher.tools.log.LauncherParentParam;
import com.brirevio.www.omcsdk.launcher.tools.log.LogInput;

import java.util.Map;

/**
 * 初始焦点配置项
 */
public class InitFocusConfig implements OMCStbJsonParseBase, OMCJsonCheck {

    /**
     * 默认焦点的id
     */
    private String elementId;
    /**
     * 默认焦点所属的面板id
     */
    private String panelId;
    /**
     * elementId不存在，是否需要强制TV在最上面
     */
    private boolean tvFirst;

    private static final String TAG = "InitFocusConfig";

    /**
     * Value quoted in the log hints for the case where no default focus is wanted; since it is
     * non-empty, an elementId of "0" passes the check below.
     */
    public final static String DEFAULT_VALUE = "0";


    @Override
    public boolean checkLegal(LauncherParentParam... launcherParentParam) {
        boolean isLegal = true;
        LogInput logInput = LauncherCheckFactory.getLauncherCheckLog(LauncherCheckFactory.getLauncherParentParam(launcherParentParam), TAG, TAG, "");

        // TextUtils.isEmpty is true for both null and "", so a missing key and an empty string
        // fail the same way.
        if (TextUtils.isEmpty(elementId)) {
            LauncherCheckLog.checkErrorLog(logInput.strLog("elementId = null,无组件默认聚焦点", "必须默认聚焦请设置，并且保证唯一性，如果不需要默认聚焦，默认值为" + InitFocusConfig.DEFAULT_VALUE));

            isLegal = false;
        }

        if (TextUtils.isEmpty(panelId)) {
            LauncherCheckLog.checkInfoLog(logInput.strLog("panelId = null,无默认焦点组件所在的视窗面板", "如果设置默认聚焦，这个必须设置，" + InitFocusConfig.DEFAULT_VALUE));
        }

        // tvFirst is still parsed and stored, but a true value only produces an info log and never
        // changes isLegal.
        if (tvFirst) {
            LauncherCheckLog.checkInfoLog(logInput.strLog("tvFirst不能配置", "tvFirst 暂时没有使用的地方"));
        }
        return isLegal;
    }

    public String getElementId() {
        return StringUtil.returnString(elementId);
    }

    public String getPanelId() {
        return StringUtil.returnString(panelId);
    }

    @Override
    public void parse(Map map) {
        // With an empty map the fields keep whatever they held before, so a second parse with an
        // empty map does not clear an earlier result.
        if (OmcMapUtils.length(map) > 0) {
            elementId = OmcMapUtils.optString(map, "elementId");
            panelId = OmcMapUtils.optString(map, "panelId");
            tvFirst = OmcMapUtils.optBoolean(map, "tvFirst");
        }
    }

    @Deprecated
    public boolean getTvFirst() {
        return tvFirst;
    }

    public void setElementId(String elementId) {
        this.elementId = elementId;
    }

    public void setPanelId(String panelId) {
        this.panelId = panelId;
    }

    @Deprecated
    public void setTvFirst(boolean tvFirst) {
        this.tvFirst = tvFirst;
    }
}
