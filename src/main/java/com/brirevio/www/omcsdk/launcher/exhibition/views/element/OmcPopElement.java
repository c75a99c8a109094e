/*
 * Pop element that carries the POP flag and builds its popup lazily: on the first call, getPopView
 * asks ElementParser for an element built from the PopElement's inner BaseElement, then reuses it.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.views.element;

import android.content.Context;

import com.brirevio.www.omcsdk.launcher.analysis.bean.element.BaseElement;
import com.brirevio.www.omcsdk.launcher.analysis.bean.element.PopElement;
import com.brirevio.www.omcsdk.launcher.analysis.bean.element.base.Element;
import com.brirevio.www.omcsdk.launcher.exhibition.base.OmcBaseElement;
import com.brirevio.www.omcsdk.launcher.exhibition.parser.ElementParser;
import com.brirevio.www.omcsdk.launcher.exhibition.views.abs.IViewState;

public class OmcPopElement extends OmcBaseElement {

    private OmcBaseElement mPopView;

    public OmcPopElement(Context context, PopElement pe) {
        super(context, pe);
        mStateFlags |= IViewState.POP;
    }

    public BaseElement getPop() {
        Element e = getElementAttribute();
        if (e != null) {
            return ((PopElement) e).getBaseElement();
        }
        return null;
    }

    public OmcBaseElement getPopView() {
        // A null result is not cached, so every later call tries to build the popup again.
        if (mPopView == null) {
            mPopView = ElementParser.getOmcBaseElement(getContext(), getPop());
        }
        return mPopView;
    }
}
