/*
 * Scrolling-text element: on top of the base element fields it holds a TextRes to scroll, a scroll
 * count, a speed and an end action. parse lets Element read the common keys, then reads the three
 * numbers and, when the scrollRes entry is a non-empty map, builds a TextRes from it. checkLegal
 * keeps the base result and logs odd specifyTag, speed, scrollTimes and endAction values without
 * failing. It fails only when scrollRes is missing or its own check fails.
 */
package com.brirevio.www.omcsdk.launcher.analysis.bean.element;

import android.text.TextUtils;

import com.brirevio.www.omcsdk.launcher.analysis.bean.element.ElementConstant.MarqueeElementParamConstant;
import com.brirevio.www.omcsdk.launcher.analysis.bean.element.base.Element;
import com.brirevio.www.omcsdk.launcher.analysis.bean.resource.TextRes;
import com.brirevio.www.omcsdk.launcher.analysis.utils.OmcMapUtils;
import com.brirevio.www.omcsdk.launcher.tools.LauncherCheckLog;
import com.brirevio.www.omcsdk.launcher.tools.log.LauncherCheckFactory;
import com.brirevio.www.omcsdk.launcher.tools.log.LauncherCheckInfo;
import com.brirevio.www.omcsdk.launcher.tools.log.LauncherParentParam;

import java.util.HashMap;
import java.util.Map;

/**
 * 跑马灯组件
 */
public class MarqueeElement extends Element {

    /**
     * 滚动文字
     */
    private TextRes scrollRes;

    /**
     * 滚动次数
     */
    private int scrollTimes;

    /**
     * 滚动速度
     */
    private double speed;

    /**
     * 滚动结束后动作,1 保留最终状态  0 隐藏跑马灯
     */
    private int endAction;

    private static final String TAG = "MarqueeElement";


    @Override
    public boolean checkLegal(LauncherParentParam... launcherParentParam) {
        boolean isLegal = super.checkLegal(launcherParentParam);
        // This one log input, tagged with the element's tag and id, is also passed to
        // scrollRes.checkLegal as its parent parameter, so the TextRes messages carry the same
        // context.
        LauncherCheckInfo logInput = LauncherCheckFactory.getLauncherCheckLog(LauncherCheckFactory.getLauncherParentParam(launcherParentParam), TAG, getTag(), getId());
        // A missing specifyTag is logged as an exception only; isLegal is not changed.
        if (TextUtils.isEmpty(getSpecifyTag())) {
            LauncherCheckLog.checkExceptionLog(logInput.strLog("specifyTag 为null,导致跑马灯无法更新", "必须有值"));
        }

        // The three numeric settings go into every numeric warning below as strings, e.g. speed
        // 1.5 becomes "1.5".
        Map<String, String> contentMap = new HashMap<String, String>(3);
        contentMap.put(MarqueeElementParamConstant.SPEED, String.valueOf(speed));
        contentMap.put(MarqueeElementParamConstant.SCROLL_TIMES, String.valueOf(scrollTimes));
        contentMap.put(MarqueeElementParamConstant.END_ACTION, String.valueOf(endAction));

        // These branches only log: the stored speed is not changed here, so a negative value stays
        // negative in the field.
        if (speed < 0) {
            LauncherCheckLog.checkExceptionLog(logInput.strLog("speed < 0，设置默认速度为1", "必须>= 0", contentMap));
        } else if (speed == 0) {
            LauncherCheckLog.checkInfoLog(logInput.strLog("speed == 0，跑马灯文字不动", "必须> 0，文字才会动", contentMap));
        }

        // The -1 exclusion leaves only values of -2 and lower to be flagged: -1 and 0 pass, while
        // -3 is logged as an exception.
        if (scrollTimes != -1 && scrollTimes < 0) {
            LauncherCheckLog.checkExceptionLog(logInput.strLog("scrollTimes 值错误", "-1，无限滚动； >= 0,滚动次数", contentMap));
        }
        // Only 0 and 1 pass; a value such as 2 is logged, but the element stays legal.
        if (endAction != 0 && endAction != 1) {
            LauncherCheckLog.checkExceptionLog(logInput.strLog("endAction 错误", "滚动结束后动作，0  隐藏跑马灯 1 保留最终状态, 如果是错误值，会默认使用为0", contentMap));
        }

        if (scrollRes == null) {
            LauncherCheckLog.checkErrorLog(logInput.strLog("scrollRes = null,无滚动资源", "滚动资源不能为空"));
            isLegal = false;
        } else {
            // scrollRes.checkLegal is called before isLegal is tested, so its logs are written
            // even when the base check already failed; with the operands reversed, && would
            // short-circuit and skip them.
            isLegal = scrollRes.checkLegal(logInput) && isLegal;
        }

        return isLegal;
    }

    @Override
    public void parse(Map map) {
        super.parse(map);
        if (OmcMapUtils.length(map) > 0) {
            speed = OmcMapUtils.optDouble(map, MarqueeElementParamConstant.SPEED);
            scrollTimes = OmcMapUtils.optInt(map, MarqueeElementParamConstant.SCROLL_TIMES);
            endAction = OmcMapUtils.optInt(map, MarqueeElementParamConstant.END_ACTION);

            // A TextRes is created only for a non-empty map. Otherwise scrollRes keeps its earlier
            // value, which is null on a fresh instance, and checkLegal then fails.
            Map scrollResMap = OmcMapUtils.optMap(map, MarqueeElementParamConstant.SCROLL_RES);
            if (OmcMapUtils.length(scrollResMap) > 0) {
                scrollRes = new TextRes();
                // The new TextRes is passed to OmcMapUtils.parseMap together with its map, which
                // fills it before it is kept.
                OmcMapUtils.parseMap(scrollResMap, scrollRes);
            }

        }
    }

    public TextRes getScrollRes() {
        return scrollRes;
    }


    public int getScrollTimes() {
        return scrollTimes;
    }

    public double getSpeed() {
        return speed;
    }


    public int getEndAction() {
        return endAction;
    }

    public void setScrollRes(TextRes scrollRes) {
        this.scrollRes = scrollRes;
    }


    public void setScrollTimes(int scrollTimes) {
        this.scrollTimes = scrollTimes;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }


    public void setEndAction(int endAction) {
        this.endAction = endAction;
    }
}
