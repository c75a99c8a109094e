/*
 * Wraps the manager returned by LauncherUpdateManager.getHomeManager() so callers work with an
 * adapter. Configuration, init, version lookup and update requests pass straight through to that
 * manager. Its error, init-complete and update-complete events are relayed to one registered
 * callback, with the adapter itself as the source. The listener is attached once in the
 * constructor, so a callback set later still receives events. Events fired while no callback is
 * set are dropped.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.adapter;

import android.content.Context;

import com.brirevio.www.omcsdk.launcher.analysis.bean.LauncherScreen;
import com.brirevio.www.omcsdk.launcher.exhibition.launcherupdate.bean.ILauncherUpdateConfig;
import com.brirevio.www.omcsdk.launcher.exhibition.launcherupdate.bean.IOMCUpdateComplete;
import com.brirevio.www.omcsdk.launcher.exhibition.launcherupdate.bean.IOMCUpdateError;
import com.brirevio.www.omcsdk.launcher.exhibition.launcherupdate.bean.ISaveConfig;
import com.brirevio.www.omcsdk.launcher.exhibition.launcherupdate.bean.IVersion;
import com.brirevio.www.omcsdk.launcher.exhibition.launcherupdate.manager.IUpdateManager;
import com.brirevio.www.omcsdk.launcher.exhibition.launcherupdate.manager.LauncherUpdateManager;

public class LauncherUpdateAdapter implements ILauncherUpdateAdapter<LauncherScreen> {

    private IUpdateManager<LauncherScreen> mIUpdateManager;

    /**
     * Single receiver of relayed events; each setLauncherUpdateCallback call replaces it rather
     * than adding to it, and it may be null.
     */
    private LauncherUpdateCallback<LauncherScreen> mCallback;

    public LauncherUpdateAdapter() {
        mIUpdateManager = LauncherUpdateManager.getHomeManager();
        // Hooks the manager's events at construction, so relaying does not depend on the order in
        // which callers set the callback and start init or update.
        setEventListener();
    }

    private void setEventListener() {
        mIUpdateManager.setEventListener(new IUpdateManager.EventListener<LauncherScreen>() {
            @Override
            public void onError(IUpdateManager<LauncherScreen> manager, IOMCUpdateError e) {
                // Reads the field when the event fires, so the current callback is used; a null
                // field means the event is discarded.
                if (mCallback != null) {
                    mCallback.onError(LauncherUpdateAdapter.this, e);
                }
            }

            @Override
            public void onInitCompleted(IUpdateManager<LauncherScreen> manager, IOMCUpdateComplete<LauncherScreen> bean) {
                if (mCallback != null) {
                    mCallback.onInitComplete(LauncherUpdateAdapter.this, bean);
                }
            }

            @Override
            public void onUpdateCompleted(IUpdateManager<LauncherScreen> manager, IOMCUpdateComplete<LauncherScreen> bean) {
                if (mCallback != null) {
                    mCallback.onUpdateComplete(LauncherUpdateAdapter.this, bean);
                }
            }
        });
    }

    @Override
    public boolean applySaveConfig(ISaveConfig config) {
        return mIUpdateManager.applySaveConfig(config);
    }

    @Override
    public ILauncherUpdateAdapter<LauncherScreen> applyUpdateConfig(ILauncherUpdateConfig config) {
        mIUpdateManager.applyUpdateConfig(config);
        // Returns this adapter so configuration can be chained with further calls.
        return this;
    }

    @Override
    public LauncherUpdateCallback<LauncherScreen> getLauncherUpdateCallback() {
        return mCallback;
    }

    @Override
    public IVersion<LauncherScreen> getVersion() {
        return mIUpdateManager.getVersion();
    }

    @Override
    public void initLauncher(Context context, boolean isBack) {
        mIUpdateManager.init(context, isBack);
    }

    @Override
    public void setLauncherUpdateCallback(LauncherUpdateCallback<LauncherScreen> callback) {
        this.mCallback = callback;
    }

    @Override
    public void updateLauncher() {
        mIUpdateManager.update();
    }

    @Override
    public void updateLauncher(int version) {
        mIUpdateManager.update(version);
    }

}
