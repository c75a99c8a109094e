/*
 * Turns a HomePanel bean into an OmcHomePanel view tree. Its elements become views through
 * ElementParser and its child panels through PanelParser. Each is added as a child view, recorded
 * in the panel's lists and, when given, recorded in the shared IElementList. Child panels tagged
 * ScrollPanel are not built; they are kept in mPanelList for later retrieval through
 * getScrollPanelData.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.parser;

import android.content.Context;

import com.brirevio.www.omcsdk.launcher.analysis.bean.element.base.Element;
import com.brirevio.www.omcsdk.launcher.analysis.bean.panel.HomePanel;
import com.brirevio.www.omcsdk.launcher.analysis.bean.panel.ScrollPanel;
import com.brirevio.www.omcsdk.launcher.analysis.bean.panel.base.Panel;
import com.brirevio.www.omcsdk.launcher.exhibition.base.OmcBaseElement;
import com.brirevio.www.omcsdk.launcher.exhibition.base.OmcBasePanel;
import com.brirevio.www.omcsdk.launcher.exhibition.dynamic.IElementList;
import com.brirevio.www.omcsdk.launcher.exhibition.views.panel.OmcHomePanel;
import com.brirevio.www.omcsdk.launcher.tools.LauncherLog;

import java.util.ArrayList;
import java.util.List;

public class HomePanelParser {

    // 滚动panel的数据
    private ArrayList<ScrollPanel> mPanelList;

    private Context mContext;
    private static final String TAG = "HomePanelParser";

    public HomePanelParser(Context context) {
        mContext = context;
    }

    private static boolean checkVaild(Context context, Panel panel){
        if (context == null) {
            LauncherLog.eLog(TAG,"HomePanel 初始化失败，context = null;");
            return false;
        }

        if(panel == null){
            LauncherLog.eLog(TAG,"HomePanel 初始化失败 参数，panel = null");
            return false;
        }

        return true;
    }

    /**
     * Null until initPanel meets a non-empty child panel list; each such call replaces the list,
     * so only the latest home panel's scroll data is kept.
     */
    public ArrayList<ScrollPanel> getScrollPanelData(){
        return mPanelList;
    }

    public OmcHomePanel initPanel(HomePanel homePanel, IElementList<OmcBaseElement> ielementList) {

        if (!checkVaild(mContext,homePanel)) {
            return null;
        }

        OmcHomePanel omcHomePanel = new OmcHomePanel(mContext, homePanel);
        omcHomePanel.showNormalBg(true);
        // 初始化ElementList
        List<Element> elementList = homePanel.getElementList();
        if (elementList != null && elementList.size() > 0) {
            // The list capacity is set from the bean's count before any element is added; elements
            // that fail to build are skipped, so fewer may be added.
            omcHomePanel.initElementList(elementList.size());
            for (Element element : elementList) {
                OmcBaseElement omcBaseElement = ElementParser.getOmcBaseElement(mContext, element);
                if (omcBaseElement == null) {
                    continue;
                }

                //记录到元素列表中
                if (ielementList != null) {
                    // Each element is registered with the shared list before it is attached, the
                    // same order PanelParser.addElementToPanel uses.
                    ielementList.addAllElement(omcBaseElement);
                }

                omcHomePanel.addView(omcBaseElement);

                omcHomePanel.addElementToList(omcBaseElement);
            }
        }
        // 初始化子panel
        List<Panel> panelList = homePanel.getPanelList();
        if (panelList != null && panelList.size() > 0) {
            omcHomePanel.initPanelList(panelList.size());
            mPanelList = new ArrayList<>();
            for (Panel panel : panelList) {
                if (panel == null){
                    LauncherLog.eLog(TAG,"homePanel初始化，" + " initPanel panel = null");
                    continue;
                }

                /*
                 * ScrollPanel只保存数据，不在此生成
                 */
                if ("ScrollPanel".equals(panel.getTag())) {
                    mPanelList.add(((ScrollPanel) panel));
                    continue;
                }

                // Child panels are built with the default mode 0 and share the same IElementList,
                // so their elements land in it too.
                OmcBasePanel itemPanel = PanelParser.initPanel(mContext, panel,ielementList);
                if (itemPanel == null) {
                    LauncherLog.eLog(TAG,"homePanel初始化，" + " initPanel itemPanel = null");
                    continue;
                }
                // The child is given the home panel's rect and that panel's own parent rect before
                // being attached.
                itemPanel.setParentRect(omcHomePanel.getRect(),omcHomePanel.getParentRect());
                omcHomePanel.addView(itemPanel);

                omcHomePanel.addPanelToList(itemPanel);
            }
        }

        return omcHomePanel;
    }

}
