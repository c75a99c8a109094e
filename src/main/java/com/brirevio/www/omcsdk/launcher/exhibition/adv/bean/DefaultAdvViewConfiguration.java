/*
 * Supplies a Context for advertisement views and reports that random mode and single mode are both
 * unsupported.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.adv.bean;

import android.content.Context;

public class DefaultAdvViewConfiguration implements IAdvViewConfiguration {
    private Context mContext;


    public DefaultAdvViewConfiguration(Context context) {
        // Keeps the application context so no Activity is held; a null context stays null.
        mContext = context == null ? null : context.getApplicationContext();
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public boolean isSupportRandomMode() {
        return false;
    }

    @Override
    public boolean isSupportSingle() {
        return false;
    }
}
