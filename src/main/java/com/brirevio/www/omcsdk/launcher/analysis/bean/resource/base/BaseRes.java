/*
 * Holds the properties shared by a launcher resource: its tags, rectangle, per-state display flags
 * and alphas, background color and localized text. parse fills these from a map through
 * OmcMapUtils, building a BaseRect from the "rect" entry and a String-to-String map from
 * "i18nMap". checkLegal reads the stored fields, so it gives meaningful output only after parse or
 * the setters have run. It writes each problem it finds to LauncherCheckLog, but its boolean
 * result depends only on the rectangle check.
 */
package com.brirevio.www.omcsdk.launcher.analysis.bean.resource.base;

import com.brirevio.www.omcsdk.launcher.analysis.OMCJsonCheck;
import com.brirevio.www.omcsdk.launcher.analysis.OMCStbJsonParseBase;
import com.brirevio.www.omcsdk.launcher.analysis.bean.other.BaseRect;
import com.brirevio.www.omcsdk.launcher.analysis.utils.OmcMapUtils;
import com.brirevio.www.omcsdk.launcher.tools.LauncherCheckLog;
import com.brirevio.www.omcsdk.launcher.tools.StringUtil;
import com.brirevio.www.omcsdk.launcher.tools.log.LauncherCheckFactory;
import com.brirevio.www.omcsdk.launcher.tools.log.LauncherCheckInfo;
import com.brirevio.www.omcsdk.launcher.tools.log.LauncherParentParam;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class BaseRes implements OMCStbJsonParseBase, OMCJsonCheck {

    /**
     * Source name passed to LauncherCheckFactory, so that every log line from checkLegal is
     * labelled with this class.
     */
    private static final String TAG = "BaseRes";
    // 用于标记当前属于哪一种控件

    private String tag;
    // 用于标记每个元素的唯—标识，会根据具体的控件进行细分
    private String specifyTag;
    /**
     * Stays null unless parse finds a non-empty "rect" map or setBaseRect is called; checkLegal
     * treats null as an error.
     */
    private BaseRect baseRect;
    private boolean isNormalDisplay;
    private boolean isFocusDisplay;
    private boolean isChooseDisplay;
    //普通状态下的背景透明度，范围： 0 ~ 1,0为全透明
    private float normalAlpha;
    // 焦点状态下的背景透明度，范围： 0 ~ 1,0为全透明
    private float focusAlpha;
    //选中状态下的背景透明度，范围： 0 ~ 1,0为全透明
    private float chooseAlpha;
    //背景色，用rgba标识
    private String bgColor;
    // 国际化文字
    private Map<String, String> i18nMap;

    @Override
    public String toString() {
        return "BaseRes{" +
                "tag='" + tag + '\'' +
                ", specifyTag='" + specifyTag + '\'' +
                ", baseRect=" + baseRect +
                ", isNormalDisplay=" + isNormalDisplay +
                ", isFocusDisplay=" + isFocusDisplay +
                ", isChooseDisplay=" + isChooseDisplay +
                ", normalAlpha=" + normalAlpha +
                ", focusAlpha=" + focusAlpha +
                ", chooseAlpha=" + chooseAlpha +
                ", bgColor='" + bgColor + '\'' +
                ", i18nMap=" + i18nMap +
                '}';
    }

    @Override
    public void parse(Map map) {
        // An empty map returns at once, leaving every field unchanged, so parsing empty input a
        // second time keeps the earlier values.
        if (OmcMapUtils.length(map) == 0) {
            return;
        }
        tag = OmcMapUtils.optString(map, "tag");
        specifyTag = OmcMapUtils.optString(map, "specifyTag");

        Map rectMap = OmcMapUtils.optMap(map, "rect");
        // An empty or absent rect entry does not clear an existing baseRect; the old value, or
        // null on a fresh object, remains.
        if (OmcMapUtils.length(rectMap) > 0) {
            baseRect = new BaseRect();
            OmcMapUtils.parseMap(rectMap, baseRect);
        }

        isNormalDisplay = OmcMapUtils.optBoolean(map, "isNormalDisplay");
        isFocusDisplay = OmcMapUtils.optBoolean(map, "isFocusDisplay");
        isChooseDisplay = OmcMapUtils.optBoolean(map, "isChooseDisplay");

        normalAlpha = OmcMapUtils.optFloat(map, "normalAlpha");
        focusAlpha = OmcMapUtils.optFloat(map, "focusAlpha");
        chooseAlpha = OmcMapUtils.optFloat(map, "chooseAlpha");
        bgColor = OmcMapUtils.optString(map, "bgColor");

        Map i18nMapSource = OmcMapUtils.optMap(map, "i18nMap");

        int i18nLength = OmcMapUtils.length(i18nMapSource);
        // The map is rebuilt only when the source has entries, so an empty source keeps any
        // previous i18nMap.
        if (i18nLength > 0) {
            i18nMap = new HashMap(i18nLength);
            Set keySet = i18nMapSource.keySet();
            for (Object key : keySet) {
                // Entries with a null key or a null value are dropped. Keys and values of other
                // types become strings, so {"en":"Hi", 1:2} parses to {"en":"Hi", "1":"2"}. If
                // Integer 1 and "1" are both present as keys, whichever is visited later
                // overwrites the other.
                if (key != null) {
                    Object value = i18nMapSource.get(key);
                    if (value != null) {
                        if (key instanceof String && value instanceof String) {
                            i18nMap.put((String) key, (String) value);
                        } else {
                            i18nMap.put(String.valueOf(key), String.valueOf(value));
                        }
                    }
                }
            }
        }
    }

    @Override
    public boolean checkLegal(LauncherParentParam... launcherParentParams) {

        // Builds the log context from the caller's parent parameters, this class's TAG and the
        // element's own tag, and shares it with baseRect.checkLegal.
        LauncherCheckInfo launcherCheckLog = LauncherCheckFactory.getLauncherCheckLog(LauncherCheckFactory.getLauncherParentParam(launcherParentParams), TAG, getTag(), "");
        // Starts as false and is set only by the rectangle check, so a missing baseRect always
        // makes the result false.
        boolean isOk = false;

        // specifyTag must equal one of eight fixed literals. Calling equals on the literal lets a
        // null specifyTag fail the check without throwing. A mismatch is only logged and does not
        // change the result.
        boolean isLegalSpecifyTag = "weather_location".equals(specifyTag) || "weather_temperature".equals(specifyTag) || "weather_wind".equals(specifyTag) || "weather_weather".equals(specifyTag) || "weather_img".equals(specifyTag) || "time_week".equals(specifyTag) || "time_day".equals(specifyTag) || "time_date".equals(specifyTag);
        if (!isLegalSpecifyTag) {
            LauncherCheckLog.checkExceptionLog(launcherCheckLog.strLog("specifyTag 错误", "不能为空，specifyTag 取值 ： "
                            + "  "
                            + "weather_location" + "  "
                            + "weather_temperature" + "  "
                            + "weather_wind" + "  "
                            + "weather_weather" + "  "
                            + "weather_img" + "  "
                            + "time_week" + "  "
                            + "time_day" + "  "
                            + "time_date"
                    ));
        }
        // A missing rectangle is logged at error level, unlike the other findings, which go to
        // checkExceptionLog.
        if (this.baseRect == null) {
            LauncherCheckLog.checkErrorLog(launcherCheckLog.strLog("baseRect = null," + "图片资源无法显示",
                    "baseRect 不能为null"));
        } else {
            isOk = this.baseRect.checkLegal(launcherCheckLog);
        }
        // Each alpha is tested on its own by StringUtil.parseAlpha, and the log message gives the
        // expected 0 to 1 range. A rejected value is only logged.
        if (!StringUtil.parseAlpha(normalAlpha)) {
            LauncherCheckLog.checkExceptionLog(launcherCheckLog.strLog("normalAlpha 透明度有问题" + " , normalAlpha = " + normalAlpha, "取值范围：0 ~ 1,0为全透明"));
        }
        if (!StringUtil.parseAlpha(focusAlpha)) {
            LauncherCheckLog.checkExceptionLog(launcherCheckLog.strLog("focusAlpha 透明度有问题" + " , focusAlpha" + focusAlpha, "0 ~ 1,0为全透明"));
        }
        if (!StringUtil.parseAlpha(chooseAlpha)) {
            LauncherCheckLog.checkExceptionLog(launcherCheckLog.strLog("chooseAlpha 透明度有问题" + ", chooseAlpha = " + chooseAlpha, "0 ~ 1,0为全透明"));
        }

        // Logs bgColor with the expected #RRGGBB or #AARRGGBB format whenever
        // StringUtil.parseColor returns true; the returned result is unaffected.
        if (StringUtil.parseColor(bgColor)) {
            LauncherCheckLog.checkExceptionLog(launcherCheckLog.strLog("bgColor 透明度有问题" + ", bgColor = " + bgColor, "格式为#000000 或者#00000000"));
        }

        if (i18nMap != null) {
            i18nMap.size();
        }

        // Set to true only when all three display flags are false, which means the element would
        // not show in any state.
        boolean isUnVisible = false;
        if (isChooseDisplay || isNormalDisplay || isFocusDisplay) {
        } else {
            isUnVisible = true;
        }
        if (isUnVisible) {
            // Gathers a snapshot of the tags, flags and alphas to attach to the warning, so the
            // log shows the full combination that caused it.
            Map displayMap = new HashMap(7);
            displayMap.put("tag", tag);
            displayMap.put("specifyTag", specifyTag);
            displayMap.put("isNormalDisplay", String.valueOf(isNormalDisplay));
            displayMap.put("isFocusDisplay", String.valueOf(isFocusDisplay));
            displayMap.put("isChooseDisplay", String.valueOf(isChooseDisplay));
            displayMap.put("normalAlpha", String.valueOf(normalAlpha));
            displayMap.put("focusAlpha", String.valueOf(focusAlpha));
            displayMap.put("chooseAlpha", String.valueOf(chooseAlpha));

            LauncherCheckLog.checkExceptionLog(launcherCheckLog.strLog("isChooseDisplay and isNormalDisplay and isFocusDisplay 都为false ," + "导致控件可能都不可见",
                    "不要都为false", displayMap));

        } else if (isChooseDisplay && isNormalDisplay && isFocusDisplay) {
            // Reached only when all three flags are true. The warning fires only when every alpha
            // is exactly 0. For example, alphas of 0, 0 and 0.5 clear isUnVisible, so nothing is
            // logged. Mixed flag combinations skip both visibility checks.
            isUnVisible = true;
            if (focusAlpha != 0) {
                isUnVisible = false;
            }
            if (normalAlpha != 0) {
                isUnVisible = false;
            }
            if (chooseAlpha != 0) {
                isUnVisible = false;
            }
            if (isUnVisible) {
                Map displayMap = new HashMap(7);
                displayMap.put("tag", tag);
                displayMap.put("specifyTag", specifyTag);
                displayMap.put("isNormalDisplay", String.valueOf(isNormalDisplay));
                displayMap.put("isFocusDisplay", String.valueOf(isFocusDisplay));
                displayMap.put("isChooseDisplay", String.valueOf(isChooseDisplay));
                displayMap.put("normalAlpha", String.valueOf(normalAlpha));
                displayMap.put("focusAlpha", String.valueOf(focusAlpha));
                displayMap.put("chooseAlpha", String.valueOf(chooseAlpha));

                LauncherCheckLog.checkExceptionLog(launcherCheckLog.strLog("focusAlpha == 0 && normalAlpha == 0 && chooseAlpha == 0 ," + "导致控件可能都不可见",
                        "不要都为0", displayMap));

            }
        }


        // Returns true only when baseRect exists and its own checkLegal passes. Problems with the
        // tag, alphas, color and visibility are reported only through the log.
        return isOk;
    }

    /**
     * The tag, specifyTag and bgColor getters pass through StringUtil.returnString, while the
     * other getters return the raw field.
     */
    public String getTag() {
        return StringUtil.returnString(tag);
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getSpecifyTag() {
        return StringUtil.returnString(specifyTag);
    }

    public void setSpecifyTag(String specifyTag) {
        this.specifyTag = specifyTag;
    }

    public BaseRect getBaseRect() {
        return baseRect;
    }

    public void setBaseRect(BaseRect baseRect) {
        this.baseRect = baseRect;
    }

    public boolean isNormalDisplay() {
        return isNormalDisplay;
    }

    public void setNormalDisplay(boolean normalDisplay) {
        isNormalDisplay = normalDisplay;
    }

    public boolean isFocusDisplay() {
        return isFocusDisplay;
    }

    public void setFocusDisplay(boolean focusDisplay) {
        isFocusDisplay = focusDisplay;
    }

    public boolean isChooseDisplay() {
        return isChooseDisplay;
    }

    public void setChooseDisplay(boolean chooseDisplay) {
        isChooseDisplay = chooseDisplay;
    }

    public float getNormalAlpha() {
        return normalAlpha;
    }

    public void setNormalAlpha(float normalAlpha) {
        this.normalAlpha = normalAlpha;
    }

    public float getFocusAlpha() {
        return focusAlpha;
    }

    public void setFocusAlpha(float focusAlpha) {
        this.focusAlpha = focusAlpha;
    }

    public float getChooseAlpha() {
        return chooseAlpha;
    }

    public void setChooseAlpha(float chooseAlpha) {
        this.chooseAlpha = chooseAlpha;
    }

    public String getBgColor() {
        return StringUtil.returnString(bgColor);
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    /**
     * Returns the stored map itself, so changes the caller makes are visible to this object.
     * setI18nMap likewise keeps the caller's reference.
     */
    public Map<String, String> getI18nMap() {
        return i18nMap;
    }

    public void setI18nMap(Map<String, String> i18nMap) {
        this.i18nMap = i18nMap;
    }
}
