/*
 * Holds the three collaborators a load chain step uses: the local resource loader, the update
 * checker for v3 update packages, and the version transform factory. It hands them out through the
 * IUpdateLoadChainConfig getters. UpdateCommonLoadChain keeps the config in a protected final
 * field, so steps built with the same instance share these objects.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.launcherupdate.load;

import com.brirevio.www.omcsdk.launcher.analysis.bean.LauncherScreen;
import com.brirevio.www.omcsdk.launcher.exhibition.launcherupdate.bean.ILauncherCheckUpdate;
import com.brirevio.www.omcsdk.launcher.exhibition.launcherupdate.bean.ILocalResLoad;
import com.brirevio.www.omcsdk.launcher.exhibition.launcherupdate.factory.IVersionTransformFactory;
import com.brirevio.www.omcsdk.launcher.launcherapi.bean3.UpdatePackageV3;

public class UpdateLoadChainConfig implements IUpdateLoadChain.IUpdateLoadChainConfig {
    private final ILocalResLoad<LauncherScreen> mILocalResLoad;
    private final ILauncherCheckUpdate<LauncherScreen, UpdatePackageV3> mILauncherCheckUpdate;
    private final IVersionTransformFactory<LauncherScreen> mIVersionTransformFactory;

    /**
     * The arguments are stored as given, with no null checks, so each getter returns null if null
     * was passed for its collaborator.
     */
    public UpdateLoadChainConfig(ILocalResLoad<LauncherScreen> iLocalResLoad, ILauncherCheckUpdate<LauncherScreen, UpdatePackageV3> iLauncherCheckUpdate, IVersionTransformFactory<LauncherScreen> iVersionTransformFactory) {
        mILocalResLoad = iLocalResLoad;
        mILauncherCheckUpdate = iLauncherCheckUpdate;
        mIVersionTransformFactory = iVersionTransformFactory;
    }

    @Override
    public ILauncherCheckUpdate<LauncherScreen, UpdatePackageV3> getLauncherCheckUpdate() {
        return mILauncherCheckUpdate;
    }

    @Override
    public ILocalResLoad<LauncherScreen> getLocalResLoad() {
        return mILocalResLoad;
    }

    @Override
    public IVersionTransformFactory<LauncherScreen> getVersionTransformFactory() {
        return mIVersionTransformFactory;
    }
}
