/*
 * Holds the current launcher config version in one field, read and written through
 * IVersionController; it starts as null and is stored without checks.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.launcherupdate.bean;

import com.brirevio.www.omcsdk.launcher.analysis.bean.LauncherScreen;

public class VersionControllerV3 implements IVersionController<LauncherScreen>{


    private IVersion<LauncherScreen> mCurrentVersion;


    @Override
    public IVersion<LauncherScreen> getCurrentVersion() {
        return mCurrentVersion;
    }

    @Override
    public void setCurrentVersion(IVersion<LauncherScreen> version) {
        mCurrentVersion = version;
    }
}
