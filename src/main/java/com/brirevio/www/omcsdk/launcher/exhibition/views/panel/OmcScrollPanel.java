/*
 * Sizes a scrolling panel to the far extent of its child panels and elements, places it at the
 * origin, and positions a separate outer view from the panel's own rect. setOneself moves the view
 * to 0,0, computes w and h through setWH, and applies them as FrameLayout params. setOuterLayout
 * gives the outer view the panel's scaled rect as its size and margins. CoordinateTrans converts
 * every design coordinate to screen units.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.views.panel;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.brirevio.www.omcsdk.launcher.analysis.bean.config.VersionInfo;
import com.brirevio.www.omcsdk.launcher.analysis.bean.element.base.Element;
import com.brirevio.www.omcsdk.launcher.analysis.bean.other.BaseRect;
import com.brirevio.www.omcsdk.launcher.analysis.bean.panel.ScrollPanel;
import com.brirevio.www.omcsdk.launcher.analysis.bean.panel.base.Panel;
import com.brirevio.www.omcsdk.launcher.exhibition.base.OmcBasePanel;
import com.brirevio.www.omcsdk.launcher.exhibition.utils.CoordinateTrans;
import com.brirevio.www.omcsdk.launcher.tools.LauncherLog;
import com.brirevio.www.omcsdk.launcher.tools.log.LauncherLogFactory;

import java.util.List;

public class OmcScrollPanel extends OmcBasePanel {
    /**
     * Cached size; setWH returns early once both are nonzero, so the size is computed once, but it
     * is recomputed on every call while either is zero.
     */
    private int w = 0;
    private int h = 0;

    public OmcScrollPanel(final Context context, final ScrollPanel panel) {
        super(context, panel);
    }

    private void setWH() {
        Panel panel = getPanel();
        float minLeft = 0;
        float minTop = 0;
        float maxRight = 0;
        float maxBottom = 0;

        if (h != 0 && w != 0) {
            return;
        }
        if (panel != null) {
            List<Panel> panelList = panel.getPanelList();
            if (panelList != null && panelList.size() > 0) {
                for (Panel childPanel : panelList) {
                    if (childPanel == null) {
                        continue;
                    }
                    BaseRect baseRect = childPanel.getRect();
                    //获取各个方向的边界值
                    if (baseRect != null) {
                        // Child extents include offsets: left 100, offsetX 20 and width 300 give a
                        // right edge computed from 420 design units.
                        float left = CoordinateTrans.transX(baseRect.getLeft() + baseRect.getOffsetX());
                        float right = CoordinateTrans.transX(baseRect.getLeft() + baseRect.getOffsetX() + baseRect.getWidth());
                        float top = CoordinateTrans.transY(baseRect.getTop() + baseRect.getOffsetY());
                        float bottom = CoordinateTrans.transY(baseRect.getTop() + baseRect.getOffsetY() + baseRect.getHeight());
                        if (minLeft == 0 || minLeft > left) {
                            minLeft = left;
                        }
                        if (maxRight == 0 || maxRight < right) {
                            maxRight = right;
                        }
                        if (minTop == 0 || minTop > top) {
                            minTop = top;
                        }
                        if (maxBottom == 0 || maxBottom < bottom) {
                            maxBottom = bottom;
                        }
                    }
                }
            }
            List<Element> elementList = panel.getElementList();
            if (elementList != null && elementList.size() > 0) {
                for (Element element : elementList) {
                    if (element == null) {
                        continue;
                    }
                    BaseRect baseRect = element.getRect();
                    if (baseRect != null) {
                        int baseRectWidth = 0;
                        int baseRectHeight = 0;
                        // An element that grows on focus is measured at its scaled size so the
                        // enlarged state still fits; width 200 at scale 1.1 counts as 220.
                        if (element.getFocusScale() > 1) {
                            baseRectWidth = (int) Math.round(element.getFocusScale() * baseRect.getWidth());
                        } else {
                            baseRectWidth = baseRect.getWidth();
                        }
                        if (element.getFocusScale() > 1) {
                            baseRectHeight = (int) Math.round((element.getFocusScale() * baseRect.getHeight()));
                        } else {
                            baseRectHeight = baseRect.getHeight();
                        }
                        // right and bottom are the element's far edges. Elements can only push the
                        // far edges outward.
                        float right = CoordinateTrans.transX(baseRect.getLeft() + baseRect.getOffsetX()+ baseRectWidth);
                        float bottom = CoordinateTrans.transY(baseRect.getTop() + baseRect.getOffsetY() + baseRectHeight);
                        if (maxRight == 0 || maxRight < right) {
                            maxRight = right;
                        }
                        if (maxBottom == 0 || maxBottom < bottom) {
                            maxBottom = bottom;
                        }
                    }
                }
            }
            //最后计算自身的宽高
            w = (int) maxRight;
            h = (int) maxBottom;
            if (w < 0) {
                w = 0;
            }
            if (h < 0) {
                h = 0;
            }
        } else {
            // Without a panel the size is zero, and because zero counts as uncomputed, the next
            // call tries again.
            w = 0;
            h = 0;
        }


    }

    public VersionInfo getVersionInfo() {
        Panel panel = getPanel();
        if (panel != null) {
            // Casts to ScrollPanel, which throws ClassCastException if the stored panel is another
            // type.
            return ((ScrollPanel) panel).getVersionInfo();
        } else {
            return null;
        }
    }

    @Override
    protected void setOneself(BaseRect baseRect) {
        if (null == baseRect) {
            return;
        }
        // The panel sits at 0,0 in its container; its designed position goes to the outer view
        // through setOuterLayout.
        setX(0);
        setY(0);
        setWH();
        //设置自身的宽高 坐标。
        setLayoutParams(new FrameLayout.LayoutParams(w, h));
    }

    /**
     * With a null rect this only logs when debug is set and leaves outerView unchanged.
     */
    public void setOuterLayout(View outerView) {
        BaseRect baseRect = getRect();
        if (baseRect == null) {
            if (debug) {
                LauncherLogFactory.LauncherLogBuilder builder = new LauncherLogFactory.LauncherLogBuilder();
                builder.setLevel(4)
                        .setMsg("parameter rect = null" + "  ").build(this);
                LauncherLog.log(LauncherLogFactory.getLauncherLogInfo(builder));
            }
            return;
        }
        int left = (int) CoordinateTrans.transX(baseRect.getLeft() + baseRect.getOffsetX());
        int top = (int) CoordinateTrans.transY(baseRect.getTop() + baseRect.getOffsetY());
        // Width and height ignore the offsets, which only shift the position; the margins use left
        // plus offsetX and top plus offsetY.
        int width = (int) CoordinateTrans.transX(baseRect.getWidth());
        int height = (int) CoordinateTrans.transY(baseRect.getHeight());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        params.setMargins(left, top, 0, 0);
        // Replaces any existing params on outerView with FrameLayout params.
        outerView.setLayoutParams(params);

    }
}
