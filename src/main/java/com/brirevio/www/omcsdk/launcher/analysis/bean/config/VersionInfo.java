/*
 * Holds the version block of a launcher configuration: a config id, an integer version, publish
 * date, UI style and the design width and height in pixels. parse fills all six fields from a
 * non-empty map, and checkLegal then grades them. The check fails only on an empty configId or a
 * negative width or height. A non-positive version, a zero dimension or an unparsable publish date
 * are logged as exceptions without changing the result, and a positive configVersion still
 * produces an info log reminding the reader that it must exceed the version already in use.
 */
package com.brirevio.www.omcsdk.launcher.analysis.bean.config;

import android.text.TextUtils;

import com.brirevio.www.omcsdk.launcher.analysis.OMCJsonCheck;
import com.brirevio.www.omcsdk.launcher.analysis.OMCStbJsonParseBase;
import com.brirevio.www.omcsdk.launcher.analysis.utils.OmcMapUtils;
import com.brirevio.www.omcsdk.launcher.exhibition.utils.DateParserUtils;
import com.brirevio.www.omcsdk.launcher.tools.LauncherCheckLog;
import com.brirevio.www.omcsdk.launcher.tools.StringUtil;
import com.brirevio.www.omcsdk.launcher.tools.log.LauncherCheckFactory;
import com.brirevio.www.omcsdk.launcher.tools.log.LauncherParentParam;
import com.brirevio.www.omcsdk.launcher.tools.log.LogInput;

import java.util.HashMap;
import java.util.Map;

/**
 * 配置信息
 */
public class VersionInfo implements OMCStbJsonParseBase, OMCJsonCheck {

    /**
     * 用于区分是桌面整体更新、专题更新还是标签面板更新
     */
    private String configId;

    /**
     * 配置信息版本
     */
    private int configVersion;

    /**
     * 发布日期
     */
    private String publishDate;
    /**
     * ui风格
     */
    private String uiStyle;
    /**
     * 版本分辨率宽
     */
    private int width;
    /**
     * 版本分辨率高
     */
    private int height;

    private static final String TAG = "VersionInfo";

    @Override
    public boolean checkLegal(LauncherParentParam... launcherParentParam) {
        boolean isLegal = true;
        // One LogInput is built up front and shared by every message below, so all of them carry
        // the same parent context.
        LogInput logInput = LauncherCheckFactory.getLauncherCheckLog(LauncherCheckFactory.getLauncherParentParam(launcherParentParam), TAG, TAG, "");

        if (TextUtils.isEmpty(configId)) {
            LauncherCheckLog.checkErrorLog(logInput.strLog(" configId = null,无法区分是用于区分是桌面整体更新、专题更新还是标签面板更新", "该字段应该不能为null，请修正"));
            isLegal = false;
        }

        // Zero and negative versions both take this branch: for example configVersion = 0 logs an
        // exception, but isLegal stays true.
        if (configVersion <= 0) {
            LauncherCheckLog.checkExceptionLog(logInput.strLog(" configVersion 错误,影响升级 , configVersion = " + configVersion, "configVersion 小于0，一定是测试版本"));
        } else {
            LauncherCheckLog.checkInfoLog(logInput.strLog("", " ****注意****看下configVersion 比现在使用或者默认版本值是否大？因为必须大，否则就是错误；configVersion = " + configVersion));
        }

        // Two tiers: width = -1 logs an error and clears isLegal, while width = 0 only logs an
        // exception. The height check below runs independently with the same tiers, so both
        // dimensions can be reported in one pass.
        if (width < 0) {
            // Both dimensions go into the log as strings, so a bad width is shown next to the
            // height it pairs with, e.g. width "-1", height "720".
            Map contentMap = new HashMap(2);
            contentMap.put("width", String.valueOf(width));
            contentMap.put("height", String.valueOf(height));
            LauncherCheckLog.checkErrorLog(logInput.strLog(" width 值不正确 会导致无法适配终端分辨率, width = " + width, "width 必须 >= 0，单位像素，并且应该根据终端的分辨率确认后设置", contentMap));
            isLegal = false;
        } else if (width == 0) {
            LauncherCheckLog.checkExceptionLog(logInput.strLog(" width = 0 会导致无法适配终端分辨率", "width 应该 > 0，单位像素，并且应该根据终端的分辨率确认后设置"));
        }

        if (height < 0) {
            Map contentMap = new HashMap(2);
            contentMap.put("width", String.valueOf(width));
            contentMap.put("height", String.valueOf(height));
            LauncherCheckLog.checkErrorLog(logInput.strLog(" height 值不正确 会导致无法适配终端分辨率, height = " + height, "height 必须 >= 0，单位像素，并且应该根据终端的分辨率确认后设置", contentMap));
            isLegal = false;
        } else if (height == 0) {
            LauncherCheckLog.checkExceptionLog(logInput.strLog(" height = 0 会导致无法适配终端分辨率", "height 应该 > 0，单位像素，并且应该根据终端的分辨率确认后设置"));
        }

        // isEmpty short-circuits first, so a null or empty date is never handed to
        // DateParserUtils; a date whose getDate result is null under the yyyy-MM-dd HH:mm:ss
        // pattern is reported the same way. Neither case affects isLegal.
        if (TextUtils.isEmpty(publishDate) || DateParserUtils.getDate(publishDate, "yyyy-MM-dd HH:mm:ss") == null) {
            LauncherCheckLog.checkExceptionLog(logInput.strLog(" publishDate 值不正确 版本发布日期, publishDate = " + publishDate, "固定为yyyy-mm-dd HH:MM:SS 格式"));
        }


        return isLegal;

    }

    @Override
    public void parse(Map map) {
        // As in the other beans, an empty map leaves every field unchanged.
        if (OmcMapUtils.length(map) > 0) {
            configId = OmcMapUtils.optString(map, "configId");
            configVersion = OmcMapUtils.optInt(map, "configVersion");
            publishDate = OmcMapUtils.optString(map, "publishDate");
            uiStyle = OmcMapUtils.optString(map, "uiStyle");
            width = OmcMapUtils.optInt(map, "width");
            height = OmcMapUtils.optInt(map, "height");
        }
    }

    public String getConfigId() {
        return StringUtil.returnString(configId);
    }

    public int getConfigVersion() {
        return configVersion;
    }

    public String getPublishDate() {
        return StringUtil.returnString(publishDate);
    }

    /**
     * Returns the raw field, unlike getConfigId and getPublishDate, which pass their values
     * through StringUtil.returnString.
     */
    public String getUiStyle() {
        return uiStyle;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setConfigId(String configId) {
        this.configId = configId;
    }

    public void setConfigVersion(int configVersion) {
        this.configVersion = configVersion;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    public void setUiStyle(String uiStyle) {
        this.uiStyle = uiStyle;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
