/*
 * Column element view that records which display mode it was last put in. It also exposes
 * getHomeBgRes and getRelyId, both read from its ColumnElement attribute.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.views.element;

import android.content.Context;

import com.brirevio.www.omcsdk.launcher.analysis.bean.element.ColumnElement;
import com.brirevio.www.omcsdk.launcher.analysis.bean.element.base.Element;
import com.brirevio.www.omcsdk.launcher.exhibition.base.OmcBaseElement;

public class OmcColumnElement extends OmcBaseElement {

    /**
     * Last display mode: 0 until a display call, then 1 for focus, 2 for normal and 4 for choose.
     * Each override sets it before it delegates to the superclass.
     */
    private int mDisplayState = 0;

    public OmcColumnElement(Context context, ColumnElement ce) {
        super(context, ce);
        mDisplayState = 0;
    }

    @Override
    public void hasFocusDisplay() {
        mDisplayState = 1;
        super.hasFocusDisplay();
    }

    @Override
    public void hasNormalDisplay() {
        mDisplayState = 2;
        super.hasNormalDisplay();
    }

    @Override
    public void hasChooseDisplay() {
        mDisplayState = 4;
        super.hasChooseDisplay();
    }

    public String getHomeBgRes() {
        Element elementAttribute = getElementAttribute();
        // Both getters fall back to an empty string rather than null when the attribute is missing
        // or is not a ColumnElement.
        if (elementAttribute!= null && elementAttribute instanceof ColumnElement) {
            return ((ColumnElement)elementAttribute).getHomeBgRes();
        }
        return "";
    }

    public String getRelyId() {
        Element elementAttribute = getElementAttribute();
        if (elementAttribute!= null && elementAttribute instanceof ColumnElement) {
            return ((ColumnElement)elementAttribute).getRelyId();
        }
        return "";
    }


}
