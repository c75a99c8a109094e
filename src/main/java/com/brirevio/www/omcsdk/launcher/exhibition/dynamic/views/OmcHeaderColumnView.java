/*
 * Builds the panel part of a template from a Panel. It first sizes itself from the panel rect,
 * then adds one view per element and one per nested panel. Elements are made by DynamicFactory and
 * are both added as children and registered with addAllElement. Nested panels are built by one
 * parser shared by all instances and are only added as children. The superclass constructor runs
 * before init, so inherited fields such as mIOmcColumnManager are read only after it has finished.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.dynamic.views;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.brirevio.www.omcsdk.launcher.analysis.bean.element.base.Element;
import com.brirevio.www.omcsdk.launcher.analysis.bean.other.BaseRect;
import com.brirevio.www.omcsdk.launcher.analysis.bean.panel.base.Panel;
import com.brirevio.www.omcsdk.launcher.exhibition.base.OmcBaseElement;
import com.brirevio.www.omcsdk.launcher.exhibition.base.OmcBasePanel;
import com.brirevio.www.omcsdk.launcher.exhibition.dynamic.DynamicFactory;
import com.brirevio.www.omcsdk.launcher.exhibition.dynamic.IPanelViewParser;
import com.brirevio.www.omcsdk.launcher.exhibition.utils.CoordinateTrans;
import com.brirevio.www.omcsdk.launcher.tools.LauncherLog;

import java.util.List;

/**
 * 内容摘要：模板 panels部分dynamicView, 其中包含多个dynamic panel </br>
 */
public class OmcHeaderColumnView extends OmcColumnContentView {

    private static final String TAG = "OmcHeaderColumnView";
    /**
     * Created once when the class loads, with a null argument, and reused by every instance.
     */
    private static final IPanelViewParser<OmcBasePanel, OmcBaseElement> mIPanelViewParser = DynamicFactory.getDynamicViewPanelParser(null);

    public OmcHeaderColumnView(Context context) {
        super(context);
    }

    private void init(Panel panel) {
        if (panel != null) {
            initAttr(panel);
            initView(panel);
        } else {
            LauncherLog.eLog(TAG, "parameter panel = null ");
        }
    }

    private void initAttr(Panel panel) {
        setRect(panel.getRect(), this);
    }

    private void initElementListView(Panel panel) {
        List<Element> elementList = panel.getElementList();
        // A null or empty element list adds nothing, and elements the factory cannot build are
        // skipped.
        if (elementList != null && elementList.size() != 0) {
            for (Element element : elementList) {
                OmcBaseElement omcBaseElement = DynamicFactory.getOmcBaseElement(getContext(), element);
                if (omcBaseElement != null) {
                    addView(omcBaseElement);
                    addAllElement(omcBaseElement);
                }
            }
        }
    }

    private void initPanelListView(Panel panel) {
        List<Panel> panelList = panel.getPanelList();
        if (panelList != null && panelList.size() != 0) {
            for (Panel temPanel : panelList) {
                if (temPanel != null) {
                    // Each nested panel view receives the inherited column manager.
                    OmcBasePanel omcBasePanel = mIPanelViewParser.getPanelView(getContext(), temPanel, mIOmcColumnManager);
                    addView(omcBasePanel);
                }
            }
        }
    }

    private void initView(Panel panel) {
        // Elements are added before nested panels, so with the default child drawing order the
        // panels draw above the elements.
        initElementListView(panel);
        initPanelListView(panel);
    }

    private void setRect(BaseRect rect, View view) {
        // With no rect, the layout params and mHeight are left as they were.
        if (rect == null) {
            LauncherLog.eLog(TAG, "parameter rect = null  ");
            return;
        }
        int width = (int) CoordinateTrans.transX(rect.getWidth());
        int height = (int) CoordinateTrans.transY(rect.getHeight());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
        view.setLayoutParams(layoutParams);
        // mHeight keeps the converted panel height for later height queries.
        mHeight = height;
    }

    public OmcHeaderColumnView(Context context, Panel panel) {
        super(context, panel);
        init(panel);
    }
}
