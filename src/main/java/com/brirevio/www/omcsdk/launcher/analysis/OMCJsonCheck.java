package com.brirevio.www.omcsdk.launcher.analysis;

import com.brirevio.www.omcsdk.launcher.tools.log.LauncherParentParam;

/**
 * 功能描述：校验解析后的数据是否合法，并输出不合法的原因
 */
public interface OMCJsonCheck {

    /**
     * @param parents 上级控件的信息，可以不传
     * @return true 合法
     */
    boolean checkLegal(LauncherParentParam... parents);
}
