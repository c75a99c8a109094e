/*
 * Binds a DynamicPanel bean to the shared OmcBasePanel view; the typed constructor is its only
 * addition to the base class.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.views.panel;

import android.content.Context;

import com.brirevio.www.omcsdk.launcher.analysis.bean.panel.DynamicPanel;
import com.brirevio.www.omcsdk.launcher.exhibition.base.OmcBasePanel;

public class OmcDynamicPanel extends OmcBasePanel {

    public OmcDynamicPanel(final Context context, final DynamicPanel panel) {
        super(context, panel);
    }

}
