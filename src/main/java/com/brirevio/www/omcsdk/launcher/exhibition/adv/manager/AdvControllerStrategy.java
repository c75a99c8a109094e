/*
 * Decides which loaded advertisement items to show and reports them to the host callback. The
 * lifecycle callback pushes view states in through dispatchState, and the data manager's results
 * arrive through showAdv. showAdv acts only once, and only while the view is between creation and
 * destruction. setAdvList picks one item or the whole list depending on the view configuration,
 * getAdvDuration sums their durations, and the outcome goes to onSuccess or onFailure.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.adv.manager;

import android.os.Handler;
import android.os.Looper;

import com.brirevio.www.omcsdk.launcher.exhibition.adv.bean.AdvertisementsItem;
import com.brirevio.www.omcsdk.launcher.exhibition.adv.bean.IAdvShowData;
import com.brirevio.www.omcsdk.launcher.exhibition.adv.bean.IAdvViewConfiguration;
import com.brirevio.www.omcsdk.launcher.exhibition.adv.callbacks.IAdvCallback;
import com.brirevio.www.omcsdk.launcher.exhibition.adv.factory.AdvBeanFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class AdvControllerStrategy implements IAdvControllerStrategy {
    /**
     * Last lifecycle state pushed by AdvLifecycleCallback: 0 initial, 1 view created, 2 resumed, 3
     * paused, 4 view destroyed.
     */
    private int mCurState = 0;

    private int mDuration = 0;
    private boolean mHasStart;
    private IAdvCallback mIAdvCallback;
    private IAdvShowData mIAdvShowData;
    private List<AdvertisementsItem> mList;
    private IAdvViewConfiguration mConfiguration;

    private void clear(){
        mHasStart = false;
        mDuration = 0;
    }

    /**
     * Sums the item durations of the chosen list into mDuration; for example, items of 3 and 5
     * give 8, and a null or empty list gives 0.
     */
    private void getAdvDuration(){
        int duration = 0;
        List<AdvertisementsItem> list = this.mList;

        if(list != null && !list.isEmpty()){
            for(AdvertisementsItem item : list){
                duration += item.getDuration();
            }
        }

        this.mDuration = duration;

    }


    private boolean hasShow(){
        // True in states 1 to 3; false before the view is created or after it is destroyed.
        return mCurState != 0 && mCurState != 4;
    }

    private void setAdvList(IAdvShowData iAdvShowData){
        mIAdvShowData = iAdvShowData;
        // Callers pass non-null data with a non-empty item list, which showAdv checks before
        // calling here.
        if(mConfiguration != null && mConfiguration.isSupportSingle()){
            // 单图
            int size = iAdvShowData.getAdvItems().size();
            if(size <= 1) {
                // 就1张广, 随机还是顺序都无所谓
                mList = iAdvShowData.getAdvItems();
            }else{
                if(mConfiguration.isSupportRandomMode()){
                    // 需要随机
                    int random = new Random().nextInt(size);
                    mList = new ArrayList<AdvertisementsItem>(1);
                    AdvertisementsItem advertisementsItem = iAdvShowData.getAdvItems().get(random);
                    mList.add(advertisementsItem);
                }else{
                    // 顺序
                    mList = new ArrayList<AdvertisementsItem>(1);
                    mList.add(iAdvShowData.getAdvItems().get(0));
                }
            }

        }else{
            // 广告轮播 全给你
            mList = iAdvShowData.getAdvItems();
        }
    }

    @Override
    public IAdvControllerStrategy addConfiguration(IAdvViewConfiguration iAdvViewConfiguration) {
        this.mConfiguration = iAdvViewConfiguration;
        return this;
    }

    @Override
    public void dispatchState(int state) {
        this.mCurState = state;
    }




    @Override
    public Handler getHandler() {
        // Returns a new Handler bound to the main looper on each call.
        return new Handler(Looper.getMainLooper());
    }

    @Override
    public void setAdvCallback(IAdvCallback iAdvCallback) {
        this.mIAdvCallback = iAdvCallback;
    }

    @Override
    public IAdvControllerStrategy showAdv(IAdvShowData iAdvShowData) {
        // Only the first data that arrives while the view is shown is reported; later calls return
        // at once.
        if(mHasStart){
            return this;
        }

        if(!hasShow()){
            return this;
        }

        this.mDuration = 0;

        // The flag is set before the empty-data check, so a failure report also counts as the
        // single report.
        this.mHasStart = true;
        if(iAdvShowData == null || iAdvShowData.getAdvItems() == null || iAdvShowData.getAdvItems().isEmpty()){
            if(this.mIAdvCallback != null){
                this.mIAdvCallback.onFailure(AdvBeanFactory.createAdvFailure());
            }
            return this;
        }

        this.setAdvList(iAdvShowData);
        this.getAdvDuration();

        if(this.mIAdvCallback != null){
            if(mList != null && !mList.isEmpty()){
                this.mIAdvCallback.onSuccess(AdvBeanFactory.createAdvSuccess(this.mList, this.mDuration));
            }else {
                this.mIAdvCallback.onFailure(AdvBeanFactory.createAdvFailure());
            }
        }

        return this;
    }
    
}
