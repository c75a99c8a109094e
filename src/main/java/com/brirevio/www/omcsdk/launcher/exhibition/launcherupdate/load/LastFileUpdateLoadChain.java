/*
 * Loads the previously used launcher version from a local file as one link in a chain of update
 * loaders. A link that fails can hand the work to the next link. loadRes runs on the dispatch
 * thread and validates its arguments. It then picks the file path opposite to the one the given
 * version used and reads it through the local resource loader. The parsed screen is turned into a
 * version and checked by the configured checker. A passing version is saved through the event and
 * reported with load type 1, and any read or check failure goes to onErrorCallbackOrNext.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.launcherupdate.load;

import com.brirevio.www.omcsdk.launcher.analysis.bean.LauncherScreen;
import com.brirevio.www.omcsdk.launcher.exhibition.launcherupdate.bean.ILocalResLoad;
import com.brirevio.www.omcsdk.launcher.exhibition.launcherupdate.bean.IUpdateLoadEvent;
import com.brirevio.www.omcsdk.launcher.exhibition.launcherupdate.bean.IVersion;
import com.brirevio.www.omcsdk.omcutils.OMCError;

/*
 * 上一个版本获取实现类，通过存放在本地文件的绝对路径获取
 */

public class LastFileUpdateLoadChain extends UpdateCommonLoadChain implements IUpdateLoadChain {

    private static final String TAG = "LastFileUpdateLoadChain";

    public LastFileUpdateLoadChain(IUpdateLoadChainConfig config, IUpdateLoadChain nextChain) {
        super(config, nextChain);
    }

    private boolean supportLoadType(int type) {
        // Only bit 1 of the load type mask selects this loader: type 9 (1|8) matches, type 8 does
        // not.
        return (type & 1) == 1;
    }

    @Override
    public boolean isSupportLoadType(int loadType) {
        // True when this link or, through supportNextType, a later link in the chain can handle
        // the mask.
        return supportLoadType(loadType) || supportNextType(loadType);
    }

    @Override
    public void loadRes(final IVersion<LauncherScreen> lastVersion, final IUpdateLoadEvent event, final OnUpdateLoadChainCallback callback) {

        dispatchThreadRun(new Runnable() {
            @Override
            public void run() {

                // validityParameter has already logged and reported each failure, so returning
                // here needs no further callback.
                if (!validityParameter(lastVersion, event, callback)) return;

                // The flag is inverted, so the file not used by lastVersion is read. A lastVersion
                // stored under path 1 gives false here, and the new version is tagged with that
                // same flag.
                final boolean isFilePath1 = !lastVersion.isFilePath_1();
                final String filePath = event.getLauncherFilePath(isFilePath1);

                ILocalResLoad.LocalLoadCall call = new ILocalResLoad.LocalLoadCall<LauncherScreen>(){

                    @Override
                    public void onError(OMCError error) {
                        // A null error is logged and forwarded as an empty message.
                        String msg = error == null ? "" : error.toString();
                        String logMsg = "onError, 本地资源版本加载失败，  error =  " + msg + "本地资源路径 filePath = " + filePath;
                        eInputLog(TAG, logMsg);
                        //加载失败时尝试交给下一个加载链
                        onErrorCallbackOrNext(lastVersion, event, msg, callback);
                    }

                    @Override
                    public void onResponse(LauncherScreen data) {

                        // null data means the file is missing or could not be parsed.
                        if (data!=null) {

                            //版本号
                            int configVersion = data.getVersionInfo().getConfigVersion();
                            //md5 计算
                            String md5 = getMd5(filePath);
                            //配置id
                            int configId = event.geConfigId();
                            // The version is built from the config id as a string, the file's
                            // config version and its md5. It is then checked against the same data
                            // and md5 before use.
                            IVersion version = mIUpdateLoadChainConfig.getVersionTransformFactory().getVersion(String.valueOf(configId),
                                    configVersion, md5, isFilePath1, data);
                            //版本合法性检测
                            IVersion<LauncherScreen> iVersion = mIUpdateLoadChainConfig.getLauncherCheckUpdate().parseCheckLocalRes(version, data, md5);

                            if (iVersion != null) {
                                //写入之前使用的版本号
                                if (!event.saveVersion(iVersion)) {
                                    // A failed save is only logged; the loaded version is still
                                    // delivered.
                                    eInputLog(TAG,"上一个版本号保存失败，需要查询原因 ,日志标识ILauncherVersionSaveHelper");
                                }

                                // 1 is the same bit this loader claims in supportLoadType.
                                callback.onResponse(iVersion, 1);
                            } else {

                                String msg = "Launcher加载上一个版本验证失败, 请通过log定位原因, 日志标识为 ILauncherCheckUpdate";
                                eInputLog(TAG, msg);
                                onErrorCallbackOrNext(lastVersion, event, msg, callback);
                            }

                        } else {

                            //读取文件异常，交给下一个加载链
                            String msg = "本地上一个资源不存在或者异常, 本地资源路径 filePath = " + filePath;
                            eInputLog(TAG, msg);
                            onErrorCallbackOrNext(lastVersion, event, msg, callback);
                        }
                    }
                };


                mIUpdateLoadChainConfig.getLocalResLoad()
                        .loadLocalFile(filePath, call);
            }
        });
    }

    /**
     * 合法性检测
     */
    @Override
    public boolean validityParameter(IVersion<LauncherScreen> lastVersion, IUpdateLoadEvent event, OnUpdateLoadChainCallback callback) {

        // Checks run in order and stop at the first failure. With no callback the failure is only
        // logged. A null event or a zero config id ends the chain through onErrorCallback. An
        // unsupported load type or a missing lastVersion lets the next link try through
        // onErrorCallbackOrNext.
        boolean regulation = true;
        if (callback == null) {
            regulation = false;
            eInputLog(TAG, "callback = null,合法性校验失败，无法加载上一个版本数据");
        } else
        if (event == null) {
            regulation = false;
            String errTxt = "event = null,无配置信息，无法加载上一个版本数据";
            OMCError error = OMCError.getLauncherUpdateDataError(errTxt);
            eInputLog(TAG, errTxt);
            onErrorCallback(error, callback);
        } else
        if (!supportLoadType(event.getAuthorityLoadType())) {
            regulation = false;
            String errTxt = "LoadType error,不支持加载文件的上一个版本数据";
            eInputLog(TAG, errTxt);
            onErrorCallbackOrNext(lastVersion, event, errTxt, callback);
        } else
        if (lastVersion == null) {
            regulation = false;
            String errTxt = "lastVersion == null,无法区分哪个是上一个版本";
            eInputLog(TAG, errTxt);
            onErrorCallbackOrNext(lastVersion, event, errTxt, callback);
        } else
        if (event.geConfigId() == 0) {
            regulation = false;
            String errTxt = "ConfigId = 0,confid 不能为0，无法加载上一个版本数据";
            OMCError error = OMCError.getLauncherUpdateDataError(errTxt);
            eInputLog(TAG, errTxt);
            onErrorCallback(error, callback);
        }

        return regulation;
    }
}
