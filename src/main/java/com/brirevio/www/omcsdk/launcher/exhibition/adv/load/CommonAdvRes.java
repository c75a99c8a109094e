/*
 * Base for the chained advertisement resource handlers: each one holds a shared loader and an
 * optional next handler. Subclasses use its helpers while loading. isNextSupportType asks the next
 * handler whether it accepts a load type, and checkContainType tests load-type bit flags.
 * dispatchCall forwards results only when the event asks for a call, and updateRequest fetches
 * data for a version through the factory's request.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.adv.load;

import android.os.Looper;

import com.brirevio.www.omcsdk.launcher.exhibition.adv.bean.IAdvShowData;
import com.brirevio.www.omcsdk.launcher.exhibition.adv.bean.IAdvertisementsBean;
import com.brirevio.www.omcsdk.launcher.exhibition.adv.factory.AdvBeanFactory;
import com.brirevio.www.omcsdk.launcher.launcherapi.LauncherApiCallback;
import com.brirevio.www.omcsdk.launcher.tools.ThreadPoolUtil;

public class CommonAdvRes {
    protected final IAdvLoad<IAdvShowData> mIAdvLoad;
    private final IAdvRes<IAdvShowData> mIAdvRes;

    public CommonAdvRes(IAdvLoad<IAdvShowData> load, IAdvRes<IAdvShowData> next){
        this.mIAdvLoad = load;
        this.mIAdvRes = next;
    }

    final IAdvRes<IAdvShowData> getNextIAdvRes(){
        return mIAdvRes;
    }

    private boolean checkThread() {
        return Looper.getMainLooper() != null && Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * False for a null event or when there is no next handler, so callers can test for the end of
     * the chain without extra checks.
     */
    final boolean isNextSupportType(IAdvEvent event){
        return event != null && isNextSupportType(event.getLoadType());
    }

    private void dealCall(
            IAdvVersion<IAdvShowData> data,
            IAdvEvent event,
            IAdvRes.IAdvResCallback<IAdvShowData> callback){
        // The callback may be null, but when it is not, event is dereferenced, so event must be
        // non-null whenever a callback is passed.
        if(callback != null && event.isCall()) {
            callback.callback(data, event);
        }
    }

    /**
     *  分发回调
     * @param data
     * @param event
     * @param callback
     */
    void dispatchCall(
            IAdvVersion<IAdvShowData> data,
            IAdvEvent event,
            IAdvRes.IAdvResCallback<IAdvShowData> callback){
        dealCall(data, event, callback);
    }


    final boolean isNextSupportType(int type){
        return mIAdvRes != null && mIAdvRes.isSupportType(type);
    }

    protected void removeSelf(IAdvEvent event, int loadType){
        if(event != null){
            event.removeLoadType(loadType);
        }
    }

    /**
     * On the main thread the runnable goes to the shared pool; on any other thread it runs inline,
     * so a background caller waits until it finishes.
     */
    final void onBackground(Runnable runnable){
        if(checkThread()){
            // 主线程
            ThreadPoolUtil.getInstance().execute(runnable);
        }else{
            // 后台线程
            runnable.run();
        }
    }

    /**
     * True only when every bit of which is set in type: type 3 with which 2 gives (3 & 2) == 2,
     * true; type 1 with which 2 gives 0, false.
     */
    final boolean checkContainType(int type, int which){
        return ((type & which) == which);
    }

    void updateRequest(IAdvVersion<IAdvShowData> data, LauncherApiCallback<IAdvertisementsBean> callback){
        int version = 0;
        if(data != null){
            version = data.getVersion();
        }

        updateRequest(version, callback);
    }

    void updateRequest(int version, LauncherApiCallback<IAdvertisementsBean> callback){
        // Negative versions are clamped, so -5 becomes 0, the same value the overload above uses
        // when no data is passed.
        if(version < 0){
            version = 0;
        }
        AdvBeanFactory.getAdvRequest(version).request(callback);
    }

}
