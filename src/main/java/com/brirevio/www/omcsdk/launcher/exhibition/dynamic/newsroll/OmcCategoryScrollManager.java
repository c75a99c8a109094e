/*
 * Scrolls a category area and keeps the drawable state of its content views in step with that
 * scrolling. Focus-driven scroll deltas pass through an optional IDynamicScrollHelper and are then
 * applied to an OmcHvScrollView. Once scrolling comes to rest, a Handler on the main looper
 * schedules a pass that calls setVisibleDrawable on the header and column content views. mMap
 * remembers which views accepted operation 1, so later passes can update or drop them. Each new
 * request cancels the pending one, and the scroll view's position and size are read lazily and
 * cached until addScroll installs a new scroll view.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.dynamic.newsroll;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.collection.ArrayMap;

import com.brirevio.www.omcsdk.launcher.exhibition.base.OmcBaseElement;
import com.brirevio.www.omcsdk.launcher.exhibition.dynamic.helper.IDynamicScrollHelper;
import com.brirevio.www.omcsdk.launcher.exhibition.dynamic.views.IColumnContainerView;
import com.brirevio.www.omcsdk.launcher.exhibition.dynamic.views.IContentView;
import com.brirevio.www.omcsdk.launcher.exhibition.utils.ImageUtils;
import com.brirevio.www.omcsdk.launcher.exhibition.views.element.OmcColumnElement;
import com.brirevio.www.omcsdk.launcher.exhibition.views.others.OmcHvScrollView;
import com.brirevio.www.omcsdk.omcutils.LogUtil;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class OmcCategoryScrollManager implements IOmcScrollManager{
    public static final String TAG = "OmcCategoryScroll";
    /**
     * Message code for a deferred drawable pass; handleMsg runs operation 1 when arg1 is 1 and
     * operation 2 when arg1 is 2.
     */
    private static final int MSG_UDPATE_RES = 69907;
    private OmcHvScrollView mScrollView;
    private IColumnContainerView mColumnContent;
    private IContentView mHeaderContent;
    private IContentView mCurrentFocusContentView;
    private IDynamicScrollHelper mIDynamicScrollHelper;
    /**
     * Integer.MAX_VALUE marks the cached position and size as not yet read; reset() puts this
     * marker back.
     */
    private int mLocationX = Integer.MAX_VALUE;
    private int mLocationY = Integer.MAX_VALUE;
    private int mWidth = Integer.MAX_VALUE;
    private int mHeight = Integer.MAX_VALUE;
    /**
     * Content views that are ready or currently focused, keyed to their index; an entry stays only
     * while the view's setVisibleDrawable returns 1 for operation 1, and is dropped when it
     * returns 2 for operation 2.
     */
    private Map<IContentView,Integer> mMap = new ArrayMap<>();
    /**
     * Bound to the main looper, so every update pass and the view calls it makes run on the UI
     * thread, whichever thread posted the message.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            handleMsg(msg);
        }
    };
    /**
     * Reused two-slot buffer for the x and y delta, which the scroll helper may rewrite in place;
     * reusing it avoids an allocation per scroll.
     */
    private int[] mTmpScrollConsumed = new int[2];
    public void addDynamicScrollHelper(IDynamicScrollHelper iDynamicScrollHelper){
        mIDynamicScrollHelper = iDynamicScrollHelper;
    }
    public void addIContentView(IColumnContainerView iContentView){
        mColumnContent = iContentView;
    }
    public void addHeaderView(IContentView iContentView){
        mHeaderContent = iContentView;
    }
    /**
     * arg2 == 1 becomes needOperation and obj becomes the focus view for operation 1; operation 2
     * always runs with needOperation true and no focus view; any other arg1 does nothing.
     */
    private void handleMsg(Message msg){
        if (msg == null) return;
        if (msg.what == MSG_UDPATE_RES){
            // Drops any other queued copy, so one delivery produces exactly one pass.
            mHandler.removeMessages(MSG_UDPATE_RES);
            if (msg.arg1 == 1){
                IContentView view = null;
                if (msg.obj != null && msg.obj instanceof IContentView){
                    view = (IContentView) msg.obj;
                }
                updateRes(msg.arg2 == 1,1,view);
                return;
            }
            if (msg.arg1 == 2) {
                updateRes(true, 2, null);
            }
        }
    }
    /**
     * Clears the cached position and size so the next getter call reads them again from the
     * current scroll view.
     */
    private void reset(){
        mLocationX = Integer.MAX_VALUE;
        mLocationY = Integer.MAX_VALUE;
        mWidth = Integer.MAX_VALUE;
        mHeight = Integer.MAX_VALUE;
    }
    /**
     * Posts an update with arg1 as the operation after delayTime ms and replaces any pending one;
     * arg2 stays 0 because Message.obtain hands out a cleared message, so operation 1 runs with
     * needOperation false.
     */
    private void setVisibleDrawable(int isVisible,int delayTime){
        mHandler.removeMessages(MSG_UDPATE_RES);
        Message msg = Message.obtain();
        msg.what = MSG_UDPATE_RES;
        msg.arg1 = isVisible;
        mHandler.sendMessageDelayed(msg,delayTime);
    }
    /**
     * Same scheduling as above, used by initVisibleDrawable and by the retry in updateRes; with no
     * obj, an operation 1 pass has no focus index and stops its scan at the first unready view.
     */
    private void viewIsVisible(int isVisible,int delayTime){
        mHandler.removeMessages(MSG_UDPATE_RES);
        Message msg = Message.obtain();
        msg.what = MSG_UDPATE_RES;
        msg.arg1 = isVisible;
        mHandler.sendMessageDelayed(msg,delayTime);
    }
    /**
     * Schedules an operation 1 pass 200 ms later with needOperation true and the given focus view;
     * when that view is null, the forward scan skips unready views instead of stopping at them.
     */
    private void viewIsVisible(IContentView view){
        mHandler.removeMessages(MSG_UDPATE_RES);
        Message msg = Message.obtain();
        msg.what = MSG_UDPATE_RES;
        msg.arg1 = 1;
        msg.arg2 = 1;
        msg.obj = view;
        mHandler.sendMessageDelayed(msg,200);
        LogUtil.i(TAG,"viewIsVisible");
    }
    /**
     * Operation 1 first collects ready views (hasDealDrawable() == 1) into mMap, then calls
     * setVisibleDrawable(1, 0) on every mapped view and keeps only those returning 1; operation 2
     * calls setVisibleDrawable(2, 0) on each mapped view and removes the ones returning 2.
     */
    private void updateRes(boolean needOperation,int operation,IContentView focusContentView){
        // While scrolling, the same operation is retried after 1000 ms without its focus view;
        // isScroll in this class returns false, so the pass runs at once.
        if (isScroll()){
            viewIsVisible(operation,1000);
            LogUtil.i(OmcCategoryScrollManager.TAG,"正在滑动中，不刷新");
            return;
        }
        if (operation == 1){
            int index = -1;
            if (focusContentView != null) {
                index = focusContentView.getIndex();
                // The focus view is mapped even if it is not ready; its own setVisibleDrawable
                // result further down decides whether it stays.
                mMap.put(focusContentView, index);
                LogUtil.i(TAG,"viewIsVisible  updateRes "+index);
            }
            IContentView headerContentView = mHeaderContent;
            if (headerContentView != null) {
                if (!mMap.containsKey(headerContentView)) {
                    if (headerContentView.hasDealDrawable() == 1) {
                        mMap.put(headerContentView, headerContentView.getIndex());
                    }
                }
            }
            IColumnContainerView contentView = mColumnContent;
            if (contentView != null){
                List<IContentView> list = contentView.getContentViwList();
                if (list != null){
                    int length = list.size();
                    int hasDraw = -1;
                    // With no focus index, the list is walked from the start, and views already in
                    // mMap are passed over without a readiness check.
                    if (index == -1){
                        for (int i = 0; i < length; i++) {
                            IContentView view = list.get(i);
                            if (view == null) continue;
                            if (!mMap.containsKey(view)) {
                                hasDraw = view.hasDealDrawable();
                                if (hasDraw == 1) {
                                    mMap.put(view, view.getIndex());
                                } else {
                                    // Normally the first unready view ends the walk, but a pass
                                    // scheduled by viewIsVisible with a null focus view skips
                                    // unready views and scans the whole list.
                                    if (needOperation && focusContentView == null) {
                                        continue;
                                    }
                                    break;
                                }
                            }
                        }
                    }else {
                        // When the focus index is inside the list and not last, the scan goes
                        // outward: back to 0, then forward to the end, each direction stopping at
                        // its first unready view. Example: with 5 views, focus index 2 and view 1
                        // unready, view 2 is already mapped, view 1 stops the backward walk so
                        // view 0 is never checked, and views 3 and 4 are checked next.
                        if (index< length-1){
                            for (int i = index;i >=0;i--){
                                IContentView view = list.get(i);
                                if (view == null) continue;
                                if (!mMap.containsKey(view)) {
                                    hasDraw = view.hasDealDrawable();
                                    if (hasDraw == 1) {
                                        mMap.put(view, view.getIndex());
                                    } else {
                                        break;
                                    }
                                }
                            }
                            for (int i = index+1;i < length;i++){
                                IContentView view = list.get(i);
                                if (view == null) continue;
                                if (!mMap.containsKey(view)) {
                                    hasDraw = view.hasDealDrawable();
                                    if (hasDraw == 1) {
                                        mMap.put(view, view.getIndex());
                                    } else {
                                        break;
                                    }
                                }
                            }
                        }else {
                            // When the focus index is at or past the last position, only a
                            // backward walk from the end runs, stopping at the first unready view.
                            for (int i = length-1; i >= 0; i--) {
                                IContentView view = list.get(i);
                                if (view == null) continue;
                                if (!mMap.containsKey(view)) {
                                    hasDraw = view.hasDealDrawable();
                                    if (hasDraw == 1) {
                                        mMap.put(view, view.getIndex());
                                    } else {
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            Iterator<Map.Entry<IContentView, Integer>> iterator = mMap.entrySet().iterator();
            int result = Integer.MAX_VALUE;
            boolean isRemove = false;
            // The focus view is applied first, so its result is already known when the loop below
            // reaches its entry.
            if (focusContentView != null){
                result = focusContentView.setVisibleDrawable(operation,0);
                if (result != 1){
                    isRemove = true;
                    LogUtil.i(OmcCategoryScrollManager.TAG,"当前需要聚焦的移除");
                }
            }
            // Every other mapped view gets the same operation and is removed unless it returns 1,
            // so afterwards mMap holds only views that accepted operation 1.
            while (iterator.hasNext()){
                Map.Entry<IContentView,Integer> entry = iterator.next();
                if (entry == null){
                    iterator.remove();
                    continue;
                }
                IContentView view = entry.getKey();
                if (view == null){
                    iterator.remove();
                }else {
                    if (view != focusContentView){
                        result = view.setVisibleDrawable(operation,0);
                        if (result != 1){
                            iterator.remove();
                        }
                    }else {
                        if (isRemove){
                            iterator.remove();
                        }

                    }
                }
            }
        }else if (operation == 2){
            // Operation 2 ignores readiness and focus; a view removed here must report ready again
            // before a later operation 1 pass maps it.
            Iterator<Map.Entry<IContentView,Integer>> iterator = mMap.entrySet().iterator();
            int result = Integer.MAX_VALUE;
            while (iterator.hasNext()){
                Map.Entry<IContentView,Integer> entry = iterator.next();
                if (entry == null){
                    iterator.remove();
                    continue;
                }
                IContentView view = entry.getKey();
                if (view == null){
                    iterator.remove();
                }else {
                    result = view.setVisibleDrawable(2,0);
                    if (result == 2){
                        iterator.remove();
                    }
                }
            }
        }
    }

    @Override
    public void addOmcCategoryScrollManager(IOmcScrollManager iOmcScrollManager) {

    }

    @Override
    public void addScroll(OmcHvScrollView scrollComponent) {
        // The cached position and size describe the previous scroll view, so they are cleared
        // before the new one is stored.
        reset();
        mScrollView = scrollComponent;
        if (mScrollView != null) {
            mScrollView.setOnScrollListener(new OmcHvScrollView.OnOmcScrollListener() {
                @Override
                public void onScroll(OmcHvScrollView scrollView, boolean isVertical, int l, int t, int oldl, int oldt) {
                    LogUtil.d(TAG, "setOnScrollListener - onScroll new x = " + l + " new y " + t
                            + " oldx = " + oldl + " oldy =  " + oldt + " state = " + scrollView.getScrollState());
                }

                @Override
                public void onScrollStateChanged(OmcHvScrollView view, int scrollState) {
                    // 0: idle, 2: settling
                    if (scrollState == 0) {
                        // When scrolling comes to rest, an operation 1 pass is scheduled around
                        // the last focused content view and image loading resumes.
                        if (mScrollView != null) {
                            viewIsVisible(mCurrentFocusContentView);
                            ImageUtils.resumeRequests(mScrollView.getContext());
                        }
                    } else if (scrollState == 2) {
                        // Image requests stay paused from the settling state until the idle state
                        // resumes them.
                        if (mScrollView != null) {
                            ImageUtils.pauseRequests(mScrollView.getContext());
                        }
                    }
                    LogUtil.d(TAG, "setOnScrollListener - onScrollStateChanged, state = " + scrollState);
                }
            });
        }
    }

    @Override
    public boolean isScroll() {
        // Constant false, so callers that wait on this check never wait on this manager.
        return false;
    }

    @Override
    public void dealScroll(OmcBaseElement element) {
        // Only a column element gaining focus resets the view to its origin; other elements leave
        // the scroll position unchanged.
        if (element instanceof OmcColumnElement){
            resetScroll();
        }
    }

    /**
     * Entry point for a first pass: runs operation isScroll after delay ms, with needOperation
     * false and no focus view.
     */
    public void initVisibleDrawable(int isScroll,int delay){
        viewIsVisible(isScroll,delay);
    }

    /**
     * Removes every pending message and callback from this handler, so no deferred pass runs after
     * this call.
     */
    public void removeHandler(){
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public int getLocationX() {
        // The first call reads the window position and caches X and Y together; when there is no
        // scroll view it returns 0 and caches nothing.
        if (mLocationX != Integer.MAX_VALUE){
            return mLocationX;
        }else {
            if (mScrollView != null) {
                int[] p = new int[2];
                mScrollView.getLocationInWindow(p);
                mLocationX = p[0];
                // Y is shifted up by the helper's maximum vertical scroll distance; for example,
                // window y 300 with a distance of 120 caches 180.
                mLocationY = mIDynamicScrollHelper != null ? p[1] - mIDynamicScrollHelper.getYMaxScrollDistance() : p[1];
            }else {
                return 0;
            }
            return mLocationX;
        }
    }
    @Override
    public int getLocationY() {
        if (mLocationY != Integer.MAX_VALUE){
            return mLocationY;
        }else {
            if (mScrollView != null) {
                int[] p = new int[2];
                mScrollView.getLocationInWindow(p);
                mLocationX = p[0];
                mLocationY = p[1];
                LogUtil.d(TAG,"mLocationY:"+mLocationY);
                if (mIDynamicScrollHelper != null){
                    LogUtil.d(TAG,"YMaxScrollDistance:"+mIDynamicScrollHelper.getYMaxScrollDistance());
                    mLocationY = mLocationY - mIDynamicScrollHelper.getYMaxScrollDistance();
                }

            }else {
                return 0;
            }
            return mLocationY;
        }
    }

    @Override
    public int getWidth() {
        if (mWidth != Integer.MAX_VALUE){
            return mWidth;
        }else {
            if (mScrollView != null) {
                // Width and height are cached together, and the first values read stay until
                // addScroll calls reset, even if the view is resized later.
                mWidth = mScrollView.getWidth();
                mHeight = mScrollView.getHeight();
            }else {
                return 0;
            }
            return mWidth;
        }
    }

    @Override
    public int getHeight() {
        if (mHeight != Integer.MAX_VALUE){
            return mHeight;
        }else {
            if (mScrollView != null) {
                mWidth = mScrollView.getWidth();
                mHeight = mScrollView.getHeight();
            }else {
                return 0;
            }
            return mHeight;
        }
    }

    @Override
    public void resetScroll() {
        // The helper is reset first, then the remembered focus view is cleared and the view
        // returns to 0,0; each step is skipped when its object is null.
        if (mIDynamicScrollHelper != null){
            mIDynamicScrollHelper.resetScroll(null);
        }
        if (mScrollView != null){
            mCurrentFocusContentView = null;
            mScrollView.scrollTo(0,0);
            LogUtil.i(TAG,"scrollTo");
        }
    }

    @Override
    public void scrollBy(int x, int y) {

    }

    @Override
    public void scrollBy(IContentView currentFocusContentView, int x, int y) {
        OmcHvScrollView scrollView = mScrollView;
        mCurrentFocusContentView = currentFocusContentView;
        // The helper may rewrite the requested deltas in place, and whatever it leaves in the
        // buffer is what gets applied.
        if (mIDynamicScrollHelper != null){
            mTmpScrollConsumed[0] = x;
            mTmpScrollConsumed[1] = y;
            mIDynamicScrollHelper.scroll(mTmpScrollConsumed,scrollView);
            x = mTmpScrollConsumed[0];
            y = mTmpScrollConsumed[1];
        }
        if (scrollView != null) {
            // The deltas become an absolute target: with scrollY 100 and y 40 after the helper,
            // this calls scrollTo(scrollX + x, 140).
            int futureX = x + scrollView.getScrollX();
            int futureY = y + scrollView.getScrollY();
            LogUtil.i(TAG," y = "+y+" scrollY = "+scrollView.getScrollY()+"  scrollX = "+scrollView.getScrollX());
            scrollView.scrollTo(futureX,futureY);
        }

    }
}
