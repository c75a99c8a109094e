/*
 * Manages the focusable elements inside one scroll panel. Elements are registered after
 * createFixedFocusList has made the lists, and each focusable one gets click, focus-change and key
 * listeners. A D-pad press is first resolved against this manager's focusable list. If that finds
 * nothing, the home manager is asked with the panel id, and the home manager performs the actual
 * focus move. addScrollView wraps the panel's scroll view in an OmcScrollElement that points back
 * here, so home-page searches can reach these elements.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.manager.elementmanager;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.brirevio.www.omcsdk.launcher.analysis.bean.config.FocusConfig;
import com.brirevio.www.omcsdk.launcher.analysis.bean.panel.ScrollPanel;
import com.brirevio.www.omcsdk.launcher.exhibition.base.OmcBaseElement;
import com.brirevio.www.omcsdk.launcher.exhibition.dynamic.strategy.IOmcFocusStrategy;
import com.brirevio.www.omcsdk.launcher.exhibition.dynamic.strategy.OmcFocusStrategy;
import com.brirevio.www.omcsdk.launcher.exhibition.manager.AnimatorManager;
import com.brirevio.www.omcsdk.launcher.exhibition.manager.OmcPanelScrollManager;
import com.brirevio.www.omcsdk.launcher.exhibition.strategy.IFocusDealStrategy;
import com.brirevio.www.omcsdk.launcher.exhibition.views.others.HVScrollView;
import com.brirevio.www.omcsdk.launcher.tools.LauncherLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 滑动素材管理器
 */
public class OmcScrollElementManager extends AOmcElementManager {
    private static final String TAG = "OmcScrollElementManager";

    public static boolean debug;

    private IOmcFocusStrategy<ViewGroup, OmcBaseElement> mIFocusStrategy = new OmcFocusStrategy();
    private IHomeElementManager<OmcBaseElement> mHomeOmcElementManager;

    private List<OmcBaseElement> mFixedFocusElementList, mAllElementList;
    private IFocusDealStrategy<OmcBaseElement, FrameLayout> mIParentFocusDealStrategy;
    private final OmcPanelScrollManager mOmcPanelScrollManager = new OmcPanelScrollManager();
    private FocusConfig mFocusConfig;
    private ScrollPanel mScrollPanel;
    private OmcScrollElement mOmcScrollElement;

    public OmcScrollElementManager() {
    }

    @Override
    public void addAllElement(OmcBaseElement omcBaseElement) {
        // Focus registration runs first, so a focusable element lands in both lists, while a
        // non-focusable one goes only into the all-elements list.
        addFixedFocusElement(omcBaseElement);

        // Before createFixedFocusList, or for a null element, the element is dropped silently;
        // adding the same element again appends it a second time.
        if (mAllElementList != null && omcBaseElement != null) {
            mAllElementList.add(omcBaseElement);
        }
    }

    @Override
    public void addFixedColumnElement(OmcBaseElement omcBaseElement) {

    }

    @Override
    public void addFixedFocusElement(OmcBaseElement omcBaseElement) {
        // Non-focusable elements get no listeners and cannot become focus targets.
        if (omcBaseElement == null || !omcBaseElement.isFocusAble()) {
            return;
        }

        if (mFixedFocusElementList != null) {
            mFixedFocusElementList.add(omcBaseElement);
        }

        // Listeners are attached even while the list is still null, so an element can react to
        // keys without being findable.
        dealViewListener(omcBaseElement);

        addFixedColumnElement(omcBaseElement);
    }

    @Override
    public void addOmcElementManager(IHomeElementManager<OmcBaseElement> omcElementManager) {
        mHomeOmcElementManager = omcElementManager;
    }

    public void addScrollView(HVScrollView view) {
        if (view != null) {
            // A new wrapper is built on each call, replacing any earlier one, and a null view
            // clears it so getScrollElement returns null.
            mOmcScrollElement = new OmcScrollElement(view.getContext());
            mOmcScrollElement.setHVScrollView(view);
            mOmcScrollElement.setElementManager(OmcScrollElementManager.this);
        } else {
            mOmcScrollElement = null;
        }
    }

    @Override
    protected void dealViewListener(OmcBaseElement baseElement) {
        super.dealViewListener(baseElement);
        dealViewFocus(baseElement);
        dealViewKeyEvent(baseElement);
    }

    public void createFixedFocusList() {
        mFixedFocusElementList = new ArrayList<>();
        mAllElementList = new ArrayList<>();
    }

    /**
     * Clears the panel, scroll wrapper, home manager and focusable list; createFixedFocusList must
     * run again before elements can be registered for focus.
     */
    public void destroy() {
        mScrollPanel = null;
        mOmcScrollElement = null;
        mHomeOmcElementManager = null;
        mFixedFocusElementList = null;
    }

    @Override
    public OmcBaseElement findFocus(OmcBaseElement curElement, int direction) {
        // Searches only the focusable list; OmcScrollElement.findView reaches this method, so a
        // home-page search into the scroll area lands on one of these elements.
        return mIFocusStrategy.findView(direction, curElement, mFixedFocusElementList);
    }

    @Override
    public List<OmcBaseElement> getAllElementList() {
        return mAllElementList;
    }

    @Override
    public List<OmcBaseElement> getFixedFocusElementList() {
        return mFixedFocusElementList;
    }

    public OmcPanelScrollManager getOmcPanelScrollManager() {
        return mOmcPanelScrollManager;
    }

    /**
     * 获取OmcScrollElement
     */
    @Override
    public OmcScrollElement getScrollElement() {
        return mOmcScrollElement;
    }

    /**
     * 根据焦点状态切换元素的显示
     */

    private void dealResFocus(OmcBaseElement element, boolean hasFocus) {
        if (element != null) {
            if (hasFocus) {
                element.hasFocusDisplay();
            } else {
                element.hasNormalDisplay();
            }
        }
    }

    /**
     * 处理焦点
     */
    private void dealViewFocus(final OmcBaseElement view) {
        if (view != null) {
            view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // The parent strategy hears about every focus change before the scroll or the
                    // reset runs.
                    if (mIParentFocusDealStrategy != null) {
                        mIParentFocusDealStrategy.onChanged(view, hasFocus);
                    }

                    if (hasFocus) {
                        // Gaining focus hands the element and the focus config, which is null
                        // until setFocusConfig is called, to the panel scroll manager.
                        mOmcPanelScrollManager.dealScroll(view, mFocusConfig);
                    } else {
                        // Losing focus resets the scale to 1.0 and switches the element back to
                        // its normal display.
                        AnimatorManager.dealEnlargeAnimator(view, 1.0F);
                        dealResFocus(view, false);
                    }
                }
            });
        } else {
            LauncherLog.eLog(TAG, "view 获取聚焦，view = null,获取聚焦失败");
        }
    }

    /**
     * 处理按键事件
     */
    private void dealViewKeyEvent(final OmcBaseElement curView) {
        curView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-down is handled; key-up and non-D-pad keys return false and pass on to
                // normal handling.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (event.getKeyCode()) {
                        case KeyEvent.KEYCODE_DPAD_UP:
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            OmcBaseElement nextFocus = mIFocusStrategy.findView(curView, event, getFixedFocusElementList());

                            // 没找到焦点，则返回给总的管理器处理
                            if (nextFocus == null) {
                                if (mHomeOmcElementManager != null) {
                                    OmcBaseElement baseElement = mHomeOmcElementManager.findFocus(curView, event, getPanelId());
                                    if (baseElement != null) {
                                        mHomeOmcElementManager.requestFocus(curView, baseElement, event);
                                    }
                                }
                            } else {
                                if (mHomeOmcElementManager != null) {
                                    mHomeOmcElementManager.requestFocus(curView, nextFocus, event);
                                }
                            }

                            // The D-pad press is consumed even when no target was found or no home
                            // manager is set, so Android's default focus search does not run.
                            return true;
                        default:
                            break;
                    }
                }

                return false;
            }
        });
    }

    private String getPanelId() {
        // An empty id is passed when no scroll panel has been set.
        return mScrollPanel != null ? mScrollPanel.getId() : "";
    }

    public void setFocusConfig(FocusConfig focusConfig) {
        mFocusConfig = focusConfig;
    }

    public void setIParentFocusDealStrategy(IFocusDealStrategy<OmcBaseElement, FrameLayout> parentFocusDealStrategy) {
        mIParentFocusDealStrategy = parentFocusDealStrategy;
    }

    public void setScrollPanel(ScrollPanel scrollPanel) {
        mScrollPanel = scrollPanel;
    }
}
