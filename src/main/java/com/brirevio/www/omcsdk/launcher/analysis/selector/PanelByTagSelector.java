package com.brirevio.www.omcsdk.launcher.analysis.selector;

import com.brirevio.www.omcsdk.launcher.analysis.bean.panel.base.Panel;

import java.util.Map;

/**
 * 功能描述：根据tag获取不同类型的Panel
 */
public interface PanelByTagSelector {

    /**
     * 根据对应的map中的tag,生成不同类型的Panel对象
     * @param map Map
     * @param panelSelector 子面板使用的选择器
     * @param elementSelector 子元素使用的选择器
     * @return panel
     */
    Panel getPanelByTag(Map map, PanelByTagSelector panelSelector, ElementByTagSelector elementSelector);
}
