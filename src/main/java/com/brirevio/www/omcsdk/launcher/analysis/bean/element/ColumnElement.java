/*
 * Tab-panel element that adds relyId, the id of the panel it links to, and homeBgRes, an icon
 * reference, to the base element fields. parse lets Element read the common keys first and then
 * reads the two extra keys. checkLegal keeps the base result and also fails when relyId is empty.
 * homeBgRes is not checked.
 */
package com.brirevio.www.omcsdk.launcher.analysis.bean.element;

import android.text.TextUtils;

import com.brirevio.www.omcsdk.launcher.analysis.bean.element.ElementConstant.ColumnElementParamConstant;
import com.brirevio.www.omcsdk.launcher.analysis.bean.element.base.Element;
import com.brirevio.www.omcsdk.launcher.analysis.utils.OmcMapUtils;
import com.brirevio.www.omcsdk.launcher.tools.LauncherCheckLog;
import com.brirevio.www.omcsdk.launcher.tools.StringUtil;
import com.brirevio.www.omcsdk.launcher.tools.log.LauncherCheckFactory;
import com.brirevio.www.omcsdk.launcher.tools.log.LauncherParentParam;
import com.brirevio.www.omcsdk.launcher.tools.log.LogInput;

import java.util.Map;

/**
 * 标签面板类Element
 */
public class ColumnElement extends Element {

    /**
     * 所指向的用户标签面板id,关联的视窗的id
     */
    private String relyId;
    /**
     * 我的面板菜单图标，供首页读取显示
     */
    private String homeBgRes;

    private static final String TAG = "ColumnElement";

    @Override
    public void parse(Map map) {
        super.parse(map);
        // super.parse has already run on the same map; the two extra keys are read only when the
        // map is non-empty.
        if (OmcMapUtils.length(map) > 0) {
            relyId = OmcMapUtils.optString(map, ColumnElementParamConstant.RELY_ID);
            homeBgRes = OmcMapUtils.optString(map, ColumnElementParamConstant.HOME_BGRES);
        }
    }

    @Override
    public boolean checkLegal(LauncherParentParam... launcherParentParam) {
        // Starting from the base result means a failure found by Element is kept even when relyId
        // is present.
        boolean isLegal = super.checkLegal(launcherParentParam);
        if (TextUtils.isEmpty(relyId)) {
            // The LogInput is built only on failure and is tagged with this element's getTag() and
            // getId(), so the error can be traced to the element.
            LogInput logInput = LauncherCheckFactory.getLauncherCheckLog(LauncherCheckFactory.getLauncherParentParam(launcherParentParam), TAG, getTag(), getId());
            LauncherCheckLog.checkErrorLog(logInput.strLog("relyId 为空，导致无法关联视窗面板", "必须有值，标签组件关联视窗面板id"));
            isLegal = false;
        }

        return isLegal;
    }


    public String getRelyId() {
        return StringUtil.returnString(relyId);
    }

    public String getHomeBgRes() {
        // Returns the raw field, whereas getRelyId passes its value through
        // StringUtil.returnString.
        return homeBgRes;
    }

    public void setRelyId(String relyId) {
        this.relyId = relyId;
    }

    public void setHomeBgRes(String homeBgRes) {
        this.homeBgRes = homeBgRes;
    }
}
