/*
 * Builds OmcBasePanel view trees from parsed Panel beans. initPanel picks a panel class by tag,
 * fills it with elements from ElementParser, then recurses into child panels, passing one mode and
 * one IElementList down the whole tree. Each child is told its parent's rects before it is
 * attached. getRealRect separately combines a parent rect with a child rect into absolute
 * coordinates.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.parser;

import android.content.Context;
import android.util.Log;

import com.brirevio.www.omcsdk.launcher.analysis.bean.element.base.Element;
import com.brirevio.www.omcsdk.launcher.analysis.bean.other.BaseRect;
import com.brirevio.www.omcsdk.launcher.analysis.bean.panel.ColumnPanel;
import com.brirevio.www.omcsdk.launcher.analysis.bean.panel.DynamicPanel;
import com.brirevio.www.omcsdk.launcher.analysis.bean.panel.ScrollPanel;
import com.brirevio.www.omcsdk.launcher.analysis.bean.panel.base.Panel;
import com.brirevio.www.omcsdk.launcher.exhibition.base.OmcBaseElement;
import com.brirevio.www.omcsdk.launcher.exhibition.base.OmcBasePanel;
import com.brirevio.www.omcsdk.launcher.exhibition.dynamic.IElementList;
import com.brirevio.www.omcsdk.launcher.exhibition.views.panel.OmcColumnPanel;
import com.brirevio.www.omcsdk.launcher.exhibition.views.panel.OmcDynamicPanel;
import com.brirevio.www.omcsdk.launcher.exhibition.views.panel.OmcScrollPanel;
import com.brirevio.www.omcsdk.launcher.tools.LauncherLog;

import java.util.List;

public class PanelParser {

    private static final String TAG = "PanelParser";

    /**
     * 将元素添加到panel中
     * @param container panel
     * @param element 元素
     */
    public static void addElementToPanel(OmcBasePanel container, OmcBaseElement element, IElementList<OmcBaseElement> ielementList){

        if(element == null){
            return;
        }

        if(ielementList != null){
            ielementList.addAllElement(element);
        }
        container.addView(element);
        container.addElementToList(element);
    }

    /**
     * 通过不同的节点类型生成View
     * @param context context
     * @param panel 节点,包含这相关的panel的属性信息
     * @return 返回了生成的新的控件
     */
    public static OmcBasePanel getOmcBasePanel(Context context, Panel panel){
        // Rejects null input and any rect with a zero or negative side before choosing a class
        // from the tag.
        if (panel == null || context == null) {
            LauncherLog.eLog(TAG,"panel = null or mContext = null");
            return null;
        }

        BaseRect baseRect = panel.getRect();
        if(baseRect == null || baseRect.getWidth() <= 0 || baseRect.getHeight() <= 0){
           LauncherLog.log(Log.INFO,TAG,"getOmcBasePanel，baseRect = error");
            return null;
        }
        OmcBasePanel itemPanel = null;

        /*
         * 获得Panel节点信息
         */
        if ("ColumnPanel".equals(panel.getTag())) {

            itemPanel = new OmcColumnPanel(context, (ColumnPanel) panel);

        }else if("ScrollPanel".equals(panel.getTag())){

            itemPanel = new OmcScrollPanel(context, (ScrollPanel) panel);

        }else if("ListPanel".equals(panel.getTag())){
            // ListPanel is logged and leaves itemPanel null, like an unknown tag, so the caller
            // gets null.
            LauncherLog.eLog(TAG, "未实现ListPanel, tag = " + panel.getTag());

        }else if("DynamicPanel".equals(panel.getTag())){

            itemPanel = new OmcDynamicPanel(context,(DynamicPanel) panel);
        }else{
            LauncherLog.eLog(TAG, "panel.getTag() error ,无法生成OmcBasePanel, tag = " + panel.getTag());
        }


        return itemPanel;
    }

    /**
     * Offsets a child rect by its parent: left, top and both offsets are summed, while width and
     * height come from the child. For example, a parent at left 100, top 50, offsetX 10 and a
     * child at left 20, top 30, offsetX 5, width 200 give left 120, top 80, offsetX 15, width 200.
     * It always returns a new BaseRect, never either argument.
     */
    public static BaseRect getRealRect(BaseRect parentRect,BaseRect rect){
        BaseRect realRect = new BaseRect();
        if(rect == null || parentRect == null){
            // With only the parent, the result takes its position and offsets but has zero size.
            // With only the child, it is a copy of it. With both null, the new BaseRect is
            // returned unchanged.
            if(parentRect != null){
                realRect.setLeft(parentRect.getLeft());
                realRect.setTop(parentRect.getTop());
                realRect.setHeight(0);
                realRect.setWidth(0);
                realRect.setOffsetX(parentRect.getOffsetX());
                realRect.setOffsetY(parentRect.getOffsetY());
            }else if(rect != null){
                realRect.setLeft(rect.getLeft());
                realRect.setTop(rect.getTop());
                realRect.setHeight(rect.getHeight());
                realRect.setWidth(rect.getWidth());
                realRect.setOffsetX(rect.getOffsetX());
                realRect.setOffsetY(rect.getOffsetY());
            }
        }else
            {
            int left = parentRect.getLeft() + rect.getLeft();
            int top = parentRect.getTop() + rect.getTop();

            int offsetX = parentRect.getOffsetX() + rect.getOffsetX();
            int offsetY = parentRect.getOffsetY() + rect.getOffsetY();

            realRect.setLeft(left);
            realRect.setTop(top);
            realRect.setHeight(rect.getHeight());
            realRect.setWidth(rect.getWidth());
            realRect.setOffsetX(offsetX);
            realRect.setOffsetY(offsetY);

        }

        return realRect;
    }

    /**
     * 普通模式生成
     * @param context context
     * @param panel 节点,包含这相关的panel的属性信息
     * @return 返回生成的panel
     */
    public static OmcBasePanel initPanel(Context context, Panel panel, IElementList<OmcBaseElement> iElementList){
        // Uses mode 0, where ResourceParser builds image views with their default constructor.
        return initPanel(context,panel,0,iElementList);
    }

    /**
     * Validation happens before the panel is built, so a null result may mean bad input, a bad
     * rect, or an unsupported tag.
     */
    public static OmcBasePanel initPanel(Context context, Panel panel,int mode,IElementList<OmcBaseElement> iElementList){

        if (context == null) {
            LauncherLog.eLog(TAG,"context = null");
            return null;
        }

        if(panel == null){
            LauncherLog.eLog(TAG,"panel = null");
            return null;
        }
        OmcBasePanel itemPanel = getOmcBasePanel(context,panel);
        if(itemPanel == null){
            return null;
        }
        itemPanel.showNormalBg(true);
        /*
         * 给panel放置元素
         */
        List<Element> elementList = panel.getElementList();
        if (elementList != null && elementList.size() > 0) {
            // Capacity comes from the bean's count, though elements that fail to build are dropped
            // by addElementToPanel.
            itemPanel.initElementList(elementList.size());
            for (Element element : elementList) {
                OmcBaseElement baseElement = ElementParser.getOmcBaseElement(context, element,mode);
                addElementToPanel(itemPanel,baseElement,iElementList);

            }
        }

        /*
         * 给panel放置子panel
         */
        List<Panel> panelList = panel.getPanelList();
        if (panelList != null && panelList.size() > 0) {
            itemPanel.initPanelList(panelList.size());
            for (Panel childPanel : panelList) {

                // Recursion builds each child subtree completely before it is attached; a child
                // that fails is logged and skipped while its siblings are still built.
                OmcBasePanel omcBasePanel = initPanel(context, childPanel, mode,iElementList);
                if (omcBasePanel == null) {
                    LauncherLog.eLog(TAG,"itemPanel = null");
                    continue;
                }
                // The child is given this panel's rect and this panel's own parent rect before it
                // joins the view tree.
                omcBasePanel.setParentRect(itemPanel.getRect(), itemPanel.getParentRect());
                itemPanel.addView(omcBasePanel);

                itemPanel.addPanelToList(omcBasePanel);
            }
        }

        return itemPanel;
    }


}
