/*
 * Parent of the progress bar types: it reads the tag and the two color strings from a parsed JSON
 * map and checks that both colors parse. Subclasses read their own keys, call this parse after
 * them, and call this checkLegal first before adding their own checks.
 */
package com.brirevio.www.omcsdk.launcher.analysis.bean.progress.base;

import com.brirevio.www.omcsdk.launcher.analysis.OMCJsonCheck;
import com.brirevio.www.omcsdk.launcher.analysis.OMCStbJsonParseBase;
import com.brirevio.www.omcsdk.launcher.analysis.utils.OmcMapUtils;
import com.brirevio.www.omcsdk.launcher.tools.LauncherCheckLog;
import com.brirevio.www.omcsdk.launcher.tools.StringUtil;
import com.brirevio.www.omcsdk.launcher.tools.log.LauncherCheckFactory;
import com.brirevio.www.omcsdk.launcher.tools.log.LauncherParentParam;
import com.brirevio.www.omcsdk.launcher.tools.log.LogInput;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述:进度条基类
 */

public class BaseProgressBar implements OMCStbJsonParseBase, OMCJsonCheck {
    private static final String TAG = "BaseProgressBar";
    /**
     * 进度条标记
     */
    private String tag;
    /**
     * 背景颜色
     */
    private String bgColor;
    /**
     * 进度条颜色
     */
    private String color;

    public BaseProgressBar() {
    }

    /**
     * 解析数据
     *
     * @param map
     */
    @Override
    public void parse(Map map) {
        // Empty input returns before any of the three fields is assigned.
        if (OmcMapUtils.length(map) == 0) {
            return;
        }
        tag = OmcMapUtils.optString(map,"tag");
        bgColor = OmcMapUtils.optString(map,"bgColor");
        color = OmcMapUtils.optString(map,"color");
    }


    @Override
    public boolean checkLegal(LauncherParentParam... parents) {
        // getTag is used, not the raw field, so the log context gets whatever
        // StringUtil.returnString makes of the tag.
        LogInput logInput = LauncherCheckFactory.getLauncherCheckLog(LauncherCheckFactory.getLauncherParentParam(parents), TAG, getTag(), "");
        Map<String,String> msg = new HashMap<>(3);
        msg.put("tag", this.tag);
        msg.put("bgColor", bgColor);
        msg.put("color", color);
        // A color that StringUtil.parseColor rejects is logged with the tag and both colors; the
        // expected forms shown are six or eight hex digits after '#'.
        if(!StringUtil.parseColor(bgColor)) {
            LauncherCheckLog.checkExceptionLog(logInput.strLog("bgColor 背景色有问题", "#000000 或 #00000000", msg));
        }

        if (!StringUtil.parseColor(color)) {
            LauncherCheckLog.checkExceptionLog(logInput.strLog("color 进度条颜色有问题", "#000000 或 #00000000", msg));
        }
        // Color problems are only logged, so this check always returns true and subclasses decide
        // legality with their own checks.
        return true;
    }


    public String getBgColor() {
        return StringUtil.returnString(bgColor);
    }

    public String getColor() {
        return StringUtil.returnString(color);
    }

    public String getTag() {
        return StringUtil.returnString(tag);
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
