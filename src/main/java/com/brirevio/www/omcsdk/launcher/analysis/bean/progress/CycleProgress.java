/*
 * Holds the settings of a ring-shaped progress bar, read from a parsed JSON map, and checks
 * whether they can be drawn. parse reads the ring geometry and then passes the same map to the
 * base class for tag and colors. checkLegal runs the base color checks first and then adds
 * geometry checks. Only a non-positive width turns the result false; radius and angle problems are
 * logged without changing it.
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
 * 描述:环形进度条
 * 正确Json 例: "progressBar":{"tag":"CycleProgress","width":10,"maxRadius":100,"startAngle":0,"bgColor":"#000000","color":"#ffffff"}
 */

public class CycleProgress extends BaseProgressBar {
    private static final String TAG = "CycleProgress";
    /**
     * 圆形宽度
     */
    private int width;
    /**
     * 最大半径
     */
    private int maxRadius;
    /**
     * 开始角
     */
    private float startAngle;

    public CycleProgress() {
    }

    /**
     * 解析数据
     *
     * @param map
     */
    @Override
    public void parse(Map map) {
        // An empty map returns before any field is set, including the base tag and colors, so
        // earlier values stay.
        if (OmcMapUtils.length(map) == 0) {
            return;
        }
        width = OmcMapUtils.optInt(map, "width");
        maxRadius = OmcMapUtils.optInt(map, "maxRadius");
        startAngle = OmcMapUtils.optFloat(map, "startAngle");
        // The base class reads tag, bgColor and color from the same map; its keys differ from the
        // ones read above.
        super.parse(map);
    }

    @Override
    public boolean checkLegal(LauncherParentParam... parents) {
        LogInput logInput = LauncherCheckFactory.getLauncherCheckLog(LauncherCheckFactory.getLauncherParentParam(parents), TAG, getTag(), "");
        boolean isLegal = super.checkLegal(parents);
        Map<String, String> msg = new HashMap<>(3);
        msg.put("width", String.valueOf(width));
        msg.put("maxRadius", String.valueOf(maxRadius));
        msg.put("startAngle", String.valueOf(startAngle));
        // This is the only check here that sets isLegal to false, and it logs through
        // checkErrorLog with the actual width, e.g. width = 0.
        if (width <= 0) {
            LauncherCheckLog.checkErrorLog(logInput.strLog("width <= 0 错误进度条无法显示 , width = " + width
                    , "width 必须 > 0"));
            isLegal = false;
        }

        // A hollow ring needs an outer radius larger than its stroke width: width 10 with
        // maxRadius 10 fails, maxRadius 11 passes; the result is only logged.
        if (maxRadius <= 0 || maxRadius <= width) {
            LauncherCheckLog.checkExceptionLog(logInput.strLog("maxRadius <= 0  or  maxRadius <= width 错误,无法形成空心进度条"
                    , "maxRadius 必须 > 0 并且 maxRadius > width", msg));
        }

        // Both 0 and 360 pass; for example -10 or 400 is logged and the return value is unchanged.
        if (startAngle < 0 || startAngle > 360) {
            LauncherCheckLog.checkExceptionLog(logInput.strLog("startAngle < 0 or startAngle > 360 错误", "startAngle >= 0 && startAngle <= 360", msg));
        }
        return isLegal;
    }

    public int getMaxRadius() {
        return maxRadius;
    }

    public float getStartAngle() {
        return startAngle;
    }

    public int getWidth() {
        return width;
    }

    public void setMaxRadius(int maxRadius) {
        this.maxRadius = maxRadius;
    }

    public void setStartAngle(float startAngle) {
        this.startAngle = startAngle;
    }

    public void setWidth(int width) {
        this.width = width;
    }

}
