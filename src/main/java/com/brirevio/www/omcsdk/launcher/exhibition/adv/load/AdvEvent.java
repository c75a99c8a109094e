/*
 * Mutable load request made of a load-type bit mask and two flags, isCall and isUseVersion, with
 * chainable setters.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.adv.load;

public final class AdvEvent implements IAdvEvent {
    /**
     * Bit mask: adding 1 and then 2 gives 3, and removing 1 afterwards leaves 2.
     */
    private int mLoadType;
    private boolean mIsCall;
    private boolean mIsUseVersion;

    @Override
    public void addLoadType(int type) {
        mLoadType |= type;
    }

    @Override
    public int getLoadType() {
        return mLoadType;
    }

    @Override
    public boolean isCall() {
        return mIsCall;
    }

    @Override
    public boolean isUseVersion() {
        return mIsUseVersion;
    }

    @Override
    public void removeLoadType(int type) {
        mLoadType &= ~type;
    }

    public AdvEvent setIsCall(boolean isCall) {
        mIsCall = isCall;
        return this;
    }

    public AdvEvent setIsUseVersion(boolean isUseVersion) {
        mIsUseVersion = isUseVersion;
        return this;
    }

    /**
     * Adds bits rather than replacing the mask, so setLoadType(2) on a mask of 1 yields 3.
     */
    public AdvEvent setLoadType(int type) {
        addLoadType(type);
        return this;
    }
}
