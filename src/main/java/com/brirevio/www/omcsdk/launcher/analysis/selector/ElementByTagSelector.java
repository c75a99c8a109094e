package com.brirevio.www.omcsdk.launcher.analysis.selector;

import com.brirevio.www.omcsdk.launcher.analysis.bean.element.base.Element;

import java.util.Map;

/**
 * 功能描述：根据tag获取不同类型的Element
 */
public interface ElementByTagSelector {

    /**
     * 根据对应的map中的tag,生成不同类型的Element对象
     * @param map Map
     * @return element
     */
    Element getElementByTag(Map map);

}
