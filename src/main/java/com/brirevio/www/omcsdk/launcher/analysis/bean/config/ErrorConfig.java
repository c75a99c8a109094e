/*
 * Holds the global error display settings: a default message, font size and color, plus a list of
 * per-error content entries. parse fills them from a map, turning each non-empty entry of the
 * errorTexts list into a Content. checkLegal logs a bad size, color or empty default text without
 * failing, and returns false only when some listed entry fails its own check. The string getters
 * return an empty string in place of null.
 */
package com.brirevio.www.omcsdk.launcher.analysis.bean.config;

import android.text.TextUtils;

import com.brirevio.www.omcsdk.launcher.analysis.OMCJsonCheck;
import com.brirevio.www.omcsdk.launcher.analysis.OMCStbJsonParseBase;
import com.brirevio.www.omcsdk.launcher.analysis.bean.other.Content;
import com.brirevio.www.omcsdk.launcher.analysis.utils.OmcMapUtils;
import com.brirevio.www.omcsdk.launcher.tools.LauncherCheckLog;
import com.brirevio.www.omcsdk.launcher.tools.StringUtil;
import com.brirevio.www.omcsdk.launcher.tools.log.LauncherCheckFactory;
import com.brirevio.www.omcsdk.launcher.tools.log.LauncherCheckInfo;
import com.brirevio.www.omcsdk.launcher.tools.log.LauncherParentParam;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** 全局异常配置
 *
 */

public class ErrorConfig implements OMCStbJsonParseBase, OMCJsonCheck {
    private static final String TAG = "ErrorConfig";
    private String defaultErrorText;

    private int fontSize;
    private String fontColor;
    /**
     * Null until parse sees a non-empty errorTexts list; once created it can still end up empty if
     * every entry map was empty.
     */
    private List<Content> errorTexts;

    @Override
    public boolean checkLegal(LauncherParentParam... launcherParentParams) {
        LauncherCheckInfo launcherCheckInfo = LauncherCheckFactory.getLauncherCheckLog(LauncherCheckFactory.getLauncherParentParam(launcherParentParams), TAG, TAG,"");
        boolean isLegal = true;
        if (fontSize <= 0){
            LauncherCheckLog.checkExceptionLog(launcherCheckInfo.strLog("fontSize <= 0,字体无法显示 , fontSize = " + fontSize, "字体大小必须大于0"));
        }
        // The expected formats, per the hint, are #000000 or #00000000; a failing color only
        // produces a log line.
        if (!StringUtil.parseColor(fontColor)){
            LauncherCheckLog.checkExceptionLog(launcherCheckInfo.strLog("fontColor error,颜色值有问题，导致显示默认颜色， fontColor = " + fontColor, "颜色格式 #000000 or #00000000"));
        }
        if (TextUtils.isEmpty(defaultErrorText)){
            LauncherCheckLog.checkExceptionLog(launcherCheckInfo.strLog("defaultErrorText 为空，导致没有文字","不能为空"));
        }

        // Null entries, which parse never adds but setErrorTexts can supply, are skipped; a null
        // or empty list passes.
        if (null != errorTexts && errorTexts.size() != 0){
            for (Content content : errorTexts){
                if (null != content){
                    if (!content.checkLegal(launcherCheckInfo)){
                        isLegal = false;
                    }
                }
            }
        }
        return isLegal;
    }

    /**
     * Returns an empty string for a missing value so display code need not check for null.
     */
    public String getDefaultErrorText() {
        return defaultErrorText == null ? "" : defaultErrorText;
    }

    public List<Content> getErrorTexts() {
        return errorTexts;
    }

    public String getFontColor() {
        return fontColor == null ? "" : fontColor;
    }

    public int getFontSize() {
        return fontSize;
    }

    @Override
    public void parse(Map rootMap) {
        if (OmcMapUtils.length(rootMap) > 0){
            this.fontSize = OmcMapUtils.optInt(rootMap, "fontSize");
            this.fontColor = OmcMapUtils.optString(rootMap, "fontColor");
            this.defaultErrorText = OmcMapUtils.optString(rootMap, "defaultErrorText");
            List<Map<String, Object>> errorList = OmcMapUtils.optList(rootMap, "errorTexts");
            int length = OmcMapUtils.length(errorList);
            if (length > 0) {
                // Capacity is the source length, but entries whose map is empty are dropped, so
                // three source entries with one empty map give a list of two.
                errorTexts = new ArrayList<>(length);
                for (int i = 0; i < length; i++) {
                    Map<String, Object> map = OmcMapUtils.optMap(errorList, i);
                    if (OmcMapUtils.length(map) > 0) {
                        Content content = new Content();
                        content.parse(map);
                        errorTexts.add(content);
                    }
                }
            }
        }
    }

    public void setDefaultErrorText(String defaultErrorText) {
        this.defaultErrorText = defaultErrorText;
    }

    public void setErrorTexts(List<Content> errorTexts) {
        this.errorTexts = errorTexts;
    }

    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }
}
