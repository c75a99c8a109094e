/*
 * Shows one scrollable launcher panel as a fragment. It splits the parent panel into a header
 * panel and a dynamic panel, builds a content view inside the base class containers, asks a
 * presenter for the columns and hands them to that view. A Handler runs three delayed jobs: load,
 * refresh drawables and release drawables. A load status field keeps repeated visibility changes
 * from starting duplicate or stale fetches. When the columns hold a TV element, an activity-scoped
 * player view model is wired to it, and playback starts or stops as the element scrolls into or
 * out of view.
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
import com.brirevio.www.omcsdk.launcher.exhibition.broadcast.SendBroadcast;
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
import com.brirevio.www.omcsdk.launcher.exhibition.dynamic.views.OmcCategoryContentView;
import com.brirevio.www.omcsdk.launcher.exhibition.dynamic.views.OmcCategoryScrollView;
import com.brirevio.www.omcsdk.launcher.exhibition.factory.NewInstanceFactory;
import com.brirevio.www.omcsdk.launcher.exhibition.iview.IListColumnView;
import com.brirevio.www.omcsdk.launcher.exhibition.manager.IOmcMediaPlayerManager;
import com.brirevio.www.omcsdk.launcher.exhibition.manager.ifunction.IPlayParams;
import com.brirevio.www.omcsdk.launcher.exhibition.manager.ifunction.IWeather;
import com.brirevio.www.omcsdk.launcher.exhibition.presenter.ListColumnPresenter;
import com.brirevio.www.omcsdk.launcher.exhibition.utils.CoordinateTrans;
import com.brirevio.www.omcsdk.launcher.exhibition.utils.ImageUtils;
import com.brirevio.www.omcsdk.launcher.exhibition.utils.ViewUtils;
import com.brirevio.www.omcsdk.launcher.exhibition.viewmodel.ApkDownLoadViewModel;
import com.brirevio.www.omcsdk.launcher.exhibition.viewmodel.LauncherHomeViewModel;
import com.brirevio.www.omcsdk.launcher.exhibition.viewmodel.ListHomeViewFocusModel;
import com.brirevio.www.omcsdk.launcher.exhibition.viewmodel.ListHomeViewModel;
import com.brirevio.www.omcsdk.launcher.exhibition.viewmodel.PlayerViewModel;
import com.brirevio.www.omcsdk.launcher.exhibition.viewmodel.ViewStateModel;
import com.brirevio.www.omcsdk.launcher.exhibition.views.abs.IParentView;
import com.brirevio.www.omcsdk.launcher.exhibition.views.element.OmcTVElement;
import com.brirevio.www.omcsdk.launcher.launcherapi.bean3.ColumnV3;
import com.brirevio.www.omcsdk.launcher.tools.LauncherLog;
import com.brirevio.www.omcsdk.omcutils.LogUtil;
import com.brirevio.www.omcsdk.omcutils.OMCError;

import java.util.ArrayList;
import java.util.List;

public class ListDynamicFragment extends ListColumnBaseFragment implements IListColumnView {
    private static final String TAG = "ListDynamicFragment";
    /**
     * Message codes handled by handleMsg. Each is posted through sendLoadMsg, sendUpdateRes or
     * sendClearRes, which skip posting while the same code is already queued.
     */
    protected static final int MSG_LOAD = 0x1111;
    protected static final int MSG_UPDATE_RES = 0x1112;
    protected static final int MSG_CLEAR_RES = 0x1113;
    /**
     * Load states are distinct bits (0, 1, 2, 4) and are tested with masks, but setLoadStatus
     * always assigns a whole value, so mLoad holds exactly one of them at a time.
     */
    protected static final int LOAD_IDLE = 0;
    protected static final int LOADING = 1;
    protected static final int LOAD_FAIL = 1 << 1;
    protected static final int LOAD_COMPLETED = 1 << 2;
    /**
     * Reset by initData.
     */
    private final List<IItemWrapper<Panel, ColumnV3>> mList = new ArrayList<>();
    private ListColumnPresenter mPresenter;
    private final HeaderPanelParser mHeaderPanelParser = new HeaderPanelParser();
    private IPanelParser<DynamicPanel, Panel> mIPanelParser = DynamicFactory.getDynamicPanelParser();
    private OmcCategoryContentView mOmcCategoryContentView;
    /**
     * Starts idle. onCreateView and onDestroyView set it back to idle, so a recreated view fetches
     * again.
     */
    protected int mLoad = LOAD_IDLE;
    private ScrollPanel mHeaderPanel;
    private DynamicPanel mDynamicPanel;
    private Panel mParentPanel;
    private ListHomeViewModel mListHomeViewModel;
    private ListHomeViewFocusModel mViewFocusModel;
    private ViewStateModel mViewStateModel;
    private ApkDownLoadViewModel mApkDownLoadViewModel;
    private PlayerViewModel mPlayerViewModel;
    private IOmcMediaPlayerManager mOmcMediaPlayerManager;
    private LauncherHomeViewModel mLauncherHomeViewModel;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment, so
     * handleMsg runs on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            ListDynamicFragment.this.handleMsg(msg);
        }
    };
    private OmcTVElement mOmcTVElement;
    private boolean isTVShow;
    private boolean mIsInit;
    /**
     * Set by setTvData from whether the content view has a TV element, then read by dealPlayer()
     * and therefore by dealPanelFocus.
     */
    private boolean hasMediaPlayer = false;

    /**
     * Only an empty Bundle is attached. The panel to show must be supplied separately through
     * setPanelData.
     */
    public static ListDynamicFragment newInstance() {
        Bundle args = new Bundle();
        ListDynamicFragment fragment = new ListDynamicFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Must run before onViewCreated. initScrollViewLayoutParams and initData both read
     * mParentPanel there and silently skip their work when it is null. initData also needs it to
     * be a ScrollPanel.
     */
    public void setPanelData(Panel panel) {
        mParentPanel = panel;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A fresh view has no content view yet, so any earlier completed or failed state must not
        // survive.
        setLoadStatus(LOAD_IDLE);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Layout must be set before initData adds the content view, because the sizes come from
        // the panel rect.
        initScrollViewLayoutParams();
        if (mPresenter == null) {
            mPresenter = new ListColumnPresenter();
        }
        // Attached on every view creation. The presenter is reused across views and is only
        // dropped in destroyConfig.
        mPresenter.attach(this);
        initViewModel();
    }

    /**
     * All view models are scoped to the activity, so their state is shared with other fragments of
     * that activity. If there is no activity, nothing is initialised and no load is scheduled.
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
                public void onChanged(IWeather iWeather) {
                }
            });
            mViewStateModel.getMarqueeUpdateLiveData().observe(getViewLifecycleOwner(), new Observer<String>() {
                @Override
                public void onChanged(String marquee) {

                }
            });
            // initData has to come after the view model lookups above, because it reads the focus
            // config from mListHomeViewModel and passes mApkDownLoadViewModel to the content view.
            initData();
            sendLoadMsg();
        }
    }

    /**
     * Rebuilds the content view from mParentPanel. It returns early, leaving any previous content
     * view in place, when the panel is not a ScrollPanel, there is no activity, or the dynamic
     * parser returns null.
     */
    private void initData() {
        setLoadStatus(LOAD_IDLE);
        if (mParentPanel == null || !(mParentPanel instanceof ScrollPanel)) {
            return;
        }

        if (mList != null) {
            mList.clear();
        }

        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        FocusConfig focusConfig = null;
        if (mListHomeViewModel != null) {
            focusConfig = mListHomeViewModel.getHomeFocusConfig();
        }

        mHeaderPanel = mHeaderPanelParser.getResultByParameter((ScrollPanel) mParentPanel);
        mDynamicPanel = mIPanelParser.getResultByParameter(mParentPanel);
        if (mDynamicPanel == null) {
            return;
        }
        // The home-wide focus config is only a fallback. A config already carried by the dynamic
        // panel is kept.
        if (focusConfig != null && mDynamicPanel.getFocusConfig() == null) {
            mDynamicPanel.setFocusConfig(focusConfig);
        }
        mOmcCategoryContentView = new OmcCategoryContentView(activity, mParentPanel, mHeaderPanel, mDynamicPanel);
        // The old content view is removed so that a repeated initData does not stack two content
        // views in the container.
        if (mContainer.getChildCount() > 0) {
            mContainer.removeAllViews();
        }
        mContainer.addView(mOmcCategoryContentView);
        mOmcCategoryContentView.attach(mOmcCategoryScrollView);
        // The scroll helper comes from the nearest IParentView ancestor and may be null when no
        // such ancestor exists.
        mOmcCategoryContentView.addDynamicScrollHelper(getHelper());
        LauncherLog.log(1, TAG, "mApkDownLoadViewModel:" + mApkDownLoadViewModel);
        mOmcCategoryContentView.setApkDownLoadViewModel(mApkDownLoadViewModel);
        mOmcCategoryContentView.setOnExternalFocusChangeListener(mExternalOnFocusChangeListener);
        mOmcCategoryContentView.setOnFocusFinderListener(mExternalFocusFinderListener);

    }

    /**
     * Called from MSG_LOAD. While a fetch is in flight it does nothing. Once data is complete it
     * only schedules a drawable refresh instead of refetching. In the idle or failed state it
     * starts a new fetch, whose result arrives through onColumn or onError.
     */
    private void loadData() {
        if (mDynamicPanel == null) {
            return;
        }
        int loadStatus = getLoadStatus();
        if ((loadStatus & LOADING) == LOADING) {
            LogUtil.i(TAG, "加载中");
            return;
        }
        if ((loadStatus & LOAD_COMPLETED) == LOAD_COMPLETED) {
            sendUpdateRes(0);
            return;
        }
        if (mPresenter != null) {
            // The status is set before the request so that a second MSG_LOAD arriving before the
            // reply is ignored.
            setLoadStatus(LOADING);
            mPresenter.getColumn(mDynamicPanel);
        }
    }

    protected int getLoadStatus() {
        return mLoad;
    }

    protected void setLoadStatus(int loadStatus) {
        this.mLoad = loadStatus;
    }

    /**
     * Null or empty results, or a missing activity, scroll view or content view, mark the load as
     * failed, so the next loadData retries. Only on success is the state completed before the
     * items are handed to the view.
     */
    public void setColumn(List<IItemWrapper<Panel, ColumnV3>> columns) {
        if (columns == null || columns.size() <= 0) {
            setLoadStatus(LOAD_FAIL);
            LogUtil.i(TAG, "setColumn fail");
            return;
        }
        FragmentActivity activity = getActivity();
        // Fields are copied into locals so the null check and the later use see the same
        // references.
        OmcCategoryScrollView scrollView = mOmcCategoryScrollView;
        OmcCategoryContentView contentView = mOmcCategoryContentView;
        if (activity == null || scrollView == null || contentView == null) {
            setLoadStatus(LOAD_FAIL);
            LogUtil.i(TAG, "setColumn fail " + (activity == null));
            return;
        }
        setLoadStatus(LOAD_COMPLETED);
        contentView.setItemWrappers(columns);
        // TV setup runs after setItemWrappers, because getTvElement reads from the items just set.
        setTvData(contentView);
        sendUpdateRes(0);
    }


    @Override
    public void onColumn(DynamicPanel panel, List<IItemWrapper<Panel, ColumnV3>> columns) {
        if (isVisibleToFragment()) {
            int loadStatus = getLoadStatus();
            if ((loadStatus & LOAD_COMPLETED) == LOAD_COMPLETED) {
                LogUtil.i(TAG, "加载已经完成 getColumn   " + getPanelId());
                return;
            }
            panel.setLoaded(true);
            setColumn(columns);
        } else {
            int loadStatus = getLoadStatus();
            if ((loadStatus & LOAD_COMPLETED) != LOAD_COMPLETED) {
                setLoadStatus(LOAD_FAIL);
            }

        }

    }

    @Override
    public void onError(OMCError error, int businessType) {
        int loadStatus = getLoadStatus();
        if ((loadStatus & LOAD_COMPLETED) != LOAD_COMPLETED) {
            setLoadStatus(LOAD_FAIL);
        }
    }

    /**
     * Returns "" when no dynamic panel was parsed. Only used in log output.
     */
    private String getPanelId() {
        return mDynamicPanel == null ? "" : mDynamicPanel.getDynamicPanelId();
    }


    /**
     * Registers and unregisters the same observer instance with the focus manager, so the two
     * calls should stay paired.
     */
    @Override
    public void registerReceiver() {
        ElementFocusManager.newInstance().registerObservable(mColumnElementDealObserver);
    }

    @Override
    public void unRegisterReceiver() {
        ElementFocusManager.newInstance().unregisterObservable(mColumnElementDealObserver);
    }

    /**
     * On show, the presenter is reattached, a load is scheduled (it refreshes drawables if data is
     * already complete) and the player is re-evaluated. On hide, a queued load is cancelled, the
     * player is stopped and the presenter detached. An unfinished load is marked failed, and
     * drawables are released after 500 ms, unless the fragment is shown again before then.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToFragment()) {
            if (mPresenter != null) {
                mPresenter.attach(this);
            }
            sendLoadMsg();
            ImageUtils.resumeRequests(getActivity());
            dealPanelFocus();
        } else {
            setInitShowConfig(false);
            mHandler.removeMessages(MSG_LOAD);
            dealPlayer(false);
            if (mPresenter != null) {
                mPresenter.detach();
            }
            if ((getLoadStatus() & LOAD_COMPLETED) != LOAD_COMPLETED) {
                setLoadStatus(LOAD_FAIL);
            }
            // Has no effect unless data is complete, since sendClearRes checks LOAD_COMPLETED
            // itself.
            sendClearRes(500);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The show config flag is cleared when the fragment is hidden or new data is set, so a
        // resume while visible redoes the panel focus and player setup once.
        if (!hasInitShowConfig() && isVisibleToFragment()) {
            LogUtil.e(TAG, "onResume init");
            dealPanelFocus();
        }
        if (isVisibleToFragment()) {
            sendLoadMsg();
            ImageUtils.resumeRequests(getActivity());
        } else {
            int loadStatus = getLoadStatus();
            if ((loadStatus & LOAD_COMPLETED) != LOAD_COMPLETED) {
                setLoadStatus(LOAD_FAIL);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mPresenter != null) {
            mPresenter.detach();
        }
        // Resetting to idle lets the next view fetch again even if this one had completed.
        setLoadStatus(LOAD_IDLE);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyConfig();
    }

    /**
     * Called from onDestroy. The null argument to removeCallbacksAndMessages clears every pending
     * message and callback on this handler, so no load or drawable job runs after destruction.
     */
    public void destroyConfig() {
        if (mPresenter != null) {
            mPresenter.detach();
            mPresenter = null;
        }

        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * The 300 ms delay, together with the hasMessages check, merges bursts of visibility or resume
     * events into one load.
     */
    private void sendLoadMsg() {
        if (!mHandler.hasMessages(MSG_LOAD)) {
            mHandler.sendEmptyMessageDelayed(MSG_LOAD, 300);
        }
    }

    /**
     * A pending release is cancelled first. For example, if the fragment is hidden and shown again
     * within 500 ms, the queued MSG_CLEAR_RES is removed and the drawables are kept.
     */
    private void sendUpdateRes(int delayMill) {
        mHandler.removeMessages(MSG_CLEAR_RES);
        if (!mHandler.hasMessages(MSG_UPDATE_RES)) {
            mHandler.sendEmptyMessageDelayed(MSG_UPDATE_RES, delayMill);
        }
    }

    /**
     * Only completed content has drawables to release. A pending refresh is removed so it cannot
     * reload images after the release is queued.
     */
    private void sendClearRes(int delayMill) {
        if ((getLoadStatus() & LOAD_COMPLETED) == LOAD_COMPLETED) {
            mHandler.removeMessages(MSG_UPDATE_RES);
            if (!mHandler.hasMessages(MSG_CLEAR_RES)) {
                mHandler.sendEmptyMessageDelayed(MSG_CLEAR_RES, delayMill);
            }

        }
    }

    protected void handleMsg(Message msg) {
        if (msg != null) {
            switch (msg.what) {
                case MSG_LOAD: {
                    // The visibility check repeats at delivery time, because the fragment may have
                    // been hidden during the 300 ms delay.
                    if (isVisibleToFragment()) {
                        loadData();
                        LogUtil.i(TAG, "handleMsg isVisibleToFragment");
                    } else {
                        if ((getLoadStatus() & LOAD_COMPLETED) != LOAD_COMPLETED) {
                            setLoadStatus(LOAD_FAIL);
                        }
                    }
                    break;
                }
                case MSG_UPDATE_RES: {
                    // Removes any duplicate of the same code still in the queue before doing the
                    // work.
                    mHandler.removeMessages(MSG_UPDATE_RES);
                    loadRes();
                    break;
                }
                case MSG_CLEAR_RES: {
                    mHandler.removeMessages(MSG_CLEAR_RES);
                    clearRes();
                    break;
                }
            }
        }
    }

    /**
     * Runs only while visible, so a refresh that fires after the fragment was hidden does nothing.
     */
    private void loadRes() {
        if (isVisibleToFragment()) {
            if (mOmcCategoryContentView != null) {
                // 1: load the visible drawables
                mOmcCategoryContentView.initVisibleDrawable(1, 0);
            }
        }
    }

    /**
     * Both checks repeat at delivery time. If the fragment became visible again, or the content
     * was never completed, nothing is released.
     */
    private void clearRes() {
        if ((getLoadStatus() & LOAD_COMPLETED) == LOAD_COMPLETED) {
            if (!isVisibleToFragment()) {
                if (mOmcCategoryContentView != null) {
                    // 2: release the drawables
                    mOmcCategoryContentView.initVisibleDrawable(2, 0);
                }

            }
        }
    }

    /**
     * The order matters: initTvMode fetches mPlayerViewModel and mLauncherHomeViewModel, initTv
     * reads both, and dealPlayer then starts or stops playback according to hasMediaPlayer.
     */
    private void setTvData(final OmcCategoryContentView contentView) {
        setInitShowConfig(false);
        mOmcTVElement = contentView.getTvElement();
        if (mOmcTVElement != null) {
            hasMediaPlayer = true;
        } else {
            hasMediaPlayer = false;
        }
        initTvMode();
        initTv();
        dealPlayer();
    }

    private void dealPlayer() {
        LogUtil.d(TAG, "dealPlayer:" + hasMediaPlayer);
        dealPlayer(hasMediaPlayer);
    }

    /**
     * Called on every focus change. Playback is toggled only on a change of visibility, using
     * isTVShow as the last known state, so repeated focus moves inside the same view state do not
     * restart the player.
     */
    private void checkTV() {
        if (mOmcTVElement == null) {
            return;
        }
        int[] location = new int[2];
        mOmcTVElement.getLocationOnScreen(location);
        LauncherLog.log(1, TAG, "y:" + location[1] + ";height:" + mOmcTVElement.getBaseRect().getHeight());
        LauncherLog.log(1, TAG, "screenHeight:" + CoordinateTrans.getHeightPixels() + ";isTVShow:" + isTVShow);
        if (ViewUtils.checkIsVisible(mOmcTVElement)) {
            LauncherLog.log(1, TAG, "visible");
            if (!isTVShow) {
                dealPlayer(true);
            }
            isTVShow = true;
        } else {
            if (isTVShow) {
                dealPlayer(false);
            }
            isTVShow = false;
        }
    }

    /**
     * When true, builds play parameters from the TV element's URLs, real rect and live flag. It
     * gives the player view to the element, registers Tencent-attribute elements with
     * SendBroadcast, then starts playback. When false, it only tears playback down. Nothing
     * happens without a player view model.
     */
    private void dealPlayer(boolean isTVShow) {
        LauncherLog.log(2, TAG, "isTVShow:" + isTVShow);
        if (isTVShow) {
            if (mPlayerViewModel != null) {
                if (mOmcTVElement != null) {
                    IPlayParams iPlayParams =
                            NewInstanceFactory.getPlayParams(
                                    mOmcTVElement.getPlayUrls(),
                                    mOmcTVElement.getRealRect(),
                                    mOmcTVElement.isLive());
                    mPlayerViewModel.setConfigParams(iPlayParams);
                    mOmcTVElement.setPlayer(mPlayerViewModel.getView());
                    if (mOmcTVElement.getElementAttribute().isTencent()) {
                        SendBroadcast.setOmcTVElement(mOmcTVElement);
                    }
                    mPlayerViewModel.createContentURLStrAndRect();
                }
            } else {
                LauncherLog.eLog(TAG, "mPlayerViewModel = null，导致播放器无法播放");
            }
        } else {
            if (mPlayerViewModel != null) {
                mPlayerViewModel.destroyContentURLStrAndRect();

            } else {
                LauncherLog.log(4, TAG, "mPlayerViewModel = null，无须隐藏或暂停播放器");
            }
        }
    }

    private void initTv() {
        if (mOmcTVElement != null) {
            // The element receives the player view model, which serves as its media player
            // manager.
            mOmcTVElement.setIOmcMediaPlayerManager(mPlayerViewModel);
            //添加播放策略
            if (mLauncherHomeViewModel != null) {
                // The same URL, rect and live parameters are also registered with the home view
                // model.
                IPlayParams iPlayParams = NewInstanceFactory
                        .getPlayParams(mOmcTVElement.getPlayUrls(),
                                mOmcTVElement.getRealRect(),
                                mOmcTVElement.isLive());
                mLauncherHomeViewModel.addIPlayParams(iPlayParams);
            }
        }
    }

    /**
     * 设置电视模式
     */
    private void initTvMode() {
        //设置播放器
        mPlayerViewModel = ViewModelProviders.of(getActivity()).get(PlayerViewModel.class);
        // The player view model is activity-scoped, so the media player manager is shared with any
        // other fragment of the same activity. It is only initialised when a TV element exists.
        if (mPlayerViewModel != null) {
            if (hasMediaPlayer) {
                if (mOmcTVElement != null) {
                    boolean isPlayRecord = mOmcTVElement.isPlayRecord();
                    boolean isTencent = mOmcTVElement.isTencent();
                    LogUtil.e(TAG, "isTencent : " + isTencent);
                    mPlayerViewModel.initMediaPlayerManager(isPlayRecord, isTencent);
                }
            }
            mOmcMediaPlayerManager = mPlayerViewModel.getOmcMediaPlayerManager();
        }
        mLauncherHomeViewModel = ViewModelProviders.of(getActivity()).get(LauncherHomeViewModel.class);
    }

    /**
     * Each focus change inside the content view checks whether the TV element is still on screen,
     * then forwards the change to the shared focus model.
     */
    private final IOmcCategoryManager.OnFocusChangeListener mExternalOnFocusChangeListener = new IOmcCategoryManager.OnFocusChangeListener() {
        @Override
        public void onFocusChange(OmcBaseElement element, boolean hasFocus) {
            checkTV();
            if (mViewFocusModel != null) {
                mViewFocusModel.change(element, hasFocus);
            }

        }
    };


    /**
     * Called with the current element and key event. It wraps them with the parent panel id (""
     * when unset) and lets the focus model try to move focus to the home level. It returns false
     * when there is no focus model.
     */
    private final IOmcCategoryManager.OnFocusFinderListener mExternalFocusFinderListener = new IOmcCategoryManager.OnFocusFinderListener() {
        @Override
        public boolean onFocusFinder(OmcBaseElement curElement, KeyEvent event) {
            IFocusDeal homeFocusDealBean = ObserverBeanFactory.getHomeFocusDealBean(curElement, mParentPanel == null ? "" : mParentPanel.getId(), 0, event);
            if (mViewFocusModel != null) {
                return mViewFocusModel.focusTransmitToHome(homeFocusDealBean);
            }
            return false;
        }
    };


    /**
     * Handles only DPAD_DOWN events whose rely id equals this fragment's parent panel id, and lets
     * the content view choose the default view from the given focus view. Events for other panels
     * or other keys are ignored.
     */
    private final ColumnElementDealObserver mColumnElementDealObserver = new ColumnElementDealObserver() {
        @Override
        public void onChanged(IColumnElementFocusDeal iColumnElementFocusDeal) {

            if (iColumnElementFocusDeal.getKeyEvent().getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                if (mParentPanel != null) {
                    LogUtil.i(TAG, " id" + mParentPanel.getId() + "  " + iColumnElementFocusDeal.getRelyId());
                    if (mParentPanel.getId().equals(iColumnElementFocusDeal.getRelyId())) {
                        if (getActivity() != null) {
                            OmcCategoryContentView contentView = mOmcCategoryContentView;
                            if (contentView != null) {
                                contentView.findDefaultView(iColumnElementFocusDeal.getFocusView(), iColumnElementFocusDeal.getKeyEvent());
                            }
                        }
                    }
                }
            }
        }
    };

    /**
     * Walks up from the parent of mScrollContainer, not the container itself, and returns the
     * helper of the first IParentView ancestor. It returns null if no ancestor qualifies or the
     * container is missing.
     */
    private IDynamicScrollHelper getHelper() {
        ViewGroup parent = mScrollContainer;
        if (parent != null) {
            while (parent.getParent() != null && parent.getParent() instanceof ViewGroup) {
                parent = (ViewGroup) parent.getParent();
                if (parent instanceof IParentView) {
                    return ((IParentView) parent).getHelper();
                }
            }

        }
        return null;
    }

    /**
     * Marks the show config as done, then starts or stops the player according to whether the
     * current content has a TV element.
     */
    private void dealPanelFocus() {
        setInitShowConfig(true);
        dealPlayer();
    }

    /**
     * Converts the panel rect to screen pixels. The container gets a top margin of transY(top +
     * offsetY); for a top of 100 and an offsetY of 20, that is transY(120). The category scroll
     * view gets the width transX(width) and a left margin of transX(left + offsetX), with both
     * heights filling the parent.
     */
    private void initScrollViewLayoutParams() {
        FrameLayout container = mScrollContainer;
        Panel panel = mParentPanel;
        if (container != null && panel != null) {
            BaseRect rect = panel.getRect();
            if (rect != null) {
                int topMargin = (int) CoordinateTrans.transY(rect.getTop() + rect.getOffsetY());
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                params.setMargins(0, topMargin, 0, 0);
                container.setLayoutParams(params);
            }
        }
        ViewGroup categoryScrollView = mOmcCategoryScrollView;
        if (categoryScrollView != null && panel != null) {
            BaseRect rect = panel.getRect();
            if (rect != null) {
                int width = (int) CoordinateTrans.transX(rect.getWidth());
                int leftMargin = (int) CoordinateTrans.transX(rect.getLeft() + rect.getOffsetX());
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
                params.setMargins(leftMargin, 0, 0, 0);
                categoryScrollView.setLayoutParams(params);
            }
        }
    }


    /**
     * True after dealPanelFocus has run. Cleared when the fragment is hidden and when setTvData
     * applies new content.
     */
    private boolean hasInitShowConfig() {
        return mIsInit;
    }

    private void setInitShowConfig(boolean isInit) {
        this.mIsInit = isInit;
    }
}
