package com.brirevio.www.omcsdk.launcher.exhibition.dynamic.parser;

import com.brirevio.www.omcsdk.launcher.analysis.bean.panel.DynamicPanel;
import com.brirevio.www.omcsdk.launcher.analysis.bean.panel.base.Panel;
import com.brirevio.www.omcsdk.launcher.exhibition.dynamic.IPanelParser;

import java.util.List;

/**
 * Returns the dynamic child panel of a panel, the part HeaderPanelParser leaves out. If several
 * exist, the last one is taken, as in HeaderPanelParser. Null when there is none.
 */
public class DynamicPanelParser implements IPanelParser<DynamicPanel, Panel> {

    @Override
    public DynamicPanel getResultByParameter(Panel panel) {
        if (panel == null) {
            return null;
        }
        DynamicPanel dynamicPanel = null;
        List<Panel> panelList = panel.getPanelList();
        if (panelList != null) {
            for (Panel child : panelList) {
                if (child instanceof DynamicPanel) {
                    dynamicPanel = (DynamicPanel) child;
                }
            }
        }
        return dynamicPanel;
    }
}
