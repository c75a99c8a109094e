/*
 * Holds an immutable version code and a flag saying whether setting it is supported, both copied
 * from a Builder. A null builder yields false and 0.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.launcherupdate.bean;

/**
 * Desc : 用户可以动态设置的变量
 *
 */

public class LauncherUpdateConfigV3 implements ILauncherUpdateConfig{

    private final boolean mIsSupportSetVersionCode;
    private final int mVersionCode;

    @Override
    public int getVersionCode() {
        return mVersionCode;
    }

    @Override
    public boolean isSupportSetVersionCode() {
        return mIsSupportSetVersionCode;
    }

    public LauncherUpdateConfigV3(Builder builder) {
        if (builder != null) {
            this.mIsSupportSetVersionCode = builder.mIsSupportSetVersionCode;
            this.mVersionCode = builder.mVersionCode;
        }else{
            this.mIsSupportSetVersionCode = false;
            this.mVersionCode = 0;
        }
    }

    public static class Builder {

        private boolean mIsSupportSetVersionCode =  false;
        private int mVersionCode =  0;

        public Builder setIsSupportSetVersionCode(boolean isSupportSetVersionCode) {
            this.mIsSupportSetVersionCode = isSupportSetVersionCode;
            return this;
        }

        /**
         * Setting a version code also switches the support flag on, so a later
         * setIsSupportSetVersionCode(false) is needed to turn it off again.
         */
        public Builder setVersionCode(int versionCode) {
            this.mVersionCode = versionCode;
            this.mIsSupportSetVersionCode = true;
            return this;
        }
    }
}
