/*
 * Base frame for one column or panel of focusable elements. It hands element storage, focus search
 * and visible-drawable tracking to its own column manager. The panel constructor marks the view as
 * not a column. The column constructor also stores the column data and index, and passes the index
 * to the manager. Both data constructors register this view with the manager. addAllElement first
 * calls addFixedColumnElement, an empty hook here, and then passes the element to the manager.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.dynamic.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.brirevio.www.omcsdk.launcher.analysis.bean.config.FocusConfig;
import com.brirevio.www.omcsdk.launcher.analysis.bean.panel.base.Panel;
import com.brirevio.www.omcsdk.launcher.exhibition.base.OmcBaseElement;
import com.brirevio.www.omcsdk.launcher.exhibition.dynamic.IElementList;
import com.brirevio.www.omcsdk.launcher.exhibition.dynamic.newsroll.IOmcCategoryManager;
import com.brirevio.www.omcsdk.launcher.exhibition.dynamic.newsroll.IOmcColumnManager;
import com.brirevio.www.omcsdk.launcher.exhibition.dynamic.newsroll.OmcColumnManager;
import com.brirevio.www.omcsdk.launcher.exhibition.viewmodel.ApkDownLoadViewModel;
import com.brirevio.www.omcsdk.launcher.exhibition.views.abs.IFocusConfig;
import com.brirevio.www.omcsdk.launcher.exhibition.views.others.OmcHvScrollView;
import com.brirevio.www.omcsdk.launcher.launcherapi.bean3.ColumnV3;

import java.util.List;

public class OmcColumnContentView extends FrameLayout implements IElementList<OmcBaseElement>, IOmcViewParams, IFocusConfig, IContentView {
    protected ColumnV3 mColumnV3;
    protected Panel mPanel;
    /**
     * True by default and with the column constructor; false only with the panel constructor.
     */
    public boolean mIsColumn = true;
    /**
     * Never assigned in this class, so getViewHeight returns 0 unless a subclass sets it.
     */
    protected int mHeight;
    protected final IOmcColumnManager mIOmcColumnManager = new OmcColumnManager();
    /**
     * Stays -1 unless the column constructor supplies an index.
     */
    private int mIndex = -1;

    public OmcColumnContentView(Context context) {
        super(context);
    }


    public OmcColumnContentView(Context context, Panel panel) {
        this(context);
        // With the panel constructor, mColumnV3 stays null and mIndex stays -1.
        mIsColumn = false;
        mPanel = panel;
        mIOmcColumnManager.addCurrentViewGroup(this);
    }
    public OmcColumnContentView(Context context, ColumnV3 columnV3, Panel panel,int index) {
        this(context);
        mIndex = index;
        // The manager receives the index before this view is registered through
        // addCurrentViewGroup.
        mIOmcColumnManager.setIndex(mIndex);
        mColumnV3 = columnV3;
        mIsColumn = true;
        mPanel = panel;
        mIOmcColumnManager.addCurrentViewGroup(this);
    }

    public OmcColumnContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OmcColumnContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void attach(OmcHvScrollView omcHvScrollView) {
        mIOmcColumnManager.addScrollView(omcHvScrollView);
    }

    @Override
    public void detach() {
        // Only the link to the parent category manager is cleared; a scroll view added through
        // attach stays with the manager.
        mIOmcColumnManager.addParentIOmcCategoryManager(null);
    }

    @Override
    public List<OmcBaseElement> getAllElementList() {
        return mIOmcColumnManager.getAllElementList();
    }

    @Override
    public List<OmcBaseElement> getFixedFocusElementList() {
        return mIOmcColumnManager.getFixedFocusElementList();
    }

    @Override
    public FocusConfig getFocusConfig() {
        // Null when no panel was given, as with the plain and XML constructors.
        return mPanel != null ? mPanel.getFocusConfig() : null;
    }

    @Override
    public int getIndex() {
        return mIndex;
    }

    @Override
    public int getViewHeight() {
        return mHeight;
    }

    @Override
    public int hasDealDrawable() {
        return mIOmcColumnManager.hasDealDrawable();
    }

    @Override
    public int setVisibleDrawable(int top, int bottom) {
        return mIOmcColumnManager.setVisibleDrawable(top, bottom);
    }

    public void setApkDownLoadViewModel(ApkDownLoadViewModel apkDownLoadViewModel) {
        mIOmcColumnManager.setApkDownLoadViewModel(apkDownLoadViewModel);
    }

    @Override
    public void attach(IOmcCategoryManager iOmcCategoryManager) {
        mIOmcColumnManager.addParentIOmcCategoryManager(iOmcCategoryManager);
    }

    @Override
    public OmcBaseElement findView(OmcBaseElement oldElement, KeyEvent event) {
        // Returns whatever the manager finds from the old element and the key event.
        return mIOmcColumnManager.findView(oldElement, event);
    }

    @Override
    public void addAllElement(OmcBaseElement baseExhibitionElement) {
        // The hook runs before the manager stores the element, so a subclass override sees each
        // element first.
        addFixedColumnElement(baseExhibitionElement);
        mIOmcColumnManager.addAllElement(baseExhibitionElement);

    }

    /**
     * Empty here, although getFixedFocusElementList still reads the list from the manager.
     */
    @Override
    public void addFixedFocusElement(OmcBaseElement baseElement) {

    }

    /**
     * Empty hook that addAllElement calls for every element.
     */
    @Override
    public void addFixedColumnElement(OmcBaseElement baseElement) {

    }
}
