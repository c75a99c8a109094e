/*
 * Builds and runs a launcher home screen as a Fragment from a LauncherScreen description. The
 * static factories set the coordinate scale from the display size, replace any fragment in the
 * target container and hand over the screen data. On view creation the fragment binds
 * activity-scoped view models and their view-lifecycle observers, and registers time and optional
 * network receivers. It then builds the home panel through the view helper, fills the ViewPager
 * with one child fragment per panel and wires a second element manager for the dynamically parsed
 * panel. Clock, network, weather, marquee, member, resource and download updates travel through
 * LiveData to the current panel view, while focus passes through the shared focus view models.
 * onDestroyView undoes this step by step.
 */
package com.brirevio.www.omcsdk.launcher.exhibition;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.brirevio.www.omcsdk.R;
import com.brirevio.www.omcsdk.launcher.analysis.bean.LauncherScreen;
import com.brirevio.www.omcsdk.launcher.analysis.bean.panel.ScrollPanel;
import com.brirevio.www.omcsdk.launcher.analysis.bean.panel.base.Panel;
import com.brirevio.www.omcsdk.launcher.exhibition.adapter.ILauncherHomeAdapter;
import com.brirevio.www.omcsdk.launcher.exhibition.base.OmcBaseElement;
import com.brirevio.www.omcsdk.launcher.exhibition.broadcastReceiver.OMCNetworkConnectChangedReceiver;
import com.brirevio.www.omcsdk.launcher.exhibition.broadcastReceiver.OMCTimeReceiver;
import com.brirevio.www.omcsdk.launcher.exhibition.dynamic.DynamicFactory;
import com.brirevio.www.omcsdk.launcher.exhibition.dynamic.IElementManager;
import com.brirevio.www.omcsdk.launcher.exhibition.dynamic.manager.OmcListHomeElementManager2;
import com.brirevio.www.omcsdk.launcher.exhibition.dynamic.observer.IFocusDeal;
import com.brirevio.www.omcsdk.launcher.exhibition.dynamic.parser.HomePanelViewParser;
import com.brirevio.www.omcsdk.launcher.exhibition.helper.ILauncherHomeViewHelper;
import com.brirevio.www.omcsdk.launcher.exhibition.helper.LauncherHomeViewHelper;
import com.brirevio.www.omcsdk.launcher.exhibition.manager.IOmcMediaPlayerManager;
import com.brirevio.www.omcsdk.launcher.exhibition.manager.OmcAutoJumpManager;
import com.brirevio.www.omcsdk.launcher.exhibition.manager.elementmanager.OmcElementManager;
import com.brirevio.www.omcsdk.launcher.exhibition.manager.ifunction.IWeather;
import com.brirevio.www.omcsdk.launcher.exhibition.observer.InitFocusObserver;
import com.brirevio.www.omcsdk.launcher.exhibition.utils.CoordinateTrans;
import com.brirevio.www.omcsdk.launcher.exhibition.viewmodel.ApkDownLoadViewModel;
import com.brirevio.www.omcsdk.launcher.exhibition.viewmodel.ExportedViewModel;
import com.brirevio.www.omcsdk.launcher.exhibition.viewmodel.LauncherHomeFocusViewModel;
import com.brirevio.www.omcsdk.launcher.exhibition.viewmodel.LauncherHomeViewModel;
import com.brirevio.www.omcsdk.launcher.exhibition.viewmodel.ListHomeViewFocusModel;
import com.brirevio.www.omcsdk.launcher.exhibition.viewmodel.ListHomeViewModel;
import com.brirevio.www.omcsdk.launcher.exhibition.viewmodel.PlayerViewModel;
import com.brirevio.www.omcsdk.launcher.exhibition.viewmodel.ViewStateModel;
import com.brirevio.www.omcsdk.launcher.exhibition.views.HomeParentFrameLayout;
import com.brirevio.www.omcsdk.launcher.exhibition.views.MonitorEventsFrameLayout;
import com.brirevio.www.omcsdk.launcher.exhibition.views.element.OmcColumnElement;
import com.brirevio.www.omcsdk.launcher.exhibition.views.others.NoScrollViewPager;
import com.brirevio.www.omcsdk.launcher.exhibition.views.panel.OmcHomeDynamicPanel;
import com.brirevio.www.omcsdk.launcher.exhibition.views.panel.OmcHomePanel;
import com.brirevio.www.omcsdk.launcher.tools.LauncherLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 启动器首页
 */
public class LauncherHomeFragment extends LauncherBaseFragment implements ILauncherHomeAdapter {
    private static final String TAG = "LauncherHomeFragment";

    /**
     * Argument key written by getNetworkMonitorBundle and read by initBundleData; when true,
     * HomeRegisterAdapter also registers the network receiver.
     */
    private static final String BUNDLE_HAS_NET_WORK_MONITOR = "HasNetworkConnectMonitor";

    /**
     * Screen description that drives the whole setup. The static factories set it through
     * setLauncherScreen before the fragment is added; otherwise initDynamicView fetches it from
     * LauncherHomeViewModel. While it is null, initDynamicHomePanel builds no dynamic panel.
     */
    private LauncherScreen mLauncherScreen;
    private LauncherHomeViewModel mLauncherHomeViewModel;

    private LauncherHomeFocusViewModel mViewFocusModel;//初始化的 focus viewModel
    private ApkDownLoadViewModel mApkDownLoadViewModel;
    private PlayerViewModel mPlayerViewModel;
    private ViewStateModel mViewStateModel;
    private ExportedViewModel mExportedViewModel;

    /**
     * Activity-scoped view model; initDynamicHomePanel stores the screen, the scroll panel list
     * and the scroll panel map in it.
     */
    private ListHomeViewModel mViewModel;
    private ListHomeViewFocusModel mListHomeViewFocusModel;//首页焦点管理 viewModel

    /**
     * Builds the home panel view in attach and supplies the OmcElementManager and focus strategy
     * used by the home layout and the pager; it is detached in both onDestroyView and onDestroy.
     */
    private ILauncherHomeViewHelper mILauncherHomeViewHelper = new LauncherHomeViewHelper();

    private MonitorEventsFrameLayout mRootLayout;

    private FrameLayout mBgLayout;

    private FrameLayout mFocusLayout;

    private HomeParentFrameLayout mHomePanelLayout;

    /**
     * Element manager for the dynamic panel, created in initDynamicHomePanel and destroyed and
     * cleared in onDestroyView; focus callbacks null-check it, so calls that arrive while it is
     * null do nothing.
     */
    private OmcListHomeElementManager2 mElementManager;

    /**
     * Pager holding one child fragment per panel; both initScrollPaper and the element managers'
     * initScrollPanel work on it.
     */
    private NoScrollViewPager mViewPaper;

    /**
     * Created in onViewCreated through the overridable initViewModelAdapter and intRegisterAdapter
     * hooks, and torn down through these references in onDestroyView.
     */
    private ILauncherHomeAdapter.ViewModelAdapter<LauncherHomeFragment> mViewModelAdapter;
    private ILauncherHomeAdapter.RegisterAdapter mRegisterAdapter;

    private IOmcMediaPlayerManager mOmcMediaPlayerManager;

    /**
     * Defaults to false. initBundleData overwrites it before the register adapter reads it, so the
     * call order in onViewCreated matters.
     */
    private boolean mHasNetworkConnectReceiver = false;
    private OMCTimeReceiver mOMCTimeReceiver;
    private OMCNetworkConnectChangedReceiver mOmcNetworkConnectChangedReceiver;

    /**
     * Installed on the root layout in initView; it returns false for every key event.
     */
    private MonitorEventsFrameLayout.OnDispatchKeyEventListener mOnDispatchKeyEventListener = new MonitorEventsFrameLayout.OnDispatchKeyEventListener() {
        @Override
        public boolean onDispatchKeyEvent(KeyEvent event) {
            return false;
        }
    };

    /**
     * Panel returned by the helper's attach. onDestroyView sets it to null, which is why every
     * LiveData observer checks it before use.
     */
    OmcHomePanel mOmcHomePanelView;
    /**
     * Dynamic panel produced by HomePanelViewParser; it is added to the home layout but kept GONE
     * itself.
     */
    private OmcHomeDynamicPanel mOmcHomeDynamicPanel;

    /**
     * Writes the flag into the given bundle, or into a new one when it is null, and returns that
     * same bundle. For example, getNetworkMonitorBundle(null, true) yields a new bundle with the
     * flag set, ready for initLauncherWH(Fragment, Bundle, ...).
     */
    public static Bundle getNetworkMonitorBundle(Bundle bundle, boolean needMonitor) {
        Bundle returnBundle = bundle;
        if (returnBundle == null) {
            returnBundle = new Bundle();
        }
        returnBundle.putBoolean(BUNDLE_HAS_NET_WORK_MONITOR, needMonitor);
        return returnBundle;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Teardown order: drop the panel so late LiveData callbacks do nothing, detach the helper,
        // destroy the player, reset the view models, unregister the receivers, clear the focus
        // listeners, then destroy the element manager.
        mOmcHomePanelView = null;

        mILauncherHomeViewHelper.detach();

        //播放器
        if (null != mPlayerViewModel) {
            mPlayerViewModel.destroyOMCPlayer();
            mPlayerViewModel = null;
        }

        if(mViewModelAdapter != null) {
            mViewModelAdapter.destroyViewModel();
        }

        if(mRegisterAdapter != null) {
            mRegisterAdapter.unRegister();
        }

        // ListHomeViewFocusModel is activity-scoped and outlives this view, so its references to
        // this fragment's listeners are set to null explicitly.
        if(mListHomeViewFocusModel != null) {
            mListHomeViewFocusModel.setViewFocusChanged(null);
            mListHomeViewFocusModel.setHomeFocusDealObserver(null);
        }

        if(mElementManager != null) {
            mElementManager.destroy();
            mElementManager = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mILauncherHomeViewHelper.detach();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The marquee and weather calls run on every resume, not only at creation; the panel sees
        // the results through the observers set in HomeViewModelAdapter.
        getViewStateData();
        if(null != mPlayerViewModel){
            mPlayerViewModel.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(null != mPlayerViewModel) {
            mPlayerViewModel.onPause();
        }
        // Auto-jump is registered during view setup but unregistered on every pause.
        OmcAutoJumpManager.newInstance().unRegister();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters here. The bundle flag must be read before the register adapter decides on
        // the network receiver. The view models must exist before initDynamicView passes the
        // player, download and focus models on. initData and notifyInitFocusChanged come last,
        // after the panel that their updates reach is in place.
        initBundleData();

        mViewModelAdapter = initViewModelAdapter();
        mViewModelAdapter.initViewModel(this, getActivity());

        mRegisterAdapter = intRegisterAdapter();
        mRegisterAdapter.register(getContext());


        initDynamicView();

        initData();

        notifyInitFocusChanged();
    }

    /**
     * Missing arguments mean no network monitoring.
     */
    protected void initBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mHasNetworkConnectReceiver = bundle.getBoolean(BUNDLE_HAS_NET_WORK_MONITOR, false);
        } else {
            mHasNetworkConnectReceiver = false;
        }
    }

    /**
     * Default hooks return the inner adapters below; subclasses can replace them to change view
     * model binding or receiver registration.
     */
    @Override
    public ViewModelAdapter initViewModelAdapter() {
        return new HomeViewModelAdapter();
    }

    @Override
    public RegisterAdapter intRegisterAdapter() {
        return new HomeRegisterAdapter();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_launcher_home;
    }

    @Override
    protected void initView(View view) {
        // The casts require the layout to declare these ids with these view types; otherwise
        // ClassCastException is thrown here.
        mRootLayout = (MonitorEventsFrameLayout) view.findViewById(R.id.fragment_launcher_root);
        mRootLayout.setOnDispatchKeyEventListener(mOnDispatchKeyEventListener);
        mHomePanelLayout = (HomeParentFrameLayout) view.findViewById(R.id.fragment_launcher_home_panel);
        mViewPaper = (NoScrollViewPager) view.findViewById(R.id.viewPaper);

        mBgLayout = (FrameLayout) view.findViewById(R.id.background);

        //focus layout
        mFocusLayout = (FrameLayout) view.findViewById(R.id.fragment_focus);
    }

    @Override
    protected void registerReceiver() {
    }

    @Override
    protected void unRegisterReceiver() {
    }

    /**
     * Hands the activity and the helper's panel to the player view model. It is called after
     * attach, so the panel may be null. Nothing happens when no player model was created, as when
     * initViewModel got no activity.
     */
    protected void initPlayerManager() {

        if (null != mPlayerViewModel) {
            mPlayerViewModel.init(getActivity(), mOmcHomePanelView);
        }

    }


    private void getViewStateData() {
        if (mViewStateModel != null) {
            mViewStateModel.getMarqueeUpdate();
            mViewStateModel.getWeather();
        }
    }

    /**
     * Posts the same time-state value 2 that the time receiver callbacks post, so the panel's
     * onTimeChanged runs once at start instead of waiting for the first broadcast.
     */
    private void initData() {
        if (mViewStateModel != null) {
            mViewStateModel.getTimeState().postValue(2);
        }
    }

    //初始 Dynamic 焦点
    private void initDynamicFocus() {
        // With no activity the method returns early, leaving mViewModel and
        // mListHomeViewFocusModel null and skipping initDynamicHomePanel entirely.
        FragmentActivity activity = getActivity();
        if (activity == null)
            return;

        // Both models come from the activity's ViewModelStore and are shared by every fragment of
        // that activity. onDestroyView clears the listeners set here.
        mViewModel = ViewModelProviders.of(activity).get(ListHomeViewModel.class);

        mListHomeViewFocusModel = ViewModelProviders.of(activity).get(ListHomeViewFocusModel.class);
        mListHomeViewFocusModel.setViewFocusChanged(mOnViewFocusChanged);
        mListHomeViewFocusModel.setHomeFocusDealObserver(mHomeFocusDealObserver);

        // initDynamicHomePanel relies on mViewModel having been set just above.
        initDynamicHomePanel();
    }

    //按指定标签聚焦，失败时聚焦默认元素
    private void initFocus() {
        String specifyTag = mViewModel.getSpecifyTag();
        if (!mElementManager.initFocusElement(specifyTag) && !mElementManager.setInitDefaultFocus()) {
            LauncherLog.log(3, TAG, "聚焦默认标签失败");
        }
    }

    //初始 Panel focus
    private void initFocusPanelConfig(ArrayList<ScrollPanel> list) {
        // When the screen or its initial focus config is missing, an empty panel id is still
        // passed on to initScrollPanel.
        String panelId = "";

        if (mLauncherScreen != null && mLauncherScreen.getInitFocusConfig() != null) {
            panelId = mLauncherScreen.getInitFocusConfig().getPanelId();
        } else {
            LauncherLog.log(2, TAG, "panelId = null , 没有初始化聚焦");
        }

        mILauncherHomeViewHelper.getOmcElementManager().initScrollPanel(mViewPaper, panelId, list, mOmcHomePanelView);
    }

    //启动自带 focus
    private void initElementFocusConfig() {
        // Runs when mInitFocusObserver fires. It returns without marking focus done when either
        // the screen or the helper's element manager is missing.
        LauncherScreen launcherScreen = mLauncherScreen;
        OmcElementManager omcElementManager = mILauncherHomeViewHelper.getOmcElementManager();
        if (omcElementManager == null || launcherScreen == null) {
            return;
        }

        String elementId = "";
        if(launcherScreen.getInitFocusConfig() != null) {
            elementId = launcherScreen.getInitFocusConfig().getElementId();
        }
        // An empty id or "0" means no configured element: initial focus is marked complete first,
        // then the default element at index 0 is focused. For a configured id such as "12",
        // completion is marked only if checkInitFocus returns true afterwards.
        if (TextUtils.isEmpty(elementId) || "0".equals(elementId)) {
            setHasInitFocus();
            omcElementManager.initDefaultFocusElement(0);
            LauncherLog.log(2, TAG, "没有初始化聚焦");
        } else {
            omcElementManager.initSelectFocusElement(elementId, 0);
            if (omcElementManager.checkInitFocus()) {
                setHasInitFocus();
            }
        }

    }

    /**
     * Builds the pager adapter from the panel list; a null or empty list leaves the pager without
     * an adapter and only logs.
     */
    private void initScrollPaper(ArrayList<Panel> list) {

        if (list != null && list.size() > 0) {
            // The limit equals the page count, so every page stays instantiated while paging. With
            // 3 panels the limit is 3.
            mViewPaper.setOffscreenPageLimit(list.size());
            // Uses the child fragment manager, so page fragments are nested inside this fragment
            // and go away with it.
            mViewPaper.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
                @Override
                public int getCount() {
                    return list.size();
                }

                @Override
                public Fragment getItem(int position) {

                    Fragment fragment = null;

                    // Pages become ListDynamicFragment only when the first sub-panel is tagged
                    // "DynamicPanel". Other pages must be ScrollPanel instances, or the cast
                    // below throws.
                    if (list.get(position).getPanelList() != null && list.get(position).getPanelList().size() > 0
                            && "DynamicPanel".equals(list.get(position).getPanelList().get(0).getTag())) {
                        //动态面板
                        Panel panel = list.get(position);
                        // ListDynamicFragment receives the whole Panel, with no cast to
                        // ScrollPanel.
                        fragment = ListDynamicFragment.newInstance();
                        ((ListDynamicFragment) fragment).setPanelData(panel);
                    } else {
                        // ScrollPanelFragment also receives the screen's focus config when a
                        // screen is present; without one it only gets the panel data.
                        fragment = ScrollPanelFragment.newInstance();
                        ((ScrollPanelFragment) fragment).setPanelData((ScrollPanel) list.get(position));

                        //存放数据
                        if (mLauncherScreen != null) {
                            ((ScrollPanelFragment) fragment).setHomeFocusConfig(mLauncherScreen.getFocusConfig());
                        }
                    }

                    return fragment;
                }

                @Override
                public CharSequence getPageTitle(int position) {
                    return null;
                }
            });
        } else {
            LauncherLog.log(2, TAG, "ArrayList<ScrollPanel> list = null or size() = 0, 没有ScrollPanel");
        }
    }

    //动态页面初始化--包括 panelView ， focus
    private void initDynamicView() {

        // A screen set through setLauncherScreen takes precedence. Otherwise the activity-scoped
        // LauncherHomeViewModel that initViewModel fetched earlier supplies it, or it stays null
        // when that model is missing.
        if (mLauncherScreen == null) {
            mLauncherScreen = mLauncherHomeViewModel != null ? mLauncherHomeViewModel.getLauncherScreen() : null;
        }

        // The helper builds the panel from this adapter. getData repeats the lookup on each call,
        // so it returns a screen once one is available.
        mOmcHomePanelView = mILauncherHomeViewHelper.attach(new LauncherHomeViewHelper.LauncherHomeViewHelperAdapter() {
            @Override
            public LauncherScreen getData() {
                if (mLauncherScreen == null) {
                    mLauncherScreen = mLauncherHomeViewModel != null ? mLauncherHomeViewModel.getLauncherScreen() : null;
                }

                return mLauncherScreen;
            }

            @Override
            public FrameLayout getRootLayout() {
                return mRootLayout;
            }

            @Override
            public FrameLayout getHomeLayout() {
                return mHomePanelLayout;
            }

            @Override
            public ViewPager getViewPager() {
                return mViewPaper;
            }

            @Override
            public Context getContext() {
                return getActivity();
            }

            @Override
            public ApkDownLoadViewModel getApkDownLoadViewModel() {
                return mApkDownLoadViewModel;
            }
        });

        //播放器
        initPlayerManager();

        // All the steps below need the panel view. When attach returns null, only an error is
        // logged, and no pager, focus or dynamic panel setup happens.
        if (null != mOmcHomePanelView) {
            // Only a dynamic panel receives the background layout.
            if (mOmcHomePanelView instanceof OmcHomeDynamicPanel) {
                ((OmcHomeDynamicPanel) mOmcHomePanelView).setBgLayout(mBgLayout);
            }

            //设置焦点策略与元素管理
            mHomePanelLayout.setHomeFocusStrategy(mILauncherHomeViewHelper.getFocusDealStrategy());
            // The home layout resolves focus moves and element lookups through the helper's
            // strategy and element manager.
            mHomePanelLayout.setOmcElementManager(mILauncherHomeViewHelper.getOmcElementManager());

            //Panel focus view
            initScrollPaper(mILauncherHomeViewHelper.getScrollPanelList());

            //panel focus 中--初始化一些 东西 --- 焦点
            initFocusPanelConfig(mILauncherHomeViewHelper.getScrollPanelList());

            //动态焦点
            initDynamicFocus();

            //自动跳转模块
            OmcAutoJumpManager.newInstance().register(getContext(), mLauncherScreen.getAutoJumpConfig());

        } else {
            LauncherLog.eLog(TAG, "mLauncherScreen = null，panel 不会添加到布局里");
        }
    }

    //自定义模块启动
    private void initDynamicHomePanel() {
        // Wraps the helper's OmcElementManager and attaches to mFocusLayout. This happens even
        // when the screen is null, so onDestroyView always has a manager to destroy once this
        // method has run.
        mElementManager = new OmcListHomeElementManager2(this, mILauncherHomeViewHelper.getOmcElementManager());

        mElementManager.setApkDownLoadViewModel(mApkDownLoadViewModel);
        mElementManager.attach(mFocusLayout);
        // The screen is stored in the shared view model even when it is null.
        mViewModel.setLauncherScreen(mLauncherScreen);

        if (mLauncherScreen != null) {
            HomePanelViewParser parser = (HomePanelViewParser) DynamicFactory.getHomePanelViewParser(getActivity());
            OmcHomePanel panel = parser.getPanelView(mLauncherScreen.getHomePanel(), mElementManager);
            // getPanelView must return an OmcHomeDynamicPanel or null; any other OmcHomePanel
            // makes this cast throw ClassCastException.
            mOmcHomeDynamicPanel = panel != null ? (OmcHomeDynamicPanel) panel : null;

            //设置焦点模块
            mElementManager.setHomeFocusConfig(mLauncherScreen.getFocusConfig());
            // Element focus changes flow out to ListHomeViewFocusModel through this listener.
            mElementManager.setOnFocusChangeListener(mOnFocusChangeListener);//设置焦点监听

            if (null != mOmcHomeDynamicPanel) {

                // The home layout is sized before the panel is added.
                setHomePanelLayout(mOmcHomeDynamicPanel);
                //mOmcHomePanelView一直隐藏，所有子view显示
                mOmcHomeDynamicPanel.setVisibility(View.GONE);
                // bringToFront then raises the pager above its siblings, so the pager stays on
                // top.
                mHomePanelLayout.addView(mOmcHomeDynamicPanel);
                mViewPaper.bringToFront();

                mOmcHomeDynamicPanel.setHideElement(false);
                mElementManager.setOmcHomePanelView(mOmcHomeDynamicPanel);

                // The parsed list and map are published to the shared model before the element
                // manager fills its scroll panel state. On parse failure both are set to null, so
                // the activity-scoped model keeps no values from an earlier instance.
                List<Panel> list = parser.getScrollPanelList();
                mViewModel.setScrollPanelList(list);
                mViewModel.setScrollPanelMap(parser.getScrollPanelMap());

                //初始化滚动面板
                if (mElementManager != null) {
                    mElementManager.initScrollPanel(mViewPaper, list);
                }

            } else {
                mViewModel.setScrollPanelList(null);
                mViewModel.setScrollPanelMap(null);
                LauncherLog.eLog(TAG, "OmcHomePanel panel = null，布局异常");
            }

            //自动跳转模块
            OmcAutoJumpManager.newInstance().register(getContext(), mLauncherScreen.getAutoJumpConfig());

        } else {
            LauncherLog.eLog(TAG, "mLauncherScreen = null，panel 不会添加到布局里");
        }

    }

    /**
     * Height becomes the panel's max height, and the scroll range becomes 0 to the element list
     * height. For example, max height 1080 and list height 2400 give height 1080 and range {0,
     * 2400}. Without layout params the height is left alone and the range is {0, 0}; a null panel
     * changes nothing.
     */
    private void setHomePanelLayout(OmcHomeDynamicPanel panel) {
        if (panel != null) {
            // The cast assumes the home layout's parent is a FrameLayout.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mHomePanelLayout.getLayoutParams();
            if (params != null) {
                // 高度取面板的最大高度
                params.height = panel.getMaxHeight();

                mHomePanelLayout.setLayoutParams(params);

                // 设置 mHomePanelLayout 的最大滚动距离
                mHomePanelLayout.getHelper().setMaxScrollDistance(new int[]{0, panel.getElementListHeight()});
            } else {
                mHomePanelLayout.getHelper().setMaxScrollDistance(new int[]{0, 0});
            }
        }
    }

    /**
     * Each transport maps its on and off states to its own pair of values on the multi-state
     * LiveData: wifi 1/2, mobile 4/8, ethernet 16/32, six distinct powers of two. This listener is
     * registered only when the network monitor flag is set.
     */
    private OMCNetworkConnectChangedReceiver.NetworkStateChangedListener mNetworkStateChangedListener = new OMCNetworkConnectChangedReceiver.NetworkStateChangedListener() {
        @Override
        public void onEthernetStateChanged(boolean ethernet) {
            if (mViewStateModel != null) {
                int status = ethernet ? 16 : 32;
                mViewStateModel.getMultiState().postValue(status);
            }
        }

        @Override
        public void onMobileStateChanged(boolean mobile) {
            if (mViewStateModel != null) {
                int status = mobile ? 4 : 8;
                mViewStateModel.getMultiState().postValue(status);
            }
        }

        @Override
        public void onWifiStateChanged(boolean wifi) {
            if (mViewStateModel != null) {
                int status = wifi ? 1 : 2;
                mViewStateModel.getMultiState().postValue(status);
            }
        }
    };

    /**
     * Time change, time-zone change and tick all post the value 2 that initData posts, so each one
     * triggers the same onTimeChanged call on the panel.
     */
    public OMCTimeReceiver.OnTimeChanged mOnTimeChanged = new OMCTimeReceiver.OnTimeChanged() {
        @Override
        public void onTimeChanged() {
            if (mViewStateModel != null) {
                mViewStateModel.getTimeState().postValue(2);
            }
        }

        @Override
        public void onTimeZoneChanged() {
            if (mViewStateModel != null) {
                mViewStateModel.getTimeState().postValue(2);
            }
        }

        @Override
        public void onTimeTick() {
            if (mViewStateModel != null) {
                mViewStateModel.getTimeState().postValue(2);
            }
        }
    };

    /**
     * Receives focus changes relayed by the activity-scoped ListHomeViewFocusModel. It forwards a
     * change to this fragment's element manager only when the element's context equals this
     * fragment's context, so elements from another context are ignored. Null elements, null
     * contexts and a cleared manager are skipped.
     */
    private final ListHomeViewFocusModel.OnViewFocusChanged mOnViewFocusChanged = new ListHomeViewFocusModel.OnViewFocusChanged() {

        @Override
        public void onChanged(OmcBaseElement v, boolean hasFocus) {
            LauncherLog.log(1, TAG, "view:" + v + ";hasFocus:" + hasFocus);
            if (v != null) {
                if (v.getContext() != null) {
                    LauncherLog.log(1, TAG, "view context:" + v.getContext() + ";context:" + getContext());
                    if(v.getContext().equals(getContext())) {
                        OmcListHomeElementManager2 manager = mElementManager;
                        LauncherLog.log(1, TAG, "mElementManager:" + mElementManager);
                        if (manager != null) {
                            manager.onChanged(v, hasFocus);
                        }
                    }
                }
            }
        }
    };

    /**
     * Set on the element manager in initDynamicHomePanel. It pushes each change into
     * ListHomeViewFocusModel, the same model that holds mOnViewFocusChanged.
     */
    private final IElementManager.OnFocusChangeListener<OmcBaseElement> mOnFocusChangeListener
            = new IElementManager.OnFocusChangeListener<OmcBaseElement>() {
        @Override
        public void onFocusChange(OmcBaseElement v, boolean hasFocus) {

            LauncherLog.log(2, TAG, "mListHomeViewFocusModel:" + mListHomeViewFocusModel);
            if (mListHomeViewFocusModel != null) {
                mListHomeViewFocusModel.change(v, hasFocus);
            }

        }
    };

    /**
     * 首页焦点观察者
     */
    private final ListHomeViewFocusModel.HomeFocusDealObserver mHomeFocusDealObserver = new ListHomeViewFocusModel.HomeFocusDealObserver() {
        /**
         * @return 返回true 表示焦点在模块内部，外部不需要处理
         */
        @Override
        public boolean onChanged(IFocusDeal focusDeal) {
            // Only key-down events are resolved: the element manager looks up a target for the
            // panel id, current focus view and key. If one is found, it takes focus, the focus
            // overlay is emptied when it is an OmcColumnElement, and the method returns true.
            // Key-up events, a missing manager or no match return false.
            if (focusDeal != null && focusDeal.getKeyEvent() != null) {

                if (focusDeal.getKeyEvent().getAction() == KeyEvent.ACTION_DOWN) {

                    if (mElementManager != null) {
                        FrameLayout frameLayout = mElementManager.findFocusByPanelId(focusDeal.getPanelId(), focusDeal.getFocusView(), focusDeal.getKeyEvent());
                        LauncherLog.log(2, TAG, "find element to focus:" + frameLayout + "; in Thread:"
                                + Thread.currentThread().getName());
                        if (frameLayout != null) {
                            frameLayout.requestFocus();

                            if ((frameLayout instanceof OmcColumnElement) && mFocusLayout != null) {
                                mFocusLayout.removeAllViews();
                            }

                            return true;
                        }
                        LauncherLog.log(2, TAG, "IHomeFocusDeal 没有找到焦点");
                    }
                    return false;
                }

            } else {
                // A null focus deal or key event also returns false after this log.
                LauncherLog.log(3, TAG, "ListView 第1个item点击向上操作");

            }

            return false;
        }
    };

    /**
     * Every model here comes from ViewModelProviders.of(activity) and survives view recreation.
     * That is why the focus model is reset first and each observer is bound to
     * getViewLifecycleOwner, which requires this to run while the view exists, as it does from
     * onViewCreated.
     */
    protected class HomeViewModelAdapter implements ILauncherHomeAdapter.ViewModelAdapter<LauncherHomeFragment> {
        @Override
        public void initViewModel(LauncherHomeFragment fragment, FragmentActivity fragmentActivity) {

            // With no activity nothing is bound and all these fields stay null; later code checks
            // most of them for null.
            if(fragmentActivity == null) {
                return;
            }

            mLauncherHomeViewModel = ViewModelProviders.of(fragmentActivity).get(LauncherHomeViewModel.class);
            mViewFocusModel = ViewModelProviders.of(fragmentActivity).get(LauncherHomeFocusViewModel.class);
            mViewFocusModel.reset();
            mViewFocusModel.setInitFocusObserver(mInitFocusObserver);
            // The helper's element manager shares this same focus model instance.
            mILauncherHomeViewHelper.getOmcElementManager().setFocusViewModel(mViewFocusModel);

            //app 更新
            mApkDownLoadViewModel = ViewModelProviders.of(fragmentActivity).get(ApkDownLoadViewModel.class);
            // Paired with detach in destroyViewModel.
            mApkDownLoadViewModel.attach(fragmentActivity);

            // Observers are tied to the view's lifecycle; every callback null-checks
            // mOmcHomePanelView, which onDestroyView clears.
            mApkDownLoadViewModel.getUpdateProgress().observe(fragment.getViewLifecycleOwner(), new Observer<ApkDownLoadViewModel.UpdateProgress>() {
                @Override
                public void onChanged(ApkDownLoadViewModel.UpdateProgress progress) {
                    if(mOmcHomePanelView != null && progress != null) {

                        mOmcHomePanelView.update(
                                progress.getMd5(),
                                progress.getBytesRead(),
                                progress.getContentLength(),
                                progress.isDone());
                    }
                }
            });

            //播放器
            mPlayerViewModel = ViewModelProviders.of(fragmentActivity).get(PlayerViewModel.class);

            mViewStateModel = ViewModelProviders.of(fragmentActivity).get(ViewStateModel.class);

            // Time, multi-state, member, weather, marquee and resource LiveData each pass their
            // value straight to the matching panel method.
            mViewStateModel.getTimeState().observe(fragment.getViewLifecycleOwner(), new Observer<Integer>() {
                @Override
                public void onChanged(Integer integer) {
                    if (mOmcHomePanelView != null) {
                        mOmcHomePanelView.onTimeChanged(integer);
                    }
                }
            });

            mViewStateModel.getMultiState().observe(fragment.getViewLifecycleOwner(), new Observer<Integer>() {
                @Override
                public void onChanged(Integer integer) {
                    if (null != mOmcHomePanelView) {
                        mOmcHomePanelView.onMultiStateChanged(integer);
                    }
                }
            });

            mViewStateModel.getMemberState().observe(fragment.getViewLifecycleOwner(), new Observer<Integer>() {
                @Override
                public void onChanged(Integer integer) {
                    if (null != mOmcHomePanelView) {
                        mOmcHomePanelView.updateMemberState(integer);
                    }
                }
            });

            mViewStateModel.getWeatherLiveData().observe(fragment.getViewLifecycleOwner(), new Observer<IWeather>() {
                @Override
                public void onChanged(IWeather iWeather) {
                    if (null != mOmcHomePanelView) {
                        mOmcHomePanelView.onUpdateWeather(iWeather);
                    }
                }
            });

            mViewStateModel.getMarqueeUpdateLiveData().observe(fragment.getViewLifecycleOwner(), new Observer<String>() {
                @Override
                public void onChanged(String marquee) {
                    if (null != mOmcHomePanelView) {
                        mOmcHomePanelView.onUpdateMarquee(marquee);
                    }
                }
            });

            mViewStateModel.getResourceChangeWLiveData().observe(fragment.getViewLifecycleOwner(), new Observer<ViewStateModel.ViewResourceChangeWrapper>() {
                @Override
                public void onChanged(ViewStateModel.ViewResourceChangeWrapper wrapper) {
                    if (wrapper != null && mOmcHomePanelView != null) {
                        mOmcHomePanelView.onViewResResourceChange(wrapper.getViewState(), wrapper.getResource());
                    }
                }
            });

            mExportedViewModel = ViewModelProviders.of(fragmentActivity).get(ExportedViewModel.class);
            // Resource changes from ExportedViewModel are re-posted into ViewStateModel's resource
            // LiveData, so they reach the panel through the observer just above.
            mExportedViewModel.getResourceChangeWLiveData().observe(fragment.getViewLifecycleOwner(), new Observer<ViewStateModel.ViewResourceChangeWrapper>() {
                @Override
                public void onChanged(ViewStateModel.ViewResourceChangeWrapper wrapper) {
                    if(mViewStateModel != null &&wrapper != null) {
                        mViewStateModel.getResourceChangeWLiveData().postValue(wrapper);
                    }
                }
            });

        }

        @Override
        public void destroyViewModel() {

            if (mViewFocusModel != null) {
                mViewFocusModel.reset();
                mViewFocusModel = null;
            }
            if(mApkDownLoadViewModel != null) {
                mApkDownLoadViewModel.detach();
            }
        }
    }

    /**
     * Handles receiver registration for one view; the context passed to register is kept so
     * unRegister can use the same one.
     */
    protected class HomeRegisterAdapter implements ILauncherHomeAdapter.RegisterAdapter {

        private Context mContext;

        @Override
        public void register(Context context) {
            this.mContext = context;
            mOMCTimeReceiver = new OMCTimeReceiver();
            mOMCTimeReceiver.registerReceiver(context);
            // The time receiver is always registered; the network receiver only when the argument
            // flag was set.
            if (mHasNetworkConnectReceiver) {
                mOmcNetworkConnectChangedReceiver = new OMCNetworkConnectChangedReceiver();
                mOmcNetworkConnectChangedReceiver.registerReceiver(context);
                mOmcNetworkConnectChangedReceiver.registerNetworkState(mNetworkStateChangedListener);
            }
            mOMCTimeReceiver.registerOnTimeChangedListener(mOnTimeChanged);
        }

        @Override
        public void unRegister() {

            // A null context means register never ran, so there is nothing to undo.
            if(mContext == null) {
                return;
            }

            if(mOMCTimeReceiver != null) {
                mOMCTimeReceiver.unRegisterReceiver(mContext);
                // The listener is cleared and the reference dropped, so the receiver no longer
                // reaches this fragment's callbacks.
                mOMCTimeReceiver.registerOnTimeChangedListener(null);
                mOMCTimeReceiver = null;
            }

            if (mOmcNetworkConnectChangedReceiver != null) {
                mOmcNetworkConnectChangedReceiver.unRegisterReceiver(mContext);
                mOmcNetworkConnectChangedReceiver.registerNetworkState(null);
                mOmcNetworkConnectChangedReceiver = null;
            }
        }
    }

    /**
     * Tells the focus model that initial focus may begin; it does nothing when initViewModel found
     * no activity.
     */
    private void notifyInitFocusChanged() {
        if (mViewFocusModel != null) {
            mViewFocusModel.canInitFocus();
        }
    }

    private void setHasInitFocus() {
        if (mViewFocusModel != null) {
            mViewFocusModel.setInitFocusCompleted();
        }
    }

    /**
     * Registered on the focus model in initViewModel; its callback runs initElementFocusConfig.
     */
    private InitFocusObserver mInitFocusObserver = new InitFocusObserver() {
        @Override
        public void onInitFocus() {

            initElementFocusConfig();

        }
    };

    /**
     * Takes effect only if called before the view is created; after that, initDynamicView has
     * already resolved the screen.
     */
    public void setLauncherScreen(LauncherScreen launcherScreen) {
        this.mLauncherScreen = launcherScreen;
    }

    public static Fragment initDefaultLauncher(Fragment parentFragment, Bundle bundle, int id, LauncherScreen data) {
        DisplayMetrics dm = new DisplayMetrics();
        FragmentActivity activity = parentFragment.getActivity();
        // parentFragment must be attached, or getActivity() is null. The default display size,
        // e.g. 1920 x 1080, becomes the device size.
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return initLauncherWH(parentFragment, bundle, id, data, dm.widthPixels, dm.heightPixels);
    }

    /**
     * Same as the fragment overload, but it reads the display through the given activity, which
     * must be non-null.
     */
    public static Fragment initDefaultLauncher(AppCompatActivity activity, int id, LauncherScreen data) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return initLauncherWH(activity, id, data, dm.widthPixels, dm.heightPixels);
    }

    /**
     * Sets CoordinateTrans's static device size from w and h plus the home panel rect's width and
     * height, so data, its home panel and rect must be non-null. It then replaces whatever
     * occupies container id in the child fragment manager. Removal and addition are separate
     * transactions, both committed with commitAllowingStateLoss, so they run in order even after
     * state is saved.
     */
    public static Fragment initLauncherWH(Fragment parentFragment, Bundle bundle, int id, LauncherScreen data, int w, int h) {
        CoordinateTrans.setDeviceWH(w, h, data.getHomePanel().getRect().getWidth(),
                data.getHomePanel().getRect().getHeight());
        FragmentManager fm = parentFragment.getChildFragmentManager();
        Fragment old = fm.findFragmentById(id);
        if (old != null) {
            fm.beginTransaction().remove(old).commitAllowingStateLoss();
        }
        FragmentTransaction fragmentTransaction
                = fm.beginTransaction();
        LauncherHomeFragment fragment = new LauncherHomeFragment();
        // Arguments are set only for a non-null bundle; without one, initBundleData finds no
        // arguments and turns network monitoring off.
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        // The screen is set before the add is committed, so it is present when onViewCreated runs.
        fragment.setLauncherScreen(data);
        fragmentTransaction.add(id, fragment);
        fragmentTransaction.commitAllowingStateLoss();
        return fragment;
    }

    /**
     * Same replace sequence, but on the activity's support fragment manager.
     */
    public static Fragment initLauncherWH(AppCompatActivity activity, int id, LauncherScreen data, int w, int h) {
        CoordinateTrans.setDeviceWH(w, h, data.getHomePanel().getRect().getWidth(),
                data.getHomePanel().getRect().getHeight());
        FragmentManager fm = activity.getSupportFragmentManager();
        Fragment old = fm.findFragmentById(id);
        if (old != null) {
            fm.beginTransaction().remove(old).commitAllowingStateLoss();
        }
        FragmentTransaction fragmentTransaction
                = fm.beginTransaction();
        LauncherHomeFragment fragment = new LauncherHomeFragment();
        // Always an empty bundle, so this path never enables the network receiver.
        fragment.setArguments(new Bundle());
        fragment.setLauncherScreen(data);
        fragmentTransaction.add(id, fragment);
        fragmentTransaction.commitAllowingStateLoss();
        return fragment;
    }


}
