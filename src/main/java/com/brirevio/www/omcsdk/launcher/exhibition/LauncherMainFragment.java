/*
 * Hosts the launcher screen as a fragment driven by a presenter. onViewCreated reads the arguments
 * and initialises the dynamic data cache. It then fetches the view models, creates and attaches
 * the presenter, and asks it to initialise the launcher. The presenter answers through the
 * onPresenter* callbacks: a finished init shows a LauncherHomeFragment in R.id.launcher_root_main
 * and then requests a location code, and the location result turns on launcher updates. Broadcast
 * receivers pass network and SDK events into the shared view models, lifecycle callbacks are
 * forwarded to the presenter, and subclasses change behaviour through the protected hooks.
 */
package com.brirevio.www.omcsdk.launcher.exhibition;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;

import com.brirevio.www.omcsdk.R;
import com.brirevio.www.omcsdk.launcher.analysis.bean.LauncherScreen;
import com.brirevio.www.omcsdk.launcher.exhibition.adapter.LauncherUpdateAdapter;
import com.brirevio.www.omcsdk.launcher.exhibition.broadcastReceiver.OMCNetworkConnectChangedReceiver;
import com.brirevio.www.omcsdk.launcher.exhibition.broadcastReceiver.OMCReceiver;
import com.brirevio.www.omcsdk.launcher.exhibition.cachedata.DynamicDataCache;
import com.brirevio.www.omcsdk.launcher.exhibition.factory.NewInstanceFactory;
import com.brirevio.www.omcsdk.launcher.exhibition.helper.ILauncherReceiverHelper;
import com.brirevio.www.omcsdk.launcher.exhibition.iview.ILauncherExternalView;
import com.brirevio.www.omcsdk.launcher.exhibition.iview.ILauncherMainView;
import com.brirevio.www.omcsdk.launcher.exhibition.iview.ILauncherUpdate;
import com.brirevio.www.omcsdk.launcher.exhibition.manager.ifunction.IPlayParams;
import com.brirevio.www.omcsdk.launcher.exhibition.manager.ifunction.IWeather;
import com.brirevio.www.omcsdk.launcher.exhibition.presenter.ILauncherMainPresenter;
import com.brirevio.www.omcsdk.launcher.exhibition.presenter.LauncherMainPresenter;
import com.brirevio.www.omcsdk.launcher.exhibition.viewmodel.ExportedViewModel;
import com.brirevio.www.omcsdk.launcher.exhibition.viewmodel.LauncherHomeViewModel;
import com.brirevio.www.omcsdk.launcher.exhibition.viewmodel.MyViewModelProviders;
import com.brirevio.www.omcsdk.launcher.exhibition.viewmodel.PlayerViewModel;
import com.brirevio.www.omcsdk.launcher.exhibition.viewmodel.ViewStateModel;
import com.brirevio.www.omcsdk.launcher.launcherapi.bean3.LocationCodeV3;
import com.brirevio.www.omcsdk.omcutils.LogUtil;
import com.brirevio.www.omcsdk.omcutils.OMCError;

/**
 * 主展业,完成一些功能的快速接入（继承后就拥有相关功能）
 */
public class LauncherMainFragment extends LauncherBaseFragment
        implements ILauncherMainView<LauncherScreen>, ILauncherUpdate<LauncherScreen>, ILauncherExternalView<LauncherScreen> {
    private static final String TAG = "LauncherMainFragment";
    private static final String BUNDLE_HAS_NET_WORK_MONITOR = "HasNetworkConnectMonitor";
    /**
     * Decides whether LauncherReceiverHelper creates the network-change receiver; initBundle sets
     * it from the arguments before the receivers are registered.
     */
    private boolean mHasNetworkConnectReceiver = true;
    /**
     * Starts false; within this class it becomes true only after a location attempt finishes,
     * whether it succeeded or failed, and both allowUpdateLauncher and
     * allowPresenterUpdateLauncher report it.
     */
    private boolean mAllowUpdateLauncher = false;

    /**
     * Holds the home fragment most recently built by onLauncherShow.
     */
    private Fragment mFragment;

    /**
     * Assigned in onViewCreated and set back to null by unRegisterReceiver, so a second unregister
     * call does nothing.
     */
    private ILauncherReceiverHelper mLauncherReceiverHelper;
    // 网络状态变化时向 ViewStateModel 发送状态值
    protected OMCNetworkConnectChangedReceiver.NetworkStateChangedListener mNetworkStateChangedListener = new OMCNetworkConnectChangedReceiver.NetworkStateChangedListener() {
        @Override
        public void onWifiStateChanged(boolean state) {
            // Each transport and state gets its own bit value: Wi-Fi posts 1 when connected and 2
            // when not, mobile uses 4 and 8, and Ethernet uses 16 and 32. postValue may be called
            // from any thread.
            if (mViewStateModel != null) mViewStateModel.getMultiState().postValue(state ? 1 : 2);
        }

        @Override
        public void onEthernetStateChanged(boolean state) {
            if (mViewStateModel != null) mViewStateModel.getMultiState().postValue(state ? 16 : 32);
        }

        @Override
        public void onMobileStateChanged(boolean state) {
            if (mViewStateModel != null) mViewStateModel.getMultiState().postValue(state ? 4 : 8);
        }
    };

    /**
     * Built by initLauncherMainPresenter; if a subclass returns null, every method below that
     * forwards to the presenter does nothing.
     */
    private ILauncherMainPresenter<ILauncherMainView<LauncherScreen>> mILauncherMainPresenter;

    private LauncherHomeViewModel mLauncherHomeViewModel;

    /**
     * The three view models stay null when initViewState finds no activity, which is why every
     * listener checks them before use.
     */
    private ViewStateModel mViewStateModel;
    private ExportedViewModel mExportedViewModel;
    private PlayerViewModel mPlayerViewModel;

    /**
     * Passes SDK broadcast events into the player and view-state models; an event that arrives
     * before initViewState has run is dropped.
     */
    private OMCReceiver.OMCReceiverListener mOmcReceiverListener = new OMCReceiver.OMCReceiverListener() {
        @Override
        public void onSDKInit() {
            if (mPlayerViewModel != null) mPlayerViewModel.setHasInitSDK(true);
        }

        @Override
        public void onUserLevelUpdate(int level) {
            if (mViewStateModel != null) mViewStateModel.setMemberState(level);
        }

        @Override
        public void onVodPlayStatus(int index, int startPoint) {
            if (mPlayerViewModel != null) {
                // A negative index or start point is ignored and no status is forwarded.
                if (index >= 0 && startPoint >= 0) {
                    mPlayerViewModel.setExternalPlayStatus(NewInstanceFactory.getExternalPlayStatus(index, startPoint));
                }
            }
        }

        @Override
        public void onLiveChannelInfo(String channelId) {
            if (mPlayerViewModel != null) mPlayerViewModel.onLiveChannelInfo(channelId);
        }
    };

    /**
     * 这里可以注册所需要的广播
     */
    private class LauncherReceiverHelper implements ILauncherReceiverHelper {
        /**
         * Each receiver is created in registerReceiver and set to null on unregister, so
         * unregistering twice is harmless.
         */
        private OMCNetworkConnectChangedReceiver mOmcNetworkConnectChangedReceiver;
        private OMCReceiver mOmcReceiver;

        @Override
        public void registerReceiver(Context context) {
            // With monitoring off, the field is cleared so that unRegisterReceiver skips the
            // network receiver.
            if (!mHasNetworkConnectReceiver) {
                mOmcNetworkConnectChangedReceiver = null;
            } else {
                mOmcNetworkConnectChangedReceiver = new OMCNetworkConnectChangedReceiver();
                mOmcNetworkConnectChangedReceiver.registerReceiver(getContext());
                mOmcNetworkConnectChangedReceiver.registerNetworkState(mNetworkStateChangedListener);
            }

            // The SDK receiver is registered whatever the network-monitor flag says.
            mOmcReceiver = new OMCReceiver();
            mOmcReceiver.registerReceiver(context);
            mOmcReceiver.setListener(mOmcReceiverListener);
        }

        @Override
        public void unRegisterReceiver(Context context) {
            if (mOmcNetworkConnectChangedReceiver != null) {
                mOmcNetworkConnectChangedReceiver.unRegisterReceiver(getContext());
                // Clears the listener after unregistering so the receiver no longer refers to this
                // fragment's listener.
                mOmcNetworkConnectChangedReceiver.registerNetworkState(null);
                mOmcNetworkConnectChangedReceiver = null;
            }

            if (mOmcReceiver != null) {
                mOmcReceiver.unRegisterReceiver(getContext());
                mOmcReceiver.setListener(null);
                mOmcReceiver = null;
            }
        }
    }

    /**
     * 通过子类创建一个实例（默认使用这个方法创建）
     * @param fragmentClass 实际可以通过子类实现一些特殊功能（就不用在监听或者本身创建的时候实现一些内容）
     */
    private static LauncherMainFragment getFragment(Class<?> fragmentClass, Bundle bundle) {
        // A null class falls back to the base class; arguments are attached only when both the
        // fragment and the bundle are non-null.
        LauncherMainFragment fragment = NewInstanceFactory.createLauncherMainFragmentInstall(fragmentClass == null ? LauncherMainFragment.class : fragmentClass);
        if (fragment != null && bundle != null) fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 从Activity中进行fragment的显示
     */
    public static LauncherMainFragment showFragment(FragmentActivity fragmentActivity, int containerViewId, Bundle bundle) {
        FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentById(containerViewId);
        // Whatever fragment already sits in the container is removed in its own transaction before
        // the add, so only one remains there; commitAllowingStateLoss lets this run after the
        // state has been saved, but the change is lost if the activity is later restored.
        if (fragment != null) fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // This overload always builds the base class; use the overload that takes a Class to show
        // a subclass.
        LauncherMainFragment launcherFragment = getFragment(LauncherMainFragment.class, bundle);
        fragmentTransaction.add(containerViewId, launcherFragment);
        fragmentTransaction.commitAllowingStateLoss();
        return launcherFragment;
    }



    /**
     * Same steps as the overload above, but the factory instantiates fragmentClass, and a null
     * class means the base class.
     */
    public static LauncherMainFragment showFragment(FragmentActivity fragmentActivity, Class<?> fragmentClass, int containerViewId, Bundle bundle) {
        FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentById(containerViewId);
        if (fragment != null) fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        LauncherMainFragment launcherFragment = getFragment(fragmentClass, bundle);
        fragmentTransaction.add(containerViewId, launcherFragment);
        fragmentTransaction.commitAllowingStateLoss();
        return launcherFragment;
    }
    @Deprecated
    public static LauncherMainFragment showFragment(Fragment parentFragment, int containerViewId, Bundle bundle) {
        // Delegates with the base class as the fragment type.
        return showFragment(parentFragment, LauncherMainFragment.class,containerViewId, bundle);
    }


    /**
     * 从Fragment中进行fragment的显示
     */
    @Deprecated
    public static LauncherMainFragment showFragment(Fragment parentFragment, Class<?> fragmentClass, int containerViewId, Bundle bundle) {
        // Uses the parent's child fragment manager, so the launcher lives inside the parent
        // fragment rather than directly in the activity.
        FragmentManager fragmentManager = parentFragment.getChildFragmentManager();
        Fragment fragment = fragmentManager.findFragmentById(containerViewId);
        if (fragment != null) fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        LauncherMainFragment launcherFragment = getFragment(fragmentClass, bundle);
        fragmentTransaction.add(containerViewId, launcherFragment);
        fragmentTransaction.commitAllowingStateLoss();
        return launcherFragment;
    }

    @Override
    protected int getLayoutResource() {
        // onLauncherShow places the home fragment in R.id.launcher_root_main, the container it
        // takes from this layout.
        return R.layout.fragment_launcher_main;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Assigned before the super call, which registers the receivers: registerReceiver() does
        // nothing while the helper is null, and the helper reads the arguments' monitor flag.
        mLauncherReceiverHelper = getLauncherReceiverHelper();
        initBundle();
        super.onViewCreated(view, savedInstanceState);
        /* 1. 配置初始化 */
        initConfig();

        // The order matters: view models come before the presenter, and the presenter is attached
        // before initData() calls initLauncher(), which does nothing without a presenter.

        initViewState();

        /*2  初始化 Presenter*/
        mILauncherMainPresenter = initLauncherMainPresenter();

        /* 3. 绑定 Presenter */
        onPresenterAttach();

        initData();
    }

    protected void initBundle() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Bundle.getBoolean returns false for a missing key, so arguments without this key
            // turn monitoring off; only a null bundle leaves it on, through the else branch.
            mHasNetworkConnectReceiver = bundle.getBoolean(BUNDLE_HAS_NET_WORK_MONITOR);//是否需要判断网络
        } else {
            mHasNetworkConnectReceiver = true;
        }
    }

    /**
     * Hook for subclasses that need other receivers; returning null turns both registerReceiver
     * and unRegisterReceiver into no-ops.
     */
    protected ILauncherReceiverHelper getLauncherReceiverHelper() {
        return new LauncherReceiverHelper();
    }

    /**
     * 这里可以初始化一些配置内容文件
     */
    protected void initConfig() {
        // Initialises the shared DynamicDataCache with this context before any view model or
        // presenter is created.
        DynamicDataCache.getCache().init(getContext());
    }

    protected void initViewState() {
        FragmentActivity fragmentActivity = getActivity();
        // When the fragment has no activity, the view models stay null and everything that depends
        // on them is skipped.
        if (fragmentActivity != null) {
            mLauncherHomeViewModel = MyViewModelProviders.of(fragmentActivity).get(LauncherHomeViewModel.class);
            // Observed with this fragment as lifecycle owner; each value goes to
            // onPlayParamsChanged, which does nothing unless a subclass overrides it.
            mLauncherHomeViewModel.observePlayParams(this, new Observer<IPlayParams>() {
                @Override
                public void onChanged(IPlayParams iPlayParams) {
                    onPlayParamsChanged(iPlayParams);
                }
            });
            // Clears any screen left in the model by an earlier fragment; onLauncherShow sets the
            // new one.
            mLauncherHomeViewModel.setLauncherScreen(null);

            mExportedViewModel = MyViewModelProviders.of(fragmentActivity).get(ExportedViewModel.class);
            mViewStateModel = MyViewModelProviders.of(fragmentActivity).get(ViewStateModel.class);
            // The observer ignores its values; the weather itself is requested by loadViewState
            // once a location is known.
            mViewStateModel.observeWeather(this, new Observer<IWeather>() {
                @Override
                public void onChanged(IWeather iWeather) {
                }
            });
            mPlayerViewModel = MyViewModelProviders.of(fragmentActivity).get(PlayerViewModel.class);
            mPlayerViewModel.add(mExportedViewModel);
        }
    }

    /**
     * 当PlayParams 发生变化的时候触发
     */
    protected void onPlayParamsChanged(IPlayParams iPlayParams) {

    }


    @Override
    public Context getViewContext() {
        return getContext();
    }

    @Override
    protected void initView(View inflate) {
        super.initView(inflate);
    }

    protected void initData() {
        // Asks for a non-forced initialisation; callers that need to repeat it can call
        // initLauncher(true).
        initLauncher(false);
    }

    protected void onPresenterAttach() {
        if (mILauncherMainPresenter != null) mILauncherMainPresenter.attach(this);
    }


    /**
     * 实现Launcher的显示
     * @param launcherScreen 数据
     */
    @Override
    public Fragment onLauncherShow(LauncherScreen launcherScreen) {
        // The screen is published to the view model before the home fragment is built, so
        // observers see it no later than the new fragment.
        if (mLauncherHomeViewModel != null) mLauncherHomeViewModel.setLauncherScreen(launcherScreen);
        // Builds the home fragment with this fragment as host; a null return makes
        // dispatchLauncherShow skip the presenter's onUpdateComplete.
        mFragment = LauncherHomeFragment.initDefaultLauncher(this, null, R.id.launcher_root_main, launcherScreen);
        return mFragment;
    }

    /**
     * Shared by the init and update paths: show the screen first, then tell the presenter the
     * update is complete, but only if a fragment was produced.
     */
    private void dispatchLauncherShow(LauncherScreen launcherScreen) {
        final Fragment fragment = onLauncherShow(launcherScreen);
        if (fragment != null) {
            /**
             * 在fragment显示后进行更新
             */
            if (mILauncherMainPresenter != null) mILauncherMainPresenter.onUpdateComplete();
        }
    }

    @Override
    public void onInitComplete(LauncherScreen launcherScreen) {
        dispatchLauncherShow(launcherScreen);
        // The location request follows the first show, and its callbacks are what finally set
        // mAllowUpdateLauncher to true.
        initLocationCode();
    }

    /**
     * ----------------------------- 更新Launcher -----------------------------
     */
    @Override
    public void onUpdateComplete(LauncherScreen launcherScreen) {
        /**
         * 处理显示内容
         */
        dispatchLauncherShow(launcherScreen);
    }

    @Override
    public void onUpdateLauncherLocationSuccessCall(LocationCodeV3 param) {
        // A location success reported during an update leads to a further location-based update
        // through the presenter.
        updateLauncherAfterLocation();
    }

    @Override
    public void setAllowUpdateLauncher(boolean allow) {
        mAllowUpdateLauncher = allow;
    }

    @Override
    public boolean allowUpdateLauncher() {
        return mAllowUpdateLauncher;
    }

    @Override
    public boolean allowPresenterUpdateLauncher() {
        // Returns the same flag as allowUpdateLauncher, so a subclass that overrides that method
        // changes both answers.
        return allowUpdateLauncher();
    }

    @Override
    public void updateLauncher() {
        if (mILauncherMainPresenter != null) mILauncherMainPresenter.updateLauncher();
    }

    @Override
    public void updateLauncherAfterLocation() {
        if (mILauncherMainPresenter != null) mILauncherMainPresenter.updateLauncherAfterLocation();
    }


    @Override
    public void initLauncher(boolean isForce) {
        if (mILauncherMainPresenter != null) mILauncherMainPresenter.initLauncher(isForce);
    }

    protected void initLocationCode() {
        // The answer comes back through onPresenterLocationSuccess or onPresenterLocationFail.
        if (mILauncherMainPresenter != null) mILauncherMainPresenter.getLocationCode();
    }

    /**
     * 定位成功后调用
     */
    @Override
    public void onLocationSuccess(LocationCodeV3 param) {
        //更新Launcher
        updateLauncherAfterLocation();
    }

    /**
     * Launcher定位失败（预留）
     */
    @Override
    public void onLocationFail(OMCError error) {

    }

    @Override
    public void onPresenterInitComplete(LauncherScreen launcherScreen) {
        onInitComplete(launcherScreen);
    }

    @Override
    public void onPresenterUpdateError(int type, OMCError error) {
        onUpdateError(type, error);
    }

    @Override
    public void onPresenterUpdateComplete(LauncherScreen launcherScreen) {
        onUpdateComplete(launcherScreen);
    }

    @Override
    public void onPresenterUpdateLauncherLocationSuccess(LocationCodeV3 param) {
        // Unlike onPresenterLocationSuccess, this path does not change the allow-update flag.
        onUpdateLauncherLocationSuccessCall(param);
        loadViewState();
    }

    /**
     * Asks the view-state model for marquee and weather data; the return values are not used here.
     */
    private void loadViewState() {
        if (mViewStateModel != null) {
            mViewStateModel.getMarqueeUpdate();
            mViewStateModel.getWeather();
        }
    }

    @Override
    public void onPresenterLocationSuccess(LocationCodeV3 param) {
        onLocationSuccess(param);
        loadViewState();
        // The flag is set after the update request and the view-state reload, so it is true only
        // once the location step is over.
        setAllowUpdateLauncher(true);
    }

    @Override
    public void onPresenterLocationFail(OMCError error) {
        onLocationFail(error);
        // A failed location still allows updates, but triggers neither a location-based update nor
        // a view-state reload.
        setAllowUpdateLauncher(true);

    }

    @Override
    public void onUpdateError(int type, OMCError error) {
        // Types 1 and 2 retry by requesting the location code again, types 3 to 9 only log, and
        // any other value is ignored.
        switch (type) {
            case 1:
            case 2:
                initLocationCode();
                break;
            case 3: //重复初始化
                LogUtil.i(TAG, "重复初始化，需要优化");
                break;
            case 4:  //没有初始化导致无法更新
                LogUtil.i(TAG, "更新失败，没有初始化，无法更新");
                break;
            case 5:  //初始化失败导致无法更新
                LogUtil.i(TAG, "更新失败，初始化失败，无法更新");
                break;
            case 6:   //初始化中导致无法更新
                LogUtil.i(TAG, "更新失败，初始化中，等初始化互在初始化");
                break;
            case 7:   //正在更新中
                LogUtil.i(TAG, "更新失败，正在更新中");
                break;
            case 8:
                LogUtil.i(TAG, "更新失败");
                break;
            case 9:    //没有区域码
                LogUtil.i(TAG, "更新失败，没有区域码");
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The presenter's onResume runs before onResumeUpdateLauncher, and both run after the
        // superclass resume.
        if (mILauncherMainPresenter != null) mILauncherMainPresenter.onResume();
        onPresenterResume();
    }

    protected void onPresenterResume() {
        if (mILauncherMainPresenter != null) mILauncherMainPresenter.onResumeUpdateLauncher();
    }

    @Override
    public void onPause() {
        super.onPause();
        onPresenterPause();
    }

    protected void onPresenterPause() {
        if (mILauncherMainPresenter != null) mILauncherMainPresenter.onPause();
    }

    protected void onPresenterDetach() {
        if (mILauncherMainPresenter != null) mILauncherMainPresenter.detach();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter is detached but the field still refers to it until a later onViewCreated
        // replaces it with a new one.
        onPresenterDetach();
    }

    @Override
    protected void registerReceiver() {
        // Does nothing until onViewCreated has assigned the helper.
        if (mLauncherReceiverHelper != null) mLauncherReceiverHelper.registerReceiver(getContext());
    }

    @Override
    protected void unRegisterReceiver() {
        if (mLauncherReceiverHelper != null) {
            mLauncherReceiverHelper.unRegisterReceiver(getContext());
            // The helper is dropped after unregistering, so a later registerReceiver call does
            // nothing until onViewCreated creates a new helper.
            mLauncherReceiverHelper = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }



    /**
     * 创建Presenter
     */
    protected ILauncherMainPresenter<ILauncherMainView<LauncherScreen>> initLauncherMainPresenter() {
        // Default presenter built around a LauncherUpdateAdapter; subclasses override this to
        // supply their own.
        return  new LauncherMainPresenter(new LauncherUpdateAdapter());
    }




}
