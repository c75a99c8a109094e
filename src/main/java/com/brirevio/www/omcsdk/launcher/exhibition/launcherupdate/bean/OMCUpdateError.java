/*
 * Immutable value carrying an OMCError, an integer error state, a UI style and a start load type,
 * exposed through the IOMCUpdateError getters. Nothing is validated, so a null error or style is
 * passed through as given.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.launcherupdate.bean;

import com.brirevio.www.omcsdk.omcutils.OMCError;

/**
 * <p>Description  : OMCUpdateError.</p >
 */
public class OMCUpdateError implements IOMCUpdateError {

    private final OMCError mError;
    /**
     * Separate integer state kept next to the error object; its meaning is set by whoever builds
     * this value.
     */
    private final int mErrorState;
    private final String mUiStyle;
    private final int mStartLoadType;

    /**
     * <p>构造函数OMCUpdateError.</p>
     *
     * @param error            error
     * @param errorState          errorState
     * @param uiStyle             uiStyle
     * @param loadStartLoadType loadStartLoadType
     */
    public OMCUpdateError(OMCError error, int errorState, String uiStyle,
                          int loadStartLoadType) {
        this.mError = error;
        this.mErrorState = errorState;
        this.mUiStyle = uiStyle;
        this.mStartLoadType = loadStartLoadType;
    }

    @Override
    public OMCError getError() {
        return mError;
    }

    @Override
    public int getErrorState() {
        return mErrorState;
    }

    @Override
    public int getStartLoadType() {
        return mStartLoadType;
    }

    @Override
    public String getUiStyle() {
        return mUiStyle;
    }
}
