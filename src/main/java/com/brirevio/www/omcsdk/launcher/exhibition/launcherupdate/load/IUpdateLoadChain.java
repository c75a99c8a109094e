/*
 * One link of the load chain. Each link states which load types it handles and loads a version
 * given the last version and the load event. It reports the version with the load type that
 * produced it, or an error. IUpdateLoadChainConfig supplies the checker, the local loader and the
 * version factory that links share.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.launcherupdate.load;

import com.brirevio.www.omcsdk.launcher.analysis.bean.LauncherScreen;
import com.brirevio.www.omcsdk.launcher.exhibition.launcherupdate.bean.ILauncherCheckUpdate;
import com.brirevio.www.omcsdk.launcher.exhibition.launcherupdate.bean.ILocalResLoad;
import com.brirevio.www.omcsdk.launcher.exhibition.launcherupdate.bean.IUpdateLoadEvent;
import com.brirevio.www.omcsdk.launcher.exhibition.launcherupdate.bean.IVersion;
import com.brirevio.www.omcsdk.launcher.exhibition.launcherupdate.factory.IVersionTransformFactory;
import com.brirevio.www.omcsdk.launcher.launcherapi.bean3.UpdatePackageV3;
import com.brirevio.www.omcsdk.omcutils.OMCError;

/**
 * Desc : 加载链的一环。加载类型按位：1 上次的文件，2 当前文件，4 assets，8 网络
 */
public interface IUpdateLoadChain {

    /**
     * loadType is a bit mask built from the values in the interface comment. For example, 6 is 2
     * plus 4, so a link that handles only assets is supported for 6.
     */
    boolean isSupportLoadType(int loadType);

    void loadRes(IVersion<LauncherScreen> lastVersion, IUpdateLoadEvent event, OnUpdateLoadChainCallback callback);

    interface IUpdateLoadChainConfig {

        ILauncherCheckUpdate<LauncherScreen, UpdatePackageV3> getLauncherCheckUpdate();

        ILocalResLoad<LauncherScreen> getLocalResLoad();

        IVersionTransformFactory<LauncherScreen> getVersionTransformFactory();
    }

    interface OnUpdateLoadChainCallback {

        /**
         * loadType identifies the source that produced the version.
         */
        void onResponse(IVersion<LauncherScreen> version, int loadType);

        void onError(OMCError error);
    }
}
