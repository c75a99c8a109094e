/*
 * Wraps a FrameLayout around a DynamicScrollHelper that each constructor creates and binds to this
 * view. getHelper returns it, so callers can pass it on, for example to
 * OmcCategoryContentView.addDynamicScrollHelper.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.dynamic.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.brirevio.www.omcsdk.launcher.exhibition.dynamic.helper.DynamicScrollHelper;
import com.brirevio.www.omcsdk.launcher.exhibition.dynamic.helper.IDynamicScrollHelper;

public class DynamicScrollFrameLayout extends FrameLayout{
    /**
     * Final and assigned in every constructor, so getHelper never returns null once the view
     * exists.
     */
    private final IDynamicScrollHelper mHelper;
    private int mElementListHeight = 0;

    public DynamicScrollFrameLayout(Context context) {
        super(context);
        mHelper = new DynamicScrollHelper(this);
    }

    public IDynamicScrollHelper getHelper() {
        return mHelper;
    }

    public DynamicScrollFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHelper = new DynamicScrollHelper(this);
    }

    public DynamicScrollFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mHelper = new DynamicScrollHelper(this);
    }

    public DynamicScrollFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mHelper = new DynamicScrollHelper(this);
    }
}
