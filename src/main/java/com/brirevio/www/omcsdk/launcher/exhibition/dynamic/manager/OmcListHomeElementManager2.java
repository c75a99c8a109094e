/*
 * Wires focus, click and key handling onto launcher home-screen elements, and keeps the selected
 * column label in step with the panel pager, the background and the marquee/pop-up visibility.
 * Elements come in through addAllElement, which registers listeners on focusable ones. Arrow keys
 * are then resolved against the fixed focus list by the focus strategy, while column labels come
 * from the element manager's column list. When a column gains focus, it becomes the current
 * column, the background may change, the ViewPager switches to the panel whose id equals the
 * column's relyId, and marquee visibility is updated. initScrollPanel and setOmcHomePanelView must
 * be called before these panel switches and background changes can take effect.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.dynamic.manager;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.brirevio.www.omcsdk.launcher.analysis.bean.config.FocusConfig;
import com.brirevio.www.omcsdk.launcher.analysis.bean.panel.base.Panel;
import com.brirevio.www.omcsdk.launcher.exhibition.base.OmcBaseElement;
import com.brirevio.www.omcsdk.launcher.exhibition.dynamic.IElementList;
import com.brirevio.www.omcsdk.launcher.exhibition.dynamic.IElementManager;
import com.brirevio.www.omcsdk.launcher.exhibition.dynamic.observer.IColumnElementFocusDeal;
import com.brirevio.www.omcsdk.launcher.exhibition.dynamic.observer.ObserverBeanFactory;
import com.brirevio.www.omcsdk.launcher.exhibition.dynamic.strategy.HomeFocusDealStrategy;
import com.brirevio.www.omcsdk.launcher.exhibition.dynamic.strategy.IOmcFocusStrategy;
import com.brirevio.www.omcsdk.launcher.exhibition.dynamic.strategy.OmcFocusStrategy;
import com.brirevio.www.omcsdk.launcher.exhibition.dynamic.strategy.ViewStrategy;
import com.brirevio.www.omcsdk.launcher.exhibition.manager.AnimatorManager;
import com.brirevio.www.omcsdk.launcher.exhibition.manager.OmcAutoJumpManager;
import com.brirevio.www.omcsdk.launcher.exhibition.manager.elementmanager.OmcElementManager;
import com.brirevio.www.omcsdk.launcher.exhibition.strategy.IFocusDealStrategy;
import com.brirevio.www.omcsdk.launcher.exhibition.viewmodel.ApkDownLoadViewModel;
import com.brirevio.www.omcsdk.launcher.exhibition.views.element.OmcColumnElement;
import com.brirevio.www.omcsdk.launcher.exhibition.views.others.NoScrollViewPager;
import com.brirevio.www.omcsdk.launcher.exhibition.views.panel.OmcHomePanel;
import com.brirevio.www.omcsdk.launcher.tools.LauncherLog;
import com.brirevio.www.omcsdk.omcutils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class OmcListHomeElementManager2 implements IElementList<OmcBaseElement>, IElementManager<OmcBaseElement> {

    /**
     * Focusable elements registered through addFixedFocusElement, in insertion order; arrow-key
     * navigation searches this list and setFocusElement matches tags in it.
     */
    private final List<OmcBaseElement> mFixedFocusElementList = new ArrayList<>();

    /**
     * Every element passed to addAllElement, focusable or not.
     */
    private final List<OmcBaseElement> mAllElement = new ArrayList<>();

    private static final String TAG = "OmcListHomeElementManager";

    /**
     * Finds the neighbouring element for a key event within a given candidate list; used for both
     * the focus list and the column list.
     */
    private final IOmcFocusStrategy<ViewGroup, OmcBaseElement> mIFocusStrategy = new OmcFocusStrategy();

    /**
     * Receives every focus change from dealViewFocus1 before this class reacts; it is attached to
     * and detached from the focus frame layout.
     */
    private final IFocusDealStrategy<OmcBaseElement, FrameLayout> mIFocusDealStrategy;
    private OmcHomePanel mOmcHomePanelView;
    private NoScrollViewPager mViewPaper;
    private IElementManager.OnFocusChangeListener<OmcBaseElement> mOnFocusChangeListener;
    /**
     * Column label that most recently gained focus; moving down onto a column returns here instead
     * of to the geometrically nearest column.
     */
    private OmcColumnElement mCurrentColumnElement;
    /**
     * Same list instance the element manager returns; the column searches and the initial-focus
     * helpers read it directly.
     */
    private List<OmcBaseElement> mFixedColumnElement;
    private FocusConfig mFocusConfig;
    /**
     * Panels shown by the pager, indexed the same way as the pager pages, so a panel's position is
     * used directly as a page index.
     */
    private List<Panel> mScrollPanelList;
    private FrameLayout mFocusLayout;

    private ApkDownLoadViewModel mApkDownLoadViewModel;

    /**
     * Reuses the element manager's focus-deal strategy and column list; setting the current column
     * to null at construction finds no previous column, so nothing is restyled.
     */
    public OmcListHomeElementManager2(OmcElementManager omcElementManager) {
        mIFocusDealStrategy = omcElementManager.getmIFocusDealStrategy();
        mFixedColumnElement = omcElementManager.getColumnElementList();
        LogUtil.d(TAG, "column element:" + mFixedColumnElement);
        setCurrentColumnElement(null);
    }

    /**
     * Builds a home-specific strategy bound to this manager and the fragment instead of borrowing
     * one, sharing only the column list.
     */
    public OmcListHomeElementManager2(Fragment fragment, OmcElementManager omcElementManager) {
        mIFocusDealStrategy = new HomeFocusDealStrategy(this, fragment);
        mFixedColumnElement = omcElementManager.getColumnElementList();
        setCurrentColumnElement(null);
    }

    /**
     * Keeps the frame and passes it to the strategy, which is detached again in destroy.
     */
    public void attach(FrameLayout layout) {
        mFocusLayout = layout;
        mIFocusDealStrategy.attach(layout);
    }

    /**
     * Drops view references and detaches the strategy. mScrollPanelList is the list passed to
     * initScrollPanel itself, so clearing it also empties the caller's list.
     */
    public void destroy() {
        mOmcHomePanelView = null;
        mApkDownLoadViewModel = null;
        mFocusLayout = null;
        setCurrentColumnElement(null);
        if (mFixedFocusElementList != null) {
            mFixedFocusElementList.clear();
        }

        if (mViewPaper != null) {
            mViewPaper = null;
        }

        if (mScrollPanelList != null) {
            mScrollPanelList.clear();
        }

        mIFocusDealStrategy.detach();
    }

    /**
     * Every click is handed to ViewStrategy along with the current download view model, which is
     * read at click time, so a model set later still applies.
     */
    private void dealViewClick(OmcBaseElement view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewStrategy.dealViewClick(view, mApkDownLoadViewModel);
            }
        });
    }


    /**
     * Alternate focus handler that fades the element to alpha 0 on focus gain; dealViewListener
     * registers dealViewFocus1, not this one.
     */
    private void dealViewFocus(OmcBaseElement view) {
        if (view == null) {
            LauncherLog.eLog(TAG, "view 获取聚焦，view = null,获取聚焦失败");
            return;
        }

        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (mOnFocusChangeListener != null) {
                    mOnFocusChangeListener.onFocusChange(view, hasFocus);
                }
                if (hasFocus) {
                    if (view instanceof OmcColumnElement) {
                        setCurrentColumnElement((OmcColumnElement) view);
                        switchPanel(((OmcColumnElement) view).getRelyId());
                    }
                    view.setAlpha(0f);
                } else {

                    dealResLoseFocus(view);

                    // Writes back the alpha it just read, and only logs when it is negative.
                    float alpha = view.getAlpha();
                    if (alpha >= 0f) {
                        view.setAlpha(alpha);
                    } else {
                        LauncherLog.log(4, TAG, "view 获取焦点的时候， " +
                                "alpha error ：view.getAlpha() =  " + view.getAlpha());
                    }
                }
            }
        });
    }

    /**
     * Focus handler installed by dealViewListener. The strategy is told first. On gain, a column
     * label becomes current, switches the pager and updates the marquee. On loss, a non-column
     * element returns to normal display and is scaled back to 1.
     */
    private void dealViewFocus1(OmcBaseElement view) {
        if (view == null) {
            LauncherLog.eLog(TAG, "view 获取聚焦，view = null,获取聚焦失败");
            return;
        }

        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                LogUtil.d(TAG, "onFocus:" + view + ";hasFocus:" + hasFocus);

                mIFocusDealStrategy.onChanged(view, hasFocus);

                if (hasFocus) {
                    if (view instanceof OmcColumnElement) {
                        setCurrentColumnElement((OmcColumnElement) view);
                        switchPanel(((OmcColumnElement) view).getRelyId());
                        switchMarqueeAndPop(((OmcColumnElement) view).getRelyId());
                    }
                } else {

                    dealResLoseFocus(view);
                    AnimatorManager.dealEnlargeAnimator(view, 1f);
                }
            }
        });
    }

    /**
     * Handles only ACTION_DOWN. Any key press cancels the auto-jump timer.
     */
    private void dealViewKeyEvent(OmcBaseElement curView) {

        curView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int code, KeyEvent event) {

                if (event.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                }
                OmcAutoJumpManager.newInstance().unRegister();
                // Pressing down on a column label is not resolved here; it is published to
                // ElementFocusManager, which decides where focus goes inside the panel.
                if ((curView instanceof OmcColumnElement)
                        && (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN)) {

                    IColumnElementFocusDeal columnElementFocusDealBean = ObserverBeanFactory
                            .getColumnElementFocusDealBean((OmcColumnElement) curView, event);

                    ElementFocusManager.newInstance().notifyChanged(columnElementFocusDealBean);

                    return true;
                } else {
                    int keyCode = event.getKeyCode();
                    // All four arrows are consumed by returning true even when focus does not
                    // move, so the framework's own focus search never runs.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_UP ||
                            keyCode == KeyEvent.KEYCODE_DPAD_DOWN ||
                            keyCode == KeyEvent.KEYCODE_DPAD_LEFT ||
                            keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {

                        OmcBaseElement view = findFocus(curView, event, mFixedFocusElementList);

                        if (view != null) {
                            // Moving down onto a column from a non-column element goes back to the
                            // selected column, so the tab row keeps its selection.
                            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && view instanceof OmcColumnElement) {

                                if (mCurrentColumnElement == null) {
                                    view.requestFocus();
                                } else {
                                    mCurrentColumnElement.requestFocus();
                                }
                            } else {
                                view.requestFocus();
                            }
                        } else {
                            // At the row ends, left from column C0 in [C0,C1,C2] finds nothing and
                            // wraps to C2; right from C2 wraps to C0. Up or down with no target
                            // just stays put.
                            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT
                                    || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {

                                setCyclicSwitchView(curView, keyCode == KeyEvent.KEYCODE_DPAD_LEFT);
                            }
                        }

                        return true;
                    }
                    return false;
                }
            }
        });
    }

    /**
     * Thin wrapper that delegates the search to mIFocusStrategy.
     */
    private OmcBaseElement findFocus(OmcBaseElement curView, KeyEvent event, List<OmcBaseElement> listView) {
        OmcBaseElement element = mIFocusStrategy.findView(curView, event, listView);
        return element;
    }

    /**
     * Restricts the search to the column labels, e.g. to move along the tab row.
     */
    private OmcBaseElement findFocusFromColumn(OmcBaseElement curView, KeyEvent event) {
        return findFocus(curView, event, mFixedColumnElement);
    }

    @Override
    public List<OmcBaseElement> getFixedFocusElementList() {
        return mFixedFocusElementList;
    }

    @Override
    public List<OmcBaseElement> getAllElementList() {
        return mAllElement;
    }


    private OmcColumnElement getCurrentColumnElement() {
        return mCurrentColumnElement;
    }

    /**
     * 深度---查找 当前元素 面板布局内，可聚焦的元素视图
     *
     * @param relyId
     * @param view
     * @return
     */
    public OmcBaseElement findFocusByPanelId(String relyId, OmcBaseElement view, KeyEvent event) {
        if (event == null) {
            return null;
        }
        OmcBaseElement findView = null;
        if (view == null) {
            return null;
        }

        //向上 按键  定位到当前可见的 视窗面板的 列标
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
            // Up lands on the column whose relyId matches the panel; with no match it falls back
            // to the nearest column from the current view.
            findView = queryCurPanelLabel(relyId);
            if (findView == null) {
                findView = findFocusFromColumn(view, event);
            }
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            findView = queryCurPanelLabel(relyId);
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT
                || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
            // Left/right moves from the panel's own column label to its neighbour in the column
            // row; no matching label or no neighbour yields null.
            OmcBaseElement omcBaseElement = queryCurPanelLabel(relyId);
            if (omcBaseElement instanceof OmcColumnElement) {
                OmcBaseElement baseElement = findFocusFromColumn(omcBaseElement, event);
                if (baseElement != null) {
                    findView = baseElement;
                }
            }

        }

        return findView;
    }

    /**
     * Linear search of the column list returning the first OmcColumnElement whose relyId equals
     * rely_id; non-column entries are skipped, and a null id or null list returns null.
     */
    private OmcBaseElement queryCurPanelLabel(String rely_id) {
        OmcBaseElement element = null;
        List<OmcBaseElement> columnElements = mFixedColumnElement;

        if (rely_id == null) {
            return element;
        }

        if (columnElements == null) {
            return element;
        }
        for (int index = 0; index < columnElements.size(); index++) {
            if (columnElements.get(index) instanceof OmcColumnElement) {
                String relyId = ((OmcColumnElement) columnElements.get(index)).getRelyId();
                if (rely_id.equals(relyId)) {
                    element = columnElements.get(index);
                    break;
                }
            }
        }

        return element;
    }

    /**
     * Built lazily on first call with zero offsets and an empty image, then the same instance is
     * returned.
     */
    public FocusConfig getFocusConfig() {
        if (mFocusConfig == null) {
            mFocusConfig = new FocusConfig();
            mFocusConfig.setOffsetY(0);
            mFocusConfig.setOffsetX(0);
            mFocusConfig.setImage("");
        }

        return mFocusConfig;
    }


    /**
     * Returns the position of the first panel whose id equals panelId, or -1 when the list is
     * empty, the id is empty or nothing matches.
     */
    private int queryIndexByPanelId(String panelId) {
        List<Panel> scrollPanelList = this.mScrollPanelList;

        int index = -1;
        if (scrollPanelList == null || scrollPanelList.size() <= 0) {
            return index;
        }

        if (TextUtils.isEmpty(panelId)) {
            LauncherLog.eLog(TAG, "查找视窗面板的位置失败，panelId = “” or null");
            return index;
        }

        for (int i = 0; i < scrollPanelList.size(); i++) {
            Panel panel = scrollPanelList.get(i);
            if (panel != null) {
                if (panelId.equals(panel.getId())) {
                    index = i;
                    break;
                }
            }
        }

        return index;
    }

    /**
     * Returns the id of the panel at index, or an empty string when the index is negative or
     * outside the list.
     */
    private String queryPanelIdByIndex(int index) {
        List<Panel> scrollPanelList = this.mScrollPanelList;

        String id = "";
        if (index < 0 || scrollPanelList == null || scrollPanelList.size() <= index) {
            return id;
        }

        Panel panel = scrollPanelList.get(index);
        if (panel != null) {
            id = panel.getId();
        }
        return id;
    }


    private void replaceBackgroundByColumn(OmcColumnElement currentColumnElement) {
        if (currentColumnElement != null) {
            String url = currentColumnElement.getHomeBgRes();

            replaceOmcHomePanelBackground(url);

        }
    }

    /**
     * Protected hook; does nothing until setOmcHomePanelView has been called.
     */
    protected void replaceOmcHomePanelBackground(String url) {
        if (mOmcHomePanelView != null) {
            mOmcHomePanelView.replaceBackground(url);
        }
    }

    /**
     * Gives the current column its chosen look; called when a content element gains focus, so the
     * selected tab stays highlighted.
     */
    private void setColumnChoose() {
        OmcColumnElement currentColumnElement = getCurrentColumnElement();
        if (currentColumnElement != null) {
            setColumnElementState(currentColumnElement, 0);
        }
    }

    // 0: chosen display, 1: normal display
    private void setColumnElementState(OmcColumnElement columnElement, int flag) {
        if (columnElement == null) {
            return;
        }
        switch (flag) {
            case 0:
                columnElement.hasChooseDisplay();
                break;
            case 1:
                columnElement.hasNormalDisplay();
                break;
            default:
                break;
        }

    }

    private void setColumnNormal() {
        OmcColumnElement currentColumnElement = getCurrentColumnElement();
        if (currentColumnElement != null) {
            setColumnElementState(currentColumnElement, 1);
        }
    }

    /**
     * Resets every column other than the current one to normal display; does nothing when there is
     * no current column.
     */
    private void setColumnOtherNormal() {
        OmcColumnElement currentColumnElement = getCurrentColumnElement();
        List<OmcBaseElement> omcColumnElements = mFixedColumnElement;

        if (currentColumnElement != null && omcColumnElements.size() > 0) {

            for (OmcBaseElement omcBaseView : omcColumnElements) {
                if (omcBaseView instanceof OmcColumnElement && currentColumnElement != omcBaseView) {
                    setColumnElementState((OmcColumnElement) omcBaseView, 1);
                }
            }
        }

    }

    /**
     * Background is replaced only when the column actually changes. Refocusing the same column
     * keeps the background, while moving from A to B loads B's background. The other columns are
     * always reset afterwards.
     */
    private void setCurrentColumnElement(OmcColumnElement element) {
        OmcColumnElement currentColumn = getCurrentColumnElement();

        this.mCurrentColumnElement = element;

        if (currentColumn == null || currentColumn != mCurrentColumnElement) {
            replaceBackgroundByColumn(mCurrentColumnElement);
        }
        setColumnOtherNormal();

    }

    /**
     * Returns true whenever the position is within the adapter's count, including when the page is
     * already showing; jumps without animation. It returns false for a missing pager or adapter
     * and for a position at or beyond the count.
     */
    private boolean setCurrentItem(int panelPosition) {
        boolean flag = false;
        ViewPager viewPager = this.mViewPaper;

        if (viewPager == null || viewPager.getAdapter() == null) {
            return flag;
        }
        int itemCount = viewPager.getAdapter().getCount();

        if (panelPosition < itemCount) {
            if (panelPosition != viewPager.getCurrentItem()) {
                viewPager.setCurrentItem(panelPosition,false);
            } else {
                LauncherLog.eLog(TAG, "切换视窗面板 面板相等");
            }
            return true;
        } else {
            LauncherLog.eLog(TAG, "切换视窗面板失败， panelPosition >= itemCount "
                    + panelPosition + " " + itemCount);
        }

        return flag;
    }


    /**
     * An empty id falls back to the first panel's id. Focus is posted so it is requested after the
     * current layout pass. If neither the given nor the first panel has a column label, the pager
     * is forced to page 0.
     */
    public void setCurrentShowScrollByPanelId(String panelId) {
        String label;
        if (TextUtils.isEmpty(panelId)) {
            label = queryPanelIdByIndex(0);
        } else {
            label = panelId;
        }

        OmcBaseElement view = queryCurPanelLabel(label);
        if (view != null) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    view.requestFocus();
                }
            });
        } else {
            OmcBaseElement curPanelLabel = queryCurPanelLabel(queryPanelIdByIndex(0));
            if (curPanelLabel != null) {
                curPanelLabel.post(new Runnable() {
                    @Override
                    public void run() {
                        curPanelLabel.requestFocus();
                    }
                });
            } else {
                setCurrentItem(0);
                LauncherLog.eLog(TAG, "标签配置错误或这是不存在标签");
            }
        }
    }

    /**
     * Applies only to column labels: left focuses the last column and right the first; nothing
     * happens if that column is already the current view.
     */
    private void setCyclicSwitchView(View currentView, boolean isLeft) {
        if (currentView == null) {
            return;
        }

        if (currentView instanceof OmcColumnElement) {
            List<OmcBaseElement> columnElements = mFixedColumnElement;
            if (columnElements != null) {
                int size = columnElements.size();
                if (size <= 0) {

                    return;
                }
                View view = isLeft ? columnElements.get(size - 1) : columnElements.get(0);
                if (view != null && view != currentView) {
                    view.requestFocus();
                }
            }

        }
    }


    /**
     * Always returns false.
     */
    @Override
    public boolean setDefaultFocus(View view, KeyEvent event) {
        return false;
    }




    /**
     * Posts a delayed focus request to the first focusable element whose specify tag matches,
     * skipping the request if it already has focus by then. It returns true as soon as one
     * matches.
     */
    private boolean setFocusElement(String specify_tag, final int delay) {

        boolean flag = false;
        if (TextUtils.isEmpty(specify_tag)) {
            LauncherLog.log(4, TAG, "list is null or size() = 0");
            return flag;
        }

        List<OmcBaseElement> views = getFixedFocusElementList();
        if (views != null && views.size() > 0) {
            for (final OmcBaseElement focusView : views) {
                if (focusView != null) {
                    if (specify_tag.equals(focusView.getSpecifyTag())) {
                        flag = true;
                        focusView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!focusView.hasFocus()) {
                                    focusView.requestFocus();
                                }
                                LauncherLog.log(2,
                                        "PanelFocusStrategy", "初始化聚焦");
                            }
                        }, delay);
                    }

                    if (flag) {
                        return flag;
                    }
                }
            }
        }

        LauncherLog.eLog(TAG, "init focus fail");
        return false;

    }

    /**
     * Must run before focus changes can switch panels; both switchPanel and switchMarqueeAndPop
     * return early while these are unset.
     */
    public void initScrollPanel(NoScrollViewPager viewPager, List<Panel> scrollPanelList) {
        this.mViewPaper = viewPager;
        this.mScrollPanelList = scrollPanelList;
    }

    /**
     * Searches only the column labels; the focus request is posted, so it takes effect after the
     * method has already returned true.
     */
    public boolean initFocusElement(String flag) {
        List<OmcBaseElement> omcColumnElements = mFixedColumnElement;
        if (omcColumnElements.size() > 0 && flag != null) {
            for (final OmcBaseElement omcBaseView : omcColumnElements) {
                if (omcBaseView != null && flag.equals(omcBaseView.getSpecifyTag())) {
                    omcBaseView.post(new Runnable() {
                        @Override
                        public void run() {
                            omcBaseView.requestFocus();
                        }
                    });
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Prefers the first column label and falls back to the first focusable element; returns false
     * only when neither exists or the first entry is null.
     */
    public boolean setInitDefaultFocus() {
        List<OmcBaseElement> omcColumnElements = mFixedColumnElement;
        if (omcColumnElements.size() > 0) {
            final OmcBaseElement omcBaseView = omcColumnElements.get(0);
            if (omcBaseView != null) {
                omcBaseView.post(new Runnable() {
                    @Override
                    public void run() {
                        omcBaseView.requestFocus();
                    }
                });
                return true;
            }
        }

        List<OmcBaseElement> omcDynamicElements = mFixedFocusElementList;
        if (omcDynamicElements.size() > 0) {
            final OmcBaseElement omcBaseView = omcDynamicElements.get(0);
            if (omcBaseView != null) {
                omcBaseView.post(new Runnable() {
                    @Override
                    public void run() {
                        omcBaseView.requestFocus();
                    }
                });
                return true;
            }
        }

        return false;
    }

    public void setOmcHomePanelView(OmcHomePanel omcHomePanelView) {
        mOmcHomePanelView = omcHomePanelView;
    }

    public void setOnFocusChangeListener(IElementManager.OnFocusChangeListener<OmcBaseElement> onFocusChangeListener) {
        this.mOnFocusChangeListener = onFocusChangeListener;
    }

    ////////////////////////////////////實現元素算法接口////////////////////////////////////
    @Override
    public void addAllElement(OmcBaseElement element) {
        // Only focusable elements get listeners and join the navigation list; the column branch
        // only logs, because the column list comes from the element manager.
        if (element.isFocusAble()) {
            addFixedFocusElement(element);
            if (element instanceof OmcColumnElement) {
                addFixedColumnElement(element);
            }
        }
        mAllElement.add(element);
    }

    @Override
    public void addFixedFocusElement(OmcBaseElement element) {
        mFixedFocusElementList.add(element);
        dealViewListener(element);
    }

    @Override
    public void addFixedColumnElement(OmcBaseElement element) {
        LauncherLog.log(1, TAG, "add to mFixedColumnElement:" + this + "-" + element);
    }

    /**
     * Installs click, then focus, then key listeners on the element.
     */
    @Override
    public void dealViewListener(OmcBaseElement element) {
        dealViewClick(element);
        dealViewFocus1(element);
        dealViewKeyEvent(element);
    }

    @Override
    public void dealResLoseFocus(OmcBaseElement element) {
        if (element != null) {
            if (!(element instanceof OmcColumnElement)) {
                element.hasNormalDisplay();
            }
        }
    }

    @Override
    public void dealResHasFocus(OmcBaseElement element) {
        if (element != null) {
            if (!(element instanceof OmcColumnElement)) {
                setColumnChoose();
            }
        }
    }

    public void setHomeFocusConfig(FocusConfig focusConfig) {
        mIFocusDealStrategy.setHomeFocusConfig(focusConfig);
    }

    /**
     * Lets other code push a focus change through the same strategy the focus listener uses.
     */
    public void onChanged(OmcBaseElement element, boolean hasFocus) {
        mIFocusDealStrategy.onChanged(element, hasFocus);
    }

    /**
     * Maps the column's relyId to a pager page. An unknown id falls back to page 0 rather than
     * leaving the pager where it was.
     */
    private void switchPanel(String id) {
        if (mViewPaper == null) {
            return;
        }

        List<Panel> scrollPanelList = this.mScrollPanelList;

        if (scrollPanelList == null || scrollPanelList.size() <= 0) {
            return;
        }

        int panelIndex = queryIndexByPanelId(id);

        if (panelIndex < 0) {
            panelIndex = 0;
            LauncherLog.log(4, TAG, "切换视窗面板，查询失败，直接使用 默认值 0  ");
        }
        setCurrentItem(panelIndex);
    }

    /**
     * Walks panels in order. Each panel that does not match calls setHideElement(true). When the
     * matching panel's first child has tag DynamicPanel, it calls setHideElement(false) and stops.
     * With panels [A,B] and id B having a dynamic child, A produces true and then B produces
     * false.
     */
    private void switchMarqueeAndPop(String id) {
        List<Panel> scrollPanelList = this.mScrollPanelList;

        if (scrollPanelList == null || scrollPanelList.size() <= 0) {
            return;
        }

        if (TextUtils.isEmpty(id)) {
            LauncherLog.eLog(TAG, "切换视窗面板，panelId = “” or null" +
                    "默认切换到  panelPosition = " + 0);
            return;
        }

        for (int index = 0; index < scrollPanelList.size(); index++) {
            Panel panel = scrollPanelList.get(index);
            if (panel != null) {
                if (id.equals(panel.getId())) {
                    if (panel.getPanelList().size() > 0) {
                        Panel childPanel = panel.getPanelList().get(0);
                        if ("DynamicPanel".equals(childPanel.getTag())) {
                            if (mOmcHomePanelView != null) {
                                mOmcHomePanelView.setHideElement(false);
                                LogUtil.d(TAG, "mOmcHomePanel隐藏跑马灯和弹框");
                                return;
                            } else {
                                LogUtil.d(TAG, "mOmcHomePanel ==null 隐藏跑马灯和弹框失败");
                            }
                        }
                    }
                } else {
                    if (mOmcHomePanelView != null) {
                        mOmcHomePanelView.setHideElement(true);
                        LogUtil.d(TAG, "mOmcHomePanel显示跑马灯和弹框");
                    } else {
                        LogUtil.d(TAG, "mOmcHomePanel ==null 显示跑马灯和弹框失败");
                    }
                }
            } else {
                LauncherLog.log(4, TAG, "切换视窗面板，scrollPanel = null ,list 中 index = " + index);
            }
        }

    }

    @Override
    public void setApkDownLoadViewModel(ApkDownLoadViewModel apkDownLoadViewModel) {
        mApkDownLoadViewModel = apkDownLoadViewModel;
    }
}
