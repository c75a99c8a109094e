/*
 * Requests a launcher update package over HTTP as the network link of the update load chain,
 * handling load type bit 8. loadRes validates input on the dispatch thread and chooses a base
 * version whose uiStyle matches the configured style. It then works out the version code to send
 * and calls RequestFunctionV3 with the config id, that code and the configured uiStyle. A package
 * that passes the checker is saved with its configuration and reported with type 8. Request
 * errors, empty responses, and check or save failures are passed to onErrorCallbackOrNext.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.launcherupdate.load;

import android.text.TextUtils;

import com.brirevio.www.omcsdk.launcher.analysis.bean.LauncherScreen;
import com.brirevio.www.omcsdk.launcher.exhibition.launcherupdate.bean.IUpdateLoadEvent;
import com.brirevio.www.omcsdk.launcher.exhibition.launcherupdate.bean.IVersion;
import com.brirevio.www.omcsdk.launcher.exhibition.launcherupdate.bean.RequestFunctionV3;
import com.brirevio.www.omcsdk.launcher.launcherapi.LauncherApiCallback;
import com.brirevio.www.omcsdk.launcher.launcherapi.bean3.UpdatePackageV3;
import com.brirevio.www.omcsdk.launcher.omcLauncherM.OMCLauncherCall;
import com.brirevio.www.omcsdk.omcutils.OMCError;

/*
 * 网络获取实现类，通过http网络更新
 */

public class NetUpdateLoadChain extends UpdateCommonLoadChain implements IUpdateLoadChain {

    private static final String TAG = "NetUpdateLoadChain";

    public NetUpdateLoadChain(IUpdateLoadChainConfig config, IUpdateLoadChain nextChain) {
        super(config, nextChain);
    }

    private boolean supportLoadType(int type) {
        // Only bit 8 of the mask selects this loader: type 9 matches, type 1 does not.
        return (type & 8) == 8;
    }

    @Override
    public boolean isSupportLoadType(int loadType) {
        return supportLoadType(loadType) || supportNextType(loadType);
    }

    /**
     * 获取本地缓存版本
     * 读取默认的缓存版本
     */
    private IVersion<LauncherScreen> getCurrentFileCacheVersion(IUpdateLoadEvent event) {

        // event is not checked here; the only caller returns early on null.
        IVersion<LauncherScreen> version = event.loadCurrentVersionByFile();
        return version;
    }

    /**
     * 获取本地缓存版本，uiStyle不适配时返回null
     */
    private IVersion<LauncherScreen> getCurrentVersionByUiStyle(IUpdateLoadEvent event) {

        if (event == null) return null;

        IVersion<LauncherScreen> version = getCurrentFileCacheVersion(event);

        if (version != null) {

            String versionStyle = version.getUiStyle();//缓存版本的uiStyle
            String uiStyle = event.getUiStyle();//配置的uiStyle

            // An empty style on either side counts as "young". A cache without a style is kept
            // when the configured style is empty or "young". A cache styled "young" is kept when
            // no style is configured. Two non-empty styles must be equal, so cache "a" with config
            // "b" is dropped.
            if (TextUtils.isEmpty(versionStyle)) {
                if (TextUtils.isEmpty(uiStyle) || "young".equals(uiStyle)) {

                } else {
                    eInputLog(TAG, "版本没有UiStyle,请求的configVersion = 0");
                    // Returning null makes loadRes send the event's default version code instead
                    // of a cached one, unless a custom code is set.
                    version = null;
                }
            } else {
                if (TextUtils.isEmpty(uiStyle)) {
                    if (!"young".equals(versionStyle)) {
                        eInputLog(TAG, "event.getUiStyle() = null,请求的configVersion = 0");
                        version = null;
                    }
                } else if (!versionStyle.equals(uiStyle)) {
                    //uiStyle不一致，不使用缓存版本
                    eInputLog(TAG, "版本的UiStyle不一致，请求的configVersion = 0");
                    version = null;
                }
            }
        }

        return version;
    }

    /**
     * 获取可用的configVersion版本，uiStyle不适配时改为读取本地缓存版本
     */
    private IVersion<LauncherScreen> getCurrentVersionByUiStyleAnLastVersion(IVersion<LauncherScreen> lastVersion, IUpdateLoadEvent event) {

        if (event == null) return null;

        IVersion<LauncherScreen> version = lastVersion;

        // lastVersion must be non-null here, which loadRes guarantees. Without parsed launcher
        // data the decision falls to the cached file version.
        if (lastVersion.getLauncherData() == null) {
            iInputLog(TAG, "LauncherScreen = null,读取本地文件版本号");
            version = getCurrentVersionByUiStyle(event);
        } else {

            String versionStyle = lastVersion.getUiStyle();//版本的uiStyle
            String uiStyle = event.getUiStyle();//配置的uiStyle


            // Same style rules as getCurrentVersionByUiStyle, applied to lastVersion. On a
            // mismatch the cached file version is checked instead, and that may also yield null.
            if (TextUtils.isEmpty(versionStyle)) {
                if (!"young".equals(uiStyle) && !TextUtils.isEmpty(uiStyle) ) {
                    version = getCurrentVersionByUiStyle(event);
                }
            } else {
                if ("young".equals(uiStyle) || TextUtils.isEmpty(uiStyle)) {
                    if (!"young".equals(versionStyle)) {
                        version = getCurrentVersionByUiStyle(event);
                    }
                } else {
                    if (!versionStyle.equals(uiStyle)) {
                        //uiStyle不一致，改为读取本地缓存版本
                        version = getCurrentVersionByUiStyle(event);
                    }
                }
            }
        }

        return version;
    }

    /**
     * 按uiStyle适配当前版本号后，请求网络更新包
     */
    @Override
    public void loadRes(final IVersion<LauncherScreen> lastVersion, final IUpdateLoadEvent event, final OnUpdateLoadChainCallback callback) {

        dispatchThreadRun(new Runnable() {
            @Override
            public void run() {

                if (!validityParameter(lastVersion, event, callback)) return;

                String confId = String.valueOf(event.geConfigId());//配置id

                final IVersion<LauncherScreen> configVersion;
                //适配版本
                if(lastVersion==null || lastVersion.isAssetRes()){
                    configVersion = getCurrentVersionByUiStyle(event);
                }else {
                    configVersion = getCurrentVersionByUiStyleAnLastVersion(lastVersion, event);
                }

                int version;//版本号
                // A custom code takes priority. Otherwise the matched base version's configVersion
                // is sent, or the event's default when no base matched.
                if (event.isSupportCustomVersionCode()) {
                    //更新包版本号定制
                    version = event.getCustomVersionCode();
                } else {
                    if (configVersion != null) {
                        version = configVersion.getConfigVersion();
                    } else {
                        version = event.getDefaultVersionCode();
                    }
                }

                final IVersion<LauncherScreen> currentVersion = configVersion;

                new RequestFunctionV3(confId, version, event.getUiStyle()).requestLoad(new LauncherApiCallback<UpdatePackageV3>() {
                    @Override
                    public void onError(OMCLauncherCall call, OMCError err) {
                        String msg = "UpdatePackageV3 == null, 请求返回异常，请排查Launcher更新请求";
                        eInputLog(TAG, msg);
                        // A request error hands lastVersion on to the next link, while the
                        // failures below hand on currentVersion.
                        onErrorCallbackOrNext(lastVersion, event, OMCError.getLauncherHttpError(msg), callback);
                    }

                    @Override
                    public void onResponse(UpdatePackageV3 bean) {
                        if (bean != null) {
                            // The checker compares the package with the matched base version,
                            // which may be null.
                            IVersion<LauncherScreen> iVersion = mIUpdateLoadChainConfig.getLauncherCheckUpdate().parseCheckPackageRes(bean, currentVersion);

                            if (iVersion != null) {

                                //保存版本号与资源
                                if (event.saveVersionAndData(iVersion, bean.getConfiguration())) {
                                    if (!event.saveVersion(iVersion)) {
                                        eInputLog(TAG, "网络版本保存失败，需要查询原因 ,日志标识ILauncherVersionSaveHelper");
                                    }
                                    if (callback!=null){
                                        callback.onResponse(iVersion, 8);
                                    }
                                } else {
                                    //保存数据失败
                                    String msg = "UpdatePackageV3 保存数据失败, 请通过log定位原因, 日志标识为 LauncherVersionSaveHelper";
                                    eInputLog(TAG, msg);
                                    onErrorCallbackOrNext(currentVersion, event, OMCError.getLauncherHttpError(msg), callback);
                                }
                            } else {
                                //版本验证失败
                                String msg = "UpdatePackageV3 check fail, 请通过log定位原因, 日志标识为 ILauncherCheckUpdate";
                                eInputLog(TAG, msg);
                                onErrorCallbackOrNext(currentVersion, event, OMCError.getLauncherHttpError(msg), callback);
                            }
                        } else {
                            //更新包为空，可能已经是最新版本
                            String msg = "UpdatePackageV3 == null, 请查看当前显示的是否已经是最新版本，如果不是，请排查Launcher更新请求";
                            eInputLog(TAG, msg);
                            onErrorCallbackOrNext(currentVersion, event, OMCError.getLauncherHttpError(msg), callback);
                        }
                    }
                });

            }
        });
    }

    /**
     * 合法性检测
     */
    @Override
    public boolean validityParameter(IVersion<LauncherScreen> version, IUpdateLoadEvent event, OnUpdateLoadChainCallback callback) {

        // Same order as the file loader but with no lastVersion check, since loadRes handles a
        // null lastVersion by falling back to the cached file version.
        boolean regulation = true;
        if (callback == null) {
            regulation = false;
            eInputLog(TAG, "callback = null,合法性校验失败，无法加载网络版本数据");
        } else if (event == null) {
            regulation = false;
            String errTxt = "event = null,无配置信息，无法加载网络版本数据";
            OMCError error = OMCError.getLauncherUpdateDataError(errTxt);
            eInputLog(TAG, errTxt);
            onErrorCallback(error, callback);
        } else if (!supportLoadType(event.getAuthorityLoadType())) {
            regulation = false;
            String errTxt = "LoadType error,不支持加载网络版本数据";
            eInputLog(TAG, errTxt);
            onErrorCallbackOrNext(version, event, errTxt, callback);
        } else if (event.geConfigId() == 0) {
            regulation = false;
            String errTxt = "ConfigId = 0,confid 不能为0，无法加载网络版本数据";
            OMCError error = OMCError.getLauncherUpdateDataError(errTxt);
            eInputLog(TAG, errTxt);
            onErrorCallback(error, callback);
        }

        return regulation;
    }
}
