/*
 * Scroll view set up to scroll both horizontally and vertically, with its child neither centred
 * nor stretched to fill the viewport, and not focusable.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.views.panel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.brirevio.www.omcsdk.launcher.exhibition.views.others.OmcHvScrollView;

public class OmcItemScrollView extends OmcHvScrollView {

    public OmcItemScrollView(Context context) {
        super(context);
        // Only this constructor applies the setup; views inflated with attributes keep the base
        // defaults.
        iniAttr();
    }

    public OmcItemScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OmcItemScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void iniAttr() {
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        setChildLayoutCenter(false);
        setFillViewportH(false);
        setFillViewportV(false);
        //控制滚动方向
        setScrollOrientation(SCROLL_HORIZONTAL | SCROLL_VERTICAL);
        setFocusable(false);
    }
}
