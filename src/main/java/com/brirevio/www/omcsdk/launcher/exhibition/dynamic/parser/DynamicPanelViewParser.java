/*
 * Turns a parsed Panel tree into a tree of OmcBasePanel views. The three-argument getPanelView
 * asks DynamicFactory for a view matching the panel, adds a view for each element it can build,
 * sets the real rect of TV elements inside scroll panels, then recurses into child panels and
 * attaches each child view to its parent. The shorter overloads fall back to the constructor's
 * context, and every built element, at any depth, is also handed to the optional collector.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.dynamic.parser;

import android.content.Context;

import com.brirevio.www.omcsdk.launcher.analysis.bean.element.base.Element;
import com.brirevio.www.omcsdk.launcher.analysis.bean.other.BaseRect;
import com.brirevio.www.omcsdk.launcher.analysis.bean.panel.base.Panel;
import com.brirevio.www.omcsdk.launcher.exhibition.base.OmcBaseElement;
import com.brirevio.www.omcsdk.launcher.exhibition.base.OmcBasePanel;
import com.brirevio.www.omcsdk.launcher.exhibition.dynamic.DynamicFactory;
import com.brirevio.www.omcsdk.launcher.exhibition.dynamic.IElementList;
import com.brirevio.www.omcsdk.launcher.exhibition.dynamic.IPanelViewParser;
import com.brirevio.www.omcsdk.launcher.exhibition.parser.PanelParser;
import com.brirevio.www.omcsdk.launcher.exhibition.views.element.OmcTVElement;
import com.brirevio.www.omcsdk.launcher.exhibition.views.panel.OmcScrollPanel;
import com.brirevio.www.omcsdk.launcher.tools.LauncherLog;

import java.util.List;

public class DynamicPanelViewParser implements IPanelViewParser<OmcBasePanel, OmcBaseElement> {
    private final Context mContext;
    private static final String TAG = "DynamicPanelParser";

    /**
     * Leaves the context null; calls through the shorter overloads then pass null to
     * DynamicFactory.
     */
    public DynamicPanelViewParser() {
        mContext = null;
    }

    public DynamicPanelViewParser(Context context) {
        mContext = context;
    }

    @Override
    public OmcBasePanel getPanelView(Panel panel) {
        return getPanelView(panel, null);
    }

    @Override
    public OmcBasePanel getPanelView(Panel panel, IElementList<OmcBaseElement> elementList) {
        return getPanelView(mContext, panel, elementList);
    }

    @Override
    public OmcBasePanel getPanelView(Context context, Panel panel, IElementList<OmcBaseElement> elementList) {
        OmcBasePanel omcNormalPanel = DynamicFactory.getOmcBasePanel(context, panel);
        // When the factory yields null, null is returned and neither elements nor child panels are
        // visited.
        if (omcNormalPanel != null) {
            omcNormalPanel.showNormalBg(true);

            List<Element> list = panel.getElementList();
            if (list != null && list.size() > 0) {
                omcNormalPanel.initElementList(list.size());
                for (Element element : list) {
                    OmcBaseElement omcNormalElement = DynamicFactory.getOmcBaseElement(context, element);
                    // Elements the factory cannot turn into a view are dropped silently, with no
                    // log.
                    if (omcNormalElement == null) {
                        continue;
                    }

                    if (elementList != null) {
                        elementList.addAllElement(omcNormalElement);
                    }

                    // Each element is both added as a child view and recorded in the panel's own
                    // element list.
                    omcNormalPanel.addView(omcNormalElement);
                    omcNormalPanel.addElementToList(omcNormalElement);

                    /**
                     * 如果是 scrollViewpanel 内的控件，需要再处理一次 View 的实际显示位置
                     */
                    if (omcNormalElement instanceof OmcTVElement && omcNormalPanel instanceof OmcScrollPanel) {
                        OmcTVElement omcTVElement = (OmcTVElement) omcNormalElement;

                        // Absolute panel rect from its parent rect and its own rect; the TV
                        // element's rect is then resolved against it, from its base rect when
                        // isTencent and from its player rect otherwise.
                        BaseRect panelRect = PanelParser.getRealRect(omcNormalPanel.getParentRect(), omcNormalPanel.getRect());
                        if (omcTVElement.isTencent()) {
                            BaseRect tvRect = PanelParser.getRealRect(panelRect, omcTVElement.getBaseRect());
                            omcTVElement.setRealRect(tvRect);
                        } else {
                            BaseRect tvRect = PanelParser.getRealRect(panelRect, omcTVElement.getPlayerRect());
                            omcTVElement.setRealRect(tvRect);
                        }
                    }
                }
            }

            List<Panel> panelList = panel.getPanelList();
            if (panelList != null && panelList.size() > 0) {
                omcNormalPanel.initPanelList(panelList.size());
                for (Panel childPanel : panelList) {
                    // Children are built with the context passed to this call.
                    OmcBasePanel itemPanel = getPanelView(context, childPanel, elementList);
                    if (itemPanel != null) {
                        omcNormalPanel.addView(itemPanel);
                        omcNormalPanel.addPanelToList(itemPanel);
                    } else {
                        LauncherLog.eLog(TAG, "itemPanel = null");
                    }
                }
            }
        }
        // Null only when the factory gave no view for this panel.
        return omcNormalPanel;
    }
}
