/*
 * Describes the focus frame drawn around a selected item: background image, size and the frame's
 * offset from the item, filled by parse from a map. checkLegal fails only on a non-positive width
 * or height; an empty image or a non-positive offset is logged without failing. The transformed
 * offsets are computed lazily from the raw ones through CoordinateTrans and cached for later
 * reads.
 */
package com.brirevio.www.omcsdk.launcher.analysis.bean.config;

import android.text.TextUtils;

import com.brirevio.www.omcsdk.launcher.analysis.OMCJsonCheck;
import com.brirevio.www.omcsdk.launcher.analysis.OMCStbJsonParseBase;
import com.brirevio.www.omcsdk.launcher.analysis.utils.OmcMapUtils;
import com.brirevio.www.omcsdk.launcher.exhibition.utils.CoordinateTrans;
import com.brirevio.www.omcsdk.launcher.tools.LauncherCheckLog;
import com.brirevio.www.omcsdk.launcher.tools.StringUtil;
import com.brirevio.www.omcsdk.launcher.tools.log.LauncherCheckFactory;
import com.brirevio.www.omcsdk.launcher.tools.log.LauncherParentParam;
import com.brirevio.www.omcsdk.launcher.tools.log.LogInput;

import java.util.HashMap;
import java.util.Map;

/**
 * 焦点配置
 */

public class FocusConfig implements OMCStbJsonParseBase, OMCJsonCheck {
    private static final String TAG = "FocusConfig";
    /**
     * 图片链接，聚焦框背景图片
     */
    private String image;
    /**
     * 聚焦框宽
     */
    private int width;
    /**
     * 聚焦框高
     */
    private int height;
    /**
     * 聚焦框相对于选中项的X轴偏移位置
     * 原始的
     */
    private int offsetX;
    /**
     * 聚焦框相对于选中项的Y轴偏移位置
     * 原始的
     */
    private int offsetY;

    /**
     * Parsed and returned as is; nothing here interprets its value.
     */
    private int imgSourceType;

    /**
     * Integer.MIN_VALUE marks a cache not yet computed; if the transform itself yields that value,
     * it is recomputed on every read.
     */
    private int mTransOffsetX = Integer.MIN_VALUE;
    private int mTransOffsetY = Integer.MIN_VALUE;

    @Override
    public boolean checkLegal(LauncherParentParam... launcherParentParams) {
        LogInput launcherCheckInfo = LauncherCheckFactory.getLauncherCheckLog(LauncherCheckFactory.getLauncherParentParam(launcherParentParams),TAG, TAG,"");

        boolean isLegal = true;
        if (width <= 0){
            isLegal = false;
            LauncherCheckLog.checkErrorLog(launcherCheckInfo.strLog("width  error, width = "+ width, "width  必须大于0, 否则显示异常"));
        }
        if (height <= 0){
            isLegal = false;
            LauncherCheckLog.checkErrorLog(launcherCheckInfo.strLog(" height error, height = "+ height, " height 必须大于0, 否则显示异常"));
        }
        if (TextUtils.isEmpty(image)){
            LauncherCheckLog.checkExceptionLog(launcherCheckInfo.strLog(" image error, image = "+ image, " image 不能为空，否则无聚焦图片"));
        }
        // Zero counts here too: offsetX 0 with offsetY 5 logs both values, 0 and 5, in the params
        // map, and the check still passes.
        if (offsetX <= 0 || offsetY <= 0){
            Map<String, String> params = new HashMap<>(2);
            params.put("offsetX", offsetX + "");
            params.put("offsetY", offsetY + "");
            LauncherCheckLog.checkExceptionLog(launcherCheckInfo.strLog("offsetX <= 0 || offsetY <= 0, 会有偏移", "请核对参数", params));
        }
        return isLegal;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Wraps the field with StringUtil.returnString; LauncherScreen.getFocusConfig tests this value
     * for emptiness to decide whether to expose the config.
     */
    public String getImage() {
        return StringUtil.returnString(image);
    }

    public int getImgSourceType() {
        return imgSourceType;
    }

    public int getOffsetX() {
        return offsetX;
    }

    public int getOffsetY() {
        return offsetY;
    }

    /**
     * 缓存转换后的X轴偏移
     */
    public int getTransOffsetX() {
        // The cache is filled from offsetX on first read and is not reset by setOffsetX or parse,
        // so an offset changed after that read is not reflected here.
        if (mTransOffsetX == Integer.MIN_VALUE) {
            mTransOffsetX = (int) CoordinateTrans.transX(offsetX);
        }
        return mTransOffsetX;
    }

    /**
     * 缓存转换后的Y轴偏移
     */
    public int getTransOffsetY() {
        // Same lazy rule as the X offset, using transY and offsetY.
        if (mTransOffsetY == Integer.MIN_VALUE){
            mTransOffsetY = (int) CoordinateTrans.transY(offsetY);
        }
        return mTransOffsetY;
    }

    public int getWidth() {
        return width;
    }

    @Override
    public void parse(Map rootMap) {
        // An empty map changes nothing, so a fresh instance keeps width and height 0 and later
        // fails checkLegal.
        if (OmcMapUtils.length(rootMap) > 0) {
            this.image = OmcMapUtils.optString(rootMap, "image");
            this.width = OmcMapUtils.optInt(rootMap, "width");
            this.height = OmcMapUtils.optInt(rootMap, "height");
            this.offsetX = OmcMapUtils.optInt(rootMap, "offsetX");
            this.offsetY = OmcMapUtils.optInt(rootMap, "offsetY");
            this.imgSourceType = OmcMapUtils.optInt(rootMap, "imgSourceType");
        }
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setImgSourceType(int imgSourceType) {
        this.imgSourceType = imgSourceType;
    }

    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
