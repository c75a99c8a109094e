/*
 * Column panel that reuses Panel's parsing unchanged and adds a recursive check of its children.
 * checkLegal runs the base check first. It then validates every non-null child element and child
 * panel, handing its own check log to each one as the parent parameter. It writes an exception log
 * entry when either child list is null or empty.
 */
package com.brirevio.www.omcsdk.launcher.analysis.bean.panel;

import com.brirevio.www.omcsdk.launcher.analysis.bean.element.base.Element;
import com.brirevio.www.omcsdk.launcher.analysis.bean.panel.base.Panel;
import com.brirevio.www.omcsdk.launcher.analysis.selector.ElementByTagSelector;
import com.brirevio.www.omcsdk.launcher.analysis.selector.PanelByTagSelector;
import com.brirevio.www.omcsdk.launcher.tools.LauncherCheckLog;
import com.brirevio.www.omcsdk.launcher.tools.log.LauncherCheckFactory;
import com.brirevio.www.omcsdk.launcher.tools.log.LauncherCheckInfo;
import com.brirevio.www.omcsdk.launcher.tools.log.LauncherParentParam;

import java.util.List;
import java.util.Map;

public class ColumnPanel extends Panel {
    private static final String TAG = "ColumnPanel";

    public ColumnPanel() {
    }

    public ColumnPanel(PanelByTagSelector panelByTagSelector) {
        super(panelByTagSelector);
    }

    public ColumnPanel(ElementByTagSelector elementByTagSelector) {
        super(elementByTagSelector);
    }

    public ColumnPanel(PanelByTagSelector panelByTagSelector, ElementByTagSelector elementByTagSelector) {
        super(panelByTagSelector, elementByTagSelector);
    }

    @Override // com.brirevio.www.omcsdk.launcher.analysis.bean.panel.base.Panel, com.brirevio.www.omcsdk.launcher.analysis.OMCJsonCheck
    public boolean checkLegal(LauncherParentParam... params) {
        LauncherCheckInfo launcherCheckLog = LauncherCheckFactory.getLauncherCheckLog(LauncherCheckFactory.getLauncherParentParam(params), TAG, getTag(), getId());
        // The base result is the starting value, and the children can only turn it to false, never
        // back to true.
        boolean isLegal = super.checkLegal(params);
        LauncherCheckLog.checkInfoLog(launcherCheckLog.strLog("", "ColumnPanel ,只有一般只有一个"));
        List<Element> elementList = getElementList();
        List<Panel> panelList = getPanelList();
        if (elementList != null && elementList.size() > 0) {
            for (Element element : elementList) {
                // A null child is skipped and not counted as a failure. One failing child marks
                // the whole panel illegal, but the loop goes on, so every child is still checked
                // and logged.
                if (element != null && !element.checkLegal(launcherCheckLog)) {
                    isLegal = false;
                }
            }
        } else {
            // An empty element list is only logged and does not change the result.
            LauncherCheckLog.checkExceptionLog(launcherCheckLog.strLog("elementList size  = 0,ColumnPanel 应该要有自己的子控件", "需要子控件键，否则标签面板没有意义"));
        }
        if (panelList != null && panelList.size() > 0) {
            for (Panel panel : panelList) {
                if (panel != null && !panel.checkLegal(launcherCheckLog)) {
                    isLegal = false;
                }
            }
        } else {
            LauncherCheckLog.checkExceptionLog(launcherCheckLog.strLog("panelList size  = 0,ColumnPanel 无自己的子Panel", ""));
        }
        return isLegal;
    }

    @Override // com.brirevio.www.omcsdk.launcher.analysis.bean.panel.base.Panel, com.brirevio.www.omcsdk.launcher.analysis.OMCStbJsonParseBase
    public void parse(Map map) {
        // Only delegates, since this panel reads no keys of its own.
        super.parse(map);
    }
}
