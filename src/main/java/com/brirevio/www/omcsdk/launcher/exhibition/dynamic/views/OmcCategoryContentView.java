/*
 * Stacks a header scroll view and a column container inside one frame, and keeps this frame's
 * height in step with the stacked content. The four-argument constructor builds the header from
 * the header panel. Each later setItemWrappers call replaces the column container and rebuilds the
 * height from the header height plus the container's height and top offset. The header and the
 * container both register with one category manager. Focus search, visible-drawable setup, the
 * download view model, scroll helpers and listeners are all forwarded to that manager. Leaving the
 * window removes the manager's handler.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.dynamic.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.brirevio.www.omcsdk.launcher.analysis.bean.other.BaseRect;
import com.brirevio.www.omcsdk.launcher.analysis.bean.panel.DynamicPanel;
import com.brirevio.www.omcsdk.launcher.analysis.bean.panel.ScrollPanel;
import com.brirevio.www.omcsdk.launcher.analysis.bean.panel.base.Panel;
import com.brirevio.www.omcsdk.launcher.exhibition.base.OmcBaseElement;
import com.brirevio.www.omcsdk.launcher.exhibition.dynamic.IItemWrapper;
import com.brirevio.www.omcsdk.launcher.exhibition.dynamic.helper.IDynamicScrollHelper;
import com.brirevio.www.omcsdk.launcher.exhibition.dynamic.newsroll.IOmcCategoryManager;
import com.brirevio.www.omcsdk.launcher.exhibition.dynamic.newsroll.OmcCategoryManager;
import com.brirevio.www.omcsdk.launcher.exhibition.utils.CoordinateTrans;
import com.brirevio.www.omcsdk.launcher.exhibition.utils.ViewUtils;
import com.brirevio.www.omcsdk.launcher.exhibition.viewmodel.ApkDownLoadViewModel;
import com.brirevio.www.omcsdk.launcher.exhibition.views.element.OmcTVElement;
import com.brirevio.www.omcsdk.launcher.exhibition.views.others.OmcHvScrollView;
import com.brirevio.www.omcsdk.launcher.launcherapi.bean3.ColumnV3;
import com.brirevio.www.omcsdk.launcher.tools.LauncherLog;
import com.brirevio.www.omcsdk.omcutils.LogUtil;

import java.util.List;

public class OmcCategoryContentView extends FrameLayout implements IConnectContentView {
    private static final String TAG = "OmcCategoryContent";
    protected OmcDynamicScrollView mHeaderView;
    private OmcColumnContainerView mColumnContainer;
    private OmcTVElement mTvElement;
    /**
     * Created once per instance and given to the header and to every column container through
     * attach, so they all report to the same manager.
     */
    protected final IOmcCategoryManager mIOmcCategoryManager = new OmcCategoryManager();
    private Panel mParentPanel;
    /**
     * Height written into this view's layout params by initArr; reset by initHeader and by
     * setItemWrappers.
     */
    private int mHeight = 0;
    /**
     * Read only when setItemWrappers builds a container, so it must be set before that call for
     * the new columns to receive it.
     */
    private ApkDownLoadViewModel mApkDownLoadViewModel;

    public OmcCategoryContentView(Context context) {
        super(context);
    }
    private ScrollPanel mHeaderPanel;
    private DynamicPanel mDynamicPanel;

    /**
     * Only this constructor stores the panels, turns off child clipping, so children may draw
     * outside this view's bounds, and builds the header. The other constructors leave all three
     * panels null.
     */
    public OmcCategoryContentView(Context context, Panel parentPanel, ScrollPanel headerPanel, DynamicPanel dynamicPanel) {
        this(context);
        this.mParentPanel = parentPanel;
        this.mHeaderPanel = headerPanel;
        this.mDynamicPanel = dynamicPanel;
        ViewUtils.setClipChildren(this,false);
        initHeader();
    }

    public OmcCategoryContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OmcCategoryContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void attach(OmcHvScrollView omcHvScrollView) {
        mIOmcCategoryManager.addScrollView(omcHvScrollView);
    }

    @Override
    public void detach() {
        // Detaches the child views only; the category manager's own registrations are not touched
        // here.
        if (mHeaderView!=null){
            mHeaderView.detach();
        }
        if (mColumnContainer!=null){

            mColumnContainer.detach();
        }
    }

    /**
     * Applies mHeight to this view. Existing layout params keep their width and only take the new
     * height. New params use the parent panel's rect width converted by CoordinateTrans.transX, or
     * 0 when the panel or its rect is missing.
     */
    private void initArr() {
        int width = 0;
        if (mParentPanel != null) {
            BaseRect rect = mParentPanel.getRect();
            if (rect != null) {
                width = (int) CoordinateTrans.transX(rect.getWidth());
            }
        }
        LayoutParams lp;
        if (getLayoutParams() != null) {
            lp = (LayoutParams) getLayoutParams();
            lp.height = mHeight;
        } else {
            lp = new LayoutParams(width, mHeight);
        }
        setLayoutParams(lp);

    }

    private void initHeader() {
        // The header sits at the top, so its margin uses mHeight while it is still 0, and its
        // height then becomes the base for the columns.
        mHeight = 0;
        if (mHeaderPanel != null) {
            mHeaderView = new OmcDynamicScrollView(getContext(), mHeaderPanel);
            LayoutParams lp = (LayoutParams) mHeaderView.getLayoutParams();
            if (lp != null) {
                lp.setMargins(0, mHeight, 0, 0);
                mHeaderView.setLayoutParams(lp);
            }
            mHeight = mHeight + mHeaderView.getViewHeight();
            addView(mHeaderView);
            mHeaderView.attach(mIOmcCategoryManager);
            mIOmcCategoryManager.addHeaderScrollView(mHeaderView);
        }
        // Runs even without a header panel, which leaves this view at height 0.
        initArr();
    }

    public void setItemWrappers(List<IItemWrapper<Panel, ColumnV3>> itemWrappers) {
        // Cleared first so that a call with an empty list keeps no TV element from an earlier
        // container.
        mTvElement = null;

        // The previous container is removed from whatever parent holds it, and the height falls
        // back to the header alone.
        if (mColumnContainer != null) {
            ViewParent viewParent = mColumnContainer.getParent();
            if (viewParent != null && viewParent instanceof ViewGroup) {
                ((ViewGroup) viewParent).removeView(mColumnContainer);
            }
            mColumnContainer = null;
            mHeight = mHeaderView == null ? 0 : mHeaderView.getViewHeight();
        }

        // A null or empty list leaves only the header, and initArr still shrinks this view to the
        // header height.
        if (itemWrappers != null && itemWrappers.size() > 0) {
            Context context = getContext();
            if (context != null) {
                mColumnContainer = new OmcColumnContainerView(context, mDynamicPanel, itemWrappers,mApkDownLoadViewModel);

                if (mColumnContainer.getTvElement() != null) {
                    mTvElement = mColumnContainer.getTvElement();
                }
                // The container adds both its height and its top offset. Example: header 300,
                // container height 900 and top 320 give 300 + 900 + 320 = 1520.
                mHeight = mHeight + mColumnContainer.getViewHeight();
                mHeight = mHeight + mColumnContainer.getViewY();
                addView(mColumnContainer);
                // Attaching first hands the container's dynamic columns to the manager through
                // addDynamicScrollList and gives each column the manager.
                mColumnContainer.attach(mIOmcCategoryManager);
                mIOmcCategoryManager.addOmcColumnContainerView(mColumnContainer);
            }
        }
        initArr();

    }

    /**
     * Does nothing, because this view always uses its own manager.
     */
    @Override
    public void attach(IOmcCategoryManager iOmcCategoryManager) {

    }


    /**
     * Delegates to the shared manager and returns nothing, so any effect of the search happens
     * inside the manager.
     */
    public void findDefaultView(OmcBaseElement oldElement, KeyEvent keyEvent) {
        mIOmcCategoryManager.findDefaultView(oldElement,keyEvent);
        LogUtil.e("OmcCategoryManager","findDefaultView");
    }

    /**
     * May be null; holds the TV element of the container built by the latest setItemWrappers call.
     */
    public OmcTVElement getTvElement() {
        return mTvElement;
    }

    public void initVisibleDrawable(int key, int bottom) {
        mIOmcCategoryManager.initVisibleDrawable(key, bottom);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mIOmcCategoryManager.removeHandler();
    }

    /**
     * The manager receives the model at once; the stored copy only reaches containers built later.
     */
    public void setApkDownLoadViewModel(ApkDownLoadViewModel apkDownLoadViewModel) {
        mIOmcCategoryManager.setApkDownLoadViewModel(apkDownLoadViewModel);
        LauncherLog.log(1,TAG,"apkDownLoadViewModel:"+apkDownLoadViewModel);
        mApkDownLoadViewModel = apkDownLoadViewModel;
    }

    public void addDynamicScrollHelper(IDynamicScrollHelper helper) {
        mIOmcCategoryManager.addDynamicScrollHelper(helper);
    }

    /**
     * Forwarded straight to the manager; this view keeps no reference to the listener.
     */
    public void setOnFocusFinderListener(IOmcCategoryManager.OnFocusFinderListener onFocusFinderListener) {
        mIOmcCategoryManager.setOnFocusFinderListener(onFocusFinderListener);
    }

    public void setOnExternalFocusChangeListener(IOmcCategoryManager.OnFocusChangeListener onFocusChangeListener) {
        mIOmcCategoryManager.setOnFocusChangeListener(onFocusChangeListener);
    }
}
