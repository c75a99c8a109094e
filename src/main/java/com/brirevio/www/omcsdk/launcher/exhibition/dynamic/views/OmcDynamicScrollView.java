/*
 * Wraps a header column in a scrollable container. The (Context, Panel) constructor builds an
 * OmcHeaderColumnView for the panel, nests it in a full-size FrameLayout and adds that to this
 * OmcHvScrollView. attach(IOmcCategoryManager), detach, getIndex, hasDealDrawable,
 * setVisibleDrawable and findView pass straight to that content view and return fallback values
 * when it is absent. The container's own height copies the content's reported height.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.dynamic.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.brirevio.www.omcsdk.launcher.analysis.bean.panel.base.Panel;
import com.brirevio.www.omcsdk.launcher.exhibition.base.OmcBaseElement;
import com.brirevio.www.omcsdk.launcher.exhibition.dynamic.newsroll.IOmcCategoryManager;
import com.brirevio.www.omcsdk.launcher.exhibition.utils.CoordinateTrans;
import com.brirevio.www.omcsdk.launcher.exhibition.views.others.OmcHvScrollView;

/**
 * 内容摘要：模板容器view </br>
 */
public class OmcDynamicScrollView extends OmcHvScrollView implements IContentView, IOmcViewParams {

    private FrameLayout mFrameLayout;
    /**
     * Only set by initHeader. Views made with the other constructors keep it null, so every
     * delegating method returns its fallback.
     */
    private OmcColumnContentView mOmcColumnContentView;
    protected int mHeight;

    public OmcDynamicScrollView(Context context) {
        super(context);
    }

    private void initArr(boolean isHeader, Panel panel) {
        // Reads the content height, so this must run after the content view is built. A header
        // takes the full parent width; otherwise the width is the panel rect width converted with
        // transX, or 0 without a rect.
        mHeight = mOmcColumnContentView.getViewHeight();
        FrameLayout.LayoutParams layoutParams;
        if (isHeader) {
            layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, mHeight);
        } else {
            int rectWidth = 0;
            if (panel != null && panel.getRect() != null) {
                rectWidth = (int) CoordinateTrans.transX(panel.getRect().getWidth());
                layoutParams = new FrameLayout.LayoutParams(rectWidth, mHeight);
            } else {
                layoutParams = new FrameLayout.LayoutParams(rectWidth, mHeight);
            }
        }
        setLayoutParams(layoutParams);
    }

    private void initHeader(Context context, Panel panel) {
        mOmcColumnContentView = new OmcHeaderColumnView(context, panel);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mFrameLayout = new FrameLayout(context);
        mFrameLayout.setLayoutParams(layoutParams);
        mFrameLayout.addView(mOmcColumnContentView);
        addView(mFrameLayout);
        // Hands this scroll view to the content view through its attach(OmcHvScrollView) overload.
        mOmcColumnContentView.attach(this);
        // Sizing comes last because initArr reads the height the content set while it was being
        // constructed.
        initArr(true, panel);
    }

    @Override
    public void attach(IOmcCategoryManager categoryManager) {
        if (mOmcColumnContentView != null) {
            mOmcColumnContentView.attach(categoryManager);
        }
    }

    @Override
    public void detach() {
        if (mOmcColumnContentView != null) {
            mOmcColumnContentView.detach();
        }
    }

    @Override
    public int getIndex() {
        if (mOmcColumnContentView != null) {
            return mOmcColumnContentView.getIndex();
        }
        // -1 signals that there is no content view.
        return -1;
    }


    @Override
    public int getViewHeight() {
        return mHeight;
    }

    @Override
    public void attach(OmcHvScrollView omcHvScrollView) {

    }

    @Override
    public int hasDealDrawable() {
        if (mOmcColumnContentView != null) {
            return mOmcColumnContentView.hasDealDrawable();
        }
        // Without content this returns 0, as setVisibleDrawable below also does.
        return 0;
    }

    @Override
    public void removeAllViews() {
        super.removeAllViews();
    }

    @Override
    public int setVisibleDrawable(int pos, int addOrDel) {
        if (mOmcColumnContentView != null) {
            return mOmcColumnContentView.setVisibleDrawable(pos, addOrDel);
        }
        return 0;
    }

    public OmcDynamicScrollView(Context context, Panel panel) {
        this(context);
        initHeader(context, panel);
    }

    @Override
    public OmcBaseElement findView(OmcBaseElement focusView, KeyEvent keyEvent) {
        if (mOmcColumnContentView != null) {
            return mOmcColumnContentView.findView(focusView, keyEvent);
        }
        // Returns null when there is no content to search.
        return null;
    }

    public OmcDynamicScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OmcDynamicScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
