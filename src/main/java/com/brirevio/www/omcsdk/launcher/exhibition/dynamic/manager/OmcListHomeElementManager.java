/*
 * Manages D-pad focus for a launcher home screen made of elements, tab-like column elements and a
 * ViewPager of panels. Elements come in through addAllElement, which keeps every element, keeps
 * the focusable ones and also keeps a sorted list of focusable column elements, attaching click,
 * focus and key listeners to each focusable element. When a column gains focus it becomes the
 * current column: the home panel background is replaced, the other columns are reset to normal
 * style, and the ViewPager jumps to the page whose Panel id equals the column's relyId. A key
 * press cancels auto jump, then either hands DPAD_DOWN on a column to ElementFocusManager
 * observers or asks OmcFocusStrategy for the next focusable element, wrapping left and right
 * across columns when nothing is found. initScrollPanel and setOmcHomePanelView must be called
 * before page switching and background swaps have any effect, and destroy drops these references
 * and detaches the focus deal strategy.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.dynamic.manager;

import android.text.TextUtils;
import android.util.Log;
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
import com.brirevio.www.omcsdk.launcher.exhibition.strategy.IFocusDealStrategy;
import com.brirevio.www.omcsdk.launcher.exhibition.utils.ViewUtils;
import com.brirevio.www.omcsdk.launcher.exhibition.viewmodel.ApkDownLoadViewModel;
import com.brirevio.www.omcsdk.launcher.exhibition.views.element.OmcColumnElement;
import com.brirevio.www.omcsdk.launcher.exhibition.views.others.NoScrollViewPager;
import com.brirevio.www.omcsdk.launcher.exhibition.views.panel.OmcHomePanel;
import com.brirevio.www.omcsdk.launcher.tools.LauncherLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页的焦点管理
 */
public class OmcListHomeElementManager implements IElementList<OmcBaseElement>, IElementManager<OmcBaseElement> {
    private static final String TAG = "OmcListHomeElementManager";

    /**
     * 中间菜单 可获取焦点的视图集合
     */
    private final List<OmcBaseElement> mFixedFocusElementList = new ArrayList<>();
    /**
     * Holds every element passed to addAllElement, focusable or not, in insertion order.
     */
    private final List<OmcBaseElement> mAllElement = new ArrayList<>();
    /**
     * 中间菜单 标签视图集合
     */
    private final List<OmcBaseElement> mFixedColumnElement = new ArrayList<>();

    /**
     * 焦点的选择策略，也就是焦点获取策略
     */
    private final IOmcFocusStrategy<ViewGroup, OmcBaseElement> mIFocusStrategy = new OmcFocusStrategy();

    /**
     * 与处理焦点观察者有关
     */
    private final IFocusDealStrategy<OmcBaseElement, FrameLayout> mIFocusDealStrategy;
    //上一次的焦点视图元素 列标
    private OmcColumnElement mCurrentColumnElement;
    /**
     * 滚动的面板集合
     */
    private List<Panel> mScrollPanelList;
    /**
     * Page index of this pager is taken to be the index of the matching Panel in mScrollPanelList;
     * set by initScrollPanel and nulled by destroy, after which switchPanel and setCurrentItem do
     * nothing.
     */
    private NoScrollViewPager mViewPaper;
    /**
     * Target of background swaps; while null, replaceOmcHomePanelBackground silently does nothing.
     */
    private OmcHomePanel mOmcHomePanelView;
    /**
     * Read at click time by the click listener, so a later setApkDownLoadViewModel or destroy is
     * seen by listeners installed earlier.
     */
    private ApkDownLoadViewModel mApkDownLoadViewModel;
    /**
     * 首页配置中，获取的焦点配置信息
     */
    private FocusConfig mFocusConfig;
    /**
     * Notified first on every focus change of a managed element, before this class updates the
     * current column or styles.
     */
    private IElementManager.OnFocusChangeListener<OmcBaseElement> mOnFocusChangeListener;

    /**
     * The deal strategy receives this manager and the fragment. The reset that follows is harmless
     * here: with no current column, the background swap gets null and does nothing, and
     * setColumnOtherNormal returns early.
     */
    public OmcListHomeElementManager(Fragment fragment) {
        mIFocusDealStrategy = new HomeFocusDealStrategy(this,
                fragment
        );
        //重置当前的 焦点信息记录，避免遗留的记录 导致出现异常
        setCurrentColumnElement(null);
    }


    /**
     * 处理点击事件
     *
     * @param view
     */
    private void dealViewClick(OmcBaseElement view) {
        // The listener keeps the element itself and delegates the click to ViewStrategy together
        // with the download view model.
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ViewStrategy.dealViewClick(view, mApkDownLoadViewModel);
                    }
                }
        );

    }

    /**
     * 处理焦点变化
     *
     * @param view
     */
    private void dealViewFocus(OmcBaseElement view) {
        if (view != null) {
            view.setOnFocusChangeListener(
                    new View.OnFocusChangeListener() {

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
                                view.setAlpha(0.0f);
                            } else {
                                dealResLoseFocus(view);
                                float alpha = view.getAlpha();
                                if (alpha >= 0) {
                                    view.setAlpha(alpha);
                                } else {
                                    LauncherLog.log(Log.INFO,
                                            TAG,
                                            "view 获取焦点的时候， alpha error ：view.getAlpha() =  " + view.getAlpha());
                                }
                            }
                        }
                    }
            );
        } else {
            LauncherLog.eLog(TAG, "view 获取聚焦，view = null,获取聚焦失败");
        }

    }

    /**
     * Focus listener installed by dealViewListener. On gain, only a column changes state: it
     * becomes the current column and its panel page is shown. On loss, non-column elements get
     * their normal style and every element is scaled back to 1.0 through AnimatorManager.
     */
    private void dealViewFocus1(OmcBaseElement view) {
        if (view != null) {
            view.setOnFocusChangeListener(
                    new View.OnFocusChangeListener() {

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
                            } else {
                                dealResLoseFocus(view);
                                AnimatorManager.dealEnlargeAnimator(view, 1.0f);
                            }
                        }
                    }
            );
        } else {
            LauncherLog.eLog(TAG, "view 获取聚焦，view = null,获取聚焦失败");
        }

    }

    /**
     * 处理按键事件
     *
     * @param curView
     */
    private void dealViewKeyEvent(OmcBaseElement curView) {
        // Key listener shared by all focusable elements; it returns true to consume a key and stop
        // default focus search.
        curView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-down events are handled; key-up returns false so the default handling
                // still runs.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    //按键按下时，先取消自动跳转
                    OmcAutoJumpManager.newInstance().unRegister();

                    // DPAD_DOWN on a column is delegated to ElementFocusManager observers with a
                    // bean built from the column and the event, and is consumed whether or not any
                    // observer moves focus.
                    if (curView instanceof OmcColumnElement) {
                        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                            IColumnElementFocusDeal columnElementFocusDealBean =
                                    ObserverBeanFactory.getColumnElementFocusDealBean(
                                            (OmcColumnElement) curView,
                                            event);
                            ElementFocusManager.newInstance().notifyChanged(columnElementFocusDealBean);
                            return true;
                        }
                    }

                    // Keys other than the four D-pad directions fall through with false, so center
                    // or enter keys reach the click listener.
                    boolean isConsume = false;
                    switch (event.getKeyCode()) {
                        case KeyEvent.KEYCODE_DPAD_UP:
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            isConsume = true;
                            // The strategy searches all focusable elements for the neighbour in
                            // the key direction from the current element.
                            OmcBaseElement focus = findFocus(curView, event, mFixedFocusElementList);
                            if (focus != null) {
                                // Column DOWN already returned above, so this branch is reached
                                // from a non-column element moving down onto a column; focus goes
                                // back to the remembered column instead of the geometric
                                // neighbour.
                                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN
                                        && focus instanceof OmcColumnElement) {

                                    if (mCurrentColumnElement == null) {
                                        focus.requestFocus();
                                    } else {
                                        //回到上次的 列标位置
                                        mCurrentColumnElement.requestFocus();
                                    }
                                } else {
                                    focus.requestFocus();
                                }

                            } else {
                                // With no neighbour, left and right wrap across columns, while up
                                // and down are still consumed so focus cannot leave the managed
                                // elements.
                                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT ||
                                        event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                                    setCyclicSwitchView(
                                            curView,
                                            event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT ? true : false);
                                }
                                isConsume = true;
                            }
                            break;
                    }
                    return isConsume;
                } else {
                    return false;
                }
            }
        });
    }

    /**
     * Thin delegate to the focus strategy; the list decides which elements are candidates.
     */
    private OmcBaseElement findFocus(OmcBaseElement view, KeyEvent event, List<OmcBaseElement> list) {
        return mIFocusStrategy.findView(view, event, list);
    }

    /**
     * Restricts the search to column elements, so the result can only be a column or null.
     */
    private OmcBaseElement findFocusFromColumn(OmcBaseElement view, KeyEvent event) {
        return findFocus(view, event, mFixedColumnElement);
    }


    private OmcColumnElement getCurrentColumnElement() {
        return mCurrentColumnElement;
    }

    /**
     * 寻找当前面板对应的 焦点 视图
     *
     * @param relyId
     * @return
     */
    private OmcBaseElement queryCurPanelLabel(String relyId) {
        // Linear search returning the first column whose relyId equals the given id; entries that
        // are not columns are skipped, and a null id or no match gives null.
        List<OmcBaseElement> tempList = mFixedColumnElement;

        if (relyId == null || tempList == null) {
            return null;
        }
        int size = tempList.size();
        for (int i = 0; i < size; i++) {
            if (tempList.get(i) instanceof OmcColumnElement) {
                if (relyId.equals(((OmcColumnElement) tempList.get(i)).getRelyId())) {
                    return tempList.get(i);
                }
            }
        }
        return null;
    }

    /**
     * 根据id 寻找 位置
     * 父关联 绑定该视图实际的 位置
     *
     * @param panelId 标记
     * @return 找不到时返回 -1
     */
    private int queryIndexByPanelId(String panelId) {
        // Returns the Panel's position, used as the pager page index; null panels are skipped.
        // Example: panels [A, B, C] and id "B" give 1, while an unknown, null or empty id gives
        // -1.
        List<Panel> list = mScrollPanelList;
        if (list == null || list.size() <= 0) {
            return -1;
        }
        Panel panel;
        if (!TextUtils.isEmpty(panelId)) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                panel = list.get(i);
                if (panel == null) {
                    continue;
                }
                if (panelId.equals(panel.getId())) {
                    return i;
                }
            }
        } else {
            LauncherLog.eLog(TAG, "查找视窗面板的位置失败，panelId = “” or null");
        }
        return -1;
    }

    /**
     * Out-of-range index, missing list or null panel yields "" rather than null. Example: index 3
     * with three panels returns "".
     */
    private String queryPanelIdByIndex(int index) {
        List<Panel> list = mScrollPanelList;
        String tempId = "";
        if (index < 0 || list == null || list.size() <= index) {
            return tempId;
        }
        Panel panel = list.get(index);
        if (panel != null) {
            tempId = panel.getId();
        }
        return tempId;
    }

    /**
     * 根据 焦点变换的 列标变换 对面的go面板背景
     *
     * @param currentColumnElement
     */
    private void replaceBackgroundByColumn(OmcColumnElement currentColumnElement) {
        // A null column leaves the background as it is.
        if (currentColumnElement != null) {
            replaceOmcHomePanelBackground(currentColumnElement.getHomeBgRes());
        }
    }

    /**
     * 设置当前列标 为---选择--背景样式
     */
    private void setColumnChoose() {
        // Used when a non-column element gains focus, so the column of the visible panel keeps a
        // selected look while focus is inside the panel.
        if (mCurrentColumnElement != null) {
            setColumnElementState(mCurrentColumnElement, 0);
        }
    }

    /**
     * 根据 视图显示状态 进行 设置
     *
     * @param columnElement
     * @param type          0 选择 1 背景 2 焦点
     */
    private void setColumnElementState(OmcColumnElement columnElement, int type) {

        if (columnElement == null) {
            return;
        }
        // Type values other than 0, 1 and 2 change nothing.
        switch (type) {
            case 0:
                columnElement.hasChooseDisplay();
                break;
            case 1:
                columnElement.hasNormalDisplay();
                break;
            case 2:
                columnElement.hasFocusDisplay();
                break;
        }
    }

    //当前列标样式 切换成 背景状态
    private void setColumnNormal() {
        if (mCurrentColumnElement != null) {
            setColumnElementState(mCurrentColumnElement, 1);
        }
    }

    /**
     * 除了当前的列标外 其它的都是 正常显示状态
     */
    private void setColumnOtherNormal() {
        // Compares by reference: every column except the current one gets normal style, and the
        // current one is left untouched. Without a current column nothing is reset.
        if (mCurrentColumnElement == null) {
            return;
        }
        List<OmcBaseElement> elementList = mFixedColumnElement;
        if (elementList.size() > 0) {
            OmcColumnElement columnElement = null;
            for (OmcBaseElement temp : elementList) {
                if (temp instanceof OmcColumnElement) {
                    columnElement = (OmcColumnElement) temp;
                    if (mCurrentColumnElement != temp) {
                        //其他列标 全部 设置成--背景--状态
                        setColumnElementState(columnElement, 1);
                    }
                }
            }
        }
    }

    /**
     * 记录当前 焦点视图
     *
     * @param columnElement
     */
    private void setCurrentColumnElement(OmcColumnElement columnElement) {

        // The background is replaced only when the column actually changes, so focusing the same
        // column again does not reload it. Clearing to null calls the swap with null, which does
        // nothing. The other columns are reset to normal on every call.
        OmcColumnElement oldElement = mCurrentColumnElement;
        mCurrentColumnElement = columnElement;
        if (oldElement == null || oldElement != mCurrentColumnElement) {
            replaceBackgroundByColumn(mCurrentColumnElement);
        }
        //改变其它 列标样式 为--背景--样式
        setColumnOtherNormal();
    }

    /**
     * 切换面板，这里更准确的理解是 切换viewpager 显示的视图
     *
     * @param position 切换面板的位置
     * @return
     */
    private boolean setCurrentItem(int position) {
        // Returns true whenever the position is below the page count, including when that page is
        // already shown. It returns false when there is no pager or adapter, or the position is
        // too large. Example: 3 pages and position 3 logs an error and returns false. The page
        // switch is not animated.
        ViewPager viewPager = mViewPaper;
        if (viewPager != null && viewPager.getAdapter() != null) {
            int itemCount = viewPager.getAdapter().getCount();
            if (position < itemCount) {
                if (position != viewPager.getCurrentItem()) {
                    viewPager.setCurrentItem(position, false);
                } else {
                    LauncherLog.eLog(TAG, "切换视窗面板 面板相等");
                }
                return true;
            } else {
                LauncherLog.eLog(TAG, "切换视窗面板失败， panelPosition >= itemCount " + position + " " + itemCount);
            }
        }
        return false;
    }

    /**
     * 循环切换 列标
     *
     * @param view
     * @param isLeft
     */
    private void setCyclicSwitchView(View view, boolean isLeft) {
        //如果当前的 视图，不是 列标 直接 返回
        if (view == null || !(view instanceof OmcColumnElement)) {
            return;
        }
        // The wrap targets rely on the column list being kept sorted by addFixedColumnElement.
        List<OmcBaseElement> list = mFixedColumnElement;
        if (list == null) {
            return;
        }
        int size = list.size();
        if (size <= 0) {
            return;
        }
        View targetView;
        // Left wraps to the last column and right to the first. Example: columns [A, B, C] with
        // focus on A and no left neighbour moves focus to C.
        if (isLeft) {
            targetView = list.get(size - 1);
        } else {
            targetView = list.get(0);
        }
        //目标就是当前视图时（如 list size == 1）不再请求焦点
        if (targetView == null || targetView == view) {
            return;
        }
        targetView.requestFocus();
    }


    /**
     * 设置指定的焦点点 聚焦获取，根据焦点点ID 查找
     *
     * @return true 已经设置焦点 false 未设置焦点点
     */
    private boolean setFocusElement(String focusId, int delay) {
        // Finds the first focusable element whose elementId matches and returns true at once; the
        // actual focus request runs after the delay. If the element already has focus by then, it
        // is not requested again. An empty id or no match logs an error and returns false.
        boolean hasFind = false;
        if (!TextUtils.isEmpty(focusId)) {
            List<OmcBaseElement> temp = getFixedFocusElementList();
            if (temp != null && temp.size() > 0) {
                for (OmcBaseElement focusView : temp) {
                    if (focusView == null) {
                        continue;
                    }

                    if (focusId.equals(focusView.getElementId())) {
                        hasFind = true;
                        focusView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                //判断当前 焦点没有 获取到焦点点的情况下，就请求 聚焦获取
                                if (!focusView.hasFocus()) {
                                    focusView.requestFocus();
                                }
                                LauncherLog.log(Log.VERBOSE, "PanelFocusStrategy", "初始化聚焦");
                            }
                        }, delay);
                    }
                    if (hasFind) {
                        return true;
                    }
                }
            }
        } else {
            LauncherLog.log(Log.INFO, TAG, "list is null or size() = 0");
        }
        LauncherLog.eLog(TAG, "init focus fail");
        return false;
    }

    /**
     * An unknown relyId falls back to page 0. Example: panels [A, B] and relyId "X" show page 0.
     * With no pager or an empty panel list nothing changes.
     */
    private void switchPanel(String relyId) {
        if (mViewPaper == null) {
            return;
        }

        List<Panel> list = mScrollPanelList;
        if (list == null || list.size() <= 0) {
            return;
        }

        int index = queryIndexByPanelId(relyId);
        if (index < 0) {
            index = 0;
            LauncherLog.log(Log.INFO, TAG, "切换视窗面板，查询失败，直接使用 默认值 0  ");
        }
        setCurrentItem(index);
    }

    /**
     * Hands the container to the focus deal strategy; destroy calls detach on the same strategy.
     */
    public void attach(FrameLayout newFrameLayout) {
        mIFocusDealStrategy.attach(newFrameLayout);
    }

    /**
     * Drops view references and clears the focusable list. mScrollPanelList is the list object
     * passed to initScrollPanel, so clear() empties the caller's list as well.
     */
    public void destroy() {
        mOmcHomePanelView = null;
        mApkDownLoadViewModel = null;
        //重置之前记录的焦点信息，避免遗留的记录
        setCurrentColumnElement(null);

        List<OmcBaseElement> tempList = mFixedFocusElementList;
        if (tempList != null) {
            tempList.clear();
        }
        if (mViewPaper != null) {
            mViewPaper = null;
        }
        List<Panel> tempPanelList = mScrollPanelList;
        if (tempPanelList != null) {
            tempPanelList.clear();
        }
        mIFocusDealStrategy.detach();
    }

    /**
     * Forwards focus changes to the deal strategy unchanged.
     */
    public void onChanged(OmcBaseElement view, boolean hasFocus) {
        mIFocusDealStrategy.onChanged(view, hasFocus);
    }

    /**
     * Only focusable elements get listeners and enter the focus list. A column also enters the
     * column list only when it is focusable. Every element is kept in mAllElement.
     */
    @Override
    public void addAllElement(OmcBaseElement element) {
        //根据焦点类型，进行设置
        if (element.isFocusAble()) {
            addFixedFocusElement(element);
            if (element instanceof OmcColumnElement) {
                addFixedColumnElement(element);
            }
        }
        mAllElement.add(element);
    }

    @Override
    public void addFixedColumnElement(OmcBaseElement element) {
        if (mFixedColumnElement.isEmpty()) {
            mFixedColumnElement.add(element);
        } else {
            // Inserts before the first existing column for which ViewUtils.sortColumn(new,
            // existing) is true and returns; if there is no such column, control falls through to
            // the append below.
            int size = mFixedColumnElement.size();
            for (int i = 0; i < size; i++) {
                if (ViewUtils.sortColumn(element, mFixedColumnElement.get(i))) {
                    mFixedColumnElement.add(i, element);
                    return;
                }
            }
        }
        mFixedColumnElement.add(element);

    }

    /**
     * Never claims a default focus; callers always get false.
     */
    @Override
    public boolean setDefaultFocus(View view, KeyEvent event) {
        return false;
    }

    @Override
    public void addFixedFocusElement(OmcBaseElement element) {
        // Each call installs a fresh click, focus and key listener on the element, replacing any
        // listeners it had.
        mFixedFocusElementList.add(element);
        dealViewListener(element);


    }

    @Override
    public void dealResHasFocus(OmcBaseElement element) {
        // A non-column element gaining focus turns the current column to the selected style before
        // the element shows its own focused style.
        if (element == null) {
            return;
        }
        //非列标获取焦点时，当前列标显示为选择样式
        if (!(element instanceof OmcColumnElement)) {
            setColumnChoose();
        }
        element.hasFocusDisplay();
    }

    @Override
    public void dealResLoseFocus(OmcBaseElement element) {
        // Columns keep their style when they lose focus; their normal and selected looks are
        // managed by setColumnOtherNormal and setColumnChoose.
        if (element != null && !(element instanceof OmcColumnElement)) {
            //非列标失去焦点时，恢复背景样式
            element.hasNormalDisplay();
        }
    }

    @Override
    public void dealViewListener(OmcBaseElement element) {

        // The listeners must be set together: the focus listener drives the current column and
        // page switch that the key listener's DPAD_DOWN return relies on.
        dealViewClick(element);
        //处理焦点变化
        dealViewFocus1(element);
        dealViewKeyEvent(element);
    }

    /**
     * 深度---查找 当前元素 面板布局内，可聚焦的元素视图
     *
     * @param relyId
     * @param view
     * @return
     */
    public OmcBaseElement findFocusByPanelId(String relyId, OmcBaseElement view, KeyEvent event) {
        // UP goes to the column of the given panel, or else to the nearest column above the view.
        // BACK goes only to that panel's column. LEFT and RIGHT search from the panel's column,
        // not from the view, for the next column in that direction. Example: relyId "B" and LEFT
        // search leftward from B's column among the columns. Any other key, or a null view or
        // event, gives null.
        if (event == null) {
            return null;
        }
        OmcBaseElement findView = null;
        if (view == null) {
            return null;
        }

        //向上 按键  定位到当前可见的 视窗面板的 列标
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
            findView = queryCurPanelLabel(relyId);
            if (findView == null) {
                findView = findFocusFromColumn(view, event);
            }
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            findView = queryCurPanelLabel(relyId);
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT
                || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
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


    @Override
    public List<OmcBaseElement> getAllElementList() {
        return mAllElement;
    }

    @Override
    public List<OmcBaseElement> getFixedFocusElementList() {
        return mFixedFocusElementList;
    }

    /**
     * Created lazily with zero offsets and an empty image. setHomeFocusConfig passes its config to
     * the deal strategy rather than storing it here.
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
     * 显示默认的焦点
     *
     * @param specifyTag
     */
    public boolean initFocusElement(String specifyTag) {
        // Only columns are searched, by specifyTag. True means the focus request was posted, not
        // that focus was actually taken; the post lets the request run after pending work on the
        // view's queue.
        List<OmcBaseElement> elementList = mFixedColumnElement;
        if (elementList.size() > 0) {
            if (specifyTag != null) {
                for (OmcBaseElement temp : elementList) {
                    if (temp != null &&
                            specifyTag.equals(temp.getSpecifyTag())) {
                        final OmcBaseElement element = temp;
                        element.post(new Runnable() {
                            @Override
                            public void run() {
                                element.requestFocus();
                            }
                        });
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Both are kept by reference; the list order must match the pager's page order for switchPanel
     * to show the right page.
     */
    public void initScrollPanel(NoScrollViewPager viewPager,
                                List<Panel> viewPaperDataList) {
        mViewPaper = viewPager;
        mScrollPanelList = viewPaperDataList;
    }

    /**
     * Does nothing until setOmcHomePanelView has supplied a panel view.
     */
    protected void replaceOmcHomePanelBackground(String imgUrl) {
        if (mOmcHomePanelView != null) {
            mOmcHomePanelView.replaceBackground(imgUrl);
        }
    }

    @Override
    public void setApkDownLoadViewModel(ApkDownLoadViewModel apkDownLoadViewModel) {
        mApkDownLoadViewModel = apkDownLoadViewModel;
    }

    /**
     * 根据当前 标签id 切换当前的 面板显示，并设置当前的标签焦点
     *
     * @param relyId
     */
    public void setCurrentShowScrollByPanelId(String relyId) {

        // Focusing a column triggers its focus listener, which in turn switches the pager page. An
        // empty id means the first panel; if its panel has no column, the first panel's column is
        // tried. Only when neither exists is page 0 shown directly, without moving focus.
        if (TextUtils.isEmpty(relyId)) {
            //为空时，使用 第一个面板的id
            relyId = queryPanelIdByIndex(0);
        }

        //查询 视窗面板 中是否有 已当前标签关联 id的面板
        OmcBaseElement labelView = queryCurPanelLabel(relyId);
        final OmcBaseElement omcBaseElement = labelView;
        if (omcBaseElement != null) {
            //获取到焦点，并且显示当前的聚焦的 面板
            omcBaseElement.post(new Runnable() {
                @Override
                public void run() {
                    omcBaseElement.requestFocus();
                }
            });
        } else {
            labelView = queryCurPanelLabel(queryPanelIdByIndex(0));
            if (labelView != null) {
                final OmcBaseElement temp = labelView;
                temp.post(new Runnable() {
                    @Override
                    public void run() {
                        temp.requestFocus();
                    }
                });
            } else {
                //如果没有已当前标签命名的 面板信息
                //直接跳转第一页面显示
                setCurrentItem(0);
                LauncherLog.eLog(TAG, "标签配置错误或这是不存在标签");
            }
        }
    }

    /**
     * Forwarded to the deal strategy; the getFocusConfig field is not touched.
     */
    public void setHomeFocusConfig(FocusConfig focusConfig) {
        mIFocusDealStrategy.setHomeFocusConfig(focusConfig);
    }

    /**
     * 1.获取当前列标布局，的视图第一个节点设置焦点
     * 2.如果没有 ，再从 焦点视图集合拿第一个 设置焦点
     *
     * @return
     */
    public boolean setInitDefaultFocus() {
        // Prefers the first column in sorted order, then the first focusable element in insertion
        // order; true only means the focus request was posted.
        List<OmcBaseElement> elementList = mFixedColumnElement;
        if (elementList.size() > 0) {
            final OmcBaseElement omcBaseElement = elementList.get(0);
            if (omcBaseElement != null) {
                omcBaseElement.post(new Runnable() {
                    @Override
                    public void run() {
                        omcBaseElement.requestFocus();
                    }
                });
                return true;
            }
        }
        elementList = mFixedFocusElementList;
        if (elementList.size() > 0) {
            final OmcBaseElement omcBaseElement = elementList.get(0);
            if (omcBaseElement != null) {
                omcBaseElement.post(new Runnable() {
                    @Override
                    public void run() {
                        omcBaseElement.requestFocus();
                    }
                });
                return true;
            }
        }
        return false;
    }

    public void setOmcHomePanelView(OmcHomePanel omcHomePanel) {
        mOmcHomePanelView = omcHomePanel;
    }

    /**
     * Pass null to stop notifications; the listeners check for null on each focus change.
     */
    public void setOnFocusChangeListener(IElementManager.OnFocusChangeListener<OmcBaseElement> onFocusChangeListener) {
        mOnFocusChangeListener = onFocusChangeListener;
    }


}
