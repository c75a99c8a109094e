/*
 * Holds the settings of an image resource read from a parsed JSON map: image name, scale type,
 * corner radius, source type, and an optional focus scale and animation position. parse reads
 * these, normalises focusScale and derives isStackedGrap from the last two before handing the map
 * to BaseRes. checkLegal logs problems with the image name, scale type and source type. For source
 * type 1 it also rewrites defaultImg into a path under the parent's file path, so it must run
 * before the image is loaded. Its return value comes only from the base check.
 */
package com.brirevio.www.omcsdk.launcher.analysis.bean.resource;

import android.text.TextUtils;

import com.brirevio.www.omcsdk.launcher.analysis.bean.resource.base.BaseRes;
import com.brirevio.www.omcsdk.launcher.analysis.utils.OmcMapUtils;
import com.brirevio.www.omcsdk.launcher.tools.LauncherCheckLog;
import com.brirevio.www.omcsdk.launcher.tools.StringUtil;
import com.brirevio.www.omcsdk.launcher.tools.log.LauncherCheckFactory;
import com.brirevio.www.omcsdk.launcher.tools.log.LauncherCheckInfo;
import com.brirevio.www.omcsdk.launcher.tools.log.LauncherParentParam;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 描述:资源集合
 * 正确Json 例：ImageView,"res":{
 * "defaultImg":"重要/开始按钮底-背景色 704X1080.png",
 * "scaleType":"CENTER",
 * "borderRadius":1,
 * "imgSourceType":0
 * }
 */
public class ImageRes extends BaseRes {
    /**
     * Used as the log tag when building the check context.
     */
    private static final String TAG = "ImageRes";
    /**
     * 默认图片
     * 图片名称	标题1.png
     * imgSourceType 为 1 时，检查合法性时会在前面拼接文件路径
     */
    private String defaultImg;

    /**
     * 聚焦时的大小变化
     */
    private double focusScale = -1.0;

    /**
     * 动画序列
     */
    private int animationPosition;

    /**
     * 缩放裁剪
     * CENTER
     * FIT_CENTER
     * CENTER_CROP
     * CENTER_INSIDE
     * FIT_XY
     */
    private String scaleType;

    /**
     * 图片圆角
     */
    private int borderRadius;

    /**
     * 图片源类型，取值 0 ~ 4
     * 1 表示文件路径下的图片
     */
    private int imgSourceType;

    /***
     * 是否有堆叠图片
     */
    private boolean isStackedGrap = false;

    public int getAnimationPosition() {
        return animationPosition;
    }

    public int getBorderRadius() {
        return borderRadius;
    }

    public String getDefaultImg() {
        return StringUtil.returnString(defaultImg);
    }


    public double getFocusScale() {
        return focusScale;
    }

    public int getImgSourceType() {
        return imgSourceType;
    }

    public String getScaleType() {
        return StringUtil.returnString(scaleType);
    }

    public boolean isStackedGrap() {
        return isStackedGrap;
    }

    /**
     * 解析数据
     *
     * @param map
     */
    @Override
    public void parse(Map map) {
        // Empty input keeps all fields, including focusScale at -1 and isStackedGrap false.
        if (OmcMapUtils.length(map) == 0) {
            return;
        }
        defaultImg = OmcMapUtils.optString(map, "defaultImg");
        scaleType = OmcMapUtils.optString(map, "scaleType");
        borderRadius = OmcMapUtils.optInt(map, "borderRadius");
        imgSourceType = OmcMapUtils.optInt(map, "imgSourceType");
        // Both optional values fall back to -1 when the key is absent, and -1 marks them as unset
        // in the check below.
        focusScale = OmcMapUtils.optDouble(map, "focusScale",-1d);
        animationPosition = OmcMapUtils.optInt(map, "animationPosition", -1);
        // Values below -1 are clamped, e.g. -3 becomes -1 and then counts as unset.
        if (focusScale < -1) {
            focusScale = -1;
        }
        // Stacking needs both values set: focusScale 1.2 with animationPosition 0 gives true,
        // while focusScale 1.2 alone or an explicit -1 for either gives false.
        if (focusScale != -1 && animationPosition != -1) {
            isStackedGrap = true;
        } else {
            isStackedGrap = false;
        }
        super.parse(map);
    }

    public void setBorderRadius(int borderRadius) {
        this.borderRadius = borderRadius;
    }

    public void setDefaultImg(String defaultImg) {
        this.defaultImg = defaultImg;
    }

    public void setFocusScale(double focusScale) {
        this.focusScale = focusScale;
    }

    public void setImgSourceType(int imgSourceType) {
        this.imgSourceType = imgSourceType;
    }

    public void setScaleType(String scaleType) {
        this.scaleType = scaleType;
    }

    public ImageRes() {
    }

    /**
     * 检查 合法性
     *
     * @param parents
     * @return
     */
    @Override
    public boolean checkLegal(LauncherParentParam... parents) {
        // The parent param is kept separately because its file path is needed for source type 1
        // below.
        LauncherParentParam launcherParentParam = LauncherCheckFactory.getLauncherParentParam(parents);
        LauncherCheckInfo logInput = LauncherCheckFactory.getLauncherCheckLog(launcherParentParam, TAG, getTag(), "");
        // The base check receives this object's log info rather than the incoming parents array.
        boolean isLegal = super.checkLegal(logInput);
        Map msg = new HashMap(3);
        msg.put("defaultImg", defaultImg);
        msg.put("scaleType", scaleType);
        msg.put("borderRadius", String.valueOf(borderRadius));
        msg.put("imgSourceType", "" + imgSourceType);
        // An empty or missing image name is logged but does not change the result.
        if (TextUtils.isEmpty(defaultImg)) {
            LauncherCheckLog.checkExceptionLog(logInput.strLog("defaultImg 为空", "defaultImg 必须有值，不能为空"));
        }

        boolean isLegalScaleType = false;
        // The match is exact and case-sensitive, and equals on null is false, so a missing or
        // lower-case scaleType is logged.
        if ("CENTER".equals(scaleType) || "FIT_CENTER".equals(scaleType) || "CENTER_CROP".equals(scaleType)
                || "CENTER_INSIDE".equals(scaleType) || "FIT_XY".equals(scaleType)) {
            isLegalScaleType = true;
        }

        if (!isLegalScaleType) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("不能为空，scaleType 取值 ： ");
            stringBuilder.append("  ").append("CENTER");
            stringBuilder.append("  ").append("FIT_CENTER");
            stringBuilder.append("  ").append("CENTER_CROP");
            stringBuilder.append("  ").append("CENTER_INSIDE");
            stringBuilder.append("  ").append("FIT_XY");
            LauncherCheckLog.checkExceptionLog(logInput.strLog("scaleType 错误 ,scaleType =  " + scaleType, stringBuilder.toString()));
        }

        // Values 0 to 4 are accepted, and only 1 changes anything here; any other number is logged
        // with the allowed list.
        if (0 == imgSourceType || 1 == imgSourceType
                || 2 == imgSourceType
                || 3 == imgSourceType
                || 4 == imgSourceType) {
            if (1 == imgSourceType) {
                if(launcherParentParam != null) {
                    String filePath = launcherParentParam.getFilePath();
                    if(!TextUtils.isEmpty(filePath) && defaultImg != null) {
                        // One separator is inserted only when neither side supplies it: file path
                        // "/data/res" with "a.png" becomes "/data/res/a.png", and "/data/res/"
                        // with "a.png" is joined as is. Without a parent param or a non-empty file
                        // path, defaultImg stays unchanged.
                        if(filePath.endsWith(File.separator) || defaultImg.startsWith(File.separator)) {
                            setDefaultImg(filePath + defaultImg);
                        }else{
                            setDefaultImg(filePath + File.separator + defaultImg);
                        }
                    }
                }
            }
        }else{
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("imgSourceType 取值 ： ");
            stringBuilder.append("  ").append(0);
            stringBuilder.append("  ").append(1);
            stringBuilder.append("  ").append(2);
            stringBuilder.append("  ").append(3);
            stringBuilder.append("  ").append(4);
            LauncherCheckLog.checkExceptionLog(logInput.strLog("imgSourceType 错误 ,imgSourceType =  " + imgSourceType, stringBuilder.toString()));
        }
        // Only the base result is returned, so name, scale type and source type problems never
        // make this false.
        return isLegal;
    }

}
