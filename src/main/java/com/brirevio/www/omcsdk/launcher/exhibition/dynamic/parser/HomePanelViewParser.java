/*
 * Builds the top-level OmcHomeDynamicPanel view from a HomePanel. Child panels are built through
 * mPanelParser and attached, except those tagged ScrollPanel, which are only recorded in fields
 * for the caller to read through the getters, and those tagged DynamicPanel, which are skipped.
 * Elements are then built and attached, and the lowest bottom edge among column panels, extended
 * by elements that start above it, is stored on the view as the element-list height.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.dynamic.parser;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.brirevio.www.omcsdk.launcher.analysis.bean.element.base.Element;
import com.brirevio.www.omcsdk.launcher.analysis.bean.panel.HomePanel;
import com.brirevio.www.omcsdk.launcher.analysis.bean.panel.base.Panel;
import com.brirevio.www.omcsdk.launcher.exhibition.base.OmcBaseElement;
import com.brirevio.www.omcsdk.launcher.exhibition.base.OmcBasePanel;
import com.brirevio.www.omcsdk.launcher.exhibition.dynamic.DynamicFactory;
import com.brirevio.www.omcsdk.launcher.exhibition.dynamic.IElementList;
import com.brirevio.www.omcsdk.launcher.exhibition.dynamic.IPanelViewParser;
import com.brirevio.www.omcsdk.launcher.exhibition.views.panel.OmcColumnPanel;
import com.brirevio.www.omcsdk.launcher.exhibition.views.panel.OmcHomeDynamicPanel;
import com.brirevio.www.omcsdk.launcher.exhibition.views.panel.OmcHomePanel;
import com.brirevio.www.omcsdk.launcher.tools.LauncherLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomePanelViewParser implements IPanelViewParser<OmcHomePanel, OmcBaseElement> {
    /**
     * Parser for ordinary child panels, obtained from DynamicFactory with this parser's context.
     */
    final IPanelViewParser<OmcBasePanel, OmcBaseElement> mPanelParser;
    /**
     * Scroll-tagged child panels seen by getPanelView; entries accumulate across calls, since
     * nothing here clears this list or the map below.
     */
    private final List<Panel> mScrollPanelList = new ArrayList<>();
    /**
     * Keyed by the id of each scroll-tagged child; a repeated id overwrites the earlier entry.
     */
    private final Map<String, Panel> mScrollPanelMap = new HashMap<>();
    private final Context mContext;
    private static final String TAG = "HomePanelParser";

    public HomePanelViewParser(Context context) {
        mContext = context;
        mPanelParser = DynamicFactory.getDynamicViewPanelParser(mContext);
    }

    /**
     * With a null context every getPanelView call that relies on mContext fails checkLegal and
     * returns null.
     */
    public HomePanelViewParser() {
        mContext = null;
        mPanelParser = DynamicFactory.getDynamicViewPanelParser(mContext);
    }

    /**
     * Logs and returns false for a null context, a null panel or a panel that is not a HomePanel.
     */
    private static boolean checkLegal(Context context, Panel panel) {
        if (context == null) {
            LauncherLog.eLog(TAG, "HomePanel 初始化失败，context = null;");
            return false;
        }

        if (panel == null) {
            LauncherLog.eLog(TAG, "HomePanel 初始化失败 参数，panel = null");
            return false;
        }

        if (!(panel instanceof HomePanel)) {
            LauncherLog.eLog(TAG, "HomePanel 初始化失败 参数，panel 不是 HomePanel");
            return false;
        }

        return true;
    }

    public List<Panel> getScrollPanelList() {
        return mScrollPanelList;
    }

    public Map<String, Panel> getScrollPanelMap() {
        return mScrollPanelMap;
    }

    @Override
    public OmcHomePanel getPanelView(Panel panel) {
        return getPanelView(panel, null);
    }

    @Override
    public OmcHomePanel getPanelView(Panel panel, IElementList<OmcBaseElement> elementCollector) {
        return getPanelView(mContext, panel, elementCollector);
    }

    /**
     * 获取控件中最大的高度
     *
     * @param view 控件
     * @return 最大高度
     */
    private int getMaxHeight(View view) {
        // Bottom edge from FrameLayout params: topMargin plus height, e.g. 120 + 300 = 420; no
        // params gives 0, and params of another type throw ClassCastException.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        if (params == null) {
            return 0;
        }
        return params.topMargin + params.height;
    }

    /**
     * HomePanel 界面，
     * 主要初始化几个主要的子界面
     */
    @Override
    public OmcHomePanel getPanelView(Context context, Panel panel, IElementList<OmcBaseElement> elementCollector) {
        if (!checkLegal(context, panel)) {
            return null;
        }
        HomePanel homePanel = (HomePanel) panel;
        // Created as OmcHomeDynamicPanel so the cast before the return holds.
        OmcHomePanel omcNormalPanel = new OmcHomeDynamicPanel(context, homePanel);
        omcNormalPanel.showNormalBg(true);

        // Lowest bottom edge seen; it starts at 0, so with no column panels only an element with a
        // negative top can raise it.
        int rightHeight = 0;
        /*
         * 解析 PanelList 数据
         * 有多少个 PanelList
         */
        List<Panel> panelList = homePanel.getPanelList();
        if (panelList != null && panelList.size() > 0) {
            omcNormalPanel.initPanelList(panelList.size());
            for (Panel itemPanel : panelList) {
                LauncherLog.log(1, TAG, "childPanel:" + itemPanel);
                if (itemPanel == null) {
                    LauncherLog.eLog(TAG, "homePanel初始化， initPanel panel = null");
                    continue;
                }
                // Tag tests call equals on the literal, so a null tag falls through to normal
                // parsing.
                if ("ScrollPanel".equals(itemPanel.getTag())) {
                    mScrollPanelList.add(itemPanel);
                    mScrollPanelMap.put(itemPanel.getId(), panel);
                    continue;
                }

                if ("DynamicPanel".equals(itemPanel.getTag())) {
                    continue;
                }

                // The collector is passed on to the child parser.
                OmcBasePanel itemPanelView = mPanelParser.getPanelView(itemPanel, elementCollector);
                if (itemPanelView != null) {
                    // Only column panels contribute their bottom edge to the height.
                    if (itemPanelView instanceof OmcColumnPanel) {
                        int itemBottom = getMaxHeight(itemPanelView);
                        rightHeight = Math.max(rightHeight, itemBottom);
                    }
                    omcNormalPanel.addView(itemPanelView);
                    omcNormalPanel.addPanelToList(itemPanelView);
                } else {
                    LauncherLog.eLog(TAG, "homePanel初始化， initPanel itemPanel = null");
                }
            }
        }

        List<Element> elementList = homePanel.getElementList();
        LauncherLog.log(2, TAG, "columnBottom:" + rightHeight);
        // 栏目底部位置，元素高度只与该值比较
        int columnBottom = rightHeight;
        // Elements are handled after the panels so columnBottom already holds the final column
        // height.
        if (elementList != null && elementList.size() > 0) {
            omcNormalPanel.initElementList(elementList.size());
            for (Element element : elementList) {
                OmcBaseElement omcNormalElement = DynamicFactory.getOmcBaseElement(context, element);
                if (omcNormalElement == null) {
                    continue;
                }

                if (elementCollector != null) {
                    elementCollector.addAllElement(omcNormalElement);
                }

                LauncherLog.log(1, TAG, "base Rect:" + omcNormalElement.getBaseRect());
                // Compares the element's base-rect top with the column bottom but extends using
                // its layout params: with columnBottom 400, an element whose top margin is 350 and
                // height 200 raises the height to 550, while one at top 600 is ignored.
                if (omcNormalElement.getBaseRect().getTop() < columnBottom) {
                    LauncherLog.log(1, TAG, "omcBaseElement:" + omcNormalElement);
                    rightHeight = Math.max(rightHeight, getMaxHeight(omcNormalElement));
                }
                // Every built element is attached, whether or not it affected the height.
                omcNormalPanel.addView(omcNormalElement);
                omcNormalPanel.addElementToList(omcNormalElement);
            }
        }

        ((OmcHomeDynamicPanel) omcNormalPanel).setElementListHeight(rightHeight);
        return omcNormalPanel;
    }

    private int getTop(View view) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        if (params == null) {
            return 0;
        }
        return params.topMargin;
    }
}
