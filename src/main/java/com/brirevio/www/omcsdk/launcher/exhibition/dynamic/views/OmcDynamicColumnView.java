/*
 * Builds one content cell of a dynamic panel from a ColumnV3. The four-argument constructor hands
 * the column, panel and index to OmcColumnContentView, turns off child clipping and then calls
 * init. init sizes the cell from the column configuration, asks DynamicFactory for one element
 * view per BaseElement, adds each as a child and registers it with addAllElement. getEnlarge later
 * walks that registered list to work out how far a focus-scaled element grows, and getTvElement
 * exposes the TV element found during init.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.dynamic.views;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.brirevio.www.omcsdk.launcher.analysis.bean.config.FocusConfig;
import com.brirevio.www.omcsdk.launcher.analysis.bean.element.BaseElement;
import com.brirevio.www.omcsdk.launcher.analysis.bean.other.BaseRect;
import com.brirevio.www.omcsdk.launcher.analysis.bean.panel.DynamicPanel;
import com.brirevio.www.omcsdk.launcher.exhibition.base.OmcBaseElement;
import com.brirevio.www.omcsdk.launcher.exhibition.dynamic.DynamicFactory;
import com.brirevio.www.omcsdk.launcher.exhibition.utils.CoordinateTrans;
import com.brirevio.www.omcsdk.launcher.exhibition.utils.ViewUtils;
import com.brirevio.www.omcsdk.launcher.exhibition.views.element.OmcTVElement;
import com.brirevio.www.omcsdk.launcher.launcherapi.bean3.ColumnConfigurationV3;
import com.brirevio.www.omcsdk.launcher.launcherapi.bean3.ColumnV3;
import com.brirevio.www.omcsdk.launcher.tools.LauncherLog;

import java.util.List;

/**
 * 内容摘要：模板子view，存放TV元素 </br>
 */
public class OmcDynamicColumnView extends OmcColumnContentView {

    private static final String TAG = "OmcDynamicColumnView";
    private OmcTVElement mTvElement;

    public OmcDynamicColumnView(Context context) {
        super(context);
    }

    private void init(DynamicPanel panel, ColumnV3 columnV3) {
        // Reset first, so an early return leaves no TV element.
        mTvElement = null;
        if (columnV3 == null) {
            LauncherLog.eLog(TAG, "columnV3 = null, 子view设置失败");
            return;
        }
        // Sizing runs before the configuration check, so a column without configuration still gets
        // 0 by 0 layout params and mHeight 0.
        setRect(panel, columnV3, this);
        if (columnV3.getColumnConfiguration() == null) {
            LauncherLog.eLog(TAG, "ColumnConfigurationV3 == null, 子view设置失败");
            return;
        }
        List<BaseElement> elementList = columnV3.getColumnConfiguration().getElementList();
        // A null or empty element list leaves the cell sized but childless, and getEnlarge then
        // returns 0.
        if (elementList == null || elementList.size() == 0) return;
        for (BaseElement baseElement : elementList) {
            OmcBaseElement element = DynamicFactory.getOmcBaseElement(getContext(), baseElement, 2);
            if (element != null) {
                // When several TV elements are present, each overwrites the previous one, so the
                // last one in the list wins.
                if (element instanceof OmcTVElement) {
                    mTvElement = (OmcTVElement) element;
                }
                // Elements that DynamicFactory cannot build come back null and are skipped.
                addView(element);
                addAllElement(element);
            }
        }
    }

    private void setRect(DynamicPanel panel, ColumnV3 columnV3, View view) {
        if (columnV3 == null) {
            LauncherLog.eLog(TAG, "columnV3 = null  ,宽高设置失败");
            return;
        }
        ColumnConfigurationV3 configurationV3 = columnV3.getColumnConfiguration();

        int width = 0;
        int height = 0;
        ColumnConfigurationV3 configuration = columnV3.getColumnConfiguration();
        // Width and height stay 0 when the column has no configuration, and 0 is still passed
        // through the conversions below.
        if (configuration != null) {
            width = configurationV3.getWidth();
            height = configurationV3.getHeight();
        }

        width = (int) CoordinateTrans.transX(width);
        height = (int) CoordinateTrans.transY(height);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
        mHeight = height;
        view.setLayoutParams(layoutParams);
    }

    /**
     * Only the first element whose focus scale exceeds 1 counts: the result is half its converted
     * height growth plus the absolute focus Y offset. For example, height 200 and scale 1.1 give
     * 200 × 0.1 = 20 before transY; if transY returned 20, rounding and halving give 10, and an
     * offset of −5 adds 5, for 15. With no such element the result is 0 and the offset is not
     * added.
     */
    public int getEnlarge() {
        int enlarge = 0;
        List<OmcBaseElement> allElementList = getAllElementList();

        FocusConfig focusConfig = getFocusConfig();
        int offset = 0;
        if (focusConfig != null)
            offset = Math.abs(focusConfig.getOffsetY());

        if (allElementList == null || allElementList.size() <= 0)
            return enlarge;

        for (OmcBaseElement omcBaseElement : allElementList) {
            if (omcBaseElement == null)
                continue;
            float focusScale = omcBaseElement.getFocusScale();
            if (focusScale > 1) {
                BaseRect baseRect = omcBaseElement.getBaseRect();
                if (baseRect == null)
                    continue;
                int i = baseRect.getHeight();

                // Integer division truncates odd values, so a rounded growth of 21 gives 10.
                enlarge = Math.round(CoordinateTrans.transY(i * (focusScale - 1))) / 2;
                enlarge += offset;
                break;
            }
        }

        return enlarge;
    }

    public OmcTVElement getTvElement() {
        return mTvElement;
    }

    public OmcDynamicColumnView(Context context, ColumnV3 columnV3, DynamicPanel panel, int index) {
        super(context, columnV3, panel, index);
        ViewUtils.setClipChildren(this, false);
        init(panel, columnV3);
    }
}
