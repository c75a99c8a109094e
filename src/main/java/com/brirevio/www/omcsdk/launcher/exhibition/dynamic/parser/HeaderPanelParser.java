/*
 * Derives a header ScrollPanel from a scroll panel: copies its identity, style and config fields,
 * keeps its non-null elements and its non-null child panels except any DynamicPanel, and sizes the
 * header rect from that content. Width becomes the largest transformed right edge among kept items
 * that have a rect, and height ends at the top of the DynamicPanel child when one exists. Returns
 * null for null input.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.dynamic.parser;

import com.brirevio.www.omcsdk.launcher.analysis.bean.element.base.Element;
import com.brirevio.www.omcsdk.launcher.analysis.bean.other.BaseRect;
import com.brirevio.www.omcsdk.launcher.analysis.bean.panel.DynamicPanel;
import com.brirevio.www.omcsdk.launcher.analysis.bean.panel.ScrollPanel;
import com.brirevio.www.omcsdk.launcher.analysis.bean.panel.base.Panel;
import com.brirevio.www.omcsdk.launcher.exhibition.dynamic.IPanelParser;
import com.brirevio.www.omcsdk.launcher.exhibition.utils.CoordinateTrans;

import java.util.ArrayList;
import java.util.List;

public class HeaderPanelParser implements IPanelParser<ScrollPanel, ScrollPanel> {

    @Override
    public ScrollPanel getResultByParameter(ScrollPanel panel) {
        if (panel == null) {
            return null;
        }
        // Only these fields are carried over; anything else on the source panel keeps
        // ScrollPanel's defaults.
        ScrollPanel headPanel = new ScrollPanel();
        headPanel.setVersionInfo(panel.getVersionInfo());
        headPanel.setId(panel.getId());
        headPanel.setTag(panel.getTag());
        headPanel.setBgColor(panel.getBgColor());
        headPanel.setAlpha(panel.getAlpha());
        headPanel.setBgRes(panel.getBgRes());
        headPanel.setBgOffsetRes(panel.getBgOffsetRes());
        headPanel.setErrorConfig(panel.getErrorConfig());
        headPanel.setFocusConfig(panel.getFocusConfig());
        // Largest right edge seen so far, in the units CoordinateTrans.transX returns; 0 means
        // none recorded yet.
        float maxWidth = 0f;
        List<Element> list = panel.getElementList();
        List<Element> newList;
        if (list == null || list.isEmpty()) {
            newList = new ArrayList<>();
        } else {
            newList = new ArrayList<>(list.size());
            for (Element element : list) {
                if (element == null) {
                    continue;
                }
                newList.add(element);
                BaseRect baseRect = element.getRect();
                if (baseRect == null) {
                    continue;
                }

                // Right edge is left plus offsetX plus width before transformation, e.g. left 100,
                // offsetX 20 and width 300 give transX(420).
                float right = CoordinateTrans.transX(baseRect.getLeft() + baseRect.getOffsetX() + baseRect.getWidth());
                // While maxWidth is 0 any edge is taken; later ones replace it only when strictly
                // larger, so edges 420, 380, 500 leave 500.
                if (maxWidth != 0 && !(maxWidth < right)) {
                    continue;
                }
                maxWidth = right;
            }
        }

        headPanel.setElementList(newList);

        DynamicPanel dynamicPanel = null;
        List<Panel> panelList = panel.getPanelList();
        List<Panel> newPanelList;
        if (panelList == null || panelList.isEmpty()) {
            newPanelList = new ArrayList<>();
        } else {
            dynamicPanel = null;
            newPanelList = new ArrayList<>(panelList.size());
            for (Panel child : panelList) {
                if (child == null) {
                    continue;
                }
                // DynamicPanel children are left out of the header; when several exist the last
                // one is kept for the height.
                if (child instanceof DynamicPanel) {
                    dynamicPanel = (DynamicPanel) child;
                    continue;
                }
                newPanelList.add(child);
                BaseRect baseRect = child.getRect();
                if (baseRect == null) {
                    continue;
                }

                float right = CoordinateTrans.transX(baseRect.getLeft() + baseRect.getOffsetX() + baseRect.getWidth());
                if (maxWidth != 0 && !(maxWidth < right)) {
                    continue;
                }
                maxWidth = right;
            }
        }
        headPanel.setPanelList(newPanelList);

        BaseRect baseRect = panel.getRect();
        // Without a source rect the header rect stays null.
        if (baseRect == null) {
            headPanel.setRect(baseRect);
        } else {
            BaseRect headRect = new BaseRect();
            headRect.setLeft(baseRect.getLeft());
            // A positive maxWidth is truncated to int and used as width; otherwise the source
            // width is kept.
            if (maxWidth > 0) {
                headRect.setWidth((int) (maxWidth - 0));
            } else {
                headRect.setWidth(baseRect.getWidth());
            }
            headRect.setTop(baseRect.getTop());
            BaseRect dynamicRect = null;
            if (dynamicPanel != null) {
                dynamicRect = dynamicPanel.getRect();
            }
            // The header ends where the dynamic panel starts, e.g. a dynamic top of 180 gives
            // height 180; a missing or negative top falls back to the source height.
            if (dynamicRect != null && dynamicRect.getTop() >= 0) {
                headRect.setHeight(dynamicRect.getTop());
            } else {
                headRect.setHeight(baseRect.getHeight());
            }

            headRect.setLeft(baseRect.getLeft());
            headRect.setTop(baseRect.getTop());
            headRect.setOffsetY(baseRect.getOffsetY());
            headRect.setOffsetX(baseRect.getOffsetX());
            headPanel.setRect(headRect);
        }
        headPanel.setPanelList(newPanelList);

        return headPanel;
    }
}
