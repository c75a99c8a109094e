/*
 * Connects a launcher main view to an update adapter. The constructor registers a callback with
 * the adapter; requests from the view go to the adapter, and the adapter's init, update-complete
 * and error callbacks become view calls. The last version received is cached in mCurrentVersion,
 * so a failed update can show it, and new data reaches the view only while isResume is true. A
 * view must be attached first, because init and most update requests do nothing, or only log,
 * without one. A plain update request first looks for a location code in ParamsConfig; if there is
 * none, it fetches one for the view instead of updating.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.presenter;

import android.text.TextUtils;

import com.brirevio.www.omcsdk.launcher.analysis.bean.LauncherScreen;
import com.brirevio.www.omcsdk.launcher.analysis.bean.config.VersionInfo;
import com.brirevio.www.omcsdk.launcher.exhibition.adapter.ILauncherUpdateAdapter;
import com.brirevio.www.omcsdk.launcher.exhibition.config.ParamsConfig;
import com.brirevio.www.omcsdk.launcher.exhibition.factory.RequestFactory;
import com.brirevio.www.omcsdk.launcher.exhibition.iview.ILauncherMainView;
import com.brirevio.www.omcsdk.launcher.exhibition.launcherupdate.bean.ILauncherUpdateConfig;
import com.brirevio.www.omcsdk.launcher.exhibition.launcherupdate.bean.IOMCUpdateComplete;
import com.brirevio.www.omcsdk.launcher.exhibition.launcherupdate.bean.IOMCUpdateError;
import com.brirevio.www.omcsdk.launcher.exhibition.launcherupdate.bean.ISaveConfig;
import com.brirevio.www.omcsdk.launcher.exhibition.launcherupdate.bean.IVersion;
import com.brirevio.www.omcsdk.launcher.launcherapi.LauncherApiCallback;
import com.brirevio.www.omcsdk.launcher.launcherapi.bean3.LocationCodeV3;
import com.brirevio.www.omcsdk.launcher.omcLauncherM.OMCLauncherCall;
import com.brirevio.www.omcsdk.omcutils.LogUtil;
import com.brirevio.www.omcsdk.omcutils.OMCError;

public class LauncherMainPresenter implements ILauncherMainPresenter<ILauncherMainView<LauncherScreen>> {
    private final static String TAG = "LauncherMainPresenter";
    private IVersion<LauncherScreen> mCurrentVersion;
    private boolean isResume;//View的生命周期
    private ILauncherMainView<LauncherScreen> mView;
    private final ILauncherUpdateAdapter<LauncherScreen> mILauncherUpdateAdapter;
    /**
     * Shared by every adapter event. It reads mView at call time, so events that arrive after
     * detach reach no view.
     */
    private ILauncherUpdateAdapter.LauncherUpdateCallback<LauncherScreen> mCallBack = new ILauncherUpdateAdapter.LauncherUpdateCallback<LauncherScreen>() {
        @Override
        public void onError(ILauncherUpdateAdapter<LauncherScreen> updateAdapter, IOMCUpdateError error) {
            // Keeps raw states 1 to 8 as they are and turns every other value into -1 with a log,
            // so raw 12 becomes -1.
            int state = getUpdateErrorState(error.getErrorState());
            // Any state except 8 is sent to the view as an error. For example, raw 3 gives
            // onPresenterUpdateError(3, ...). State 8 goes to the cache fallback instead.
            if (state != 8){
                ILauncherMainView view = mView;
                if (view != null){
                    view.onPresenterUpdateError(state, error.getError());
                }
            } else {// 不去更新
                // Only applySaveConfig with immediately=true sets this flag. Clearing it here
                // means the follow-up below runs once per saved config.
                if (isImmediatelySaveConfigChange) {
                    isImmediatelySaveConfigChange = false;//立即保存配置则再更新一次
                    // Checks whether the result's UI style matches the style that was just saved.
                    if (error.getUiStyle().equals(mUIStyle)){
                        // Start-load type 2 is the value applySaveConfig starts with. In that case
                        // a second update runs through updateLauncherAfterLocation, which has no
                        // start-load argument.
                        if (2 == error.getStartLoadType()){
                            updateLauncherAfterLocation();
                            LogUtil.i(TAG, "切换ui更新本地版本后，还需要在更新网络版本");
                        } else {
                            updateView(error);
                        }
                    }  else{
                        // The styles differ, so another type-2 update is requested. The flag is
                        // already cleared, so the next callback takes the plain path.
                        updateLauncher(2);
                    }
                } else {
                    updateView(error);
                }


            }

        }

        @Override
        public void onInitComplete(ILauncherUpdateAdapter<LauncherScreen> updateAdapter, IOMCUpdateComplete<LauncherScreen> complete) {
            ILauncherMainView view = mView;
            if (view != null) {
                mCurrentVersion = complete.getVersion();
                view.onPresenterInitComplete(complete.getVersion().getLauncherData());
            }
        }

        @Override
        public void onUpdateComplete(ILauncherUpdateAdapter<LauncherScreen> updateAdapter, IOMCUpdateComplete<LauncherScreen> complete) {
            // Same choice of follow-up as in onError, but here a successful result is shown first.
            if (isImmediatelySaveConfigChange) {
                isImmediatelySaveConfigChange = false;//立即保存配置则再更新一次
                LogUtil.i(TAG, "complete.getStartLoadType() " + complete.getStartLoadType());
                LogUtil.i(TAG, "complete.getUiStyle() " + complete.getUiStyle());
                LogUtil.i(TAG, "mUIStyle " + mUIStyle);
                if (mUIStyle.equals(complete.getUiStyle())){
                    if (2 == complete.getStartLoadType()){
                        // For a matching type-2 result, this result is shown first and then a
                        // second update without a start-load argument follows.
                        updateView(complete);
                        updateLauncherAfterLocation();
                        LogUtil.i(TAG, "切换ui更新本地版本后，还需要在更新网络版本");
                    }else{
                        updateView(complete);
                    }
                }  else{
                    // A result in the old style is not shown. Another type-2 update is requested
                    // instead.
                    updateLauncher(2);
                    LogUtil.i(TAG, "onUpdateComplete , VersionTpye 不一致无法更新，重新调用更新" + mUIStyle + " " + complete.getUiStyle());
                }
            } else {
                updateView(complete);
            }
        }


    };
    /**
     * Starts as "young" and is replaced only when the adapter accepts a saved config. Callbacks
     * compare result styles against it.
     */
    private String mUIStyle;
    private boolean isImmediatelySaveConfigChange;

    /**
     * When an update fails, shows the cached version's data if there is any; otherwise it reports
     * the error.
     */
    private void updateView(IOMCUpdateError error) {
        ILauncherMainView<LauncherScreen> mainView = mView;
        if (mainView != null){
            IVersion<LauncherScreen> currentVersion = mCurrentVersion;
            //1,如果之前有缓存数据，直接显示缓存数据
            if (currentVersion != null && currentVersion.getLauncherData() != null){
                mainView.onPresenterUpdateComplete(currentVersion.getLauncherData());
                LogUtil.i(TAG, "更新失败，使用缓存");
            }else{//2,没有缓存，显示错误
                // Passes the adapter's raw error state, not the value mapped by
                // getUpdateErrorState.
                mainView.onPresenterUpdateError(error.getErrorState(), error.getError());
            }
        }
    }


    /**
     * The switch lists 1 to 8 one by one, so adding a state means adding a case. Otherwise it is
     * logged and becomes -1.
     */
    private int getUpdateErrorState(int updateState) {
        int errorState = -1;
        switch (updateState){
            case -1:
                LogUtil.e(TAG, "errorState error,需要排查，更新逻辑返回错误码错误 errorState = " + updateState);
                break;
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                errorState = updateState;
                break;
            default:
                LogUtil.e(TAG, "errorState error,需要排查， errorState = " + updateState);
                break;
        }
        return errorState;
    }

    /**
     * Caches the new version only while a view is attached, and only when it does not equal the
     * cached one. It shows the data only while resumed. A version cached while paused can still
     * serve as the error fallback later.
     */
    private void updateView(IOMCUpdateComplete<LauncherScreen> complete) {
        //缓存新版本数据，界面可见时刷新
        ILauncherMainView<LauncherScreen> mainView = mView;
        if (mainView != null){
            IVersion<LauncherScreen> currentVersion = mCurrentVersion;
            if (currentVersion == null || !currentVersion.equals(complete.getVersion())){
                mCurrentVersion = complete.getVersion();
                LogUtil.i(TAG, "缓存数据");
            }
        }

        if (isResume){
            if (mainView != null){
                mainView.onPresenterUpdateComplete(complete.getVersion().getLauncherData());
            }
        } else{
            LogUtil.i(TAG, "onUpdateComplete isResume = false");
        }
    }

    /**
     * Delegates with a null builder.
     */
    public LauncherMainPresenter(ILauncherUpdateAdapter<LauncherScreen> adapter){
        this(adapter, null);
    }

    /**
     * Registers mCallBack before keeping the adapter. The cache starts empty and the style starts
     * as "young".
     */
    public LauncherMainPresenter(ILauncherUpdateAdapter<LauncherScreen> adapter, MainPresenterParameterBuilder builder){
        isResume = true;
        isImmediatelySaveConfigChange = false;
        mUIStyle = "young";
        adapter.setLauncherUpdateCallback(mCallBack);
        mILauncherUpdateAdapter = adapter;
        mCurrentVersion = null;
    }



    @Override
    public void attach(ILauncherMainView<LauncherScreen> view) {
        // Attaching also marks the view as resumed.
        isResume = true;
        mView = view;
    }

    @Override
    public void detach() {
        // Also drops the cached version, so an error after a later attach has nothing to fall back
        // on until new data arrives.
        isResume = false;
        mView = null;
        mCurrentVersion = null;
    }

    @Override
    public ILauncherMainPresenter<ILauncherMainView<LauncherScreen>> applyUpdateConfig(ILauncherUpdateConfig config) {
        // Returns this so calls can be chained.
        mILauncherUpdateAdapter.applyUpdateConfig(config);
        return this;
    }

    @Override
    public void initLauncher(boolean cacheFirst) {
        ILauncherMainView<LauncherScreen> view = mView;
        if (view != null){
            // The adapter needs the view's context. Without a view, nothing is started and the
            // call is only logged.
            mILauncherUpdateAdapter.initLauncher(view.getViewContext(), cacheFirst);
        } else{
            inputLauncherLog("ILauncherMainView = null, Launcher更新无法初始化");
        }

    }

    @Override
    public boolean applySaveConfig(ISaveConfig config, boolean immediately) {
        // The adapter decides whether the config is accepted; on acceptance mUIStyle takes the
        // config's UI style. The type-2 update below starts only if a view is attached.
        boolean apply = applyInternalSaveConfig(config);
        if (apply && immediately){//立即生效
            isImmediatelySaveConfigChange = true;
            updateLauncherInternal(2);
            LogUtil.i(TAG, "更改配置成功，立马更新");
        } else if (apply){
            // Accepted without immediately, so the flag is cleared and the next ordinary update
            // picks up the new config.
            isImmediatelySaveConfigChange = false;
            LogUtil.i(TAG, "更改配置成功,下次调用更新的时候更新");
        } else {
            isImmediatelySaveConfigChange = false;
        }
        return apply;
    }

    @Override
    public void onPause() {
        // Later completed updates are cached but not shown until onResume.
        isResume = false;
    }

    @Override
    public void onResume() {
        isResume = true;
    }

    @Override
    public void onResumeUpdateLauncher() {
        // Runs only if a view is attached and the view allows it.
        resumeUpdateLauncher();
    }

    @Override
    public void updateLauncher() {
        // Goes through the location check before updating.
        updateLauncherCheckLocation();
    }

    @Override
    public void updateLauncher(int startLoad) {
        // Goes straight to the adapter, with no view or location check.
        mILauncherUpdateAdapter.updateLauncher(startLoad);
    }

    @Override
    public void updateLauncherAfterLocation() {
        // Skips the location check and needs only an attached view.
        updateLauncherInternal();
    }

    /**
     * 更新
     */
    private void resumeUpdateLauncher(){
        if (mView != null){
            if (mView.allowPresenterUpdateLauncher()){
                LogUtil.i(TAG, "onResumeUpdateLauncher 允许更新");
                updateLauncherCheckLocation();
            }
        }
    }

    /**
     * result 需要拿到localtioncode
     */
    private void updateLauncherCheckLocation(){
        // A null or empty location code in ParamsConfig leads to a location request instead of an
        // update.
        if ( mView != null ){
            if (hasLocationCode()){
                updateLauncherInternal();
            } else {
                updateRequestLocation();
            }
        }

    }

    private void updateLauncherInternal() {
        if (mView != null){
            mILauncherUpdateAdapter.updateLauncher();
        }
    }

    private void updateLauncherInternal(int startLoad) {
        if (mView != null){
            mILauncherUpdateAdapter.updateLauncher(startLoad);
        }
    }

    /**
     * Errors here use state 9, which is outside the 1 to 8 range that getUpdateErrorState keeps
     * for adapter errors. On success the code goes to the view, and no update starts from here.
     */
    private void updateRequestLocation() {
        RequestFactory.getLocationCode(new LauncherApiCallback<LocationCodeV3>() {
            @Override
            public void onError(OMCLauncherCall call, OMCError error) {
                ILauncherMainView view = mView;
                if (view != null){
                    view.onPresenterUpdateError(9,error);
                }
            }

            @Override
            public void onResponse(LocationCodeV3 data) {
                ILauncherMainView view = mView;
                if ( view != null ){
                    if (data != null){
                        view.onPresenterUpdateLauncherLocationSuccess(data);
                    } else{
                        // A null body is reported as an HTTP-style error, so the view gets the
                        // error path either way.
                        view.onPresenterUpdateError(9,
                                OMCError.getLauncherHttpError("LocationCodeV3  = null"));
                    }
                } else{
                   LogUtil.i(TAG, "getLocationCode ILauncherMainView = null");
                }
            }
        });
    }



    @Override
    public void onUpdateComplete() {
        // Clears the cached version, so a later failure reports its error instead of showing old
        // data.
        mCurrentVersion = null;
    }


    /**
     * Returns true unless an immediate config change is pending; in that case it returns true only
     * when uiStyle equals mUIStyle.
     */
    private boolean check(String uiStyle) {
        boolean resultCode = true;
        if (isImmediatelySaveConfigChange){
            resultCode = uiStyle.equals(mUIStyle);
        }
        return resultCode;
    }

    private boolean applyInternalSaveConfig(ISaveConfig config){
        boolean apply = mILauncherUpdateAdapter.applySaveConfig(config);
        if (apply){
            mUIStyle = config.getUiStyle();
        }
        return apply;
    }


    private void inputLauncherLog(String log){
        LogUtil.e(TAG, log);
    }

    /**
     * 判断版本数据的ui风格是否与给定风格一致
     */
    private boolean checkUiStlye(IVersion<LauncherScreen> version, String uiStyle){
        // Needs the version, its data and its version info. A null uiStyle matches any version. An
        // empty version style counts as "young", so ("", "young") returns true.
        if (version != null && version.getLauncherData() != null && version.getLauncherData().getVersionInfo() != null){

            VersionInfo versionInfo = version.getLauncherData().getVersionInfo();
            if (versionInfo == null){
                return false;
            }

            if (uiStyle != null){
                if (uiStyle.equals(versionInfo.getUiStyle())){
                    return true;
                } else if (TextUtils.isEmpty(versionInfo.getUiStyle()) && "young".equals(uiStyle)){
                    return true;
                }
            }else{
                return true;
            }


        }

        return false;
    }



    /**
     * Null and empty codes both count as missing.
     */
    private boolean hasLocationCode(){
        String locationCode = ParamsConfig.getInstance().getLocationCode();
        return !TextUtils.isEmpty(locationCode);
    }


    @Override
    public void getLocationCode() {
        // Unlike updateRequestLocation, this reports through the location success and failure
        // callbacks, with no state code. A null body becomes an HTTP-style error.
        RequestFactory.getLocationCode(new LauncherApiCallback<LocationCodeV3>() {
            @Override
            public void onError(OMCLauncherCall call, OMCError error) {
                LogUtil.i(TAG, error != null ? error.toString() : "获取地区失败");
                ILauncherMainView view = mView;
                if (view != null){
                    view.onPresenterLocationFail(error);
                } else{
                    LogUtil.i(TAG, "getLocationCode ILauncherMainView = null");
                }
            }

            @Override
            public void onResponse(LocationCodeV3 data) {
                ILauncherMainView view = mView;
                if ( view != null ){
                    if (data != null){
                        view.onPresenterLocationSuccess(data);
                    } else{
                        view.onPresenterLocationFail(OMCError.getLauncherHttpError("LocationCodeV3  = null"));
                    }
                } else{
                    LogUtil.i(TAG, "getLocationCode ILauncherMainView = null");
                }
            }
        });
    }

    /**
     * Has no members; it only satisfies the builder type that the constructor accepts.
     */
    public static class DefaultMainPresenterParameterBulider implements ILauncherMainPresenter.MainPresenterParameterBuilder {

    }


}
