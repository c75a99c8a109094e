/*
 * Panel view for a ListPanel bean that exposes the bean's fixed index and scroll type.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.views.panel;

import android.content.Context;

import com.brirevio.www.omcsdk.launcher.analysis.bean.panel.ListPanel;
import com.brirevio.www.omcsdk.launcher.exhibition.base.OmcBasePanel;

public class OmcListPanel extends OmcBasePanel {

    public OmcListPanel(final Context context, final ListPanel panel) {
        super(context, panel);
    }

    /**
     * Casts getPanel() to ListPanel, so a panel of another type throws ClassCastException and a
     * null panel throws NullPointerException.
     */
    public int getFixedIndex() {
        return ((ListPanel) getPanel()).getFixedIndex();
    }

    public String getScrollType() {
        return ((ListPanel) getPanel()).getScrollType();
    }

}
