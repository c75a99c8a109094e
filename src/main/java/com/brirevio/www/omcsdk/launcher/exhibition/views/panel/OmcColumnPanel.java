/*
 * Wraps a ColumnPanel bean in the shared OmcBasePanel view and adds nothing beyond the typed
 * constructor.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.views.panel;

import android.content.Context;

import com.brirevio.www.omcsdk.launcher.analysis.bean.panel.ColumnPanel;
import com.brirevio.www.omcsdk.launcher.exhibition.base.OmcBasePanel;

public class OmcColumnPanel extends OmcBasePanel {

    public OmcColumnPanel(final Context context, final ColumnPanel panel) {
        super(context, panel);
    }
}
