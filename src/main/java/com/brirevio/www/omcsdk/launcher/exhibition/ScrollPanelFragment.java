/*
 * Hosts one scroll panel as a page of a view pager. When its view is created it registers the
 * horizontal scroller, takes the focus strategy and element managers from IParentView ancestors,
 * parses the ScrollPanel set through setPanelData into a panel view, and wires activity-scoped
 * view models and the TV element. Focus registration, player setup and the focus frame run only
 * when the page is shown, through setUserVisibleHint or onResume, with mIsInit stopping a second
 * run. Showing and hiding the frame go through a Handler whose add and delete messages cancel each
 * other. onDestroyView and onDestroy undo the registrations and drop pending messages.
 */
package com.brirevio.www.omcsdk.launcher.exhibition;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.brirevio.www.omcsdk.R;
import com.brirevio.www.omcsdk.launcher.analysis.bean.config.FocusConfig;
import com.brirevio.www.omcsdk.launcher.analysis.bean.panel.ScrollPanel;
import com.brirevio.www.omcsdk.launcher.exhibition.base.OmcBaseElement;
import com.brirevio.www.omcsdk.launcher.exhibition.base.OmcBasePanel;
import com.brirevio.www.omcsdk.launcher.exhibition.broadcast.SendBroadcast;
import com.brirevio.www.omcsdk.launcher.exhibition.factory.NewInstanceFactory;
import com.brirevio.www.omcsdk.launcher.exhibition.manager.IOmcMediaPlayerManager;
import com.brirevio.www.omcsdk.launcher.exhibition.manager.OmcPanelScrollManager;
import com.brirevio.www.omcsdk.launcher.exhibition.manager.elementmanager.IHomeElementManager;
import com.brirevio.www.omcsdk.launcher.exhibition.manager.elementmanager.OmcScrollElementManager;
import com.brirevio.www.omcsdk.launcher.exhibition.manager.ifunction.IPlayParams;
import com.brirevio.www.omcsdk.launcher.exhibition.manager.ifunction.IWeather;
import com.brirevio.www.omcsdk.launcher.exhibition.observer.ViewDataObserver;
import com.brirevio.www.omcsdk.launcher.exhibition.parser.ScrollPanelParser;
import com.brirevio.www.omcsdk.launcher.exhibition.viewmodel.ApkDownLoadViewModel;
import com.brirevio.www.omcsdk.launcher.exhibition.viewmodel.LauncherHomeFocusViewModel;
import com.brirevio.www.omcsdk.launcher.exhibition.viewmodel.LauncherHomeViewModel;
import com.brirevio.www.omcsdk.launcher.exhibition.viewmodel.PlayerViewModel;
import com.brirevio.www.omcsdk.launcher.exhibition.viewmodel.ViewStateModel;
import com.brirevio.www.omcsdk.launcher.exhibition.views.abs.IParentView;
import com.brirevio.www.omcsdk.launcher.exhibition.views.element.OmcTVElement;
import com.brirevio.www.omcsdk.launcher.exhibition.views.others.OmcHvScrollView;
import com.brirevio.www.omcsdk.launcher.exhibition.views.panel.OmcScrollPanel;
import com.brirevio.www.omcsdk.launcher.tools.LauncherLog;
import com.brirevio.www.omcsdk.omcutils.LogUtil;

/**
 * 所有panel模板的容器
 */
public class ScrollPanelFragment extends LauncherViewPagerBaseFragment {

    private final String TAG = "ScrollPanelFragment";

    /**
     * Stored by setHomeFocusConfig and applied to the element manager again in initConfig, so a
     * value set before the view exists still reaches the manager.
     */
    private FocusConfig mHomeFocusConfig;

    private FrameLayout mContainer;
    private OmcHvScrollView mHvScrollView;

    /**
     * Set in initConfigByParent from each IParentView ancestor in turn, so it ends up holding the
     * manager of the outermost one found.
     */
    private IHomeElementManager<OmcBaseElement> mHomeElementManager;
    /**
     * Created once in the constructor; mOmcPanelScrollManager is taken from it, so the two share
     * one element list and scroll state.
     */
    private final OmcScrollElementManager mOmcScrollElementManager;

    private FrameLayout mRoot;

    private ApkDownLoadViewModel mApkDownLoadViewModel;
    private LauncherHomeFocusViewModel mViewFocusModel;
    private PlayerViewModel mPlayerViewModel;
    private LauncherHomeViewModel mLauncherHomeViewModel;
    private IOmcMediaPlayerManager mOmcMediaPlayerManager;
    private OmcPanelScrollManager mOmcPanelScrollManager;

    private ScrollPanel mData;

    private OmcBasePanel mPanelView;
    private OmcTVElement mOmcTVElement;

    private String tvPanelID;

    /**
     * True only when the last parse produced a TV element; dealPlayer uses it to choose between
     * configuring the player and tearing its content down.
     */
    private boolean hasMediaPlayer = false;

    private ViewStateModel mViewStateModel;

    /**
     * Message codes are only compared with each other in handleMsg; the two must stay distinct.
     */
    private static final int MSG_ADD_DRAWABLE = 0x1125;
    private static final int MSG_DELETE_DRAWABLE = 0x1126;
    private Handler mHandler;

    /**
     * Whether dealPanelFocus has run for the current showing; cleared on hide and on every
     * initData so the next showing redoes setup.
     */
    private boolean mIsInit;

    public ScrollPanelFragment() {
        mOmcScrollElementManager = new OmcScrollElementManager();
        mOmcPanelScrollManager = mOmcScrollElementManager.getOmcPanelScrollManager();
        mParser = new ScrollPanelParser();
        // The no-argument Handler binds to the Looper of the thread that constructs the fragment,
        // so delayed messages run on that thread.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                ScrollPanelFragment.this.handleMsg(msg);
            }
        };
    }

    private void handleMsg(Message msg) {
        if (msg == null) return;
        switch (msg.what) {
            case MSG_ADD_DRAWABLE://加载focus边框
                // The add message arrives 300 ms after it was queued; if the page is no longer
                // visible by then, no frame is drawn.
                if (!isVisibleToFragment()) return;
                if (mHandler != null) {
                    // Clears any other queued add messages so a burst of requests leads to a
                    // single onAddDrawable call.
                    mHandler.removeMessages(MSG_ADD_DRAWABLE);
                }
                mOmcPanelScrollManager.onAddDrawable();
                break;
            case MSG_DELETE_DRAWABLE://删除可见item的focus边框
                if (mHandler != null) {
                    mHandler.removeMessages(MSG_DELETE_DRAWABLE);
                }
                mOmcPanelScrollManager.onClearDrawable();
                break;
            default:
                break;
        }
    }

    /**
     * Cancels a pending add before queuing the delete. Example: shown at t=0 queues add for t=300;
     * hidden at t=100 removes that add and queues delete for t=600, so no frame is ever drawn.
     */
    private void sendDeleteDrawable() {
        if (mHandler != null) {
            mHandler.removeMessages(MSG_ADD_DRAWABLE);
            mHandler.sendEmptyMessageDelayed(MSG_DELETE_DRAWABLE, 500);
        }
    }

    /**
     * Mirror of sendDeleteDrawable: a pending delete is dropped and the add fires after 300 ms, so
     * quickly showing the page again keeps its frame.
     */
    private void sendAddDrawable() {
        if (mHandler != null) {
            mHandler.removeMessages(MSG_DELETE_DRAWABLE);
            mHandler.sendEmptyMessageDelayed(MSG_ADD_DRAWABLE, 300);
        }
    }

    /**
     * 1,配置焦点,数据处理
     */
    private void initData() {
        ScrollPanel scrollPanel = this.mData;
        // Resets the flag so the freshly built panel gets focus and player setup on its next
        // showing.
        setInitShowConfig(false);
        if (scrollPanel != null) {
            mOmcScrollElementManager.createFixedFocusList();
            mPanelView = this.mParser.initPanel(getContext(), scrollPanel, mOmcScrollElementManager);
            // Read after initPanel, so the scroll manager receives the elements that the parse
            // added to mOmcScrollElementManager.
            mOmcPanelScrollManager.setElementList(mOmcScrollElementManager.getAllElementList());
            // Removes a previously built panel so a rebuild does not stack two panels in the same
            // root.
            if (mRoot.getChildCount() > 0) {
                mRoot.removeAllViews();
            }
            if (mPanelView != null) {
                mRoot.addView(this.mPanelView);
                // The cast requires the parser to return an OmcScrollPanel; any other OmcBasePanel
                // subtype throws ClassCastException here.
                viewPositionCorrection((OmcScrollPanel) mPanelView);
                // The parser keeps the TV element of its last initPanel call, so this must be read
                // after parsing.
                this.mOmcTVElement = this.mParser.getTvElement();
                if (mOmcTVElement != null) {
                    tvPanelID = mData.getId();
                    hasMediaPlayer = true;
                } else {
                    hasMediaPlayer = false;
                }
                mOmcScrollElementManager.addScrollView(mHvScrollView);
                mOmcScrollElementManager.setScrollPanel(scrollPanel);
            } else {
                this.mOmcTVElement = null;
                hasMediaPlayer = false;
                LauncherLog.eLog(TAG, "panel = null, initView()");
                // Both failure branches pass null so the manager holds no scroll view for an empty
                // page.
                mOmcScrollElementManager.addScrollView(null);
            }
        } else {
            this.mOmcTVElement = null;
            hasMediaPlayer = false;
            mOmcScrollElementManager.addScrollView(null);
            LauncherLog.eLog(TAG, "panel = null, initView()");
        }
    }

    /**
     * 初始化ViewModel
     */
    private void initViewModel() {
        // ViewModelProviders.of(activity) returns the activity's instances, so every fragment in
        // the same activity shares these models.
        FragmentActivity activity = this.getActivity();
        if (activity == null) {
            return;
        }
        mViewFocusModel = ViewModelProviders.of(activity).get(LauncherHomeFocusViewModel.class);
        // Registers now only if already visible; otherwise dealPanelFocus registers when the page
        // is shown.
        if (isVisibleToFragment()) {
            mViewFocusModel.registerFocusChange(mViewDataObserver);
        }

        mOmcScrollElementManager.setFocusViewModel(mViewFocusModel);

        mPlayerViewModel = ViewModelProviders.of(activity).get(PlayerViewModel.class);
        if (mPlayerViewModel != null) {
            // The player manager is initialised only for a panel with a TV element, but the
            // existing manager is fetched either way and handed to the scroll manager.
            if (hasMediaPlayer && mOmcTVElement != null) {
                boolean isPlayRecord = mOmcTVElement.isPlayRecord();
                boolean isTencent = this.mOmcTVElement.isTencent();
                LogUtil.e(TAG, "isTencent : " + isTencent);
                mPlayerViewModel.initMediaPlayerManager(isPlayRecord, isTencent);
            }
            mOmcMediaPlayerManager = mPlayerViewModel.getOmcMediaPlayerManager();
        }
        if (mOmcPanelScrollManager != null) {
            mOmcPanelScrollManager.setMediaPlayerManager(mOmcMediaPlayerManager);
        }
        mApkDownLoadViewModel = ViewModelProviders.of(activity).get(ApkDownLoadViewModel.class);
        // Observers are tied to the view's lifecycle; each one checks for a null panel or TV
        // element.
        mApkDownLoadViewModel.getUpdateProgress().observe(getViewLifecycleOwner(), new Observer<ApkDownLoadViewModel.UpdateProgress>() {
            @Override
            public void onChanged(ApkDownLoadViewModel.UpdateProgress updateProgress) {
                if (mPanelView != null && updateProgress != null) {
                    mPanelView.update(updateProgress.getMd5(), updateProgress.getBytesRead(), updateProgress.getContentLength(), updateProgress.isDone());
                }
            }
        });
        mOmcScrollElementManager.setApkDownLoadViewModel(mApkDownLoadViewModel);
        //初始化Home页ViewModel
        mViewStateModel = ViewModelProviders.of(activity).get(ViewStateModel.class);
        mViewStateModel.getMultiState().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(final Integer multi) {
                if (mPanelView != null)
                    mPanelView.onMultiStateChanged(multi);
            }
        });
        mViewStateModel.getTimeState().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer s) {
                if (mPanelView != null)
                    mPanelView.onTimeChanged(s);
            }
        });
        mViewStateModel.getWeatherLiveData().observe(getViewLifecycleOwner(), new Observer<IWeather>() {
            @Override
            public void onChanged(IWeather model) {
                if (mPanelView != null)
                    mPanelView.onUpdateWeather(model);
            }
        });
        mViewStateModel.getMarqueeUpdateLiveData().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String info) {
                if (mPanelView != null)
                    mPanelView.onUpdateMarquee(info);
            }
        });
        //变更指定视图资源
        mViewStateModel.getResourceChangeWLiveData().observe(getViewLifecycleOwner(), new Observer<ViewStateModel.ViewResourceChangeWrapper>() {
            @Override
            public void onChanged(ViewStateModel.ViewResourceChangeWrapper viewStateWrapper) {
                if (viewStateWrapper != null) {
                    if (mOmcTVElement != null) {
                        mOmcTVElement.onViewResResourceChange(viewStateWrapper.getViewState(), viewStateWrapper.getResource());
                    }
                }
            }
        });
        mLauncherHomeViewModel = ViewModelProviders.of(activity).get(LauncherHomeViewModel.class);
    }

    /**
     * Must run after initData and initViewModel, which set mOmcTVElement, mPlayerViewModel and
     * mLauncherHomeViewModel.
     */
    private void initTv() {
        if (this.mOmcTVElement != null) {
            mOmcTVElement.setIOmcMediaPlayerManager(mPlayerViewModel);
            if (mLauncherHomeViewModel != null) {
                IPlayParams iPlayParams = NewInstanceFactory.getPlayParams(mOmcTVElement.getPlayUrls(), mOmcTVElement.getRealRect(), mOmcTVElement.isLive());
                mLauncherHomeViewModel.addIPlayParams(iPlayParams);
            }
        }
    }

    private void setInitShowConfig(boolean isInit) {
        mIsInit = isInit;
    }

    private boolean hasInitShowConfig() {
        return mIsInit;
    }

    /**
     * Runs before initData; registerScroller ties the scroll manager to mHvScrollView found in
     * initView.
     */
    private void initConfig() {
        mOmcScrollElementManager.setFocusConfig(this.mHomeFocusConfig);
        this.mOmcPanelScrollManager.registerScroller(mHvScrollView, getContext());
    }

    private void initConfigByParent() {
        ViewGroup parentViewGroup = mRoot;
        if (parentViewGroup != null) {
            // Walks up through every ViewGroup parent, stopping at the first parent that is null
            // or not a ViewGroup; every IParentView met overrides the strategy and has its manager
            // added.
            while (parentViewGroup.getParent() != null && parentViewGroup.getParent() instanceof ViewGroup) {
                parentViewGroup = (ViewGroup) parentViewGroup.getParent();
                if (parentViewGroup instanceof IParentView) {
                    IParentView iParentView = (IParentView) parentViewGroup;
                    mOmcScrollElementManager.setIParentFocusDealStrategy(iParentView.getHomeFocusStrategy());
                    this.mHomeElementManager = iParentView.getOmcElementManager();
                    mOmcScrollElementManager.addOmcElementManager(this.mHomeElementManager);
                }
            }
        }
    }

    /**
     * The bundle is empty; panel data and focus config arrive through setPanelData and
     * setHomeFocusConfig instead.
     */
    public static ScrollPanelFragment newInstance() {
        Bundle args = new Bundle();
        ScrollPanelFragment fragment = new ScrollPanelFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void registerReceiver() {

    }

    @Override
    protected void unRegisterReceiver() {

    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_scroll_panel;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mContainer = (FrameLayout) view.findViewById(R.id.container);
        mHvScrollView = (OmcHvScrollView) view.findViewById(R.id.hvScrollView);
        mRoot = (FrameLayout) view.findViewById(R.id.panel_parent);
    }

    /**
     * Created in the constructor and reused for each initData call.
     */
    private final ScrollPanelParser mParser;

    @Override
    public void onDestroy() {
        super.onDestroy();
        mOmcTVElement = null;
        mPanelView = null;
        // Removes every pending add and delete message so no frame callback runs after the
        // fragment is destroyed.
        if (mHandler != null) {
            this.mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onDestroyView() {
        // Pairs with registerScroller in initConfig; onViewCreated registers again when a new view
        // is created.
        if (mOmcPanelScrollManager!= null) {
            mOmcPanelScrollManager.unRegisterScroller();
        }
        super.onDestroyView();
        // Undoes the focus registration from initViewModel or dealPanelFocus.
        if (mViewFocusModel != null) {
            mViewFocusModel.unregisterFocusChange(mViewDataObserver);
        }
        mOmcScrollElementManager.destroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        //只有当前显示的viewPage中的panel模板才处理焦点
        if (!hasInitShowConfig()) {
            if (isVisibleToFragment()) {
                //viewpager中item的Fragment
                LogUtil.e(TAG, "onResume init");
                dealPanelFocus();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Order matters: initData needs the root view and the parent managers, initViewModel reads the
     * TV element that initData found, and initTv needs both.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //初始化焦点和横向滚动View
        initConfig();
        initConfigByParent();
        initData();
        initViewModel();
        initTv();
    }

    /**
     * Reacts only to focus gained, and only once the view exists, by scrolling the panel so the
     * focused element is shown.
     */
    private final ViewDataObserver mViewDataObserver = new ViewDataObserver() {
        @Override
        public void onChanged(OmcBaseElement element, boolean isFocus) {
            if (!isFocus)
                return;
            if (!checkIsViewCreated())
                return;
            if (mOmcPanelScrollManager != null)
                mOmcPanelScrollManager.onRestScroll(element);
            else
                LauncherLog.log(4, TAG, "mOmcPanelScrollManager = null，处理面板滚动失败");
        }
    };

    /**
     * panel模板播放器和焦点处理
     */
    private void dealPanelFocus() {
        setInitShowConfig(true);
        //初始化焦点
        if (mHomeElementManager != null) {
            mHomeElementManager.addOmcElementManager(mOmcScrollElementManager);
        } else {
            LauncherLog.eLog(TAG, "mOmcElementManager = null");
        }
        if (mViewFocusModel != null) {
            mViewFocusModel.registerFocusChange(mViewDataObserver);
        }
        notifyInitFocusChanged();
        //播放器处理
        dealPlayer();
        //focus处理
        sendAddDrawable();
    }

    /**
     * With a TV element, builds play parameters from its URLs, rectangle and live flag, attaches
     * the shared player view to it and creates the content; without one, destroys the content so a
     * player from another page is not left showing.
     */
    private void dealPlayer() {
        if (hasMediaPlayer) {
            if (mPlayerViewModel != null) {
                if (mOmcTVElement != null) {
                    IPlayParams iPlayParams = NewInstanceFactory.getPlayParams(mOmcTVElement.getPlayUrls(), mOmcTVElement.getRealRect(), mOmcTVElement.isLive());
                    mPlayerViewModel.setConfigParams(iPlayParams);
                    mOmcTVElement.setPlayer(mPlayerViewModel.getView());
                    // Only elements whose attributes are marked Tencent are handed to
                    // SendBroadcast.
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

    private void notifyInitFocusChanged() {
        if (mViewFocusModel != null) {
            // Skipped silently when initViewModel returned early because there was no activity.
            mViewFocusModel.canInitFocus();
        }
        LauncherLog.log(Log.VERBOSE, TAG, "notifyInitFocusChanged");
    }

    /**
     * 在ScrollPanelFragment显示的时候，再做ViewTree上层View的初始化
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (isVisibleToFragment()) {
                LogUtil.i(TAG, "isVisibleToFragment is " + isVisibleToUser);
                dealPanelFocus();
            } else {
                setInitShowConfig(false);
                sendDeleteDrawable();
            }
        } else {
            //隐藏或暂定
            setInitShowConfig(false);
            if (mViewFocusModel != null) {
                mViewFocusModel.unregisterFocusChange(mViewDataObserver);
            }
            sendDeleteDrawable();
        }
    }

    /**
     * Gives the panel the outer container; logs and does nothing when either the container or the
     * panel is missing.
     */
    private void viewPositionCorrection(OmcScrollPanel panel) {
        if (mContainer == null || panel == null) {
            LauncherLog.eLog(TAG, "panel = null or hvScrollView = null,面板位置矫正失败");
            return;
        }
        panel.setOuterLayout(mContainer);
    }

    /**
     * Applies at once to the element manager, and initConfig applies the stored value again when
     * the view is created.
     */
    public void setHomeFocusConfig(FocusConfig focusConfig) {
        this.mHomeFocusConfig = focusConfig;
        mOmcScrollElementManager.setFocusConfig(this.mHomeFocusConfig);
    }

    /**
     * Only stores the data; it is parsed at the next initData, which runs in onViewCreated.
     */
    public void setPanelData(ScrollPanel panel) {
        this.mData = panel;
    }
}
