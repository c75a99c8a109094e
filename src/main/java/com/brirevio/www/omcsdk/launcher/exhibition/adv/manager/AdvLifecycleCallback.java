/*
 * Tracks the host view's lifecycle as a number and pushes it to every attached controller: 1 on
 * view creation, 2 on resume, 3 on pause and 4 on view destruction, starting from 0. Each
 * lifecycle event and each attach sends the current state to all controllers.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.adv.manager;

import android.os.Looper;

import com.brirevio.www.omcsdk.launcher.exhibition.adv.AdvLog;

import java.util.ArrayList;
import java.util.List;

class AdvLifecycleCallback implements IAdvLifecycleCallback {

    private List<IAdvLifecycleController> mControllerList;
    private int mState = 0;

    public AdvLifecycleCallback(){
        this.mControllerList = new ArrayList<IAdvLifecycleController>(2);
    }

    private boolean checkThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    @Override
    public void attach(IAdvLifecycleController iAdvLifecycleController) {
        // Calls made off the main thread are logged and ignored, so the list is only changed on
        // the main thread.
        if(!checkThread()){
            AdvLog.e("AdvLifecycleCallback", "attach　不是主线程里面调用");
            return;
        }
        // Null and duplicate controllers are skipped, but the current state is still sent at once
        // to every controller, including a newly added one.
        if(iAdvLifecycleController != null && !this.mControllerList.contains(iAdvLifecycleController)){
            this.mControllerList.add(iAdvLifecycleController);
        }

        dispatchState();
    }

    void dispatchState(){
        for(IAdvLifecycleController controller : this.mControllerList){
            controller.dispatchState(mState);
        }
    }

    @Override
    public void onCreateView() {
        mState = 1;
        dispatchState();
    }

    @Override
    public void onDestroyView() {
        mState = 4;
        dispatchState();
    }

    @Override
    public void onPause() {
        mState = 3;
        dispatchState();
    }

    @Override
    public void onResume() {
        mState = 2;
        dispatchState();
    }
}
