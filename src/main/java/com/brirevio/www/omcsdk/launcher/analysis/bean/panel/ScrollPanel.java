/*
 * ScrollPanel is a panel that adds an optional VersionInfo block, parsed from the "versionInfo"
 * sub-map, to the base Panel fields. checkLegal runs the base check and then checks each child
 * element and child panel. It logs when either list is empty or when both are, and asks the
 * VersionInfo to check itself when one is present. Only the base result and the child results
 * decide the returned value.
 */
package com.brirevio.www.omcsdk.launcher.analysis.bean.panel;

import com.brirevio.www.omcsdk.launcher.analysis.bean.config.VersionInfo;
import com.brirevio.www.omcsdk.launcher.analysis.bean.element.base.Element;
import com.brirevio.www.omcsdk.launcher.analysis.bean.panel.base.Panel;
import com.brirevio.www.omcsdk.launcher.analysis.selector.ElementByTagSelector;
import com.brirevio.www.omcsdk.launcher.analysis.selector.PanelByTagSelector;
import com.brirevio.www.omcsdk.launcher.analysis.utils.OmcMapUtils;
import com.brirevio.www.omcsdk.launcher.tools.LauncherCheckLog;
import com.brirevio.www.omcsdk.launcher.tools.log.LauncherCheckFactory;
import com.brirevio.www.omcsdk.launcher.tools.log.LauncherCheckInfo;
import com.brirevio.www.omcsdk.launcher.tools.log.LauncherParentParam;

import java.util.List;
import java.util.Map;

public class ScrollPanel extends Panel {

    private final static String TAG = "ScrollPanel";
    /**
     * Stays null when the map has no non-empty "versionInfo" entry; checkLegal accepts null and
     * only logs it.
     */
    private              VersionInfo versionInfo;

    public ScrollPanel() {
    }


    @Override
    public boolean checkLegal(LauncherParentParam... launcherParentParam) {
        LauncherParentParam parentTag = LauncherCheckFactory.getLauncherParentParam(launcherParentParam);
        LauncherCheckInfo launcherCheckInfo = LauncherCheckFactory.getLauncherCheckLog(parentTag, TAG, getTag(), getId());

        boolean isRight = super.checkLegal(launcherParentParam);
        List<Element> elementList   = getElementList();
        // Sizes are taken up front, with a null list counted as 0, for the combined empty check
        // below.
        int           elementSize    = elementList == null ? 0 : elementList.size();
        List<Panel>   panelList      = getPanelList();
        int           panelListSize = panelList == null ? 0 : panelList.size();

        if (elementList != null && elementList.size() > 0) {
            for (Element element : elementList) {
                if (element != null && !element.checkLegal(launcherCheckInfo)) {
                    isRight = false;
                }
            }
        } else {
            // Missing elements are logged at exception level and missing child panels only at info
            // level; neither changes isRight.
            LauncherCheckLog.checkExceptionLog(launcherCheckInfo.strLog("elementList size  = 0," + TAG + " 无自己的子控件", ""));
        }
        if (panelList != null && panelList.size() > 0) {
            for (Panel panel : panelList) {
                if (panel != null && !panel.checkLegal(launcherCheckInfo)) {
                    isRight = false;
                }
            }
        } else {
            LauncherCheckLog.checkInfoLog(launcherCheckInfo.strLog("panelList size  = 0," + TAG + " 无自己的子Panel", ""));
        }

        // With 0 elements and 0 panels, three lines are logged: the two above and this one.
        if (elementSize == 0 && panelListSize == 0) {
            LauncherCheckLog.checkExceptionLog(launcherCheckInfo.strLog("没有子组件和子Panel", "组件 或 panel 还是要有一个的，不然没有意义这个" + TAG));
        }
        if (versionInfo == null) {
            LauncherCheckLog.checkInfoLog(launcherCheckInfo.strLog("versionInfo = null,不支持标签内容的单独更新", "子面板版本信息，支持标签内容的单独更新"));
        } else {
            // The returned value is not used, so a bad VersionInfo shows up only in the log.
            versionInfo.checkLegal(launcherCheckInfo);
        }
        return isRight;
    }

    public VersionInfo getVersionInfo() {
        return versionInfo;
    }

    @Override
    public void parse(Map map) {
        super.parse(map);
        if (OmcMapUtils.length(map) > 0) {
            Map tempInfoMap = OmcMapUtils.optMap(map, "versionInfo");
            // An empty or absent sub-map leaves versionInfo unchanged instead of resetting it to
            // null.
            if (OmcMapUtils.length(tempInfoMap) > 0) {
                // A fresh VersionInfo is filled from the sub-map's entries by
                // OmcMapUtils.parseMap.
                versionInfo = new VersionInfo();
                OmcMapUtils.parseMap(tempInfoMap, versionInfo);
            }
        }
    }

    public void setVersionInfo(VersionInfo versionInfo) {
        this.versionInfo = versionInfo;
    }

    public ScrollPanel(PanelByTagSelector selector) {
        super(selector);
    }

    public ScrollPanel(ElementByTagSelector selector) {
        super(selector);
    }

    public ScrollPanel(PanelByTagSelector childTagSelector, ElementByTagSelector selector) {
        super(childTagSelector, selector);
    }

}
