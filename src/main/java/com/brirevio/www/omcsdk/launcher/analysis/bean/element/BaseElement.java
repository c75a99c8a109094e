/*
 * Concrete element with no fields of its own: parse and checkLegal only delegate to Element, so it
 * reads the generic element keys and follows the base rules unchanged.
 */
package com.brirevio.www.omcsdk.launcher.analysis.bean.element;

import com.brirevio.www.omcsdk.launcher.analysis.bean.element.base.Element;
import com.brirevio.www.omcsdk.launcher.tools.log.LauncherParentParam;

import java.util.Map;

/**
 * 基本的Element
 */
public class BaseElement extends Element {

    public BaseElement() {
    }

    @Override
    public void parse(Map map) {
        super.parse(map);
    }


    @Override
    public boolean checkLegal(LauncherParentParam... launcherParentParam) {
        return super.checkLegal(launcherParentParam);
    }

}
