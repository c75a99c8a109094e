/*
 * Loads launcher screen data for the V3 update package, either at start-up from local resources or
 * afterwards from the network or the current stored file. A chain of load stages (network, current
 * file, last file, bundled assets) is wired once in the constructor and shares one
 * UpdateLoadChainConfig. Each public path builds an UpdateLoadEvent that lists the allowed load
 * types, hands it to one stage, and reports the callback result on the main thread. The save
 * helper can be swapped through applySaveConfig on the main thread. That choice then decides which
 * ui style a loaded version must match.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.launcherupdate.manager;

import android.os.Looper;
import android.text.TextUtils;

import com.brirevio.www.omcsdk.launcher.analysis.bean.LauncherScreen;
import com.brirevio.www.omcsdk.launcher.exhibition.factory.ConfigFactory;
import com.brirevio.www.omcsdk.launcher.exhibition.launcherupdate.bean.ILauncherCheckUpdate;
import com.brirevio.www.omcsdk.launcher.exhibition.launcherupdate.bean.ILauncherUpdateConfig;
import com.brirevio.www.omcsdk.launcher.exhibition.launcherupdate.bean.ILauncherUpdateInitConfig;
import com.brirevio.www.omcsdk.launcher.exhibition.launcherupdate.bean.ILauncherVersionSaveHelper;
import com.brirevio.www.omcsdk.launcher.exhibition.launcherupdate.bean.ILocalResLoad;
import com.brirevio.www.omcsdk.launcher.exhibition.launcherupdate.bean.ISaveConfig;
import com.brirevio.www.omcsdk.launcher.exhibition.launcherupdate.bean.IUpdateLoadEvent;
import com.brirevio.www.omcsdk.launcher.exhibition.launcherupdate.bean.IVersion;
import com.brirevio.www.omcsdk.launcher.exhibition.launcherupdate.bean.IVersionController;
import com.brirevio.www.omcsdk.launcher.exhibition.launcherupdate.bean.LauncherCheckUpdate;
import com.brirevio.www.omcsdk.launcher.exhibition.launcherupdate.bean.LauncherCustomVersionSaveHelper;
import com.brirevio.www.omcsdk.launcher.exhibition.launcherupdate.bean.LauncherUpdateInitConfigV3;
import com.brirevio.www.omcsdk.launcher.exhibition.launcherupdate.bean.LauncherVersionSaveHelper;
import com.brirevio.www.omcsdk.launcher.exhibition.launcherupdate.bean.UpdateLoadEvent;
import com.brirevio.www.omcsdk.launcher.exhibition.launcherupdate.factory.IVersionTransformFactory;
import com.brirevio.www.omcsdk.launcher.exhibition.launcherupdate.factory.LauncherUpdateFactory;
import com.brirevio.www.omcsdk.launcher.exhibition.launcherupdate.factory.VersionTransformFactoryV3;
import com.brirevio.www.omcsdk.launcher.exhibition.launcherupdate.load.AssetUpdateLoadChain;
import com.brirevio.www.omcsdk.launcher.exhibition.launcherupdate.load.CurrentFileUpdateLoadChain;
import com.brirevio.www.omcsdk.launcher.exhibition.launcherupdate.load.IUpdateLoadChain;
import com.brirevio.www.omcsdk.launcher.exhibition.launcherupdate.load.LastFileUpdateLoadChain;
import com.brirevio.www.omcsdk.launcher.exhibition.launcherupdate.load.NetUpdateLoadChain;
import com.brirevio.www.omcsdk.launcher.exhibition.launcherupdate.load.UpdateLoadChainConfig;
import com.brirevio.www.omcsdk.launcher.launcherapi.bean3.UpdatePackageV3;
import com.brirevio.www.omcsdk.omcutils.LogUtil;
import com.brirevio.www.omcsdk.omcutils.OMCError;

public class UpdateManagerV3 extends UpdateManger<LauncherScreen, UpdatePackageV3> {


    /**
     * Read lazily by the check-update adapter below, so it must be set before any load asks for a
     * version.
     */
    private ILauncherUpdateInitConfig mILauncherUpdateInitConfig;

    /**
     * Default save helper built from the init config; it is always initialised in init and is what
     * custom helpers wrap.
     */
    private final LauncherVersionSaveHelper mILauncherVersionSaveHelper;
    private final IUpdateLoadChain mCurrentFileUpdateLoadChain;
    private final IUpdateLoadChain mNetUpdateLoadChain;


    /**
     * All three log helpers use the fixed tag "UpdateManger", so every message from this manager
     * shares one log filter.
     */
    private void eInputLog(String message, Throwable tr) {
        LogUtil.e("UpdateManger", message, tr);
    }

    private void eInputLog(String message) {
        LogUtil.e("UpdateManger", message);
    }

    private void iInputLog(String message) {
        LogUtil.i("UpdateManger", message);
    }

    private final IVersionTransformFactory<LauncherScreen> mVersionTransformFactory = new VersionTransformFactoryV3();

    private final ILocalResLoad<LauncherScreen> mILocalResLoad = LauncherUpdateFactory.getLocalResLoad();
    /**
     * Field initializers run before the constructor body, so mILauncherUpdateInitConfig is still
     * null while this adapter is created; it is only dereferenced later, when getVersion is called
     * during a load.
     */
    private final ILauncherCheckUpdate<LauncherScreen, UpdatePackageV3> mILauncherCheckUpdate = new LauncherCheckUpdate(new LauncherCheckUpdate.LauncherCheckUpdateAdapter<LauncherScreen>() {

        @Override
        public IVersion<LauncherScreen> getVersion(int configVersion, String md5, boolean isFilePath1, LauncherScreen data) {
            // The config id is turned into a string so versions are keyed the same way as in the
            // save helper, which gets the same factory.
            return mVersionTransformFactory.getVersion(String.valueOf(mILauncherUpdateInitConfig.geConfigId()), configVersion, md5, isFilePath1, data);
        }
    });

    private final IUpdateLoadChain mAssetUpdateLoadChain;

    /**
     * The helper actually used for loads: either the default helper or a
     * LauncherCustomVersionSaveHelper set by applySaveConfig.
     */
    private ILauncherVersionSaveHelper<LauncherScreen> mExternalVersionSaveHelper ;



    @Override
    protected void startUpdate(int loadType) {
        // Any loadType other than 8 or 2 starts nothing; see loadSwitchUiStyle.
        loadSwitchUiStyle(loadType);
    }

    public UpdateManagerV3() {
        // Uses the config id from ConfigFactory, so a caller with no config of its own gets the
        // factory's current id.
        this(new LauncherUpdateInitConfigV3(ConfigFactory.getConfigId()));
    }

    public UpdateManagerV3(ILauncherUpdateInitConfig initConfig) {
        super();
        mILauncherUpdateInitConfig = initConfig;
        mILauncherVersionSaveHelper = new LauncherVersionSaveHelper(initConfig, mVersionTransformFactory);
        // Starts on the default helper, so getILauncherVersionSaveHelper has a value even if
        // applySaveConfig is never called.
        mExternalVersionSaveHelper = mILauncherVersionSaveHelper;

        UpdateLoadChainConfig updateLoadChainConfig = new UpdateLoadChainConfig(mILocalResLoad, mILauncherCheckUpdate, mVersionTransformFactory);
        // Stages are built from the tail forward because each one takes the stage after it as a
        // constructor argument: asset, then last file, current file, and net.
        mAssetUpdateLoadChain = new AssetUpdateLoadChain(updateLoadChainConfig);

        LastFileUpdateLoadChain lastFileUpdateLoadChain
                = new LastFileUpdateLoadChain(updateLoadChainConfig, mAssetUpdateLoadChain);
        mCurrentFileUpdateLoadChain = new CurrentFileUpdateLoadChain(updateLoadChainConfig, lastFileUpdateLoadChain);
        mNetUpdateLoadChain = new NetUpdateLoadChain(updateLoadChainConfig, mCurrentFileUpdateLoadChain);

    }

    private void initLauncherSuccess(IVersion<LauncherScreen> versionInfo, final IUpdateLoadEvent requestEvent) {
        // Start-up success goes to onInitCompletedOnMainThread, while later loads use
        // onUpdateCompletedOnMainThread.
        onInitCompletedOnMainThread(LauncherUpdateFactory.getOMCUpdateComplete(versionInfo, requestEvent.getUiStyle(), requestEvent.getStartLoadType()));
    }

    private void initLauncherFail(OMCError error, final IUpdateLoadEvent requestEvent) {
        // Start-up failures use codes 3 and 2, whereas the later loads report with 6 and 8.
        onErrorOnMainThread(3, LauncherUpdateFactory.getOMCUpdateError(error, 2, requestEvent.getUiStyle(), requestEvent.getStartLoadType()));
    }

    private void initLoadLocalAssetRes() {
        iInputLog("initLocalAssetRes ");
        ILauncherVersionSaveHelper<LauncherScreen> versionSaveHelper = getILauncherVersionSaveHelper();
        // Only type 4 is allowed here, so this path never reaches the file or network stages.
        final UpdateLoadEvent.UpdateLoadEventBuilder builder = UpdateLoadEvent.build()
                .setAuthorityLoadType(4)
                .setStartLoadType(4);
        final UpdateLoadEvent requestEvent = new UpdateLoadEvent(versionSaveHelper, getContext());
        requestEvent.addBuilder(builder);
            // Passing null as the version leaves the asset stage to pick what it loads.
            mAssetUpdateLoadChain.loadRes(null, requestEvent, new IUpdateLoadChain.OnUpdateLoadChainCallback() {
                @Override
                public void onError(OMCError error) {
                    OMCError errorNew = null;
                    // A null error is still turned into a launcher init error so callers always
                    // receive a non-null error.
                    if (error == null) {
                        errorNew = OMCError.getLauncherInitError("Launcher加载Asset资源失败");
                    } else {
                        errorNew = OMCError.getLauncherInitError("Launcher加载Asset资源失败 , 失败原因： " + error.getErrorMsg());
                    }
                    initLauncherFail(errorNew, requestEvent);
                }

                @Override
                public void onResponse(IVersion<LauncherScreen> version, int type) {
                    initLauncherSuccess(version, requestEvent);
                }
            });
    }

    private void initLoadLocalResByCurrentVersion() {
        // Permits types 2, 1 and 4 and starts at 2, which lets the current-file stage and the
        // stages behind it be tried.
        final UpdateLoadEvent.UpdateLoadEventBuilder builder = UpdateLoadEvent.build()
                .setAuthorityLoadType(2)
                .setAuthorityLoadType(1)
                .setAuthorityLoadType(4)
                .setStartLoadType(2);

        ILauncherVersionSaveHelper<LauncherScreen> versionSaveHelper = getILauncherVersionSaveHelper();
        final UpdateLoadEvent requestEvent = new UpdateLoadEvent(versionSaveHelper, getContext());
        requestEvent.addBuilder(builder);
        mCurrentFileUpdateLoadChain.loadRes(null, requestEvent, new IUpdateLoadChain.OnUpdateLoadChainCallback() {
            @Override
            public void onError(OMCError error) {
                initLauncherFail(error, requestEvent);
            }

            @Override
            public void onResponse(IVersion<LauncherScreen> version, int type) {

                initLauncherSuccess(version, requestEvent);
            }
        });
    }

    private void loadCurrentLauncher() {
        // The version currently held by the base class is handed to the chain, unlike the start-up
        // path which passes null.
        IVersion<LauncherScreen> versionInfo = getVersion();
        final UpdateLoadEvent.UpdateLoadEventBuilder builder = UpdateLoadEvent.build()
                .setAuthorityLoadType(2)
                .setAuthorityLoadType(1)
                .setAuthorityLoadType(4)
                .setStartLoadType(2)
                .setIsSupportDefault(false);

        ILauncherVersionSaveHelper<LauncherScreen> versionSaveHelper = getILauncherVersionSaveHelper();
        final UpdateLoadEvent requestEvent = new UpdateLoadEvent(versionSaveHelper, getContext());
        requestEvent.addBuilder(builder);
        // Errors and results are reported as updates, not inits, with the same codes as
        // loadNetLauncher.
        mCurrentFileUpdateLoadChain.loadRes(versionInfo, requestEvent, new IUpdateLoadChain.OnUpdateLoadChainCallback() {
            @Override
            public void onError(OMCError error) {
                onErrorOnMainThread(6,
                        LauncherUpdateFactory.getOMCUpdateError(error, 8,
                                requestEvent.getUiStyle(), requestEvent.getStartLoadType()));
            }

            @Override
            public void onResponse(IVersion<LauncherScreen> version, int type) {
                onUpdateCompletedOnMainThread(LauncherUpdateFactory.getOMCUpdateComplete(version,
                        requestEvent.getUiStyle(), requestEvent.getStartLoadType()));
            }
        });
    }

    private ILauncherUpdateConfig mILauncherUpdateConfig;

    /**
     * Falls back to the factory default on first use if applyUpdateConfig was never called; a
     * later applyUpdateConfig call replaces it.
     */
    private ILauncherUpdateConfig getLauncherUpdateConfig() {
        if (mILauncherUpdateConfig == null) {
            mILauncherUpdateConfig = LauncherUpdateFactory.getDefaultLauncherUpdateConfig();
        }
        return mILauncherUpdateConfig;
    }

    @Override
    public boolean applySaveConfig(ISaveConfig saveConfig) {
        // Must be called on the main thread; otherwise the helper is left unchanged.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            eInputLog("applySaveConfig 需要在主线程里面定义，无法自定义");
            return false;
        }
        if (saveConfig == null) {
            eInputLog("applySaveConfig config== null，无法自定义");
            return false;
        }
        // Only reachable when no helper is set; here "young" or an empty style selects the default
        // helper and any other style wraps it.
        if (mExternalVersionSaveHelper == null) {
            if ("young".equals(saveConfig.getUiStyle())
                    || TextUtils.isEmpty(saveConfig.getUiStyle())) {
                mExternalVersionSaveHelper = mILauncherVersionSaveHelper;
                return true;
            }
            mExternalVersionSaveHelper = new LauncherCustomVersionSaveHelper(mILauncherVersionSaveHelper, saveConfig);
            return true;
        }

        if (TextUtils.isEmpty(saveConfig.getUiStyle())) {
            if (mExternalVersionSaveHelper == mILauncherVersionSaveHelper) {
                eInputLog("applySaveConfig config.getUiStyle() == null，只能显示默认版本");
                return false;
            }
            mExternalVersionSaveHelper = mILauncherVersionSaveHelper;
            return true;
        }

        if (saveConfig.getUiStyle().equals(mExternalVersionSaveHelper.getUiStyle())) {
            eInputLog("applySaveConfig 当前就是这个类型，无法重复替换，根据VersionType判断");
            return false;
        }
        mExternalVersionSaveHelper = new LauncherCustomVersionSaveHelper(mILauncherVersionSaveHelper, saveConfig);
        return true;
    }

    @Override
    public IUpdateManager<LauncherScreen> applyUpdateConfig(ILauncherUpdateConfig launcherUpdateConfig) {
        mILauncherUpdateConfig = launcherUpdateConfig;
        return this;
    }

    protected void loadSwitchUiStyle(int loadType) {
        // 8 goes through the network chain and 2 through the current-file chain.
        if (loadType == 8) {
            loadNetLauncher();
        } else if (loadType == 2){
            loadCurrentLauncher();
        }
    }

    @Override
    protected ILauncherVersionSaveHelper<LauncherScreen> getILauncherVersionSaveHelper() {
       // Fills in the default helper lazily so callers never receive null.
       if (mExternalVersionSaveHelper == null){
           mExternalVersionSaveHelper = mILauncherVersionSaveHelper;
       }
       return mExternalVersionSaveHelper;
    }

    @Override
    protected IVersionController<LauncherScreen> getVersionController() {
        return LauncherUpdateFactory.getVersionController();
    }

    private void loadNetLauncher() {
        // Authority types are added according to the held version. With no version, 2, 1 and 4 are
        // added. With an asset version, 2 and 1 are added. A version without launcher data, or one
        // whose style does not fit the helper, also adds 2, 1 and 4 and turns off default support.
        IVersion<LauncherScreen> versionInfo = getVersion();
        ILauncherUpdateConfig launcherUpdateConfig = getLauncherUpdateConfig();
        final UpdateLoadEvent.UpdateLoadEventBuilder builder = UpdateLoadEvent.build()
                .setAuthorityLoadType(8)
                .setStartLoadType(8);
        ILauncherVersionSaveHelper<LauncherScreen> versionSaveHelper = getILauncherVersionSaveHelper();
        final UpdateLoadEvent requestEvent = new UpdateLoadEvent(versionSaveHelper, getContext());
        // Only a version whose ui style matches the save helper is handed on to the load chain
        IVersion<LauncherScreen> loadVersion = null;
        if (versionInfo == null) {
            builder.setAuthorityLoadType(2)
                    .setAuthorityLoadType(1)
                    .setAuthorityLoadType(4);
        } else if (versionInfo.isAssetRes()) {
            builder.setAuthorityLoadType(2)
                    .setAuthorityLoadType(1);
        }
        if (versionInfo != null) {
            if (versionInfo.getLauncherData() == null) {
                builder.setAuthorityLoadType(2)
                        .setAuthorityLoadType(1)
                        .setAuthorityLoadType(4)
                        .setIsSupportDefault(false);
                eInputLog("versionInfo == null ,这里不应该为空，需要查询原因");
            } else {
                String uiStyle = versionInfo.getUiStyle();
                if (TextUtils.isEmpty(uiStyle)) {
                    // An empty style on the version is accepted only while the helper's style is
                    // "young". Example: version style "" and helper "young" passes the version on;
                    // helper "x" sends null instead.
                    if ("young".equals(versionSaveHelper.getUiStyle())) {
                        loadVersion = versionInfo;
                    } else {
                        builder.setAuthorityLoadType(2)
                                .setAuthorityLoadType(1)
                                .setAuthorityLoadType(4)
                                .setIsSupportDefault(false);
                    }
                } else {
                    // A non-empty style is accepted only when it equals the helper's style.
                    // Example: version "young" with helper "young" is passed on; version "x" with
                    // helper "young" is not.
                    if (!versionSaveHelper.getUiStyle().equals(uiStyle)
                            || (TextUtils.isEmpty(versionSaveHelper.getUiStyle())
                            && !"young".equals(uiStyle))) {
                        builder.setAuthorityLoadType(2)
                                .setAuthorityLoadType(1)
                                .setAuthorityLoadType(4)
                                .setIsSupportDefault(false);

                    } else {
                        loadVersion = versionInfo;
                    }

                }
            }
        }
        // A custom version code from the update config is added to the builder before it is
        // attached, so the network stage can see it.
        if (launcherUpdateConfig.isSupportSetVersionCode()) {
            builder.setCustomVersionCode(launcherUpdateConfig.getVersionCode());
            iInputLog("更新自定义版本");
        }
        // The builder is attached only after every setter above, so all authority types and
        // options are in place first.
        requestEvent.addBuilder(builder);
        mNetUpdateLoadChain.loadRes(loadVersion, requestEvent, new IUpdateLoadChain.OnUpdateLoadChainCallback() {
            @Override
            public void onError(OMCError error) {
                onErrorOnMainThread(6,
                        LauncherUpdateFactory.getOMCUpdateError(error, 8,
                                requestEvent.getUiStyle(), requestEvent.getStartLoadType()));
            }

            @Override
            public void onResponse(IVersion<LauncherScreen> version, int type) {
                onUpdateCompletedOnMainThread(LauncherUpdateFactory.getOMCUpdateComplete(version,
                        requestEvent.getUiStyle(), requestEvent.getStartLoadType()));
            }
        });
    }

    @Override
    void init() {
        // The default helper is always initialised first because any custom helper wraps it.
        mILauncherVersionSaveHelper.initHelper(getContext());
        if (mExternalVersionSaveHelper != null) {
            // Skips a second initHelper call on the same object when the active helper is the
            // default one.
            if (mExternalVersionSaveHelper != mILauncherVersionSaveHelper) {
                mExternalVersionSaveHelper.initHelper(getContext());
            }else {
                iInputLog("init, mExternalVersionSaveHelper == mILauncherVersionSaveHelper,使用默认路径加载资源");
            }
        }else {
            eInputLog("init, mExternalVersionSaveHelper == null,错误需要排查");
        }
    }


    @Override
    protected void initLocalRes(boolean prioritizeLoadAssets) {
        // True loads only the bundled assets; false starts from the current stored file and lets
        // the chain continue from there.
        if (prioritizeLoadAssets) {
            iInputLog("initLocalRes, 直接加载内置");
            initLoadLocalAssetRes();
        } else {
            iInputLog("initLocalRes, 加载本地File版本");
            initLoadLocalResByCurrentVersion();
        }
    }
}
