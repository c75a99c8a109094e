/*
 * Shows a launcher home screen that is built at run time from a LauncherScreen description, and
 * keeps it updated with focus, network, clock, weather, marquee and member-state changes. The
 * static initDefaultLauncher reads the display size, passes it to CoordinateTrans, then creates
 * the fragment with a topic id and tag in its arguments and the screen set directly. In
 * onViewCreated, initViewModel gets activity-scoped ViewModels, observes their LiveData and runs
 * initData. initData attaches the presenter and builds the home panel, a ViewPager of column pages
 * and the starting focus through an element manager. Broadcast receivers post values into
 * ViewStateModel, whose observers forward them to the panel, and onDestroyView undoes the per-view
 * wiring.
 */
package com.brirevio.www.omcsdk.launcher.exhibition;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.brirevio.www.omcsdk.R;
import com.brirevio.www.omcsdk.launcher.analysis.bean.LauncherScreen;
import com.brirevio.www.omcsdk.launcher.analysis.bean.panel.base.Panel;
import com.brirevio.www.omcsdk.launcher.exhibition.base.OmcBaseElement;
import com.brirevio.www.omcsdk.launcher.exhibition.base.OmcBasePanel;
import com.brirevio.www.omcsdk.launcher.exhibition.broadcast.SendBroadcast;
import com.brirevio.www.omcsdk.launcher.exhibition.broadcastReceiver.OMCNetworkConnectChangedReceiver;
import com.brirevio.www.omcsdk.launcher.exhibition.broadcastReceiver.OMCTimeReceiver;
import com.brirevio.www.omcsdk.launcher.exhibition.config.LauncherIntentKey;
import com.brirevio.www.omcsdk.launcher.exhibition.dynamic.DynamicFactory;
import com.brirevio.www.omcsdk.launcher.exhibition.dynamic.IElementManager;
import com.brirevio.www.omcsdk.launcher.exhibition.dynamic.manager.OmcListHomeElementManager;
import com.brirevio.www.omcsdk.launcher.exhibition.dynamic.observer.IFocusDeal;
import com.brirevio.www.omcsdk.launcher.exhibition.dynamic.parser.HomePanelViewParser;
import com.brirevio.www.omcsdk.launcher.exhibition.dynamic.views.DynamicScrollFrameLayout;
import com.brirevio.www.omcsdk.launcher.exhibition.iview.IListHomeView;
import com.brirevio.www.omcsdk.launcher.exhibition.manager.OmcAutoJumpManager;
import com.brirevio.www.omcsdk.launcher.exhibition.manager.ifunction.IWeather;
import com.brirevio.www.omcsdk.launcher.exhibition.presenter.IListHomePresenter;
import com.brirevio.www.omcsdk.launcher.exhibition.presenter.ListHomePresenter;
import com.brirevio.www.omcsdk.launcher.exhibition.singleton.ElementSingleton;
import com.brirevio.www.omcsdk.launcher.exhibition.singleton.observable.MemberStateObserver;
import com.brirevio.www.omcsdk.launcher.exhibition.utils.CoordinateTrans;
import com.brirevio.www.omcsdk.launcher.exhibition.viewmodel.ApkDownLoadViewModel;
import com.brirevio.www.omcsdk.launcher.exhibition.viewmodel.ListHomeViewFocusModel;
import com.brirevio.www.omcsdk.launcher.exhibition.viewmodel.ListHomeViewModel;
import com.brirevio.www.omcsdk.launcher.exhibition.viewmodel.ViewStateModel;
import com.brirevio.www.omcsdk.launcher.exhibition.views.others.NoScrollViewPager;
import com.brirevio.www.omcsdk.launcher.exhibition.views.panel.OmcHomeDynamicPanel;
import com.brirevio.www.omcsdk.launcher.exhibition.views.panel.OmcHomePanel;
import com.brirevio.www.omcsdk.launcher.launcherapi.bean3.TopicUpdatePackageV3;
import com.brirevio.www.omcsdk.launcher.tools.LauncherLog;
import com.brirevio.www.omcsdk.omcutils.LogUtil;
import com.brirevio.www.omcsdk.omcutils.OMCError;

import java.util.List;

/**
 * Implements the IListHomeView callbacks: onTopicUpdatePackageV3 only stores the new screen, and
 * onError does nothing.
 */
public class ListHomeFragment extends LauncherBaseFragment implements IListHomeView {
    private static final String TAG = "ListHomeFragment";
    /**
     * 页面数据ViewModel
     */
    private ListHomeViewModel mViewModel;
    /**
     * ViewState ViewModel
     */
    private ViewStateModel mViewStateModel;
    /**
     * ViewFocus ViewModel
     */
    private ListHomeViewFocusModel mViewFocusModel;
    /**
     * 正在下载应用的ViewModel
     */
    private ApkDownLoadViewModel mApkDownLoadViewModel;

    private FrameLayout mRootLayout;
    /**
     * The element manager attaches to this container in initDynamicView.
     */
    private FrameLayout mFocusLayout;
    /**
     * Holds the home panel view; setHomePanelLayout sizes it from the panel and sets its scroll
     * range before the panel is added.
     */
    private DynamicScrollFrameLayout mHomePanelLayout;
    private OmcHomeDynamicPanel mOmcHomePanelView;
    /**
     * Pager with one ListColumnFragment per scroll panel; after the home panel is added it is
     * brought to front, so it is drawn above that panel.
     */
    private NoScrollViewPager mViewPaper;
    /**
     * Handed to the home panel through setBgLayout before the panel is added to the layout.
     */
    private FrameLayout mBgLayout;//背景view

    private OMCTimeReceiver mOMCTimeReceiver;
    private OMCNetworkConnectChangedReceiver mOmcNetworkConnectChangedReceiver;
    /**
     * Created and attached in initData, then detached and cleared in onDestroyView.
     */
    private IListHomePresenter<IListHomeView> mPresenter;

    /**
     * Set by initLauncherWH before the fragment is attached, restored from the ViewModel when
     * missing, and replaced by onTopicUpdatePackageV3.
     */
    private LauncherScreen mLauncherScreen;
    /**
     * One instance per view, created in initDynamicView and destroyed in onDestroyView; callbacks
     * null-check it because they can arrive outside that window.
     */
    private OmcListHomeElementManager mElementManager;
    /**
     * Registered with ElementSingleton in initObserver and unregistered in onDestroyView.
     */
    private MemberStateObserver mMemberStateObserver;//会员状态监听

    /**
     * Maps each connection type to a connected/disconnected pair: Ethernet 16/32, Wi-Fi 1/2,
     * mobile 4/8. All of them go to one LiveData, so a Wi-Fi drop posts 2. postValue allows calls
     * from any thread, and the observer set up in initViewModel passes the value to the panel.
     */
    private OMCNetworkConnectChangedReceiver.NetworkStateChangedListener mNetworkStateChangedListener = new OMCNetworkConnectChangedReceiver.NetworkStateChangedListener() {
        @Override
        public void onEthernetStateChanged(boolean connect) {
            // The receiver can fire before initViewModel has assigned the model, or when there was
            // no activity to get it from.
            if (mViewStateModel != null) {
                int state;
                if (connect) {
                    state = 16;
                } else {
                    state = 32;
                }
                mViewStateModel.getMultiState().postValue(state);
            }
        }

        @Override
        public void onWifiStateChanged(boolean connect) {
            if (mViewStateModel != null) {
                int state;
                if (connect) {
                    state = 1;
                } else {
                    state = 2;
                }
                mViewStateModel.getMultiState().postValue(state);
            }
        }

        @Override
        public void onMobileStateChanged(boolean connect) {
            if (mViewStateModel != null) {
                int state;
                if (connect) {
                    state = 4;
                } else {
                    state = 8;
                }
                mViewStateModel.getMultiState().postValue(state);
            }
        }
    };

    /**
     * All three clock events post the same value 2, so the panel is refreshed in the same way
     * whichever event happened.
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
     * 焦点回调通知
     */
    private final ListHomeViewFocusModel.OnViewFocusChanged mOnViewFocusChanged = new ListHomeViewFocusModel.OnViewFocusChanged() {
        @Override
        public void onChanged(OmcBaseElement baseElement, boolean isFocus) {
            // Forwards a focus change to the element manager only when the element was created
            // with this fragment's context, because the focus model is shared by the whole
            // activity.
            if (baseElement != null && baseElement.getContext() != null) {
                if (baseElement.getContext().equals(getContext())) {
                    if (mElementManager != null) {
                        mElementManager.onChanged(baseElement, isFocus);
                    }
                }
            }
        }
    };

    private final IElementManager.OnFocusChangeListener<OmcBaseElement> mOnFocusChangeListener = new IElementManager.OnFocusChangeListener<OmcBaseElement>() {
        // The element manager reports focus changes here, and they are routed through the shared
        // focus model rather than handled directly.
        @Override
        public void onFocusChange(OmcBaseElement baseElement, boolean isFocus) {
            if (mViewFocusModel != null) {
                mViewFocusModel.change(baseElement, isFocus);
            }
        }
    };

    /**
     * 处理Focus 拦截的事件，找到焦点时设置消费
     */
    private final ListHomeViewFocusModel.HomeFocusDealObserver mHomeFocusDealObserver = new ListHomeViewFocusModel.HomeFocusDealObserver() {
        @Override
        public boolean onChanged(IFocusDeal focusDeal) {
            if (focusDeal != null && focusDeal.getKeyEvent() != null && focusDeal.getKeyEvent().getAction() == KeyEvent.ACTION_DOWN) {
                if (mElementManager != null) {
                    FrameLayout view = mElementManager.findFocusByPanelId(focusDeal.getPanelId(), focusDeal.getFocusView(), focusDeal.getKeyEvent());
                    if (view != null) {
                        view.requestFocus();
                        return true;
                    } else {
                        LogUtil.i(TAG, "IHomeFocusDeal 没有找到焦点");
                    }
                }
            }
            return false;
        }
    };

    /**
     * Entry point that uses the default display's pixel size, for example 1920 by 1080.
     * launcherScreen and its home panel rect must be non-null, because initLauncherWH reads them.
     */
    public static Fragment initDefaultLauncher(AppCompatActivity activity, int containerId, LauncherScreen launcherScreen, String topicId, String tag) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return initLauncherWH(activity, containerId, launcherScreen, topicId, tag, dm.widthPixels, dm.heightPixels);
    }

    /**
     * 获取View默认数据
     */
    private void getViewStateData() {
        if (mViewStateModel != null) {
            //应用的跑马灯数据
            mViewStateModel.getMarqueeUpdate();
            //天气
            mViewStateModel.getWeather();
        }
    }

    private void initObserver() {
        // Each view creation registers a new observer, and onDestroyView balances it. The callback
        // checks that the view exists before it touches the panel.
        this.mMemberStateObserver = new MemberStateObserver() {
            @Override
            public void onChanged(int state) {
                if (checkIsViewCreated()) {
                    LogUtil.i(TAG, "state = " + state);
                    if (mOmcHomePanelView != null) {
                        mOmcHomePanelView.updateMemberState(state);
                    }
                }
            }
        };
        ElementSingleton.getInstance().registerMemberStateObserver(mMemberStateObserver);
    }

    private void initViewModel() {
        // All four models are scoped to the activity, so they outlive this fragment's view and
        // keep state across recreation. Observers use getViewLifecycleOwner, so this must run
        // after the view exists and the observers stop with it.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            mViewModel = ViewModelProviders.of(activity).get(ListHomeViewModel.class);
            mViewFocusModel = ViewModelProviders.of(activity).get(ListHomeViewFocusModel.class);
            mViewStateModel = ViewModelProviders.of(activity).get(ViewStateModel.class);
            // These fragment callbacks are stored in the long-lived model, which is why
            // onDestroyView clears them.
            mViewFocusModel.setViewFocusChanged(mOnViewFocusChanged);
            mViewFocusModel.setHomeFocusDealObserver(mHomeFocusDealObserver);
            mApkDownLoadViewModel = ViewModelProviders.of(activity).get(ApkDownLoadViewModel.class);
            //更新网络连接状态
            mViewStateModel.getMultiState().observe(getViewLifecycleOwner(), new Observer<Integer>() {
                @Override
                public void onChanged(@Nullable Integer state) {
                    if (mOmcHomePanelView != null) {
                        mOmcHomePanelView.onMultiStateChanged(state);
                    }
                }
            });
            //更新时间状态
            mViewStateModel.getTimeState().observe(getViewLifecycleOwner(), new Observer<Integer>() {
                @Override
                public void onChanged(@Nullable Integer state) {
                    if (mOmcHomePanelView != null) {
                        mOmcHomePanelView.onTimeChanged(state);
                    }
                }
            });
            //更新天气
            mViewStateModel.getWeatherLiveData().observe(getViewLifecycleOwner(), new Observer<IWeather>() {
                @Override
                public void onChanged(@Nullable IWeather weather) {
                    if (mOmcHomePanelView != null) {
                        mOmcHomePanelView.onUpdateWeather(weather);
                    }
                }
            });
            //更新跑馬燈
            mViewStateModel.getMarqueeUpdateLiveData().observe(getViewLifecycleOwner(), new Observer<String>() {
                @Override
                public void onChanged(@Nullable String marquee) {
                    if (mOmcHomePanelView != null) {
                        mOmcHomePanelView.onUpdateMarquee(marquee);
                    }
                }
            });
            // Arguments are copied into the model before initData, so initFocus can read the
            // specify tag; a missing key becomes an empty string.
            Bundle bundle = getArguments();
            if (bundle != null) {
                mViewModel.setSpecifyTag(bundle.getString(LauncherIntentKey.TOPIC_SPECIFY_TAG, ""));
                mViewModel.setTopicId(bundle.getString(LauncherIntentKey.TOPIC_ID, ""));
            }

            initData();
            //初始化默认时间
            if (mViewStateModel != null) {
                // Posts the clock state once, so the time is shown without waiting for the first
                // tick.
                mViewStateModel.getTimeState().postValue(2);
            }
        } else {
            // Without an activity nothing else is set up, so the panel, presenter and element
            // manager stay null.
            mViewModel = null;
        }
    }

    private void initData() {
        // The presenter is attached before the dynamic view is built.
        mPresenter = new ListHomePresenter();
        mPresenter.attach(this);
        initDynamicView();
    }

    private void initDynamicView() {
        mElementManager = new OmcListHomeElementManager(this);
        // The download model is handed over before the manager attaches to the focus container.
        mElementManager.setApkDownLoadViewModel(mApkDownLoadViewModel);
        mElementManager.attach(mFocusLayout);
        // A fragment re-created by the system has no screen field; the activity-scoped model keeps it.
        if (mLauncherScreen == null) mLauncherScreen = mViewModel.getLauncherScreen();
        // Writes the chosen screen back, so the shared model always holds the one currently shown.
        mViewModel.setLauncherScreen(mLauncherScreen);
        if (mLauncherScreen != null) {
            HomePanelViewParser viewParser = (HomePanelViewParser) DynamicFactory.getHomePanelViewParser(getActivity());
            // The scroll panel list and map are read from this same parser after getPanelView has
            // run on it.
            OmcHomePanel omcHomePanel = viewParser.getPanelView(mLauncherScreen.getHomePanel(), mElementManager);
            mOmcHomePanelView = omcHomePanel != null ? (OmcHomeDynamicPanel) omcHomePanel : null;
            // Focus config and the focus listener are set even when no panel view was produced.
            mElementManager.setHomeFocusConfig(mLauncherScreen.getFocusConfig());
            mElementManager.setOnFocusChangeListener(mOnFocusChangeListener);
            if (mOmcHomePanelView != null) {
                mOmcHomePanelView.setBgLayout(mBgLayout);
                //初始化ListLayout
                setHomePanelLayout(mOmcHomePanelView);
                mHomePanelLayout.addView(mOmcHomePanelView);
                mViewPaper.bringToFront();
                mElementManager.setOmcHomePanelView(mOmcHomePanelView);
                List<Panel> list = viewParser.getScrollPanelList();
                //设置 ViewModel 数据
                mViewModel.setScrollPanelList(list);
                mViewModel.setScrollPanelMap(viewParser.getScrollPanelMap());
                // Hands the pager and list to the manager before initFocus asks it for a starting
                // element.
                initScrollPaper(list);
                //初始化焦点
                initFocus();
            } else {
                // Clears the shared model's scroll data, so a panel from an earlier screen is not
                // left in it.
                mViewModel.setScrollPanelList(null);
                mViewModel.setScrollPanelMap(null);
                LauncherLog.eLog(TAG, "OmcHomePanel panel = null，布局异常");
            }
            //自动跳转配置
            OmcAutoJumpManager.newInstance().register(getContext(), mLauncherScreen.getAutoJumpConfig());
        } else {
            LauncherLog.eLog(TAG, "mLauncherScreen = null，panel 不会添加到布局里");
        }
    }

    private void initFocus() {
        // The specified tag is tried first, with the manager's default as fallback; the failure is
        // only logged when both fail.
        String specifyTag = mViewModel.getSpecifyTag();
        if (!mElementManager.initFocusElement(specifyTag)) {
            if (!mElementManager.setInitDefaultFocus()) LogUtil.i(TAG, "聚焦默认标签失败");
        }
    }

    @Override
    public void onTopicUpdatePackageV3(TopicUpdatePackageV3 topicUpdatePackageV3) {
       // Only stores the screen; it takes effect the next time initDynamicView runs.
       this.mLauncherScreen = topicUpdatePackageV3.getLauncherScreen();
    }

    @Override
    public void onError(OMCError error, int type) {

    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_launcher_dynamic_home;
    }

    @Override
    protected void initView(View view) {
        mRootLayout = view.findViewById(R.id.fragment_launcher_root);
        mFocusLayout = view.findViewById(R.id.fragment_focus);
        mHomePanelLayout = view.findViewById(R.id.fragment_launcher_home_panel);
        mViewPaper = view.findViewById(R.id.viewPaper);
        mBgLayout = view.findViewById(R.id.fragment_launcher_home_bg);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // The presenter is detached before super.onDestroyView. Then the manager is destroyed and
        // the shared-model and singleton callbacks are removed, so objects that outlive the view
        // do not keep calling into this fragment.
        if (mPresenter != null) {
            mPresenter.detach();
            mPresenter = null;
        }
        super.onDestroyView();
        if (mElementManager != null) {
            mElementManager.destroy();
            mElementManager = null;
        }
        if(mViewFocusModel!=null) {
            mViewFocusModel.setViewFocusChanged(null);
            mViewFocusModel.setHomeFocusDealObserver(null);
        }

        if (mMemberStateObserver != null) {
            ElementSingleton.getInstance().unregisterMemberStateObserver(mMemberStateObserver);
        }
        mMemberStateObserver = null;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        getViewStateData();
        SendBroadcast.sendMemberBroadcast(getActivity());
    }

    @Override
    public void registerReceiver() {
        // Creates fresh receivers on each call, registers them with the current context and then
        // attaches the listeners.
        mOMCTimeReceiver = new OMCTimeReceiver();
        mOMCTimeReceiver.registerReceiver(getContext());
        mOmcNetworkConnectChangedReceiver = new OMCNetworkConnectChangedReceiver();
        mOmcNetworkConnectChangedReceiver.registerReceiver(getContext());
        mOmcNetworkConnectChangedReceiver.registerNetworkState(mNetworkStateChangedListener);
        mOMCTimeReceiver.registerOnTimeChangedListener(mOnTimeChanged);
    }

    @Override
    public void unRegisterReceiver() {
        if (mOMCTimeReceiver != null) {
            mOMCTimeReceiver.unRegisterReceiver(getContext());
            // Passing null detaches the listener, so no late event reaches this fragment once the
            // field is cleared.
            mOMCTimeReceiver.registerOnTimeChangedListener(null);
        }
        if (mOmcNetworkConnectChangedReceiver != null) {
            mOmcNetworkConnectChangedReceiver.unRegisterReceiver(getContext());
            mOmcNetworkConnectChangedReceiver.registerNetworkState(null);
        }
        mOMCTimeReceiver = null;
        mOmcNetworkConnectChangedReceiver = null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The panel is built in initViewModel before the member observer is registered, so the
        // first member update finds it.
        initViewModel();
        initObserver();
    }

    private void initScrollPaper(List<Panel> list){
        // With a null or empty list no adapter is set, but the manager is still given the pager
        // and the list.
        if (list != null && list.size() > 0) {
            // The offscreen limit equals the panel count, for example 3 for three panels, so every
            // column page stays alive.
            mViewPaper.setOffscreenPageLimit(list.size());
            // Uses the child fragment manager, so the column pages belong to this fragment.
            mViewPaper.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
                @Override
                public int getCount() {
                    return list == null ? 0 : list.size();
                }

                @Override
                public Fragment getItem(int i) {
                    // Each page is a new ListColumnFragment carrying the panel at that index.
                    Panel panel = list.get(i);
                    ListColumnFragment fragment = ListColumnFragment.newInstance();
                    fragment.setPanelData(panel);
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
        if(mElementManager != null){
            mElementManager.initScrollPanel(mViewPaper,list);
        }
    }

    private void setHomePanelLayout(OmcHomeDynamicPanel listHomePanelView) {
        // Height becomes the panel's max height and the scroll range becomes 0 to the element list
        // height, for example {0, 2400}. With no layout params the range is {0, 0} and the height
        // is left as it is.
        if (listHomePanelView != null) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mHomePanelLayout.getLayoutParams();
            if (params != null) {
                params.height = listHomePanelView.getMaxHeight();
                mHomePanelLayout.setLayoutParams(params);
                mHomePanelLayout.getHelper().setMaxScrollDistance(new int[]{0, listHomePanelView.getElementListHeight()});
            } else {
                mHomePanelLayout.getHelper().setMaxScrollDistance(new int[]{0, 0});
            }
        }
    }

    /**
     * Has effect only before the view is created, because initDynamicView reads the field at that
     * point.
     */
    public void setLauncherScreen(LauncherScreen launcherScreen) {
        this.mLauncherScreen = launcherScreen;
    }

    private static Fragment initLauncherWH(AppCompatActivity activity, int containerId, LauncherScreen launcherScreen, String topicId, String tag, int width, int height) {
        // Passes the device size and the home panel's rect size together, for example 1920 by 1080
        // against a 1280 by 720 rect.
        CoordinateTrans.setDeviceWH(width,height,launcherScreen.getHomePanel().getRect().getWidth(),launcherScreen.getHomePanel().getRect().getHeight());
        FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
        ListHomeFragment fragment = new ListHomeFragment();
        Bundle b = new Bundle();
        b.putString(LauncherIntentKey.TOPIC_ID, topicId);
        b.putString(LauncherIntentKey.TOPIC_SPECIFY_TAG, tag);
        // The screen is held in a field, not in the arguments, which is why initDynamicView can
        // fall back to the ViewModel.
        fragment.setLauncherScreen(launcherScreen);
        fragment.setArguments(b);
        fragmentTransaction.add(containerId, fragment);
        // commitAllowingStateLoss does not throw when the activity has already saved its state,
        // but the add can then be lost. The fragment is returned before the commit has run.
        fragmentTransaction.commitAllowingStateLoss();
        return fragment;
    }
}
