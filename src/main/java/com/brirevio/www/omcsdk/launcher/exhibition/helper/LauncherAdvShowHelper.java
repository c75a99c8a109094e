/*
 * Shows a list of advertisement items one after another, using Handler messages so that each step
 * runs on the thread that first called attach. attach must come before startAdv, and startAdv only
 * begins a run when no run is active. Each SWITCH_ADV message carries the next item. switchAdv
 * skips items without a resource or a positive duration and tells the listener which URL to show.
 * Image items start an ADV_TIME tick once per second that moves on when the count reaches zero,
 * while video items wait for playNextAdv. A run ends through onAdvEnd, which cancels pending
 * messages and clears the flags; onPause and onResume only freeze and unfreeze the count.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.helper;

import android.os.Handler;
import android.os.Message;

import com.brirevio.www.omcsdk.launcher.exhibition.adv.bean.AdvResource;
import com.brirevio.www.omcsdk.launcher.exhibition.adv.bean.AdvertisementsItem;
import com.brirevio.www.omcsdk.launcher.exhibition.adv.callbacks.IAdvSuccess;
import com.brirevio.www.omcsdk.omcutils.LogUtil;

import java.util.List;

public class LauncherAdvShowHelper implements ILauncherAdvShowHelper {
    private static final String TAG = "LauncherAdvShowHelper";
    /**
     * Carried as arg1 of ADV_TIME and posted back unchanged on each tick; handleMsg does not
     * otherwise read it.
     */
    private static final int VIDEO = 1;
    private static final int IMAGE = 2;
    /**
     * Handler message ids; the two must stay distinct because removeMsg removes pending messages
     * by id.
     */
    private static final int SWITCH_ADV = 274;
    private static final int ADV_TIME = 275;
    /**
     * Blocks a second startAdv while a run is active; resetAdvFlags clears it.
     */
    private boolean mHasStartAdv;
    /**
     * Seconds left for the current image, lowered by one on each tick while resumed.
     */
    private int mCurrentAdvTime = 0;
    private List<AdvertisementsItem> mList;
    private LauncherAdvShowHelperListener mListener;
    private AdvertisementsItem mAdvertisementsItem;
    private boolean mHasView;
    /**
     * Position in mList of the current item; startSelectAdv sets it to 0 and selectNextAdv raises
     * it before each lookup.
     */
    private int mIndex;
    /**
     * When false, ticks keep arriving but the count is not lowered, which pauses an image without
     * losing its place.
     */
    private boolean mIsResume;
    @Override
    public void playNextAdv() {
        selectNextAdv();
    }

    @Override
    public boolean isVideoAboutCurrentAdv(){
        return mAdvertisementsItem != null && mAdvertisementsItem.isVideo();
    }

    @Override
    public String getCurrentAdvUrl() {
        return mAdvertisementsItem != null ? mAdvertisementsItem.getUrl() : "";
    }

    @Override
    public void startAdv(IAdvSuccess success) {
        // The list is stored even if the run is refused below, and a run already in progress reads
        // the new list from its next index onward.
        mList = success.getAdvList();
        startAdv();
    }

    @Override
    public void setListener(LauncherAdvShowHelperListener listener) {
        this.mListener = listener;
    }

    private boolean checkViewShow() {
        return mHasView;
    }

    private void startAdv(){
        if(!checkViewShow()){
            LogUtil.e(TAG, "startAdv checkViewShow false");
            return;
        }
        if(mHasStartAdv){
            LogUtil.e(TAG, "startAdv mHasStartAdv " + mHasStartAdv);
            return;
        }
        mHasStartAdv = true;
        LauncherAdvShowHelperListener listener = mListener;
        if(listener != null){
            listener.onAdvStart();
        }

        startSelectAdv();
    }

    private void handleMsg(Message msg) {
        switch (msg.what){
            case SWITCH_ADV:
                // Drops any other queued switch, so only the item in this message is shown.
                removeMsg(SWITCH_ADV);
                Object obj = msg.obj;
                if(obj instanceof AdvertisementsItem){
                    switchAdv((AdvertisementsItem)obj);
                }else{
                    switchAdv(null);
                }
                break;
            case ADV_TIME:
                LogUtil.e(TAG, "adv_time");
                // Worked example for an image with duration 3: the immediate tick lowers 3 to 2,
                // ticks at 1 s and 2 s reach 0, and the tick at 3 s moves on, so the image stays
                // about three seconds.
                if(countDown()){
                    removeMsg(ADV_TIME);
                    sendMessageDelayed(ADV_TIME, msg.arg1, 1000);
                }
                break;
            default:
                break;
        }
    }
    private void startSelectAdv() {
        mIndex = 0;
        // sendMessage fails only when no Handler exists, that is, when attach was never called,
        // and the run then ends at once.
        if(!sendMessage(SWITCH_ADV, getIndex(mIndex))){
            endAdv();
        }
    }

    private AdvertisementsItem getIndex(int index) {
        List<AdvertisementsItem> list = mList;
        // An index past the end returns null, which switchAdv treats as the end of the run.
        if(list != null && list.size() > index){
            return list.get(index);
        }
        return null;
    }

    /**
     * 倒计时
     */
    private boolean countDown(){
        if(mCurrentAdvTime <= 0){
            selectNextAdv();
            LogUtil.e(TAG, "countDown");
            return false;
        }
        if(mIsResume){
            mCurrentAdvTime -= 1;
        }
        return true;
    }

    private void endAdv(){
        //结束广告
        resetAdvFlags();
        LauncherAdvShowHelperListener listener = mListener;
        if(listener != null){
            listener.onAdvEnd();
        }
        LogUtil.i(TAG, "endAdv");
    }
    private void selectNextAdv() {
        // playNextAdv reaches this method too, so advancing a video and a countdown expiring both
        // go through the same step.
        mIndex++;
        AdvertisementsItem index = getIndex(mIndex);
        if(!sendMessage(SWITCH_ADV, index)){
            endAdv();
        }
    }
    private boolean sendMessage(int what, Object obj){
        Handler handler = mHandler;
        if(handler != null){
            Message message = Message.obtain();
            message.what = what;
            message.obj = obj;
            handler.sendMessage(message);
            return true;
        }
        return false;
    }
    private void switchAdv(AdvertisementsItem advItem) {
        if(advItem == null){
            endAdv();
            return;
        }
        // The count and tick are cleared before the item is checked, so a skipped item leaves no
        // countdown from the previous one.
        mCurrentAdvTime = 0;
        removeMsg(ADV_TIME);
        AdvResource resource = advItem.getResource();
        if(resource != null) {
            int duration = advItem.getDuration();
            if (duration > 0) {
                removeMsg(ADV_TIME);
                mAdvertisementsItem = advItem;
                mCurrentAdvTime = advItem.getDuration();
                LogUtil.e(TAG, "switchAdv mCurrentAdvTime " + mCurrentAdvTime);
                // The return value is ignored, so with no listener an image still counts down and
                // the run still advances.
                dispatchShowAdv(advItem.getUrl(), resource.isVideo());
                // Video items get no tick; they stay until playNextAdv is called.
                if(!resource.isVideo()) {
                    sendMessageDelayed(ADV_TIME, resource.isVideo() ? VIDEO : IMAGE, 0);
                }
                return;
            }
        }
        // A skipped item advances through a posted message rather than a direct call, so a long
        // run of invalid items does not deepen the call stack.
        selectNextAdv();
    }
    private boolean dispatchShowAdv(String url, boolean isVideo){
        LauncherAdvShowHelperListener listener = mListener;
        if(listener != null){
            listener.onShowAdv(url, isVideo);
            return true;
        }else{
            return false;
        }
    }
    @Override
    public void attach() {
        mHasView = true;
        mIsResume = true;
        // A second attach reuses the existing Handler but drops its queued messages.
        initHandler();
    }

    private void initHandler() {
        Handler handler = mHandler;
        if(handler == null){
            // The no-argument Handler binds to the Looper of the thread that creates it, so attach
            // must run on a Looper thread.
            mHandler = new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    handleMsg(msg);
                }
            };
        }else{
            handler.removeCallbacksAndMessages(null);
        }
    }
    private Handler mHandler;
    private void removeMsg(int msgType){
        Handler handler = mHandler;
        if(handler != null){
            handler.removeMessages(msgType);
        }
    }
    private void sendMessageDelayed(int msgType, int arg1, int delay){
        Handler handler = mHandler;
        if(handler != null){
            Message msg = Message.obtain();
            msg.what = msgType;
            msg.arg1 = arg1;
            handler.sendMessageDelayed(msg, delay);
        }
    }

    @Override
    public void detach() {
        mHasView = false;
        mIsResume = false;
        // Ends the run without calling onAdvEnd; after a later attach, startAdv can begin a new
        // run.
        resetAdvFlags();
    }
    private void resetAdvFlags(){
        Handler handler = mHandler;
        if(handler != null){
            handler.removeCallbacksAndMessages(null);
        }
        mAdvertisementsItem = null;
        mCurrentAdvTime = 0;
        mHasStartAdv = false;
    }
    @Override
    public void onResume() {
        mIsResume = true;
    }

    @Override
    public void onPause() {
        mIsResume = false;
    }
}
