/*
 * Lays out a vertical stack of dynamic columns, each optionally preceded by a title view, and
 * measures the stack's total height. The data constructor runs initColumn, which walks the item
 * wrappers and lets setView append views with a running top margin. initArr then sizes and places
 * the container from the dynamic panel's rect. attach and detach pass a category manager down to
 * every dynamic column. The owner reads the container's height, its top offset and the last TV
 * element found.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.dynamic.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import com.brirevio.www.omcsdk.launcher.analysis.bean.other.BaseRect;
import com.brirevio.www.omcsdk.launcher.analysis.bean.panel.DynamicPanel;
import com.brirevio.www.omcsdk.launcher.analysis.bean.panel.base.Panel;
import com.brirevio.www.omcsdk.launcher.exhibition.dynamic.IItemWrapper;
import com.brirevio.www.omcsdk.launcher.exhibition.dynamic.newsroll.IOmcCategoryManager;
import com.brirevio.www.omcsdk.launcher.exhibition.utils.CoordinateTrans;
import com.brirevio.www.omcsdk.launcher.exhibition.utils.ViewUtils;
import com.brirevio.www.omcsdk.launcher.exhibition.viewmodel.ApkDownLoadViewModel;
import com.brirevio.www.omcsdk.launcher.exhibition.views.element.OmcTVElement;
import com.brirevio.www.omcsdk.launcher.exhibition.views.others.OmcHvScrollView;
import com.brirevio.www.omcsdk.launcher.launcherapi.bean3.ColumnV3;

import java.util.ArrayList;
import java.util.List;

public class OmcColumnContainerView extends FrameLayout implements IColumnContainerView, IConnectContentView, IOmcViewParams {
    /**
     * Holds only the dynamic column views, in list order; title views go to mOmcColumnViewList
     * instead.
     */
    private List<IContentView> mOmcDynamicScrollViewList;
    /**
     * Set by attach. setView attaches new columns only when this is already set, which is never
     * the case during the constructor.
     */
    private IOmcCategoryManager mParentOmcCategoryManager;
    private OmcTVElement mTvElement;
    /**
     * Running sum of child heights; it serves both as the next child's top margin and as the
     * container's height.
     */
    protected int mHeight;
    protected int mX;
    protected int mY;
    /**
     * Null in every constructor except the data one.
     */
    private final DynamicPanel mDynamicPanel;
    private List<OmcColumnView> mOmcColumnViewList;
    private ApkDownLoadViewModel mApkDownLoadViewModel;

    public OmcColumnContainerView(Context context) {
        super(context);
        mDynamicPanel = null;
    }

    public OmcColumnContainerView(Context context, DynamicPanel dynamicPanel, List<IItemWrapper<Panel, ColumnV3>> itemWrappers, ApkDownLoadViewModel apkDownLoadViewModel) {
        super(context);
        mApkDownLoadViewModel = apkDownLoadViewModel;
        mDynamicPanel = dynamicPanel;
        initColumn(itemWrappers);
    }

    /**
     * Converts the panel rect into screen units: width through transX, x from left plus offsetX, y
     * from top plus offsetY. Example: left 40 and offsetX 10 give mX = transX(50). The container
     * replaces any layout params with width by mHeight and margins (mX, mY), and lets its children
     * draw outside its bounds.
     */
    private void initArr() {
        int width = 0;
        if (mDynamicPanel != null && mDynamicPanel.getRect() != null) {
            BaseRect baseRect = mDynamicPanel.getRect();
            width = (int) CoordinateTrans.transX(baseRect.getWidth());
            mX = (int) CoordinateTrans.transX(baseRect.getLeft() + baseRect.getOffsetX());
            mY = (int) CoordinateTrans.transY(baseRect.getTop() + baseRect.getOffsetY());
        } else {
            mX = 0;
            mY = 0;
            Log.e("OmcColumnContainer", "mDynamicPanel = null or BaseRect = null");
        }
        LayoutParams lp = new LayoutParams(width, mHeight);
        lp.setMargins(mX, mY, 0, 0);
        setLayoutParams(lp);
        ViewUtils.setClipChildren(this, false);

    }

    private void initColumn(List<IItemWrapper<Panel, ColumnV3>> itemWrappers) {
        mHeight = 0;
        int size = itemWrappers.size();
        // Lists are presized only for more than one wrapper; the list contents are the same either
        // way.
        if (size > 1) {
            mOmcDynamicScrollViewList = new ArrayList<>(size);
            mOmcColumnViewList = new ArrayList<>(size);
        } else {
            mOmcDynamicScrollViewList = new ArrayList<>();
            mOmcColumnViewList = new ArrayList<>();
        }
        mTvElement = null;
        for (int i = 0; i < size; i++
                ) {
            IItemWrapper<Panel, ColumnV3> itemWrapper = itemWrappers.get(i);
            // Null wrappers and wrappers without a column are skipped, but i still advances, so
            // the index and last-item check follow list positions.
            if (itemWrapper != null && itemWrapper.getColumn() != null) {
                setView(itemWrapper,i,size);
            }

        }
        // Called after all children are added, so the layout params carry the final height.
        initArr();

    }

    private void setView(IItemWrapper<Panel, ColumnV3> itemWrapper, int i, int size) {
        // A wrapper whose panel is not a DynamicPanel adds no view.
        if (itemWrapper.getPanel() instanceof DynamicPanel) {
            DynamicPanel panel = (DynamicPanel) itemWrapper.getPanel();

            ColumnV3 column = itemWrapper.getColumn();

            // A title view is added only when the panel has a positive interval and the column has
            // a non-empty name with positive name width and height.
            if (panel.getInterval() > 0) {
                if (!TextUtils.isEmpty(column.getName())) {
                    if (column.getNameHeight() > 0 && column.getNameWidth() > 0) {
                        OmcColumnView columnView = new OmcColumnView(getContext(), panel, column);
                        LayoutParams lp = (LayoutParams) columnView.getLayoutParams();
                        if (lp != null) {
                            lp.setMargins(0, mHeight, 0, 0);
                            columnView.setLayoutParams(lp);
                        }
                        // The title's height pushes the following dynamic column down.
                        mHeight = mHeight + columnView.getViewHeight();
                        addView(columnView);
                        mOmcColumnViewList.add(columnView);

                    }
                }
            }

            OmcDynamicColumnView dynamicColumnView =
                    new OmcDynamicColumnView(getContext(), column, panel, i);
            // A later column with a TV element replaces an earlier one, so the last one found
            // wins.
            if (dynamicColumnView.getTvElement() != null) {
                mTvElement = dynamicColumnView.getTvElement();
            }

            dynamicColumnView.setApkDownLoadViewModel(mApkDownLoadViewModel);

            LayoutParams lp = (LayoutParams) dynamicColumnView.getLayoutParams();
            if (lp != null) {
                lp.setMargins(0, mHeight, 0, 0);
                dynamicColumnView.setLayoutParams(lp);
            }
            mHeight = mHeight + dynamicColumnView.getViewHeight();
            // Only the last list position adds the column's enlarge amount. Example: heights 200
            // and 300 with enlarge 20 on the last give 520. If that last wrapper was skipped,
            // nothing is added.
            if (i == (size - 1)) {
                mHeight = mHeight + dynamicColumnView.getEnlarge();
            }
            addView(dynamicColumnView);
            // Moves the column above earlier siblings, including its title, in drawing order.
            dynamicColumnView.bringToFront();
            if (mParentOmcCategoryManager != null) {
                dynamicColumnView.attach(mParentOmcCategoryManager);
            }
            if (mOmcDynamicScrollViewList != null) {
                mOmcDynamicScrollViewList.add(dynamicColumnView);
            }
        }
    }

    /**
     * Stores the manager, hands the whole column list to it, then attaches each column. A null
     * manager is still stored and passed to the columns, but is not given the list.
     */
    @Override
    public void attach(IOmcCategoryManager iOmcCategoryManager) {
        mParentOmcCategoryManager = iOmcCategoryManager;

        if (mOmcDynamicScrollViewList != null && mOmcDynamicScrollViewList.size() > 0) {
            if (iOmcCategoryManager != null) {
                iOmcCategoryManager.addDynamicScrollList(mOmcDynamicScrollViewList);
            }
            for (IContentView iContentView : mOmcDynamicScrollViewList) {

                if (iContentView != null) {
                    iContentView.attach(iOmcCategoryManager);
                }

            }
        }

    }

    /**
     * Clears the stored manager and detaches each dynamic column; title views are not affected.
     */
    @Override
    public void detach() {
        mParentOmcCategoryManager = null;
        if (mOmcDynamicScrollViewList != null && mOmcDynamicScrollViewList.size() > 0) {
            for (IContentView iContentView : mOmcDynamicScrollViewList) {
                if (iContentView != null) {
                    iContentView.detach();
                }
            }
        }
    }

    @Override
    public void attach(OmcHvScrollView omcHvScrollView) {

    }

    @Override
    public List<IContentView> getContentViwList() {
        return mOmcDynamicScrollViewList;
    }

    public OmcTVElement getTvElement() {
        return mTvElement;
    }

    @Override
    public int getViewHeight() {
        return mHeight;
    }

    /**
     * Top margin computed by initArr; OmcCategoryContentView adds it when summing its own height.
     */
    @Override
    public int getViewY() {
        return mY;
    }

    public OmcColumnContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDynamicPanel = null;
    }

    public OmcColumnContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDynamicPanel = null;
    }

}
