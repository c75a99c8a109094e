/*
 * Immutable value carrying a version, a UI style string and a start load type, exposed through the
 * IOMCUpdateComplete getters; the references are stored as given, without checks.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.launcherupdate.bean;

import com.brirevio.www.omcsdk.launcher.analysis.bean.LauncherScreen;

/**
 * <p>Description  : OMCUpdateComplete.</p >
 */

public class OMCUpdateComplete implements IOMCUpdateComplete<LauncherScreen> {

    private final IVersion<LauncherScreen> mVersion;
    private final String mUiStyle;
    /**
     * Stored unchanged from the constructor's loadStartLoadType; no range is checked here.
     */
    private final int mStartLoadType;

    /**
     * <p>构造函数OMCUpdateComplete.</p>
     *
     * @param version            version
     * @param uiStyle            uiStyle
     * @param loadStartLoadType loadStartLoadType
     */
    public OMCUpdateComplete(IVersion<LauncherScreen> version, String uiStyle,
                             int loadStartLoadType) {
        this.mVersion = version;
        this.mUiStyle = uiStyle;
        this.mStartLoadType = loadStartLoadType;
    }

    @Override
    public int getStartLoadType() {
        return mStartLoadType;
    }

    @Override
    public String getUiStyle() {
        return mUiStyle;
    }

    @Override
    public IVersion<LauncherScreen> getVersion() {
        return mVersion;
    }
}
