/*
 * Shows the columns of one scroll panel inside the launcher and loads them only while the fragment
 * is visible. setPanelData supplies the parent Panel and must be called before onViewCreated,
 * which sizes the scroll views from the panel rect, attaches a ListColumnPresenter and gets
 * activity-scoped view models. initData parses the panel into a header and a DynamicPanel and
 * builds an OmcCategoryContentView. A delayed MSG_LOAD then asks the presenter for columns, and
 * onColumn hands the result to the content view. mLoad and mHandler are shared by every path:
 * visibility changes post load, update and clear messages, and the load state decides whether a
 * request is sent again.
 */
package com.brirevio.www.omcsdk.launcher.exhibition;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.brirevio.www.omcsdk.launcher.analysis.bean.config.FocusConfig;
import com.brirevio.www.omcsdk.launcher.analysis.bean.other.BaseRect;
import com.brirevio.www.omcsdk.launcher.analysis.bean.panel.DynamicPanel;
import com.brirevio.www.omcsdk.launcher.analysis.bean.panel.ScrollPanel;
import com.brirevio.www.omcsdk.launcher.analysis.bean.panel.base.Panel;
import com.brirevio.www.omcsdk.launcher.exhibition.base.OmcBaseElement;
import com.brirevio.www.omcsdk.launcher.exhibition.dynamic.DynamicFactory;
import com.brirevio.www.omcsdk.launcher.exhibition.dynamic.IItemWrapper;
import com.brirevio.www.omcsdk.launcher.exhibition.dynamic.IPanelParser;
import com.brirevio.www.omcsdk.launcher.exhibition.dynamic.helper.IDynamicScrollHelper;
import com.brirevio.www.omcsdk.launcher.exhibition.dynamic.manager.ElementFocusManager;
import com.brirevio.www.omcsdk.launcher.exhibition.dynamic.newsroll.IOmcCategoryManager;
import com.brirevio.www.omcsdk.launcher.exhibition.dynamic.observer.ColumnElementDealObserver;
import com.brirevio.www.omcsdk.launcher.exhibition.dynamic.observer.IColumnElementFocusDeal;
import com.brirevio.www.omcsdk.launcher.exhibition.dynamic.observer.IFocusDeal;
import com.brirevio.www.omcsdk.launcher.exhibition.dynamic.observer.ObserverBeanFactory;
import com.brirevio.www.omcsdk.launcher.exhibition.dynamic.parser.HeaderPanelParser;
import com.brirevio.www.omcsdk.launcher.exhibition.dynamic.views.DynamicScrollFrameLayout;
import com.brirevio.www.omcsdk.launcher.exhibition.dynamic.views.OmcCategoryContentView;
import com.brirevio.www.omcsdk.launcher.exhibition.dynamic.views.OmcCategoryScrollView;
import com.brirevio.www.omcsdk.launcher.exhibition.iview.IListColumnView;
import com.brirevio.www.omcsdk.launcher.exhibition.manager.ifunction.IWeather;
import com.brirevio.www.omcsdk.launcher.exhibition.presenter.ListColumnPresenter;
import com.brirevio.www.omcsdk.launcher.exhibition.utils.CoordinateTrans;
import com.brirevio.www.omcsdk.launcher.exhibition.utils.ImageUtils;
import com.brirevio.www.omcsdk.launcher.exhibition.viewmodel.ApkDownLoadViewModel;
import com.brirevio.www.omcsdk.launcher.exhibition.viewmodel.ListHomeViewFocusModel;
import com.brirevio.www.omcsdk.launcher.exhibition.viewmodel.ListHomeViewModel;
import com.brirevio.www.omcsdk.launcher.exhibition.viewmodel.ViewStateModel;
import com.brirevio.www.omcsdk.launcher.launcherapi.bean3.ColumnV3;
import com.brirevio.www.omcsdk.omcutils.LogUtil;
import com.brirevio.www.omcsdk.omcutils.OMCError;

import java.util.ArrayList;
import java.util.List;

/**
 * Works as the view side of ListColumnPresenter: results come back through onColumn and onError.
 * Focus also passes both ways, with focus changes and focus searches sent to the activity's focus
 * model and DPAD_DOWN hand-offs received through ElementFocusManager.
 */
public class ListColumnFragment extends ListColumnBaseFragment implements IListColumnView {

    private static final String TAG = "ListColumnFragment";

    /**
     * mLoad holds exactly one of these values at a time, so the bit tests used below act as
     * equality checks; for example LOAD_FAIL gives 2 & 4 = 0, which counts as not completed.
     */
    protected static final int LOAD_IDLE = 0; //加载最初默认值
    protected static final int LOADING = 1; //正在加载
    protected static final int LOAD_FAIL = 2; //加载失败
    protected static final int LOAD_COMPLETED = 4; //加载完成
    /**
     * The three distinct message codes are queued on mHandler and routed by handleMsg.
     */
    protected static final int MSG_LOAD = 4369;
    protected static final int MSG_UPDATE_RES = 4370;
    protected static final int MSG_CLEAR_RES = 4371;

    //加载状态：LOAD_IDLE、LOADING、LOAD_FAIL、LOAD_COMPLETED
    protected int mLoad = LOAD_IDLE;

    //容器
    private final List<IItemWrapper<Panel, ColumnV3>> mList = new ArrayList<>();

    /**
     * Gets the header ScrollPanel out of the parent ScrollPanel; its result goes to the content
     * view together with mDynamicPanel.
     */
    private final HeaderPanelParser mHeaderPanelParser = new HeaderPanelParser();
    //对传进来的Panel进行解析，获取 DynamicPanel对象
    private IPanelParser<DynamicPanel, Panel> mIPanelParser = DynamicFactory.getDynamicPanelParser();
    private ListColumnPresenter mPresenter;

    private OmcCategoryContentView mOmcCategoryContentView;
    private Panel mParentPanel;
    private ScrollPanel mHeaderPanel;
    private DynamicPanel mDynamicPanel;


    private ApkDownLoadViewModel mApkDownLoadViewModel;
    private ListHomeViewFocusModel mViewFocusModel;
    private ListHomeViewModel mListHomeViewModel;
    private ViewStateModel mViewStateModel;


    public static ListColumnFragment newInstance() {
        Bundle args = new Bundle();
        ListColumnFragment fragment = new ListColumnFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The null check covers focus events that arrive before initViewModel has assigned
     * mViewFocusModel.
     */
    private final IOmcCategoryManager.OnFocusChangeListener mExternalOnFocusChangeListener = new IOmcCategoryManager.OnFocusChangeListener() {
        @Override
        public void onFocusChange(OmcBaseElement element, boolean isFocus) {
            //分发焦点改变事件
            if (mViewFocusModel != null) {
                mViewFocusModel.change(element, isFocus);
            }
        }
    };

    /**
     * Builds a home focus bean from the element, the parent panel id (an empty string when no
     * panel is set), 0 and the key event. It returns false when the focus model is not available
     * yet.
     */
    private final IOmcCategoryManager.OnFocusFinderListener mExternalFocusFinderListener = new IOmcCategoryManager.OnFocusFinderListener() {
        @Override
        public boolean onFocusFinder(OmcBaseElement element, KeyEvent event) {
            //将焦点转递给首页
            IFocusDeal focusDealBean = ObserverBeanFactory.getHomeFocusDealBean(element, mParentPanel == null ? "" : mParentPanel.getId(), 0, event);
            if (mViewFocusModel != null) {
                return mViewFocusModel.focusTransmitToHome(focusDealBean);
            }
            return false;
        }
    };


    /**
     * 处理element 外部获取 焦点传递给同一屏的其它Fragment的事件
     */
    private final ColumnElementDealObserver mColumnElementDealObserver = new ColumnElementDealObserver() {
        @Override
        public void onChanged(IColumnElementFocusDeal elementDealBean) {

            // Only a DPAD_DOWN hand-off whose rely id equals this fragment's parent panel id moves
            // focus into the content view; hand-offs meant for other panels are ignored. The
            // observer receives events only between registerReceiver and unRegisterReceiver.
            if (elementDealBean.getKeyEvent().getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                if (mParentPanel != null) {
                    LogUtil.i(TAG, " id" +mParentPanel.getId()+"  "+elementDealBean.getRelyId());
                    if (mParentPanel.getId().equals(elementDealBean.getRelyId())) {
                        if (getActivity() != null) {
                            if (mOmcCategoryContentView != null) {
                                mOmcCategoryContentView.findDefaultView(elementDealBean.getFocusView(), elementDealBean.getKeyEvent());
                            }
                        }
                    }
                }
            }

        }
    };


    protected int getLoadStatus() {
        return mLoad;
    }

    /**
     * Runs from MSG_CLEAR_RES. It releases drawables through initVisibleDrawable(2, 0) only after
     * loading has completed and while the fragment is hidden; if the fragment becomes visible
     * again first, nothing is released.
     */
    private void clearRes() {
        if ((getLoadStatus() & LOAD_COMPLETED) == LOAD_COMPLETED && !isVisibleToFragment()) {
            if (mOmcCategoryContentView != null) {
                mOmcCategoryContentView.initVisibleDrawable(2, 0);
            }
        }
    }

    /**
     * Climbs the view tree starting at the parent of mScrollContainer and returns the helper of
     * the first DynamicScrollFrameLayout ancestor. It returns null when the container is null or
     * no such ancestor exists.
     */
    private IDynamicScrollHelper getHelper() {
        ViewGroup parent = mScrollContainer;
        if (parent != null) {
            while (parent.getParent() != null && parent.getParent() instanceof ViewGroup) {
                parent = (ViewGroup) parent.getParent();
                if (parent instanceof DynamicScrollFrameLayout) {
                    return ((DynamicScrollFrameLayout) parent).getHelper();
                }
            }
        }
        return null;
    }

    /**
     * Used only for logging; it returns an empty string until initData has parsed a DynamicPanel.
     */
    private String getPanelId() {
        DynamicPanel panel = mDynamicPanel;
        return panel == null ? "" : panel.getDynamicPanelId();
    }

    /**
     * Resets the state to LOAD_IDLE and does nothing further unless the parent is a ScrollPanel.
     * If the activity is gone it returns early; if parsing yields null, mDynamicPanel is null, so
     * loadData later does nothing.
     */
    private void initData() {
        setLoadStatus(LOAD_IDLE);

        Panel parentPanel = mParentPanel;
        if (parentPanel != null && parentPanel instanceof ScrollPanel) {
            if (mList != null) {
                mList.clear();
            }
            FragmentActivity activity = getActivity();
            if(activity == null){
                return;
            }

            FocusConfig focusConfig = null;

            if (mListHomeViewModel != null) {
                focusConfig = mListHomeViewModel.getHomeFocusConfig();
            }

            mHeaderPanel = mHeaderPanelParser.getResultByParameter((ScrollPanel) parentPanel);
            mDynamicPanel = mIPanelParser.getResultByParameter(parentPanel);
            if (null == mDynamicPanel) {
                return;
            }
            // The panel's own focus config wins, and the shared home config only fills in when the
            // panel has none.
            if (null != focusConfig && null == mDynamicPanel.getFocusConfig()) {
                mDynamicPanel.setFocusConfig(focusConfig);
            }
            mOmcCategoryContentView = new OmcCategoryContentView(activity, parentPanel, mHeaderPanel, mDynamicPanel);
            // Clears out a content view from an earlier run, so that after a rebuild the container
            // holds only the new view.
            if (mContainer.getChildCount() > 0) {
                mContainer.removeAllViews();
            }
            mContainer.addView(mOmcCategoryContentView);
            mOmcCategoryContentView.attach(mOmcCategoryScrollView);
            // The helper may be null when no DynamicScrollFrameLayout encloses the container.
            mOmcCategoryContentView.addDynamicScrollHelper(getHelper());
            mOmcCategoryContentView.setApkDownLoadViewModel(mApkDownLoadViewModel);
            mOmcCategoryContentView.setOnExternalFocusChangeListener(mExternalOnFocusChangeListener);
            mOmcCategoryContentView.setOnFocusFinderListener(mExternalFocusFinderListener);

        }
    }

    /**
     * 按父panel的位置设置滚动容器和滚动视图的布局参数
     */
    private void initScrollViewLayoutParams() {
        FrameLayout scrollContainer = mScrollContainer;
        Panel parentPanel = mParentPanel;
        if (scrollContainer != null && parentPanel != null) {
            BaseRect rect = parentPanel.getRect();
            if (rect != null) {
                // The design-space top plus its Y offset is converted to screen pixels and used as
                // the top margin. For example, top 100 and offsetY 20 become transY(120), and the
                // container still fills the rest of its parent.
                int transY = (int) CoordinateTrans.transY(rect.getTop() + rect.getOffsetY());
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);
                params.setMargins(0, transY, 0, 0);
                scrollContainer.setLayoutParams(params);
            }

        }

        ViewGroup scrollView = mOmcCategoryScrollView;
        if (scrollView != null && parentPanel != null) {
            BaseRect rect = parentPanel.getRect();
            if (rect != null) {
                // The scroll view gets the converted panel width, and its left margin is the
                // converted left + offsetX, so it lines up horizontally with the panel.
                int transWidth = (int) CoordinateTrans.transX(rect.getWidth());
                int transX = (int) CoordinateTrans.transX(rect.getLeft() + rect.getOffsetX());
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(transWidth, FrameLayout.LayoutParams.MATCH_PARENT);
                params.setMargins(transX, 0, 0, 0);
                scrollView.setLayoutParams(params);
            }
        }
    }


    /**
     * The view models are scoped to the activity, so their state is shared with other fragments of
     * the same activity. The observers are tied to the view lifecycle, so this must run after the
     * view exists, as it does from onViewCreated. initData comes after the models are set because
     * it reads the home focus config from mListHomeViewModel.
     */
    private void initViewModel() {
        FragmentActivity activity = getActivity();
        if (activity != null) {

            mViewFocusModel = ViewModelProviders.of(activity).get(ListHomeViewFocusModel.class);
            mApkDownLoadViewModel = ViewModelProviders.of(activity).get(ApkDownLoadViewModel.class);
            mListHomeViewModel = ViewModelProviders.of(activity).get(ListHomeViewModel.class);
            mViewStateModel = ViewModelProviders.of(activity).get(ViewStateModel.class);

            mViewStateModel.getMultiState().observe(getViewLifecycleOwner(), new Observer<Integer>() {
                @Override
                public void onChanged(Integer status) {
                }
            });

            mViewStateModel.getTimeState().observe(getViewLifecycleOwner(), new Observer<Integer>() {
                @Override
                public void onChanged(Integer status) {
                }
            });

            mViewStateModel.getWeatherLiveData().observe(getViewLifecycleOwner(), new Observer<IWeather>() {
                @Override
                public void onChanged(IWeather weather) {
                }
            });

            mViewStateModel.getMarqueeUpdateLiveData().observe(getViewLifecycleOwner(), new Observer<String>() {
                @Override
                public void onChanged(String s) {
                }
            });

            initData();
            sendLoadMsg();
        }
    }

    /**
     * Sets LOADING before calling the presenter, so a repeated MSG_LOAD does not send a second
     * request. Once the data has completed, it only schedules a drawable refresh. LOAD_IDLE and
     * LOAD_FAIL both lead to a new request.
     */
    private void loadData() {
        if (mDynamicPanel != null) {
            int loadStatus = getLoadStatus();
            if ((loadStatus & LOADING) == LOADING) {
                LogUtil.i(TAG, "加载中");
                return;
            }
            //数据已加载完成
            else if ((loadStatus & LOAD_COMPLETED) == LOAD_COMPLETED) {
                sendUpdateRes(0);
                return;
            }

            if (mPresenter != null) {
                setLoadStatus(LOADING);
                mPresenter.getColumn(mDynamicPanel);
            }
        }
    }

    /**
     * Runs from MSG_UPDATE_RES and loads drawables through initVisibleDrawable(1, 0) only while
     * the fragment is visible.
     */
    private void loadRes() {
        if (isVisibleToFragment()) {
            if (mOmcCategoryContentView != null) {
                mOmcCategoryContentView.initVisibleDrawable(1, 0);
            }
        }
    }

    /**
     * Drops a pending update so that it cannot undo the clear, and keeps at most one clear queued;
     * before completion there is nothing to clear.
     */
    private void sendClearRes(int delayMs) {
        if ((getLoadStatus() & LOAD_COMPLETED) == LOAD_COMPLETED) {
            mHandler.removeMessages(MSG_UPDATE_RES);
            if (!mHandler.hasMessages(MSG_CLEAR_RES)) {
                mHandler.sendEmptyMessageDelayed(MSG_CLEAR_RES, delayMs);
            }
        }
    }

    /**
     * Waits 300 ms and keeps only one pending load, so fast visibility or resume changes produce a
     * single loadData call.
     */
    private void sendLoadMsg() {
        if (!mHandler.hasMessages(MSG_LOAD)) {
            mHandler.sendEmptyMessageDelayed(MSG_LOAD, 300L);
        }
    }

    /**
     * Any pending clear is cancelled so that freshly shown drawables are not released right after
     * being loaded.
     */
    private void sendUpdateRes(int delayMs) {
        //移除清除资源信息
        mHandler.removeMessages(MSG_CLEAR_RES);
        if (!mHandler.hasMessages(MSG_UPDATE_RES)) {
            mHandler.sendEmptyMessageDelayed(MSG_UPDATE_RES, delayMs);
        }
    }

    /**
     * 析构
     */
    public void destroyConfig() {
        // Unlike onDestroyView, this also drops the presenter reference, and it empties the
        // handler queue so that no load, update or clear runs after destruction.
        if (mPresenter != null) {
            mPresenter.detach();
            mPresenter = null;
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * The no-argument constructor binds to the Looper of the thread that creates the fragment, so
     * every message below runs on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            ListColumnFragment.this.handleMsg(msg);
        }
    };

    /**
     * Each case re-checks the current state, because visibility can change between the time a
     * message is posted and the time it runs.
     */
    protected void handleMsg(Message msg) {
        if (msg != null) {
            switch (msg.what) {
                case MSG_LOAD:
                    //loadData待执行的时间内，isVisibleToFragment() 可能已经变成false
                    if (isVisibleToFragment()) {
                        loadData();
                        LogUtil.i(TAG, "handleMsg isVisibleToFragment");
                        return;
                    }
                    // Marking LOAD_FAIL rather than leaving LOADING or IDLE lets the next visible
                    // load send the request again; a completed state is kept.
                    if ((getLoadStatus() & LOAD_COMPLETED) != LOAD_COMPLETED) {
                        setLoadStatus(LOAD_FAIL);
                    }
                    break;
                case MSG_UPDATE_RES:
                    // Also removes any duplicate update already in the queue, so one refresh
                    // covers them.
                    mHandler.removeMessages(MSG_UPDATE_RES);
                    loadRes();
                    break;
                case MSG_CLEAR_RES:
                    mHandler.removeMessages(MSG_CLEAR_RES);
                    clearRes();
                    break;

                default:break;
            }

        }
    }


    /**
     * 处理返回的栏目数据
     */
    public void setColumn(List<IItemWrapper<Panel, ColumnV3>> dynamicColumn) {
        // Shows the data only when the list is non-empty and the activity, scroll view and content
        // view all exist. Otherwise it sets LOAD_FAIL so that the next visible load fetches again.
        FragmentActivity activity = getActivity();
        if (dynamicColumn != null && dynamicColumn.size() > 0) {

            OmcCategoryScrollView omcCategoryScrollView = mOmcCategoryScrollView;
            OmcCategoryContentView omcCategoryContentView = mOmcCategoryContentView;
            if (activity != null && omcCategoryScrollView != null && omcCategoryContentView != null) {
                setLoadStatus(LOAD_COMPLETED);
                omcCategoryContentView.setItemWrappers(dynamicColumn);
                // A delay of 0 still runs through the handler, so the drawables are loaded on a
                // later pass of the message loop and only if the fragment is still visible then.
                sendUpdateRes(0);
            } else {
                setLoadStatus(LOAD_FAIL);
                LogUtil.i(TAG, "setColumn fail " + (activity == null));
            }

        } else {
            setLoadStatus(LOAD_FAIL);
            LogUtil.i(TAG, "setColumn fail");
        }


    }

    protected void setLoadStatus(int load) {
        mLoad = load;
    }



    /**
     * Must be set before onViewCreated, because initScrollViewLayoutParams and initData read
     * mParentPanel there.
     */
    public void setPanelData(Panel panel) {
        mParentPanel = panel;
    }


    @Override
    public void onColumn(DynamicPanel dynamicPanel, List<IItemWrapper<Panel, ColumnV3>> list) {
        if (isVisibleToFragment()) {
            if ((getLoadStatus() & LOAD_COMPLETED) == LOAD_COMPLETED) {
                LogUtil.i(TAG, "加载已经完成 getColumn   " + getPanelId());
            } else {
                setColumn(list);
            }
        } else {
            if ((getLoadStatus() & LOAD_COMPLETED) != LOAD_COMPLETED) {
                setLoadStatus(LOAD_FAIL);
            }
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each new view starts from LOAD_IDLE, so the columns are loaded again for it.
        setLoadStatus(LOAD_IDLE);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyConfig();
    }

    @Override
    public void onDestroyView() {
        // The presenter is detached but kept, and onViewCreated attaches it again; resetting to
        // LOAD_IDLE makes the recreated view load again.
        super.onDestroyView();
        if (mPresenter != null) {
            mPresenter.detach();
        }
        setLoadStatus(LOAD_IDLE);
    }

    @Override
    public void onError(OMCError error, int type) {
        if ((getLoadStatus() & LOAD_COMPLETED) != LOAD_COMPLETED) {
            setLoadStatus(LOAD_FAIL);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming while visible posts a debounced load and resumes image requests; when hidden,
        // an unfinished load is marked as failed.
        if (isVisibleToFragment()) {
            sendLoadMsg();
            ImageUtils.resumeRequests(getActivity());
        } else {
            if ((getLoadStatus() & LOAD_COMPLETED) != LOAD_COMPLETED) {
                setLoadStatus(LOAD_FAIL);
            }
        }
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initScrollViewLayoutParams();
        if (null == mPresenter) {
            mPresenter = new ListColumnPresenter();
        }
        mPresenter.attach(this);
        initViewModel();
    }

    @Override
    public void registerReceiver() {
        ElementFocusManager.newInstance().registerObservable(mColumnElementDealObserver);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToFragment()) {
            ListColumnPresenter presenter = mPresenter;
            if (presenter != null) {
                presenter.attach(this);
            }
            sendLoadMsg();
            ImageUtils.resumeRequests(getActivity());
        } else {
            mHandler.removeMessages(MSG_LOAD);
            ListColumnPresenter presenter = mPresenter;
            if (presenter != null) {
                presenter.detach();
            }
            if ((getLoadStatus() & LOAD_COMPLETED) != LOAD_COMPLETED) {
                setLoadStatus(LOAD_FAIL);
            }
            sendClearRes(500);
        }
    }

    @Override
    public void unRegisterReceiver() {
        // Pairs with registerReceiver by removing the same observer instance.
        ElementFocusManager.newInstance().unregisterObservable(mColumnElementDealObserver);
    }

}
