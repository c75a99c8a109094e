/*
 * Wires one advertisement session together. The constructor builds a lifecycle callback, a display
 * strategy and a data manager from the factory, and registers a load callback on the data manager.
 * It also attaches both the manager and the strategy to the lifecycle callback so each receives
 * the current view state. The host forwards view events through getIAdvLifecycleCallback, installs
 * its result callback on getIAdvViewController, and calls startAdv on the main thread. Loaded data
 * then flows from the data manager through the load callback into the strategy's showAdv.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.adv.manager;

import android.content.Context;
import android.os.Looper;

import com.brirevio.www.omcsdk.launcher.exhibition.adv.bean.IAdvLoadConfiguration;
import com.brirevio.www.omcsdk.launcher.exhibition.adv.bean.IAdvShowData;
import com.brirevio.www.omcsdk.launcher.exhibition.adv.bean.IAdvViewConfiguration;
import com.brirevio.www.omcsdk.launcher.exhibition.adv.factory.AdvBeanFactory;

public final class AdvController {

    private Context mContext;
    private final IAdvControllerStrategy mIAdvControllerStrategy;
    private final IAdvLifecycleCallback<IAdvLifecycleController> mAdvLifecycleCallback;
    private final IAdvDataManager<IAdvShowData> mAdvDataManager;
    private boolean mHasStart;

    private IAdvDataManager.OnAdvDataLoadCallback<IAdvShowData> mOnAdvDataLoadCallback =
            new IAdvDataManager.OnAdvDataLoadCallback<IAdvShowData>(){
                @Override
                public void onCallback(final IAdvDataManager<IAdvShowData> manager, final IAdvShowData data) {
                    // showAdv is run on the main thread, so results arriving on a pool thread are
                    // posted to a Handler on the main looper.
                    if(checkThread()){
                        mIAdvControllerStrategy.showAdv(data);
                    }else {
                        mIAdvControllerStrategy.getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                mIAdvControllerStrategy.showAdv(data);
                            }
                        });
                    }
                }
            };

    private AdvController(IAdvLoadConfiguration iAdvLoadConfiguration,
                          IAdvViewConfiguration iAdvViewConfiguration){

        this.mHasStart = false;
        this.mAdvLifecycleCallback = new AdvLifecycleCallback();
        this.mIAdvControllerStrategy = new AdvControllerStrategy();
        // A null view configuration leaves the context null, and the data manager then answers
        // startAdv with null data instead of loading.
        this.mContext = iAdvViewConfiguration == null ? null : iAdvViewConfiguration.getContext();
        this.mAdvDataManager = AdvBeanFactory.getAdvDataManager(iAdvLoadConfiguration, mContext);
        this.mAdvDataManager.addAdvDataLoadCallback(mOnAdvDataLoadCallback);

        // attach ignores calls made off the main thread, so create must be called on the main
        // thread for the manager and strategy to receive lifecycle states.
        this.mAdvLifecycleCallback.attach(mAdvDataManager);
        this.mAdvLifecycleCallback.attach(mIAdvControllerStrategy);

        this.mIAdvControllerStrategy.addConfiguration(iAdvViewConfiguration);



    }

    private boolean checkThread() {
        return Looper.getMainLooper() != null && Looper.getMainLooper() == Looper.myLooper();
    }


    public static AdvController create(IAdvLoadConfiguration iAdvLoadConfiguration,
                                       IAdvViewConfiguration iAdvViewConfiguration){

        return new AdvController(iAdvLoadConfiguration, iAdvViewConfiguration);
    }

    public IAdvLifecycleCallback<IAdvLifecycleController> getIAdvLifecycleCallback(){
        return this.mAdvLifecycleCallback;
    }

    public IAdvControllerStrategy getIAdvViewController(){
        return this.mIAdvControllerStrategy;
    }

    public void startAdv(){
        // Calls made off the main thread, and every call after the first, are dropped silently, so
        // loading starts at most once per controller.
        if(!checkThread()){
            return;
        }
        if(mHasStart){
            return;
        }

        mHasStart = true;
        this.mAdvDataManager.startAdv();

    }
    
}
