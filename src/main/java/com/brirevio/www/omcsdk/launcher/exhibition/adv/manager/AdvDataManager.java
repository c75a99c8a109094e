/*
 * Loads advertisement data for one session and hands it to a single registered callback. The
 * constructor builds a chain of resource handlers that share one loader: network first, then file,
 * then a network handler with no successor. startAdv checks the configuration and context,
 * initialises the cache helper, and then picks a start point in the chain. Skipped or old-style
 * ads start at the file handler, and new-style ads start at the network handler. Loads run off the
 * main thread, and results reach the callback only while the lifecycle state pushed through
 * dispatchState is between view creation and destruction.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.adv.manager;

import android.content.Context;
import android.os.Looper;

import com.brirevio.www.omcsdk.launcher.exhibition.adv.AdvLog;
import com.brirevio.www.omcsdk.launcher.exhibition.adv.bean.IAdvLoadConfiguration;
import com.brirevio.www.omcsdk.launcher.exhibition.adv.bean.IAdvShowData;
import com.brirevio.www.omcsdk.launcher.exhibition.adv.factory.AdvBeanFactory;
import com.brirevio.www.omcsdk.launcher.exhibition.adv.helper.AdvCacheConfigurationHelper;
import com.brirevio.www.omcsdk.launcher.exhibition.adv.helper.IAdvCacheConfigurationHelper;
import com.brirevio.www.omcsdk.launcher.exhibition.adv.load.AdvFileRes;
import com.brirevio.www.omcsdk.launcher.exhibition.adv.load.AdvLoad;
import com.brirevio.www.omcsdk.launcher.exhibition.adv.load.AdvNetRes;
import com.brirevio.www.omcsdk.launcher.exhibition.adv.load.IAdvEvent;
import com.brirevio.www.omcsdk.launcher.exhibition.adv.load.IAdvLoad;
import com.brirevio.www.omcsdk.launcher.exhibition.adv.load.IAdvRes;
import com.brirevio.www.omcsdk.launcher.exhibition.adv.load.IAdvVersion;
import com.brirevio.www.omcsdk.launcher.tools.ThreadPoolUtil;

public class AdvDataManager implements IAdvDataManager<IAdvShowData> {

    private static final String TAG = "AdvDataManager";
    private final IAdvCacheConfigurationHelper mIAdvCacheConfigurationHelper;
    private int mState = 0;
    private final IAdvLoadConfiguration mConfiguration;
    private final Context mContext;
    private final IAdvLoad<IAdvShowData> mIAdvLoad;
    private final IAdvRes<IAdvShowData> mNetRes;
    private final IAdvRes<IAdvShowData> mFileRes;
    private OnAdvDataLoadCallback<IAdvShowData> mAdvDataLoadCallback;

    public AdvDataManager(IAdvLoadConfiguration configuration, Context context){
        this.mIAdvCacheConfigurationHelper = new AdvCacheConfigurationHelper();
        this.mIAdvLoad = new AdvLoad(mIAdvCacheConfigurationHelper);
        this.mConfiguration = configuration;

        this.mContext = context == null ? null : context.getApplicationContext();
        this.mIAdvCacheConfigurationHelper.addContext(context);
        // Chain order: mNetRes names mFileRes as its next handler, and mFileRes names a network
        // handler whose next is null, so each start point has the other source further down the
        // chain.
        AdvNetRes nullAdvNetRes = new AdvNetRes(mIAdvLoad, null);
        this.mFileRes = new AdvFileRes(mIAdvLoad, nullAdvNetRes);
        this.mNetRes = new AdvNetRes(mIAdvLoad, mFileRes);
    }

    private boolean checkThread() {
        return Looper.getMainLooper() != null && Looper.myLooper() == Looper.getMainLooper();
    }

    private void dispatchCall(IAdvVersion<IAdvShowData> data){
        int state = mState;
        // State 0 means there is no view yet and 4 means the view is destroyed, so results
        // arriving in either state are logged and dropped.
        if(state == 0 || state == 4){
            AdvLog.e(TAG, "dispatchCall state error，无法回调" + state);
            return;
        }

        if(mAdvDataLoadCallback != null) {
            AdvLog.e(TAG, "dispatchCall state 成功" + state);
            // The callback receives the wrapped data, or null when the handler chain produced no
            // version object.
            mAdvDataLoadCallback.onCallback(this, data == null ? null : data.getData());
        }
    }

    private void onBackground(Runnable runnable){
        if(checkThread()){
            // 主线程
            ThreadPoolUtil.getInstance().execute(runnable);
        }else{
            // 后台线程
            runnable.run();
        }
    }

    private void startLoadAdv(){
        // Skipping ads answers the callback with null at once, then still runs a file load that
        // makes no callback but carries the network type.
        if(mConfiguration.isSkipAdv()){
            // 跳过广告
            if(mAdvDataLoadCallback != null) {
                mAdvDataLoadCallback.onCallback(this, null);
            }
            startLoadFileAdv(false, true);
        }else{
            if(mConfiguration.isUseNewAdv()){
                // 新广告
                startLoadNetAdv(true, true);
            }else{
                // 老广告
                startLoadFileAdv(true, true);
            }
        }
    }

    private void startLoadFileAdv(final boolean isCall, final boolean isLoadNetWork){
        onBackground(new Runnable() {

            @Override
            public void run() {
                AdvLog.i(TAG, "startLoadFileAdv " + isCall + isLoadNetWork);
                IAdvVersion<IAdvShowData> advVersion = AdvBeanFactory.getAdvVersion(mIAdvCacheConfigurationHelper.getVersion());
                // 1: file, 2: network
                IAdvEvent advEvent = AdvBeanFactory.getAdvEvent().setIsCall(isCall)
                        .setIsUseVersion(false).setLoadType(1);

                if(isLoadNetWork){
                    advEvent.addLoadType(2);
                }

                // Without isCall no callback is built, so the handler chain runs only for its own
                // effects and nothing reaches dispatchCall.
                IAdvRes.IAdvResCallback<IAdvShowData> iAdvResCallback = null;
                if(isCall){
                    iAdvResCallback = new IAdvRes.IAdvResCallback<IAdvShowData>() {
                        @Override
                        public void callback(IAdvVersion<IAdvShowData> data, IAdvEvent event) {
                            dispatchCall(data);
                        }
                    };

                }

                mFileRes.load(advVersion, advEvent, iAdvResCallback);
            }
        });
    }

    /**
     * Works like startLoadFileAdv but enters the chain at the network handler, adding the file
     * type when isLoadFile is set.
     */
    private void startLoadNetAdv(final boolean isCall, final boolean isLoadFile){
        onBackground(new Runnable() {
            @Override
            public void run() {
                AdvLog.i(TAG, "startLoadNetAdv " + isCall + isLoadFile);
                IAdvVersion<IAdvShowData> advVersion = AdvBeanFactory.getAdvVersion(mIAdvCacheConfigurationHelper.getVersion());
                IAdvEvent advEvent = AdvBeanFactory.getAdvEvent().setIsCall(isCall)
                        .setIsUseVersion(false).setLoadType(2);

                if(isLoadFile){
                    advEvent.addLoadType(1);
                }

                IAdvRes.IAdvResCallback<IAdvShowData> iAdvResCallback = null;
                if(isCall){
                    iAdvResCallback = new IAdvRes.IAdvResCallback<IAdvShowData>() {
                        @Override
                        public void callback(IAdvVersion<IAdvShowData> data, IAdvEvent event) {
                            dispatchCall(data);
                        }
                    };

                }

                mNetRes.load(advVersion, advEvent, iAdvResCallback);
            }
        });
    }

    @Override
    public void addAdvDataLoadCallback(OnAdvDataLoadCallback<IAdvShowData> onAdvDataLoadCallback) {
        // Only one callback is kept; a second registration replaces the first.
        this.mAdvDataLoadCallback = onAdvDataLoadCallback;
    }

    @Override
    public void dispatchState(int state) {
        mState = state;
    }

    @Override
    public void startAdv() {

        // A missing configuration or context ends the session at once with a null result instead
        // of loading.
        if(mConfiguration == null){
            if(mAdvDataLoadCallback != null) {
                mAdvDataLoadCallback.onCallback(this, null);
            }
            AdvLog.e(TAG, "startAdv mConfiguration == null,无法获取广告");
            return;
        }

        if(mContext == null){
            if(mAdvDataLoadCallback != null) {
                mAdvDataLoadCallback.onCallback(this, null);
            }
            AdvLog.e(TAG, "startAdv mContext == null,无法获取广告");
            return;
        }
        // init runs on the calling thread before any background load reads the cache helper's
        // version.
        this.mIAdvCacheConfigurationHelper.init();
        startLoadAdv();
    }

}
