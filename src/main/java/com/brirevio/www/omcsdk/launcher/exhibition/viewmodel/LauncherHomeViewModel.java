/*
 * Holds the launcher screen data and the current play parameters for the home screen. Parameter
 * changes are published through LiveData that callers observe per lifecycle owner.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.viewmodel;

import android.os.Looper;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import com.brirevio.www.omcsdk.launcher.analysis.bean.LauncherScreen;
import com.brirevio.www.omcsdk.launcher.exhibition.manager.ifunction.IPlayParams;

public class LauncherHomeViewModel extends ViewModel {
    private static final String TAG = "LauncherHomeViewModel";

    private LauncherScreen mData;
    private final MediatorLiveData<IPlayParams> mPlayParamsLiveData = new MediatorLiveData<>();
    private IPlayParams mIPlayParams;

    private boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    /**
     * Publishes only when a different instance arrives: passing the same object twice posts once.
     * postValue lets this be called off the main thread.
     */
    public void addIPlayParams(IPlayParams iPlayParams) {
        if (mIPlayParams == null || mIPlayParams != iPlayParams) {
            mIPlayParams = iPlayParams;
            mPlayParamsLiveData.postValue(mIPlayParams);
        }
    }

    public IPlayParams getIPlayParams() {
        return mIPlayParams;
    }

    public LauncherScreen getLauncherScreen() {
        return mData;
    }

    public MediatorLiveData<IPlayParams> getPlayParamsLiveData() {
        return mPlayParamsLiveData;
    }

    /**
     * LiveData requires observe to be called on the main thread.
     */
    public void observePlayParams(LifecycleOwner owner, Observer<IPlayParams> observer) {
        mPlayParamsLiveData.observe(owner, observer);
    }

    public void removeObserversPlayParams(LifecycleOwner owner) {
        mPlayParamsLiveData.removeObservers(owner);
    }

    /**
     * Only stored; no observer is told of the change.
     */
    public void setLauncherScreen(LauncherScreen data) {
        mData = data;
    }
}
