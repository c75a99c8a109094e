/*
 * Generic element for plain BaseElement data; getAttribute returns the stored attribute cast to
 * BaseElement, or null when there is none.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.views.element;

import android.content.Context;

import com.brirevio.www.omcsdk.launcher.analysis.bean.element.BaseElement;
import com.brirevio.www.omcsdk.launcher.analysis.bean.element.base.Element;
import com.brirevio.www.omcsdk.launcher.exhibition.base.OmcBaseElement;

public class OmcOtherElement extends OmcBaseElement {

    public OmcOtherElement(Context context) {
        super(context);
    }

    public OmcOtherElement(Context context, BaseElement element) {
        super(context, element);
    }

    public BaseElement getAttribute() {
        Element element = getElementAttribute();
        if (element == null) {
            return null;
        }
        // The cast throws ClassCastException if the stored attribute is another kind of Element.
        return (BaseElement) element;
    }

}
