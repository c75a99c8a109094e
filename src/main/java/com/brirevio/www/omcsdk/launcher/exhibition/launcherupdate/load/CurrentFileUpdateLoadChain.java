/*
 * Reloads the launcher version that was last saved to a local file and reports it through the
 * chain callback with code 2. Inside dispatchThreadRun, the event supplies the current version,
 * and validation runs on that version. The version's isFilePath_1 flag picks which launcher file
 * path to read. The parsed screen is checked together with the version and the file's MD5 by the
 * launcher check-update component. Load failures, null screens and failed checks are all handed to
 * onErrorCallbackOrNext along with the current version and event.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.launcherupdate.load;

import com.brirevio.www.omcsdk.launcher.analysis.bean.LauncherScreen;
import com.brirevio.www.omcsdk.launcher.exhibition.launcherupdate.bean.ILocalResLoad;
import com.brirevio.www.omcsdk.launcher.exhibition.launcherupdate.bean.IUpdateLoadEvent;
import com.brirevio.www.omcsdk.launcher.exhibition.launcherupdate.bean.IVersion;
import com.brirevio.www.omcsdk.omcutils.OMCError;

/**
 * 获取最近加载一次的数据
 */
public class CurrentFileUpdateLoadChain extends UpdateCommonLoadChain implements IUpdateLoadChain {

    private static final String TAG = "CurrentFileUpdateLoadChain";

    public CurrentFileUpdateLoadChain(
        IUpdateLoadChainConfig iUpdateLoadChainConfig, IUpdateLoadChain next) {
        // The next link is passed on to the base class.
        super(iUpdateLoadChainConfig, next);
    }

    @Override public boolean isSupportLoadType(int loadType) {
        // Accepts a loadType when this chain's bit 2 is set, or when the base class's
        // supportNextType accepts it.
        return supportLoadType(loadType) || supportNextType(loadType);
    }

    @Override public void loadRes(final IVersion<LauncherScreen> lastVersion, final IUpdateLoadEvent event,
        final OnUpdateLoadChainCallback callback) {
        dispatchThreadRun(new Runnable() {
            @Override public void run() {
                // The version is read before validation. A null event yields a null version, but
                // validityParameter reports the null event first.
                final IVersion<LauncherScreen> currentVersion =
                    event != null ? event.loadCurrentVersionByFile() : null;
                // currentVersion is checked in the lastVersion parameter slot.
                if (!validityParameter(currentVersion, event, callback)) {
                    return;
                }
                // The same chosen path is used for loading, for the MD5 check and in error
                // messages.
                final boolean isFilePath1 = currentVersion.isFilePath_1();
                final String filePath = event.getLauncherFilePath(isFilePath1);
                ILocalResLoad.LocalLoadCall<LauncherScreen> localLoadCall =
                    new ILocalResLoad.LocalLoadCall<LauncherScreen>() {
                        @Override public void onResponse(final LauncherScreen launcherScreen) {
                            if (launcherScreen != null) {
                                // A null result from parseCheckLocalRes is treated as a failed
                                // check rather than as an empty version.
                                IVersion<LauncherScreen> newVersion =
                                    mIUpdateLoadChainConfig.getLauncherCheckUpdate()
                                        .parseCheckLocalRes(currentVersion, launcherScreen,
                                            CurrentFileUpdateLoadChain.this.getMd5(filePath));
                                if (newVersion != null) {
                                    if (callback != null) {
                                        // Code 2 is the same value as this chain's load-type bit.
                                        callback.onResponse(newVersion, 2);
                                    }
                                } else {
                                    eInputLog(TAG,
                                        "Launcher Check fail, 请通过log定位原因, 日志标识为 ILauncherCheckUpdate");
                                    CurrentFileUpdateLoadChain.this.onErrorCallbackOrNext(currentVersion, event,
                                        "Launcher Check fail, 请通过log定位原因, 日志标识为 ILauncherCheckUpdate", callback);
                                }
                            } else {
                                String error =
                                    "onResponse LauncherScreen = null, 获取本地 File Launcher失败,请排查本地资源是否存在或者正确, , 获取当前本地文件版本 失败路径 filePath ="
                                        + filePath;
                                eInputLog(TAG, error);
                                CurrentFileUpdateLoadChain.this.onErrorCallbackOrNext(currentVersion, event, error,
                                    callback);
                            }
                        }

                        @Override public void onError(OMCError omcError) {
                            // A null error becomes an empty message string.
                            String errorMsg = omcError != null ? omcError.toString() : "";
                            eInputLog(TAG, "onError = "
                                + errorMsg
                                + "  ,获取本地fileLauncher失败 , 获取上一个版本 失败路径 ="
                                + filePath);
                            CurrentFileUpdateLoadChain.this.onErrorCallbackOrNext(currentVersion, event,
                                errorMsg, callback);
                        }
                    };
                // The load starts only after the callback is built, and all results arrive through
                // that callback.
                mIUpdateLoadChainConfig.getLocalResLoad().loadLocalFile(filePath, localLoadCall);
            }
        });
    }

    /**
     * A null callback is only logged, and a null event is reported straight to the callback. An
     * unsupported load type or a missing current version goes to onErrorCallbackOrNext. A config
     * id of 0 is reported directly through onErrorCallback.
     */
    @Override public boolean validityParameter(final IVersion<LauncherScreen> lastVersion,
        final IUpdateLoadEvent event, final OnUpdateLoadChainCallback callback) {
        if (callback == null) {
            eInputLog(TAG,
                "callback = null,合法性校验失败，无法加载当前本地版本数据");
            return false;
        }
        if (event == null) {
            eInputLog(TAG, "event = null,无配置信息，无法加载当前本地版本数据");
            onErrorCallback(
                OMCError.getLauncherUpdateDataError("event = null,无配置信息，无法加载当前本地版本数据"),
                callback);
            return false;
        }
        if (!supportLoadType(event.getAuthorityLoadType())) {
            eInputLog(TAG, "LoadType error,不支持加载文件的当前本地版本数据");
            onErrorCallbackOrNext(lastVersion, event,
                OMCError.getLauncherUpdateDataError("LoadType error,不支持加载文件的当前本地版本数据"), callback);
            return false;
        }
        if (lastVersion == null) {
            eInputLog(TAG, "currentVersion == null,无当前本地版本");
            onErrorCallbackOrNext(lastVersion, event,
                OMCError.getLauncherUpdateDataError("currentVersion == null,无当前本地版本"),
                callback);
            return false;
        }
        if (event.geConfigId() == 0) {
            eInputLog(TAG, "ConfigId = 0,confid 不能为0，无法加载前本地版本数据");
            onErrorCallback(
                OMCError.getLauncherUpdateDataError("ConfigId = 0,confid 不能为0，无法加载前本地版本数据"),
                callback);
            return false;
        }
        return true;
    }

    /**
     * 判断 标识符是否允许加载文件
     **/
    private boolean supportLoadType(int loadType) {
        // For example, loadType 6 gives 6 & 2 = 2 and is supported, while loadType 4 gives 0 and
        // is not.
        return (loadType & 2) == 2;
    }
}
