/*
 * Panel carrying a name, an id, offsets and an interval, which are read from the JSON map on top
 * of the base Panel fields. parse runs the base parse first and then reads offsetX, offsetY,
 * interval, dynamicPanelName and dynamicPanelId. checkLegal runs the base check, logs values that
 * look wrong, and recursively checks any child elements and panels it holds. The loaded flag is
 * never touched by parse or checkLegal; only its accessors set and read it.
 */
package com.brirevio.www.omcsdk.launcher.analysis.bean.panel;

import android.text.TextUtils;

import com.brirevio.www.omcsdk.launcher.analysis.bean.element.base.Element;
import com.brirevio.www.omcsdk.launcher.analysis.bean.panel.base.Panel;
import com.brirevio.www.omcsdk.launcher.analysis.selector.ElementByTagSelector;
import com.brirevio.www.omcsdk.launcher.analysis.selector.PanelByTagSelector;
import com.brirevio.www.omcsdk.launcher.analysis.utils.OmcMapUtils;
import com.brirevio.www.omcsdk.launcher.tools.LauncherCheckLog;
import com.brirevio.www.omcsdk.launcher.tools.log.LauncherCheckFactory;
import com.brirevio.www.omcsdk.launcher.tools.log.LauncherCheckInfo;
import com.brirevio.www.omcsdk.launcher.tools.log.LauncherParentParam;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DynamicPanel extends Panel {
    private static final String TAG = "DynamicPanel";
    private String dynamicPanelId;
    private String dynamicPanelName;
    private int interval;
    /**
     * Not filled by parse, so it keeps whatever setLoaded last stored, which is false on a new
     * instance.
     */
    private boolean loaded;
    private int offsetX;
    private int offsetY;

    public DynamicPanel() {
    }

    public DynamicPanel(PanelByTagSelector panelByTagSelector) {
        super(panelByTagSelector);
    }

    public DynamicPanel(ElementByTagSelector elementByTagSelector) {
        super(elementByTagSelector);
    }

    public DynamicPanel(PanelByTagSelector panelByTagSelector, ElementByTagSelector elementByTagSelector) {
        super(panelByTagSelector, elementByTagSelector);
    }

    @Override // com.brirevio.www.omcsdk.launcher.analysis.bean.panel.base.Panel, com.brirevio.www.omcsdk.launcher.analysis.OMCJsonCheck
    public boolean checkLegal(LauncherParentParam... params) {
        LauncherCheckInfo launcherCheckLog = LauncherCheckFactory.getLauncherCheckLog(LauncherCheckFactory.getLauncherParentParam(params), TAG, getTag(), getId());
        boolean isLegal = super.checkLegal(params);
        // The three numeric values are stored as strings, and the same map is attached to every
        // log entry below, including the entries for name and id.
        HashMap hashMap = new HashMap();
        hashMap.put("offsetX", String.valueOf(this.offsetX));
        hashMap.put("offsetY", String.valueOf(this.offsetY));
        hashMap.put("interval", String.valueOf(this.interval));
        // A negative value only adds a log entry. With offsetX = -5 the log shows "offsetX < 0",
        // but isLegal keeps the base value.
        if (this.offsetX < 0) {
            LauncherCheckLog.checkExceptionLog(launcherCheckLog.strLog("offsetX < 0", "一部分会出父类组件", hashMap));
        }
        if (this.offsetY < 0) {
            LauncherCheckLog.checkExceptionLog(launcherCheckLog.strLog("offsetY < 0", "一部分会出父类组件", hashMap));
        }
        if (this.interval < 0) {
            LauncherCheckLog.checkExceptionLog(launcherCheckLog.strLog("interval < 0", "会叠在一起", hashMap));
        }
        if (TextUtils.isEmpty(this.dynamicPanelName)) {
            LauncherCheckLog.checkExceptionLog(launcherCheckLog.strLog("动态面板的名称为空", "", hashMap));
        }
        if (TextUtils.isEmpty(this.dynamicPanelId)) {
            LauncherCheckLog.checkExceptionLog(launcherCheckLog.strLog("动态面板的id为空,可能无法获取到动态栏目数据", "", hashMap));
        }
        List<Element> elementList = getElementList();
        // Holding any element is itself logged as an exception, since the message says only
        // columns belong here. Each element is still checked, though, and can make the result
        // false.
        if ((elementList == null ? 0 : elementList.size()) > 0) {
            LauncherCheckLog.checkExceptionLog(launcherCheckLog.strLog("动态面板中只能放置栏目", "不能直接放置组件", hashMap));
            for (Element element : elementList) {
                if (element != null && !element.checkLegal(launcherCheckLog)) {
                    isLegal = false;
                }
            }
        }
        List<Panel> panelList = getPanelList();
        if (panelList != null && panelList.size() > 0) {
            // Child panels follow the same rule: their presence is logged once, then each non-null
            // panel is checked with this panel's log as the parent parameter.
            LauncherCheckLog.checkExceptionLog(launcherCheckLog.strLog("动态面板中只能放置栏目", "不能直接其他的视图面板", hashMap));
            for (Panel panel : panelList) {
                if (panel != null && !panel.checkLegal(launcherCheckLog)) {
                    isLegal = false;
                }
            }
        }
        // Only the base check and the child checks decide the result. Every field check above just
        // writes to the log.
        return isLegal;
    }

    public String getDynamicPanelId() {
        return this.dynamicPanelId;
    }

    public String getDynamicPanelName() {
        return this.dynamicPanelName;
    }

    public int getInterval() {
        return this.interval;
    }

    public int getOffsetX() {
        return this.offsetX;
    }

    public int getOffsetY() {
        return this.offsetY;
    }

    public boolean isLoaded() {
        return this.loaded;
    }

    @Override // com.brirevio.www.omcsdk.launcher.analysis.bean.panel.base.Panel, com.brirevio.www.omcsdk.launcher.analysis.OMCStbJsonParseBase
    public void parse(Map map) {
        super.parse(map);
        // super.parse still runs on an empty map. The fields here are then left at their previous
        // values, which are zero and null on a new instance.
        if (OmcMapUtils.length(map) > 0) {
            this.offsetX = OmcMapUtils.optInt(map, "offsetX");
            this.offsetY = OmcMapUtils.optInt(map, "offsetY");
            this.interval = OmcMapUtils.optInt(map, "interval");
            this.dynamicPanelName = OmcMapUtils.optString(map, "dynamicPanelName");
            this.dynamicPanelId = OmcMapUtils.optString(map, "dynamicPanelId");
        }
    }

    public void setDynamicPanelId(String dynamicPanelId) {
        this.dynamicPanelId = dynamicPanelId;
    }

    public void setDynamicPanelName(String dynamicPanelName) {
        this.dynamicPanelName = dynamicPanelName;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }
}
