/*
 * Holds a text resource read from a parsed JSON map: the default text, font size, color, gravity,
 * bold flag, a date format and a data string. parse reads these and then lets BaseRes read its own
 * keys from the same map. checkLegal logs an empty text, a font size that is not positive and a
 * color that does not parse, but returns only what the base check decides. Getters for the string
 * fields go through StringUtil.returnString instead of returning the raw field.
 */
package com.brirevio.www.omcsdk.launcher.analysis.bean.resource;

import android.text.TextUtils;

import com.brirevio.www.omcsdk.launcher.analysis.bean.resource.base.BaseRes;
import com.brirevio.www.omcsdk.launcher.analysis.utils.OmcMapUtils;
import com.brirevio.www.omcsdk.launcher.tools.LauncherCheckLog;
import com.brirevio.www.omcsdk.launcher.tools.StringUtil;
import com.brirevio.www.omcsdk.launcher.tools.log.LauncherCheckFactory;
import com.brirevio.www.omcsdk.launcher.tools.log.LauncherParentParam;
import com.brirevio.www.omcsdk.launcher.tools.log.LogInput;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述:资源集合
 * 正确Json 例： TextView,"res":{"defaultText":"这是一个测试","fontSize":10,"fontColor":"#45e278","gravity":17}
 */
public class TextRes extends BaseRes {
    private static final String TAG = "TextRes";
    /**
     * 默认文字
     */
    private String defaultText;

    /**
     * 字体大小
     */
    private int fontSize;


    /**
     * 字体颜色
     */
    private String fontColor;

    /**
     * 文字对齐方式
     */
    private int gravity;

    /**
     * 字体是否粗体
     */
    private boolean bold;

    /**
     * 日期格式 (yyyyMMdd HH:mm)、(yyyyMMdd)、(HH:mm)、 (MM月dd日 HH:mm)等
     */

    private String dateFormat;

    /**
     * 数据信息
     */
    private String dataInfo;

    public String getDataInfo() {
        return StringUtil.returnString(dataInfo);
    }

    public String getDateFormat() {
        return StringUtil.returnString(dateFormat);
    }

    public String getDefaultText() {
        return StringUtil.returnString(defaultText);
    }

    public String getFontColor() {
        return StringUtil.returnString(fontColor);
    }

    public int getFontSize() {
        return fontSize;
    }

    public int getGravity() {
        return gravity;
    }

    public boolean isBold() {
        return bold;
    }

    /**
     * 解析数据
     *
     * @param map
     */
    @Override
    public void parse(Map map) {
        // Empty input returns before any field, including those of BaseRes, is assigned.
        if (OmcMapUtils.length(map) == 0) {
            return;
        }
        // Each key is read on its own, so an absent key leaves just that field at whatever
        // OmcMapUtils returns for it.
        defaultText = OmcMapUtils.optString(map,"defaultText");
        fontSize = OmcMapUtils.optInt(map,"fontSize");
        fontColor = OmcMapUtils.optString(map,"fontColor");
        gravity = OmcMapUtils.optInt(map,"gravity");
        bold = OmcMapUtils.optBoolean(map,"bold");
        dateFormat = OmcMapUtils.optString(map,"dateFormat");
        dataInfo = OmcMapUtils.optString(map,"dataInfo");
        super.parse(map);
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public void setDataInfo(String dataInfo) {
        this.dataInfo = dataInfo;
    }

    public void setDateFormat(String dateFormat) {
        this.dateFormat = dateFormat;
    }

    public void setDefaultText(String defaultText) {
        this.defaultText = defaultText;
    }

    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public TextRes() {
    }

    /**
     * 检查 合法性
     *
     * @param parents
     * @return
     */
    @Override
    public boolean checkLegal(LauncherParentParam... parents) {
        LogInput logInput = LauncherCheckFactory.getLauncherCheckLog(LauncherCheckFactory.getLauncherParentParam(parents), TAG, getTag(), "");
        // The base check runs first with the same parents, and its result is the one returned.
        boolean isLegal = super.checkLegal(parents);
        Map msg = new HashMap(3);
        msg.put("defaultText", defaultText);
        msg.put("fontSize", String.valueOf(fontSize));
        msg.put("fontColor", fontColor);
        // Empty text is logged with the text, size and color so the entry shows the whole
        // resource.
        if (TextUtils.isEmpty(defaultText)) {
            LauncherCheckLog.checkExceptionLog(logInput.strLog("defaultText为空，导致文字资源没有文字", "不能为空",msg));
        }

        // A size of 0 or below is logged because the text would not show; the advice asks for a
        // size that fits the view's width and height.
        if (fontSize <= 0) {
            LauncherCheckLog.checkExceptionLog(logInput.strLog("fontSize <= 0 ，导致文字字体大小为0而不能显示文字", "必须大于0，并且请跟进控件宽高设置一个合适的值",msg));
        }

        // The message states that black is used when the color cannot be parsed; this method
        // itself does not set any color.
        if(!StringUtil.parseColor(fontColor)){
            LauncherCheckLog.checkExceptionLog(logInput.strLog("fontColor 文字字体颜色异常，使用默认为黑色", "#000000 或 #00000000",msg));
        }
        // None of the three text checks changes isLegal.
        return isLegal;
    }

    @Override
    public String toString() {
        // Built from the raw fields rather than the getters, so unset strings print as null.
        return "TextRes{" +
                "defaultText='" + defaultText + '\'' +
                ", fontSize=" + fontSize +
                ", fontColor='" + fontColor + '\'' +
                ", gravity=" + gravity +
                ", bold=" + bold +
                ", dateFormat='" + dateFormat + '\'' +
                '}';
    }
}
