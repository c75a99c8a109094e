/*
 * Holds the width and height of a bar-shaped progress bar read from a parsed JSON map, on top of
 * the tag and colors that the base class reads. checkLegal keeps the base result and turns it
 * false when either size is not positive.
 */
package com.brirevio.www.omcsdk.launcher.analysis.bean.progress;

import com.brirevio.www.omcsdk.launcher.analysis.bean.progress.base.BaseProgressBar;
import com.brirevio.www.omcsdk.launcher.analysis.utils.OmcMapUtils;
import com.brirevio.www.omcsdk.launcher.tools.LauncherCheckLog;
import com.brirevio.www.omcsdk.launcher.tools.log.LauncherCheckFactory;
import com.brirevio.www.omcsdk.launcher.tools.log.LauncherParentParam;
import com.brirevio.www.omcsdk.launcher.tools.log.LogInput;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述: 一般进度条
 * 正确Json 例: "progressBar":{"tag":"NormalProgress","width":10,"height":10,"bgColor":"#ffffff","color":"#ff0000"}
 */

public class NormalProgress extends BaseProgressBar {
    private static final String TAG = "NormalProgress";
    /**
     * 条目宽度
     */
    private int width;

    /**
     * 条目高度
     */
    private int height;

    public NormalProgress() {
    }

    /**
     * 解析数据
     *
     * @param map
     */
    @Override
    public void parse(Map map) {
        // Empty input leaves every field, including the base ones, as it was.
        if (OmcMapUtils.length(map) == 0) {
            return;
        }
        width = OmcMapUtils.optInt(map, "width");
        height = OmcMapUtils.optInt(map, "height");
        super.parse(map);
    }

    @Override
    public boolean checkLegal(LauncherParentParam... parents) {
        LogInput logInput = LauncherCheckFactory.getLauncherCheckLog(LauncherCheckFactory.getLauncherParentParam(parents), TAG, getTag(), "");
        boolean isLegal = super.checkLegal(parents);
        Map msg = new HashMap(2);
        msg.put("width", String.valueOf(width));
        msg.put("height", String.valueOf(height));
        // One combined check covers both sizes: width 10 with height 0 fails and logs both values
        // in the message.
        if (width <= 0 || height <= 0) {
            LauncherCheckLog.checkErrorLog(logInput.strLog("width <= 0 or height <= 0 错误进度条无法显示 , width = " + width + " height = " + height
                    , "宽和高 必须 > 0"));
            isLegal = false;
        }

        // The base color checks never make this false, so only the size check decides the result.
        return isLegal;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

}
