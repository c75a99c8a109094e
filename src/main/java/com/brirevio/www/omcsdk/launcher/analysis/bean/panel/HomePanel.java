/*
 * Home panel that reuses Panel's parsing unchanged and checks its children recursively after the
 * base check. checkLegal walks every non-null child element and child panel, passing its own check
 * log as the parent parameter. It reports empty child lists only at info level.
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

public class HomePanel extends Panel {
    private static final String TAG = "HomePanel";

    public HomePanel() {
    }

    public HomePanel(PanelByTagSelector panelByTagSelector) {
        super(panelByTagSelector);
    }

    public HomePanel(ElementByTagSelector elementByTagSelector) {
        super(elementByTagSelector);
    }

    public HomePanel(PanelByTagSelector panelByTagSelector, ElementByTagSelector elementByTagSelector) {
        super(panelByTagSelector, elementByTagSelector);
    }

    @Override // com.brirevio.www.omcsdk.launcher.analysis.bean.panel.base.Panel, com.brirevio.www.omcsdk.launcher.analysis.OMCJsonCheck
    public boolean checkLegal(LauncherParentParam... params) {
        LauncherCheckInfo launcherCheckLog = LauncherCheckFactory.getLauncherCheckLog(LauncherCheckFactory.getLauncherParentParam(params), TAG, getTag(), getId());
        boolean isLegal = super.checkLegal(params);
        // This info entry is written on every check, whatever the panel holds.
        LauncherCheckLog.checkInfoLog(launcherCheckLog.strLog("", "HomePanel ,只有唯一一个"));
        List<Element> elementList = getElementList();
        List<Panel> panelList = getPanelList();
        if (elementList != null && elementList.size() > 0) {
            for (Element element : elementList) {
                // Any failing child sets the result to false, but the loop continues so all
                // children are logged.
                if (element != null && !element.checkLegal(launcherCheckLog)) {
                    isLegal = false;
                }
            }
        } else {
            // Unlike the column panel, empty lists produce only info entries. A home panel with no
            // children is therefore not reported as an exception and keeps the base result.
            LauncherCheckLog.checkInfoLog(launcherCheckLog.strLog("elementList size  = 0,HomePanel 无自己的子控件", ""));
        }
        if (panelList != null && panelList.size() > 0) {
            for (Panel panel : panelList) {
                if (panel != null && !panel.checkLegal(launcherCheckLog)) {
                    isLegal = false;
                }
            }
        } else {
            LauncherCheckLog.checkInfoLog(launcherCheckLog.strLog("panelList size  = 0,HomePanel 无自己的子Panel", ""));
        }
        return isLegal;
    }

    @Override // com.brirevio.www.omcsdk.launcher.analysis.bean.panel.base.Panel, com.brirevio.www.omcsdk.launcher.analysis.OMCStbJsonParseBase
    public void parse(Map map) {
        // No extra keys are read here; every field comes from the base parse.
        super.parse(map);
    }
}
