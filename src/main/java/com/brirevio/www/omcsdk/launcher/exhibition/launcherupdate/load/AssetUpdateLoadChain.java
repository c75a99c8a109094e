/*
 * Loads launcher screen data from an asset file named by the load event and reports the parsed
 * result through the chain callback with code 4. Each load runs inside dispatchThreadRun, and
 * validityParameter runs first there. If the asset fails to load or parses to null, and the event
 * allows a default, the chain retries once with "home_config.dat". The retry passes isNext as
 * false, so a second failure ends in an error. A successful screen is wrapped into a version
 * marked as an asset resource, and for start load types 8, 2 and 1 the event's saved version is
 * cleared before the callback fires.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.launcherupdate.load;

import android.text.TextUtils;

import com.brirevio.www.omcsdk.launcher.analysis.bean.LauncherScreen;
import com.brirevio.www.omcsdk.launcher.exhibition.launcherupdate.bean.ILocalResLoad;
import com.brirevio.www.omcsdk.launcher.exhibition.launcherupdate.bean.IUpdateLoadEvent;
import com.brirevio.www.omcsdk.launcher.exhibition.launcherupdate.bean.IVersion;
import com.brirevio.www.omcsdk.omcutils.LogUtil;
import com.brirevio.www.omcsdk.omcutils.OMCError;

public class AssetUpdateLoadChain extends UpdateCommonLoadChain implements IUpdateLoadChain {

    private static final String TAG = "AssetUpdateLoadChain";

    public AssetUpdateLoadChain(IUpdateLoadChainConfig iUpdateLoadChainConfig) {
        // Null is passed as the next link, so this chain has no successor of its own.
        super(iUpdateLoadChainConfig, null);
    }

    @Override public boolean isSupportLoadType(int loadType) {
        // Only the bit with value 4 matters. For example, loadType 6 gives 6 & 4 = 4 and is
        // supported, while loadType 3 gives 0 and is not.
        return supportLoadType(loadType);
    }

    @Override public void loadRes(final IVersion<LauncherScreen> lastVersion, final IUpdateLoadEvent event,
        final OnUpdateLoadChainCallback callback) {
        dispatchThreadRun(new Runnable() {
            @Override public void run() {
                // A failed check has already logged and, where a callback exists, reported its
                // error. lastVersion is only passed through and is not otherwise used here.
                if (!validityParameter(lastVersion, event, callback)) {
                    return;
                }
                // Both outcomes forward event.isSupportDefault() as isNext, so the default-asset
                // fallback happens only when the event allows it.
                mIUpdateLoadChainConfig.getLocalResLoad()
                    .loadAsset(event.getContext(), event.getLauncherFileName(),
                        new ILocalResLoad.LocalLoadCall<LauncherScreen>() {
                            @Override public void onResponse(LauncherScreen launcherScreen) {
                                AssetUpdateLoadChain.this.dealLauncherData(launcherScreen, event,
                                    event.isSupportDefault(), callback);
                            }

                            @Override public void onError(OMCError omcError) {
                                AssetUpdateLoadChain.this.dealLauncherError(omcError, event,
                                    event.isSupportDefault(), callback);
                            }
                        });
            }
        });
    }

    private boolean supportLoadType(int loadType) {
        /** 判断 标识符是否允许加载asset **/
        return (loadType & 4) == 4;
    }

    /**
     * Checks run in a fixed order, and the first failure returns false. A null callback is only
     * logged because there is nowhere to report it. The load-type check uses the event's
     * getAuthorityLoadType, not the value given to isSupportLoadType.
     */
    @Override public boolean validityParameter(final IVersion<LauncherScreen> lastVersion,
        final IUpdateLoadEvent event, final OnUpdateLoadChainCallback callback) {
        if (callback == null) {
            eInputLog(TAG, "callback = null,合法性校验失败，无法加载Asset数据");
            return false;
        }
        if (event == null) {
            eInputLog(TAG, "event = null,无配置信息，无法加载Asset数据");
            onErrorCallback(
                OMCError.getLauncherUpdateDataError("event = null,无配置信息，无法加载Asset数据"), callback);
            return false;
        }
        if (!supportLoadType(event.getAuthorityLoadType())) {
            eInputLog(TAG, "LoadType error,不支持加载Asset数据，无法加载Asset数据");
            onErrorCallback(OMCError.getLauncherUpdateDataError("LoadType error,不支持加载Asset数据，无法加载Asset数据"),
                callback);
            return false;
        }
        if (event.getContext() == null) {
            eInputLog(TAG, "Context = null,无法加载Asset数据");
            onErrorCallback(OMCError.getLauncherUpdateDataError("Context = null,无法加载Asset数据"), callback);
            return false;
        }
        if (TextUtils.isEmpty(event.getLauncherFileName())) {
            LogUtil.e(TAG, "launcherFileName = null,不知道加载Asset里面的哪个文件，无法加载Asset数据");
            onErrorCallback(OMCError.getLauncherUpdateDataError(
                "launcherFileName = null,不知道加载Asset里面的哪个文件，无法加载Asset数据"), callback);
            return false;
        }
        // A config id of 0 is rejected. A non-zero id becomes the version key in dealLauncherData,
        // for example 12 becomes "12".
        if (event.geConfigId() == 0) {
            eInputLog(TAG, "ConfigId = 0,confid 不能为0，无法加载Asset数据");
            onErrorCallback(OMCError.getLauncherUpdateDataError("ConfigId = 0,confid 不能为0，无法加载Asset数据"),
                callback);
            return false;
        }
        return true;
    }

    /**
     * A null bean counts as a parse failure. isNext decides whether that failure may fall back to
     * the default asset or must be reported at once.
     */
    private void dealLauncherData(final LauncherScreen bean, final IUpdateLoadEvent updateLoadEvent,
        boolean isNext, final OnUpdateLoadChainCallback callback) {
        if (bean != null) {
            // The version is built from the config id as a string plus the fixed arguments 0, ""
            // and false, with the parsed screen as its payload.
            IVersion<LauncherScreen> iVersion = mIUpdateLoadChainConfig.getVersionTransformFactory()
                .getVersion(String.valueOf(updateLoadEvent.geConfigId()), 0, "", false, bean);
            iVersion.setAssetRes(true);
            // For start load types 8, 2 and 1, saveVersion(null) clears the cached file version.
            // The log line is written only when saveVersion returns true.
            if (updateLoadEvent.getStartLoadType() == 8
                || updateLoadEvent.getStartLoadType() == 2
                || updateLoadEvent.getStartLoadType() == 1) {
                /** 清除缓存文件的版本号 **/
                if (updateLoadEvent.saveVersion(null)) {
                    eInputLog(TAG, " 当前版本有问题，清除缓存文件的版本号");
                }
            }
            if (callback != null) {
                // Code 4 is the same value as the asset bit tested in supportLoadType.
                callback.onResponse(iVersion, 4);
            }
        } else {
            eInputLog(TAG, "Asset资源解析失败 ，无法加载Asset数据, 请检测Asset里面Launcher资源是否正确");
            if (isNext) {
                /** 如果传入的不是默认文件，则读取默认Asset数据 **/
                if (!dispatchLoadDefault(updateLoadEvent, callback)) {
                    onErrorCallback(OMCError.getLauncherUpdateDataError(
                        "Asset资源解析失败 ，无法加载Asset数据, 请检测Asset里面Launcher资源是否正确"), callback);
                }
            } else {
                onErrorCallback(OMCError.getLauncherUpdateDataError(
                    "Asset资源解析失败 ，无法加载Asset数据, 请检测Asset里面Launcher资源是否正确"), callback);
            }

        }
    }

    private void dealLauncherError(OMCError omcError, final IUpdateLoadEvent updateLoadEvent, boolean isNext,
        final OnUpdateLoadChainCallback callback) {
        // A null omcError only skips the log line; it is still passed on to onErrorCallback.
        if (omcError != null) {
            LogUtil.e(TAG, "dealLauncherError " + omcError.toString());
        }
        if (isNext) {
            if (!dispatchLoadDefault(updateLoadEvent, callback)) {
                if (callback != null) {
                    onErrorCallback(omcError, callback);
                }
            }
        } else {
            if (callback != null) {
                onErrorCallback(omcError, callback);
            }
        }
    }

    /**
     * 读取默认的asset文件
     */
    private boolean dispatchLoadDefault(final IUpdateLoadEvent updateLoadEvent, final OnUpdateLoadChainCallback callback) {
        //当前默认assets文件
        if ("home_config.dat".equals(updateLoadEvent.getLauncherFileName())) {
            // Returning false when the default file itself failed stops the fallback from
            // reloading the same file forever. The caller then reports the error.
            return false;
        } else {
            eInputLog(TAG, " 文件名设置有问题，无法加载asset，因此加载默认的Asset显示");
            // Both callbacks pass isNext as false, so a failure of the default asset is reported
            // and not retried again.
            mIUpdateLoadChainConfig.getLocalResLoad()
                .loadAsset(updateLoadEvent.getContext(), "home_config.dat",
                    new ILocalResLoad.LocalLoadCall<LauncherScreen>() {
                        @Override public void onResponse(LauncherScreen launcherScreen) {
                            AssetUpdateLoadChain.this.dealLauncherData(launcherScreen, updateLoadEvent, false,
                                callback);
                        }

                        @Override public void onError(OMCError omcError) {
                            AssetUpdateLoadChain.this.dealLauncherError(omcError, updateLoadEvent, false,
                                callback);
                        }
                    });
        }
        // True means the default load was started, and its outcome arrives later through the
        // callbacks above.
        return true;
    }
}
