/*
 * Adds no behaviour to OmcHvScrollView. Its three constructors pass straight through, so it can be
 * built in code or inflated from a layout.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.dynamic.views;

import android.content.Context;
import android.util.AttributeSet;

import com.brirevio.www.omcsdk.launcher.exhibition.views.others.OmcHvScrollView;

/**
 * 栏目页竖直滚动的容器，由 OmcCategoryScrollManager 滚动
 */
public class OmcCategoryScrollView extends OmcHvScrollView {

    public OmcCategoryScrollView(Context context) {
        super(context);
    }

    /**
     * Used when inflated from a layout with XML attributes.
     */
    public OmcCategoryScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OmcCategoryScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
