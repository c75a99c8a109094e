/*
 * Builds a view panel tree from a parsed Panel description. It creates the panel through
 * PanelParser, converts each element and adds it to the panel, then builds the child panels and
 * nests them inside it. While doing so it records a TV element that sits directly in a scroll
 * panel and gives it an on-screen rect. Callers read that element through getTvElement after
 * initPanel returns.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.parser;

import android.content.Context;

import com.brirevio.www.omcsdk.launcher.analysis.bean.element.base.Element;
import com.brirevio.www.omcsdk.launcher.analysis.bean.other.BaseRect;
import com.brirevio.www.omcsdk.launcher.analysis.bean.panel.base.Panel;
import com.brirevio.www.omcsdk.launcher.exhibition.base.OmcBaseElement;
import com.brirevio.www.omcsdk.launcher.exhibition.base.OmcBasePanel;
import com.brirevio.www.omcsdk.launcher.exhibition.dynamic.IElementList;
import com.brirevio.www.omcsdk.launcher.exhibition.views.element.OmcTVElement;
import com.brirevio.www.omcsdk.launcher.exhibition.views.panel.OmcScrollPanel;
import com.brirevio.www.omcsdk.launcher.tools.LauncherLog;

import java.util.List;

public class ScrollPanelParser {

    private static final String TAG = "ScrollPanelParser";
    /**
     * Set only by initPanel. It holds the last TV element found in the current panel's own element
     * list when that panel is an OmcScrollPanel, and is null otherwise.
     */
    private OmcTVElement mTvElement;

    public OmcTVElement getTvElement() {
        return mTvElement;
    }

    public OmcBasePanel initPanel(Context context , Panel panel, IElementList<OmcBaseElement> elementIElementList) {
        // Reset on every call so getTvElement never returns an element left over from an earlier
        // panel, including when the panel is null.
        mTvElement = null;
        if (panel == null) {
            LauncherLog.eLog(TAG, "panel = null");
            return null;
        }
        OmcBasePanel omcBasePanel = PanelParser.getOmcBasePanel(context , panel);

        if(omcBasePanel != null) {

            //不需要设置透明色
            omcBasePanel.showNormalBg(true);

            List<Element> elementList = panel.getElementList();
            if (elementList != null && elementList.size() > 0) {
                // Sizes the panel's element storage to the element count before the elements are
                // added.
                omcBasePanel.initElementList(elementList.size());

                for (Element element : elementList) {
                    OmcBaseElement omcBaseElement = ElementParser.getOmcBaseElement(context, element, 2);
                    PanelParser.addElementToPanel(omcBasePanel, omcBaseElement, elementIElementList);

                    // Each match overwrites mTvElement, so when a scroll panel holds several TV
                    // elements only the last one is kept.
                    if(omcBaseElement instanceof OmcTVElement && omcBasePanel instanceof OmcScrollPanel){
                        mTvElement = (OmcTVElement) omcBaseElement;

                        // The panel's absolute rect is resolved from its parent rect and its own
                        // rect, and the TV rect is then placed inside that absolute rect.
                        BaseRect panelRealRect = PanelParser.getRealRect(omcBasePanel.getParentRect(),omcBasePanel.getRect());

                        // The branch chooses which of the element's rects is mapped: its base rect
                        // in the first branch, or its player rect otherwise.
                        if(mTvElement.isTencent()){
                            BaseRect tvRect = PanelParser.getRealRect(panelRealRect, mTvElement.getBaseRect());
                            mTvElement.setRealRect(tvRect);
                        }else{
                            BaseRect tvRect = PanelParser.getRealRect(panelRealRect,mTvElement.getPlayerRect());
                            mTvElement.setRealRect(tvRect);
                        }
                    }
                }
            }

            List<Panel> panelList = panel.getPanelList();
            if (panelList != null && panelList.size() > 0) {
                omcBasePanel.initPanelList(panelList.size());
                for (Panel childPanel : panelList) {
                    // Child panels are built with PanelParser.initPanel, not with this method, so
                    // TV elements inside nested panels are never recorded in mTvElement.
                    OmcBasePanel itemPanel = PanelParser.initPanel(context, childPanel, elementIElementList);
                    if (itemPanel != null ) {
                        // Hands the child this panel's rect and parent rect so the child's
                        // position can be resolved relative to its ancestors.
                        itemPanel.setParentRect(omcBasePanel.getRect(),omcBasePanel.getParentRect());
                        omcBasePanel.addView(itemPanel);
                        omcBasePanel.addPanelToList(itemPanel);
                    }else{
                        // A child that fails to build is logged and skipped, and the remaining
                        // children are still processed.
                        LauncherLog.eLog(TAG, "itemPanel = null");
                    }
                }
            }
        }

        // This is null when PanelParser could not create a panel for the description.
        return omcBasePanel;
    }


}
