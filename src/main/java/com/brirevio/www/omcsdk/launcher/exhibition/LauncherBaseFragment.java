package com.brirevio.www.omcsdk.launcher.exhibition;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.brirevio.www.omcsdk.launcher.exhibition.base.BaseFragment;

/**
 * Base of the launcher fragments: initView runs on the inflated root and the receivers are
 * registered at the start of onViewCreated; they are unregistered once in onDestroyView.
 */
public abstract class LauncherBaseFragment extends BaseFragment {

    private boolean mIsViewCreated = false;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mIsViewCreated = true;
        initView(view);
        registerReceiver();
    }

    @Override
    public void onDestroyView() {
        if (mIsViewCreated) {
            mIsViewCreated = false;
            unRegisterReceiver();
        }
        super.onDestroyView();
    }

    protected void initView(View root) {
    }

    protected abstract void registerReceiver();

    protected abstract void unRegisterReceiver();

    /**
     * 界面已创建且未销毁
     */
    protected boolean checkIsViewCreated() {
        return mIsViewCreated && getView() != null;
    }

    protected boolean isDestroyActivity() {
        Activity activity = getActivity();
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }
}
