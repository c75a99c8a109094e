/*
 * Relays focus events from list views to the home screen through two single callbacks set by the
 * owner. Both relay methods act only on the main thread; off it they log and do nothing.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.viewmodel;

import android.os.Looper;

import androidx.lifecycle.ViewModel;

import com.brirevio.www.omcsdk.launcher.exhibition.base.OmcBaseElement;
import com.brirevio.www.omcsdk.launcher.exhibition.dynamic.observer.IFocusDeal;
import com.brirevio.www.omcsdk.omcutils.LogUtil;

public class ListHomeViewFocusModel extends ViewModel{
    private static final String TAG = "ViewFocusModel";
    /**
     * One listener each; setting a new one replaces the old one.
     */
    private OnViewFocusChanged mViewFocusChanged;
    private HomeFocusDealObserver mHomeFocusDealObserver;

    private boolean isMainThread(){
        return Looper.getMainLooper() == Looper.myLooper();
    }

    /**
     * Off the main thread the event is dropped, not queued.
     */
    public void change(OmcBaseElement element, boolean hasFocus){
        if (isMainThread()){
            if (mViewFocusChanged != null){
                mViewFocusChanged.onChanged(element, hasFocus);
            }
        }else {
            LogUtil.e(TAG, "change" + " " + "不在主线程");
        }
    }

    /**
     * 焦点在List控件控制之外,还有交给Home控件控制
     */
    public boolean focusTransmitToHome(IFocusDeal focusDeal){
        // Returns false when called off the main thread or when no home observer is set. Callers
        // cannot tell those cases from the observer itself returning false.
        if (isMainThread()){
            if (mHomeFocusDealObserver != null){
               return mHomeFocusDealObserver.onChanged(focusDeal);
            }
        }else {
            LogUtil.e(TAG, "change" + " " + "不在主线程");
        }
        return false;
    }

    public void setHomeFocusDealObserver(HomeFocusDealObserver homeFocusDealObserver) {
        mHomeFocusDealObserver = homeFocusDealObserver;
    }

    /**
     * Passing null turns change into a no-op.
     */
    public void setViewFocusChanged(OnViewFocusChanged viewFocusChanged) {
        mViewFocusChanged = viewFocusChanged;
    }

    public interface OnViewFocusChanged{
        void onChanged(OmcBaseElement element, boolean hasFocus);
    }

    public interface HomeFocusDealObserver{
        /**
         * 焦点在List控件控制之外,还有交给Home控件控制
         */
        boolean onChanged(IFocusDeal focusDeal);
    }
}
