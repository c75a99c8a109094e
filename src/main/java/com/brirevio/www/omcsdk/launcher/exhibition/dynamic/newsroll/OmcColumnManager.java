/*
 * Handles focus and key navigation inside one column. Elements added through addAllElement go into
 * the full list, and focusable ones also go into the focus list and get click, focus and key
 * listeners. D-pad keys move focus within the focus list through OmcFocusStrategy. Up or down at
 * the column's edge, and BACK, go to the parent category manager together with this column's
 * index. Scrolling and drawable state are handled by an OmcColumnScrollManager that receives the
 * full element list and is linked to the parent's scroll manager once a parent is set.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.dynamic.newsroll;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.brirevio.www.omcsdk.launcher.exhibition.base.OmcBaseElement;
import com.brirevio.www.omcsdk.launcher.exhibition.dynamic.strategy.IOmcFocusStrategy;
import com.brirevio.www.omcsdk.launcher.exhibition.dynamic.strategy.OmcFocusStrategy;
import com.brirevio.www.omcsdk.launcher.exhibition.dynamic.strategy.ViewStrategy;
import com.brirevio.www.omcsdk.launcher.exhibition.dynamic.views.OmcColumnContentView;
import com.brirevio.www.omcsdk.launcher.exhibition.manager.AnimatorManager;
import com.brirevio.www.omcsdk.launcher.exhibition.manager.OmcAutoJumpManager;
import com.brirevio.www.omcsdk.launcher.exhibition.viewmodel.ApkDownLoadViewModel;
import com.brirevio.www.omcsdk.launcher.exhibition.views.others.OmcHvScrollView;
import com.brirevio.www.omcsdk.launcher.tools.LauncherLog;
import com.brirevio.www.omcsdk.omcutils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class OmcColumnManager implements IOmcColumnManager<OmcColumnContentView> {
    private static final String TAG = "OmcColumnManager";
    private static boolean debug;
    private ApkDownLoadViewModel mApkDownLoadViewModel;
    //同一层级外的焦点
    private final List<OmcBaseElement> mFixedFocusElement = new ArrayList<>();
    //所有焦点
    private final List<OmcBaseElement> mAllElement = new ArrayList<>();

    private final OmcColumnScrollManager mIOmcScrollManager;
    /**
     * This column's position, set by setIndex and passed to the parent whenever focus has to leave
     * the column; -1 until it is set.
     */
    private int mIndex = -1;
    private IOmcFocusStrategy<ViewGroup, OmcBaseElement> mIOmcFocusStrategy;
    private IOmcCategoryManager mParentManager;
    public OmcColumnManager(){
        mIOmcFocusStrategy = new OmcFocusStrategy();
        mIOmcScrollManager = new OmcColumnScrollManager(mAllElement);
    }
    @Override
    public void addParentIOmcCategoryManager(IOmcCategoryManager iOmcCategoryManager) {
        mParentManager = iOmcCategoryManager;
        if (mParentManager != null){
            // Scroll managers are linked only for a non-null parent; setting a null parent later
            // does not undo an earlier link.
            mIOmcScrollManager.addOmcCategoryScrollManager(mParentManager.getOmcScrollManager());
        }
    }

    @Override
    public void addScrollView(OmcHvScrollView omcHvScrollView) {
        mIOmcScrollManager.addScroll(omcHvScrollView);
    }
    @Override
    public OmcBaseElement findView(OmcBaseElement currentView, KeyEvent event) {
        return mIOmcFocusStrategy.findView(currentView,event,mFixedFocusElement);
    }
    @Override
    public List<OmcBaseElement> getAllElementList() {
        return mAllElement;
    }
    @Override
    public List<OmcBaseElement> getFixedFocusElementList() {
        return mFixedFocusElement;
    }
    @Override
    public void setIndex(int index) {
        mIndex = index;
    }

    @Override
    public int setVisibleDrawable(int isVisible, int delay) {
        // The delay is not passed on; the result of setFlags is returned as this column's drawable
        // state.
        return mIOmcScrollManager.setFlags(null,isVisible);
    }
    @Override
    public int hasDealDrawable() {
        return mIOmcScrollManager.hasDealDrawable();
    }
    @Override
    public void setApkDownLoadViewModel(ApkDownLoadViewModel apkDownLoadViewModel) {
        LauncherLog.log(1,TAG,"apkDownLoadViewModel:" + apkDownLoadViewModel);
        mApkDownLoadViewModel = apkDownLoadViewModel;
    }
    @Override
    public void addAllElement(OmcBaseElement element){
        // Adding the same element twice puts it into both lists twice and installs its listeners
        // again.
        addFixedFocusElement(element);
        mAllElement.add(element);
    }
    @Override
    public void addCurrentViewGroup(OmcColumnContentView currentViewGroup){
        mIOmcScrollManager.addContentView(currentViewGroup);
    }

    @Override
    public void addFixedColumnElement(OmcBaseElement element) {
    }

    @Override
    public void addFixedFocusElement(OmcBaseElement element) {
        // Non-focusable elements stay only in the full list and get no listeners.
        if (element.isFocusAble()){
            mFixedFocusElement.add(element);
            dealViewListener(element);
        }
    }

    @Override
    public boolean setDefaultFocus(View currentView, KeyEvent event) {
        return false;
    }

    @Override
    public void dealResHasFocus(OmcBaseElement view) {
        if (view != null){
            view.hasFocusDisplay();
        }
    }
    @Override
    public void dealResLoseFocus(OmcBaseElement elment){
        if (elment != null){
            elment.hasNormalDisplay();
        }
    }
    @Override
    public void dealViewListener(final OmcBaseElement element){
        dealViewClick(element);
        dealViewFocus(element);
        dealViewKeyEvent(element);
    }

    private void dealViewClick(final OmcBaseElement view){
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewStrategy.dealViewClick(view,mApkDownLoadViewModel);
            }
        });
    }
    private void dealViewFocus(final OmcBaseElement element){
        if (element != null) {
            element.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // On gaining focus, the scroll manager reacts before the parent is told about
                    // the change.
                    if (hasFocus) {
                        //通过view控制滑动
                        mIOmcScrollManager.dealScroll(element);
                    }
                    onViewFocusChange(element,hasFocus);
                    // On losing focus, the element returns to normal display and its enlarge
                    // animation goes back to scale 1.0; gaining focus does not call
                    // dealResHasFocus here.
                    if (!hasFocus){
                        dealResLoseFocus(element);
                        AnimatorManager.dealEnlargeAnimator(element,1.0f);
                    }
                }
            });
        }else {
            LauncherLog.eLog(TAG,"view 获取聚焦，view = null,获取聚焦失败");
        }
    }
    private void dealViewKeyEvent(final OmcBaseElement curView){
        curView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN events are handled; any other action returns false.
                if (event.getAction() == KeyEvent.ACTION_DOWN){
                    // Every key-down unregisters the auto-jump manager before the key is examined,
                    // including keys this listener then ignores.
                    OmcAutoJumpManager.newInstance().unRegister();
                    switch (event.getKeyCode()){
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                        case KeyEvent.KEYCODE_DPAD_UP:
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            // While the scroll manager reports scrolling, D-pad presses are
                            // consumed and focus stays where it is.
                            if (mIOmcScrollManager.isScroll()){
                                LogUtil.i(OmcCategoryScrollManager.TAG,"iOmcScrollManager == true");
                                return true;
                            }
                            // Searches only the focusable list for the next target in the key's
                            // direction.
                            OmcBaseElement view = mIOmcFocusStrategy.findView(curView,event,mFixedFocusElement);
                            if (view != null) {
                                view.requestFocus();
                                return true;
                            }else {
                                // When the column has no target, up or down goes to the parent
                                // with this column's index, while left or right is consumed and
                                // focus does not change.
                                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                                    if (mParentManager != null) {
                                        mParentManager.findView(mIndex, curView, event);
                                    }
                                }
                            }
                            return true;
                        case KeyEvent.KEYCODE_BACK:
                            // BACK is always consumed here, and the parent, if there is one,
                            // decides what it does.
                            if (mParentManager != null){
                                mParentManager.findView(mIndex,curView,event);
                            }
                            return true;
                    }
                }
                // Other keys and actions other than key-down are left to default handling.
                return false;
            }
        });

    }
    private void onViewFocusChange(OmcBaseElement view,boolean isFocus){
        if (mParentManager != null){
            mParentManager.onFocusChange(view,isFocus);
        }
    }

}
