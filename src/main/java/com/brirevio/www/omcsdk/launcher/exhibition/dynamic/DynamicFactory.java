/*
 * Turns parsed launcher data into parsers and views. Each call returns a new parser for dynamic
 * panels, or a new view parser for dynamic or home panels. Panel and element conversion is
 * forwarded to PanelParser and ElementParser. The view parser getters use the no-argument
 * constructor when the context is null, so a null context does not fail here.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.dynamic;

import android.content.Context;

import com.brirevio.www.omcsdk.launcher.analysis.bean.element.base.Element;
import com.brirevio.www.omcsdk.launcher.analysis.bean.panel.DynamicPanel;
import com.brirevio.www.omcsdk.launcher.analysis.bean.panel.base.Panel;
import com.brirevio.www.omcsdk.launcher.exhibition.base.OmcBaseElement;
import com.brirevio.www.omcsdk.launcher.exhibition.base.OmcBasePanel;
import com.brirevio.www.omcsdk.launcher.exhibition.dynamic.parser.DynamicPanelParser;
import com.brirevio.www.omcsdk.launcher.exhibition.dynamic.parser.DynamicPanelViewParser;
import com.brirevio.www.omcsdk.launcher.exhibition.dynamic.parser.HomePanelViewParser;
import com.brirevio.www.omcsdk.launcher.exhibition.parser.ElementParser;
import com.brirevio.www.omcsdk.launcher.exhibition.parser.PanelParser;
import com.brirevio.www.omcsdk.launcher.exhibition.views.panel.OmcHomePanel;

public final class DynamicFactory {

    public static IPanelParser<DynamicPanel, Panel> getDynamicPanelParser() {
        return new DynamicPanelParser();
    }

    public static IPanelViewParser<OmcBasePanel, OmcBaseElement> getDynamicViewPanelParser(Context context) {
        if (context == null) {
            return new DynamicPanelViewParser();
        }
        return new DynamicPanelViewParser(context);
    }

    public static IPanelViewParser<OmcHomePanel, OmcBaseElement> getHomePanelViewParser(Context context) {
        if (context == null) {
            return new HomePanelViewParser();
        }
        return new HomePanelViewParser(context);
    }

    /**
     * Uses column 0, so callers that know the element's column should use the three-argument
     * overload.
     */
    public static OmcBaseElement getOmcBaseElement(Context context, Element element) {
        return getOmcBaseElement(context, element, 0);
    }

    public static OmcBasePanel getOmcBasePanel(Context context, Panel panel) {
        return PanelParser.getOmcBasePanel(context, panel);
    }

    /**
     * Passes the column unchanged to ElementParser, which builds the view element for it.
     */
    public static OmcBaseElement getOmcBaseElement(Context context, Element element, int column) {
        return ElementParser.getOmcBaseElement(context, element, column);
    }
}
