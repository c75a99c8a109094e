/*
 * Keeps the launcher's focusable elements and column tabs, attaches focus and key listeners to
 * each element as it is added, and moves D-pad focus between them through an IOmcFocusStrategy.
 * Column tabs are kept twice: in a map keyed by their rely id, which matches a ScrollPanel id, and
 * in a list ordered by ViewUtils.sortColumn. When a tab gains focus, the ViewPager shows the page
 * whose index matches that ScrollPanel, the other tabs are reset, the home panel background is
 * replaced and the OmcHomePanel hide flag is updated. Elements should be added before
 * initScrollPanel, which stores the pager, panel list and home panel and then selects the start
 * page and tab. Initial focus is applied once, guarded by mHasInitFocus, by posting a delayed
 * requestFocus on the chosen element.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.manager.elementmanager;

import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.collection.ArrayMap;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.brirevio.www.omcsdk.launcher.analysis.bean.panel.DynamicPanel;
import com.brirevio.www.omcsdk.launcher.analysis.bean.panel.ScrollPanel;
import com.brirevio.www.omcsdk.launcher.analysis.bean.panel.base.Panel;
import com.brirevio.www.omcsdk.launcher.exhibition.base.OmcBaseElement;
import com.brirevio.www.omcsdk.launcher.exhibition.dynamic.strategy.IOmcFocusStrategy;
import com.brirevio.www.omcsdk.launcher.exhibition.manager.AnimatorManager;
import com.brirevio.www.omcsdk.launcher.exhibition.strategy.IFocusDealStrategy;
import com.brirevio.www.omcsdk.launcher.exhibition.strategy.LauncherHomeFocusStrategy;
import com.brirevio.www.omcsdk.launcher.exhibition.utils.ViewUtils;
import com.brirevio.www.omcsdk.launcher.exhibition.viewmodel.LauncherHomeFocusViewModel;
import com.brirevio.www.omcsdk.launcher.exhibition.views.element.OmcColumnElement;
import com.brirevio.www.omcsdk.launcher.exhibition.views.others.NoScrollViewPager;
import com.brirevio.www.omcsdk.launcher.exhibition.views.panel.OmcHomePanel;
import com.brirevio.www.omcsdk.launcher.tools.LauncherLog;
import com.brirevio.www.omcsdk.omcutils.LogUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * @Description: 控制 焦点 切换面板等
 */
public class OmcElementManager extends AOmcElementManager {

    private static final String TAG = "OmcElementManager";
    /**
     * Last target passed to the private requestFocus(view); dealResFocus reads it to decide how a
     * tab that is losing focus is drawn. Focus moves that do not go through this manager leave it
     * unchanged.
     */
    private OmcBaseElement mCurView = null ;

    /**
     * 固定的可以获取焦点的元素列表
     */
    private final List<OmcBaseElement> mFixedFocusElementList;

    /**
     * 固定的视窗的标签集合
     */
    private final Map<String, OmcColumnElement> mOmcColumnElementMap;

    /**
     * 固定的视窗的标签集合
     */
    private final List<OmcBaseElement> mOmcColumnElementList;

    /**
     * 视窗面板的切换
     */
    private ViewPager mViewPaper;

    /**
     * 控制焦点计算策略
     */
    private IOmcFocusStrategy<ViewGroup, OmcBaseElement> mIFocusStrategy;

    /**
     * 控制焦点计算策略之后的处理策略
     */
    private IFocusDealStrategy<OmcBaseElement, FrameLayout> mIFocusDealStrategy;
    /**
     * panel 的集合
     */
    private List<ScrollPanel> mScrollPanelList;

    /**
     * 控制视窗的滚动
     */
    private OmcScrollElement mOmcScrollElement;

    /**
     * 用于判断当期的标签(界面)
     */
    private OmcColumnElement mCurrentColumnElement;


    /**
     * 是否被初始化焦点了
     */
    private volatile boolean mHasInitFocus;

    /**
     * 首页面板，控制跑马灯和弹框的显示隐藏以及背景
     */
    private OmcHomePanel mOmcHomePanel;

    /**
     * 主页面控制管理
     */
    private  IOmcScrollElementManager<OmcBaseElement> mScrollIOmcElementManager;


    public OmcElementManager() {

        // The fixed list keeps insertion order, and default initial focus goes to its first
        // non-null entry.
        mFixedFocusElementList = new ArrayList<>();

        mOmcColumnElementMap = new ArrayMap<>();

        mOmcColumnElementList = new ArrayList<>();

        // The finding strategy picks the next element for a key press; the dealing strategy
        // receives every focus change first, before this class reacts to it.
        mIFocusStrategy = new OmcLauncherHomeFocusStrategy();

        mIFocusDealStrategy = new LauncherHomeFocusStrategy(this);

        mHasInitFocus = false;

        // The field is already null here, so this call only passes null to
        // replaceBackgroundByColumn, which does nothing.
        setCurrentColumnElement(null);
    }


    /**
     * 添加控制管理
     * @param iOmcElementManager
     */
    @Override
    public void addOmcElementManager(IOmcScrollElementManager<OmcBaseElement> iOmcElementManager) {
        // The scroll element is cached here because the key listener passes it to the strategy on
        // every up or down press; passing null clears both references.
        this.mScrollIOmcElementManager = iOmcElementManager;
        if(mScrollIOmcElementManager !=null){
            mOmcScrollElement = mScrollIOmcElementManager.getScrollElement();
        }else{
            mOmcScrollElement = null;
        }
    }

    @Override
    public List<OmcBaseElement> getFixedFocusElementList() {
        return mFixedFocusElementList;
    }

    /**
     * Returns the internal list itself, so any change made by a caller also changes the
     * wrap-around order used by the left and right keys.
     */
    public List<OmcBaseElement> getColumnElementList() {
        return mOmcColumnElementList;
    }

    @Override
    public List<OmcBaseElement> getAllElementList() {
        return null;
    }

    /**
     * 添加所有的View
     *
     * @param omcBaseElement
     */
    @Override
    public void addAllElement(OmcBaseElement omcBaseElement) {
        // Elements that cannot take focus are dropped without being recorded anywhere; the element
        // must be non-null, because isFocusAble is called without a check.
        if (omcBaseElement.isFocusAble()) {
            addFixedFocusElement(omcBaseElement);
        }
    }

    /**
     * 加入聚焦元素
     *
     * @param omcBaseElement
     */
    @Override
    public void addFixedFocusElement(OmcBaseElement omcBaseElement) {
        // Adding the same element twice appends it twice to the fixed list and the column list and
        // installs its listeners again, which replaces the earlier ones.
        if (null != omcBaseElement && omcBaseElement.isFocusAble()) {
            mFixedFocusElementList.add(omcBaseElement);
            dealViewListener(omcBaseElement);
            addFixedColumnElement(omcBaseElement);
        }
    }

    /**
     * 判断元素是不是视窗标签，如果是加入列表.这些标签会控制界面切换
     *
     * @param omcBaseElement
     */
    @Override
    public void addFixedColumnElement(OmcBaseElement omcBaseElement) {
        if (omcBaseElement instanceof OmcColumnElement) {
            OmcColumnElement columnElement = (OmcColumnElement) omcBaseElement;
            // Two tabs with the same rely id leave only the later one in the map, although both
            // stay in the list.
            mOmcColumnElementMap.put(columnElement.getRelyId(), columnElement);
            // The first tab is appended without comparing. Example: with [A, C], if sortColumn(B,
            // A) is false and sortColumn(B, C) is true, B is inserted at index 1 and the list
            // becomes [A, B, C].
            if (mOmcColumnElementList.isEmpty()) {
                mOmcColumnElementList.add(omcBaseElement);
            } else {
                // The new column goes before the first listed column that sortColumn puts after it,
                // or at the end. Left and right wrap-around follow this list order.
                int size = mOmcColumnElementList.size();
                for (int i = 0; i < size; i++) {
                    if (ViewUtils.sortColumn(omcBaseElement,mOmcColumnElementList.get(i))) {
                        mOmcColumnElementList.add(i, omcBaseElement);
                        return;
                    }
                }
                mOmcColumnElementList.add(omcBaseElement);
            }
        }
    }

    /**
     * 局部处理View的监听
     *
     * @param omcBaseElement
     */
    @Override
    protected void dealViewListener(OmcBaseElement omcBaseElement) {
        // The superclass handling runs first; the focus and key listeners installed next replace
        // any listeners of the same kind already on the view.
        super.dealViewListener(omcBaseElement);
        dealViewFocus(omcBaseElement);
        dealViewKeyEvent(omcBaseElement);
    }


    /**
     * 处理元素的焦点显示状态
     *
     * @param curView
     * @param isVisible
     */
    public void dealResFocus(OmcBaseElement curView, boolean isVisible) {


        // A null element is ignored; on gaining focus the element is drawn focused.
        if(curView != null ){
            if(isVisible){
                curView.hasFocusDisplay();
            }else {
                // A tab that loses focus to a non-tab target stays in its chosen state, so the
                // selected page remains marked while content is focused; otherwise it returns to
                // normal. This relies on requestFocus setting mCurView before focus actually
                // moves.
                if(curView instanceof OmcColumnElement && mCurView !=null && !(mCurView instanceof OmcColumnElement)){
                    curView.hasChooseDisplay();
                }else{
                    curView.hasNormalDisplay();
                }
            }
        }
    }

    /**
     * view 的获取焦点事件
     *
     * @param omcBaseElement
     */
    private void dealViewFocus(final OmcBaseElement omcBaseElement) {

        if (null != omcBaseElement) {
            // A single listener handles both gain and loss, so any extra focus work for fixed
            // elements belongs here.
            omcBaseElement.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // The dealing strategy is told about every change, whereas the view model
                    // below is notified only when focus is gained.
                    mIFocusDealStrategy.onChanged(omcBaseElement, hasFocus);
                    LauncherHomeFocusViewModel viewModel = mFocusViewModel;
                    LogUtil.v(TAG, "deal:" + mIFocusDealStrategy + ";viewModel:" + mFocusViewModel);
                    if (null != viewModel && hasFocus){

                        viewModel.notifyFocusChanged(omcBaseElement, hasFocus);
                    }
                    // On gaining focus, the current tab is set first, which replaces the
                    // background and resets the other tabs, then the pager page and the home panel
                    // flag follow the tab's rely id.
                    if (hasFocus) {
                        if (omcBaseElement instanceof OmcColumnElement) {
                            setCurrentColumnElementByFocus((OmcColumnElement) omcBaseElement);
                            switchPanel(((OmcColumnElement) omcBaseElement).getRelyId());
                            switchMarqueeAndPop(((OmcColumnElement) omcBaseElement).getRelyId());
                        }
                    }else{
                        // On losing focus, the element is scaled back to 1f and redrawn in either
                        // its chosen or its normal state.
                        AnimatorManager.dealEnlargeAnimator(omcBaseElement,1f);
                        dealResFocus(omcBaseElement,false);

                    }
                }
            });
        } else {
            LauncherLog.eLog(TAG, "view 获取聚焦，view = null,获取聚焦失败");
        }
    }


    /**
     * view 的按键事件，计算并切换焦点
     */
    private void dealViewKeyEvent(final OmcBaseElement element) {
        // Key handling returns true only when this listener has moved focus or deliberately
        // swallows the key; a false return leaves the key to default handling.
        element.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-down is handled, so each press is acted on once and the key-up always
                // falls through.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    boolean isReturnEvent = false;
                    // Up and down always use the strategy search over every fixed element. Left
                    // and right do the same except on tabs, which move only along the tab list.
                    switch (event.getKeyCode()) {
                        case KeyEvent.KEYCODE_DPAD_UP:
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            isReturnEvent = true;
                            break;
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            if (element instanceof OmcColumnElement) {

                                // For a tab, the search covers only the ordered tab list, so left
                                // and right never leave the tab row.
                                OmcBaseElement changeView = mIFocusStrategy.findView(element, event, mOmcColumnElementList);
                                if(changeView!=null)
                                {
                                    requestFocus(element,changeView,event);
                                }
                                else if(KeyEvent.KEYCODE_DPAD_LEFT==event.getKeyCode())
                                {
                                    // With nothing found on the left, focus wraps to the last tab.
                                    // Example: tabs [A, B, C]; left on A moves to C, unless A is
                                    // the only tab.
                                    int nSize = mOmcColumnElementList.size();
                                    if(nSize>0)
                                    {
                                        OmcBaseElement lastColumn = mOmcColumnElementList.get(nSize-1);
                                        if(lastColumn!=null && element != lastColumn)
                                        {
                                            requestFocus(element,lastColumn,event);
                                        }
                                    }

                                }
                                else
                                {
                                    // Any other case reaching here is a right press with nothing
                                    // found, so focus wraps to the first tab: right on C in [A, B,
                                    // C] moves to A.
                                    if(mOmcColumnElementList.size()>0)
                                    {
                                        OmcBaseElement firstColumn = mOmcColumnElementList.get(0);
                                        if(firstColumn!=null && element != firstColumn)
                                        {
                                            requestFocus(element,firstColumn,event);
                                        }
                                    }
                                }
                                // The key is consumed even when no move happened, such as with a
                                // single tab, so focus cannot leave the tab row sideways.
                                return true;
                            }
                            // Left or right on a non-tab element falls through to the strategy
                            // search over all fixed elements.
                            isReturnEvent = true;
                            break;
                        default:
                            break;
                    }
                    if (isReturnEvent) {
                        // 动态面板还没有加载时直接消费事件
                        if(isDynamicColumn(element)){
                            return  true;
                        }
                        // Reached only for up, down, or left and right on non-tabs; a tab whose
                        // dynamic panel is not loaded has already swallowed the key, so focus
                        // stays on it until the panel is ready.
                        OmcBaseElement overallView = mIFocusStrategy.findView(element, event, mFixedFocusElementList, mOmcScrollElement);
                        if (overallView != null) {
                            // Moving down onto any tab goes to the currently selected tab rather
                            // than the nearest one, so returning to the tab row keeps the
                            // selection.
                            if(KeyEvent.KEYCODE_DPAD_DOWN==event.getKeyCode() && overallView instanceof OmcColumnElement){
                                if(mCurrentColumnElement != null){
                                    requestFocus(element,mCurrentColumnElement,event);
                                }else{
                                    requestFocus(element,overallView,event);
                                }
                            }else{

                                requestFocus(element,overallView,event);
                            }
                            return true;
                        }
                        // No target was found, so the key is left unconsumed for default handling.
                        return false;
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            }
        });
    }

    /**
     * 判断元素是不是标签元素，并且对应的动态面板还没有加载
     * @param customElement
     * @return
     */
    private boolean isDynamicColumn(OmcBaseElement customElement) {

        // Only a tab with a non-empty rely id can block keys; anything else returns false.
        if (customElement instanceof OmcColumnElement) {
            String relyId = ((OmcColumnElement) customElement).getRelyId();
            if (TextUtils.isEmpty(relyId)) {
                return false;
            } else {

                List<ScrollPanel> scrollPanels = mScrollPanelList;
                if( scrollPanels!=null && scrollPanels.size()>0){

                    // Matching entries are checked in list order. A match whose first panel is not
                    // a DynamicPanel does not end the loop, so a later entry with the same id can
                    // still decide the result.
                    for (ScrollPanel item: scrollPanels) {
                        if(item!=null && relyId.equals(item.getId()) && item.getPanelList().size()>0){
                            Panel panel = item.getPanelList().get(0);
                            if(panel instanceof DynamicPanel){
                                // Blocks while not loaded; returns false once the dynamic panel
                                // reports that it is loaded.
                                return !((DynamicPanel) panel).isLoaded();
                            }
                        }
                    }
                }
            }
        }

        return false;
    }

    public IFocusDealStrategy<OmcBaseElement, FrameLayout> getmIFocusDealStrategy() {
        return mIFocusDealStrategy;
    }

    /**
     * The flag is volatile so that a value set from one thread is seen by the other entry points;
     * it is reset only by setInitFocus and destroy.
     */
    public boolean checkInitFocus() {
        return mHasInitFocus;
    }

    public void setInitFocus(boolean initFocus) {
        mHasInitFocus = initFocus;
    }

    /**
     * Clears the pager, view models, scroll references, current tab and focus flag. The element
     * lists, the tab map, mScrollPanelList and mOmcHomePanel are left as they are.
     */
    public void destroy() {
        if(null !=mViewPaper)
        {
            mViewPaper =null;
        }
        mApkDownLoadViewModel = null;
        mFocusViewModel = null;
        mHasInitFocus = false;
        mOmcScrollElement = null;
        mScrollIOmcElementManager =null;
        mCurrentColumnElement = null;

    }

    /**
     * 替换背景
     * @param columnElement
     */
    private void replaceBackgroundByColumn(OmcColumnElement columnElement){
        if(columnElement!=null){
            // The background depends on the tab's own resource string; nothing happens until
            // initScrollPanel has supplied the home panel.
            replaceOmcHomePanelBackground(columnElement.getHomeBgRes());
        }
    }
    /**
     * 设置当前的标签
     */
    private void setCurrentColumnElement(OmcColumnElement currentColumnElement){
        // The background is replaced only when the tab actually changes or no tab was set before,
        // so focusing the already selected tab again does not reload it.
        OmcColumnElement preColumnElement = mCurrentColumnElement;
        mCurrentColumnElement = currentColumnElement;
        if(null == preColumnElement || preColumnElement != mCurrentColumnElement){
            replaceBackgroundByColumn(mCurrentColumnElement);
        }
    }

    /**
     * 设置当前的标签
     */
    private void setCurrentColumnElementByFocus(OmcColumnElement currentColumnElement){

            // The new current tab is set even when it is null; the reset of the other tabs below
            // runs only for a non-null tab.
            setCurrentColumnElement(currentColumnElement);

        if(currentColumnElement !=null ){

            // Every other tab in the map is returned to normal display, so only the new tab keeps
            // its focused or chosen look. A tab that is only in the list, having been replaced in
            // the map by a duplicate rely id, is skipped.
            if(mOmcColumnElementMap.size()>0) {

                Collection<OmcColumnElement> values = mOmcColumnElementMap.values();

                Iterator<OmcColumnElement> iterator = values.iterator();

                //遍历
                while (iterator.hasNext()) {

                    OmcColumnElement column = iterator.next();

                    if(column !=null && column != currentColumnElement){

                        column.hasNormalDisplay();
                    }
                }
            }
        }
    }

    /**
     * 替换背景图
     * @param homeBgRes
     */
    protected void replaceOmcHomePanelBackground(String homeBgRes) {
        // Protected so that subclasses can change how the background is applied; a null home panel
        // makes this a no-op.
        OmcHomePanel omcHomePanel =mOmcHomePanel;
        if(null !=omcHomePanel)
        {
            omcHomePanel.replaceBackground(homeBgRes);
        }
    }
    /**
     * 设置默认的聚焦焦点，如果有聚焦元素的话
     */
    public void initDefaultFocusElement(int delayed) {
        // The flag is set before the attempt and stays true even if no element was found, so later
        // calls to either init method return at once.
        if (checkInitFocus()) {
            return;
        }
        setInitFocus(true);
        setDefaultFocusFocusElement(delayed);
    }

    private void setCurView(OmcBaseElement view){
        mCurView = view;
    }
    private void requestFocus(OmcBaseElement view){
        // mCurView is recorded before focus moves, so the old element's focus-loss callback, which
        // runs while requestFocus is dispatching, already sees the new target in dealResFocus.
        setCurView(view);
        view.requestFocus();
    }

    @Override
    public void requestFocus(OmcBaseElement curView, OmcBaseElement nextView, KeyEvent event) {
        // Only the next view is used; the current view and the key event are ignored.
        requestFocus(nextView);
    }

    /**
     * 根据面板ID查找对应的标签
     *
     * @param panelId
     * @return
     */
    private OmcBaseElement queryCurPanelLabel(String panelId) {
        // A null panel id gives null; otherwise the tab whose rely id equals the panel id is
        // returned.
        if (panelId != null) {
            return mOmcColumnElementMap.get(panelId);
        }
        return null;
    }

    @Override
    public OmcBaseElement findFocus(OmcBaseElement curView, int direction) {
        return mIFocusStrategy.findView(direction, curView, mFixedFocusElementList);
    }

    @Override
    public OmcBaseElement findFocus(OmcBaseElement curView, KeyEvent event, String panelId) {
        // Only up and down produce a target; any other key returns null.
        int keyCode = event.getKeyCode();
        if (keyCode != KeyEvent.KEYCODE_DPAD_UP) {
            if (keyCode != KeyEvent.KEYCODE_DPAD_DOWN) {
                return null;
            }
            // Down uses the plain strategy search over the fixed elements.
            return mIFocusStrategy.findView(curView, event, mFixedFocusElementList);
        }
        // 向上时优先聚焦到当前面板的标签
        OmcBaseElement label = queryCurPanelLabel(panelId);
        // Moving up out of a panel goes to that panel's own tab when one is registered, and
        // otherwise falls back to the strategy search.
        if (label != null) {
            return label;
        }
        return mIFocusStrategy.findView(curView, event, mFixedFocusElementList);
    }

    /**
     * 设置默认的聚焦焦点，如果有聚焦元素的话
     */
    private boolean setDefaultFocusFocusElement(final int delayed) {
        // The first non-null fixed element wins, and fixed elements take priority over the scroll
        // manager's elements.
        if (null != mFixedFocusElementList && mFixedFocusElementList.size() > 0) {
            for (final OmcBaseElement view : mFixedFocusElementList) {
                if (view != null) {
                    // postDelayed runs the focus request on the view's UI thread after the given
                    // delay in milliseconds; true means the request was scheduled, not that focus
                    // was actually taken.
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            requestFocus(view);
                        }
                    }, delayed);
                    return true;
                }
            }
        }
        // Used only when no fixed element exists, so content elements can get the first focus.
        if (null != mScrollIOmcElementManager) {

            List<OmcBaseElement> scrollList = mScrollIOmcElementManager.getFixedFocusElementList();

            if ( null !=scrollList && scrollList.size() > 0) {

                for (final OmcBaseElement view : scrollList) {

                    if (view != null) {
                        view.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                requestFocus(view);
                            }
                        }, delayed);
                        return true;
                    }
                }

            }
        }
        LogUtil.i(TAG, "setDefaultFocusFocusElement 失败 成功");
        return false;
    }


    /**
     * 根据配置的ID，选择对应的元素聚焦
     *
     * @param id
     */
    public void initSelectFocusElement(String id, int delayed) {
        if (checkInitFocus()) {
            return;
        }
        if (TextUtils.isEmpty(id)) {
            return;
        }
        // Unlike the default path, the flag records the outcome here, so an id that matches
        // nothing leaves initialisation open for a later default or select call.
        boolean result = setFocusElement(id, delayed);
        setInitFocus(result);
    }

    /**
     * 设置聚焦焦点
     *
     * @param id
     * @param delayed
     * @return
     */
    private boolean setFocusElement(String id, final int delayed) {
        // initSelectFocusElement already rejects empty ids; this guard only protects other callers
        // from a null in the equals checks below.
        if (id == null) {
            id = "";
        }

        if (null != mFixedFocusElementList && mFixedFocusElementList.size() > 0) {
            for (final OmcBaseElement view : mFixedFocusElementList) {
                // The match uses the element id; fixed elements are searched before the scroll
                // manager's list, and the first match wins.
                if (null != view && id.equals(view.getElementId())) {
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            requestFocus(view);
                        }
                    }, delayed);
                    return true;
                }
            }
        }

        //在滚动元素中查找对应的元素并设置焦点
        if (null != mScrollIOmcElementManager) {

            List<OmcBaseElement> scrollList = mScrollIOmcElementManager.getFixedFocusElementList();

            if ( null !=scrollList &&  scrollList.size() > 0) {
                for (final OmcBaseElement view : scrollList) {
                    if (null != view && id.equals(view.getElementId())) {
                        view.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                requestFocus(view);
                            }
                        }, delayed);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 初始化视窗
     *
     * @param scrollPanelList
     */
    public void initScrollPanel(NoScrollViewPager viewPager, String panelId, ArrayList<ScrollPanel> scrollPanelList, OmcHomePanel omcHomePanel) {
        // These fields must be set before the switch below, which reads all three of them.
        this.mViewPaper = viewPager;
        this.mScrollPanelList = scrollPanelList;
        this.mOmcHomePanel = omcHomePanel;

        // Tabs should already be registered, because the start tab is looked up in the map by
        // panel id; a missing tab still changes the page but draws no tab.
        switchPanelByColumnId1(panelId);
    }

    private void switchPanelByColumnId1(String panelId) {
        // Without a pager nothing is done, including the home panel update.
        if (null == mViewPaper) {
            return;
        }
        // The home panel flag is updated from the requested id even when that id is later not
        // found and the first panel is used for the page instead.
        switchMarqueeAndPop(panelId);

        // An empty id or "0" is treated as no choice and goes straight to the first-panel
        // fallback.
        if (!TextUtils.isEmpty(panelId) && !"0".equals(panelId)) {

            List<ScrollPanel> scrollPanels = mScrollPanelList;
            if(scrollPanels!=null && scrollPanels.size()>0){
                for (int i = 0; i< scrollPanels.size(); i++){
                    ScrollPanel item = scrollPanels.get(i);
                    if(null !=item && panelId.equals(item.getId())){
                        initSwitchPanel(panelId,i);
                        return;
                    }
                }
            }

            LogUtil.i(TAG, "根据panelId 没有找到  " + panelId);
        }

        // Fallback: the first non-null panel with a non-empty id. Example: for [null, panel with
        // empty id, "p3"], index 2 is chosen with "p3".
        if(mScrollPanelList!=null && mScrollPanelList.size()>0)
        {
            for (int i = 0; i< mScrollPanelList.size(); i++){
                ScrollPanel item = mScrollPanelList.get(i);
                if(null !=item && !TextUtils.isEmpty(item.getId())){
                    initSwitchPanel(item.getId(),i);
                    return;
                }
            }
        }
        LogUtil.i(TAG, "根据panelId 没有找到 2  " + panelId);
    }

    /**
     * 初始化视窗聚焦
     *
     * @param panelId
     * @param panelPosition
     */
    private void initSwitchPanel(String panelId, int panelPosition) {

        // The tab map is keyed by rely id, which is compared here with the panel id, so a tab and
        // its page share one id.
        OmcColumnElement omcColumnElement = mOmcColumnElementMap.get(panelId);

        initSwitchPanel(omcColumnElement,panelPosition);

    }

    /**
     * 初始化视窗聚焦
     * @param omcColumnElement
     * @param panelPosition
     */
    private void initSwitchPanel(OmcColumnElement omcColumnElement,int panelPosition){
        ViewPager viewPaper = mViewPaper;

        if(null == viewPaper){

            return;
        }

        // A tab that already has focus keeps its focused look; otherwise it is drawn as chosen,
        // marking it as the start tab.
        if(omcColumnElement != null){

            if(omcColumnElement.hasFocus()){

                omcColumnElement.hasFocusDisplay();

            }else{

                omcColumnElement.hasChooseDisplay();
            }
        }

        PagerAdapter adapter = viewPaper.getAdapter();
        // The page is set only when the adapter exists and has more items than the position; a
        // position outside that range leaves the page unchanged.
        if (null != adapter && panelPosition >= 0 && adapter.getCount() > panelPosition) {
            viewPaper.setCurrentItem(panelPosition, false);
        }
        // Runs even for a null tab, in which case the current tab is cleared and no other tab is
        // reset.
        setCurrentColumnElementByFocus(omcColumnElement);
    }

    /**
     * 根据面板切换跑马灯和弹框的显示隐藏
     * @param panelId
     */
    private void switchMarqueeAndPop(String panelId) {
        // Nothing happens for a missing or empty panel list; an empty id is only logged.
        List<ScrollPanel> scrollPanels = mScrollPanelList;

        if(null != scrollPanels && scrollPanels.size() >0) {
            if (!TextUtils.isEmpty(panelId)) {
                for (int i =0 ;i<scrollPanels.size();i++){
                    ScrollPanel item = scrollPanels.get(i);
                    if (item != null) {
                        if (panelId.equals(item.getId())) {
                            // A matching panel whose first panel is tagged "DynamicPanel" ends the
                            // loop with setHideElement(false); a matching panel with any other tag
                            // leads to no call at all.
                            if (item.getPanelList().size() > 0
                                    && "DynamicPanel".equals(item.getPanelList().get(0).getTag())) {
                                OmcHomePanel omcHomePanel = mOmcHomePanel;
                                if (null != omcHomePanel) {
                                    omcHomePanel.setHideElement(false);
                                    LauncherLog.log(1, TAG, "mOmcHomePanel隐藏跑马灯和弹框");
                                    return;
                                }
                                LauncherLog.log(1, TAG, "mOmcHomePanel ==null 隐藏跑马灯和弹框失败");
                            }
                        } else {
                            // Each non-matching entry calls setHideElement(true). Example: for
                            // [p1, p2] with p2 dynamic, id "p2" calls true and then false, ending
                            // at false; id "p1" ends at true. If the only entry is a matching
                            // non-dynamic panel, the flag is left unchanged.
                            OmcHomePanel omcHomePanel = mOmcHomePanel;
                            if (null != omcHomePanel) {
                                omcHomePanel.setHideElement(true);
                                LauncherLog.log(1, TAG, "mOmcHomePanel显示跑马灯和弹框");
                            } else {
                                LauncherLog.log(1, TAG, "mOmcHomePanel ==null 显示跑马灯和弹框失败");
                            }
                        }
                    } else {
                        LauncherLog.log(Log.INFO, TAG, "切换视窗面板，scrollPanel = null ,list 中 index = " + i);
                    }
                }
            }else{
                LauncherLog.eLog(TAG, "切换视窗面板，panelId = “” or null默认切换到  panelPosition = " + 0);
            }
        }
    }


    /**
     * 切换视窗
     * @param panelId
     */
    private void switchPanel(String panelId) {
        ViewPager viewPagerSwitch = mViewPaper;

        if(null == viewPagerSwitch ){
            return;
        }
        List<ScrollPanel> scrollPanels = mScrollPanelList;

        // The index defaults to 0, so an empty or unknown id shows the first page; it is a list
        // position and assumes that pages follow mScrollPanelList order.
        int currPageItem = 0;

        if(null != scrollPanels && scrollPanels.size() >0) {
            if (!TextUtils.isEmpty(panelId)) {
                for (int i =0 ;i<scrollPanels.size();i++){
                    ScrollPanel item = scrollPanels.get(i);
                    if (item != null) {
                        if (panelId.equals(item.getId())) {
                            currPageItem = i;
                            break;
                        }
                    } else {
                        LauncherLog.log(Log.INFO, TAG, "切换视窗面板，scrollPanel = null ,list 中 index = " + i);
                    }
                }

            }else{
                LauncherLog.eLog(TAG, "切换视窗面板，panelId = “” or null默认切换到  panelPosition = " + currPageItem);
            }



            PagerAdapter adapter = viewPagerSwitch.getAdapter();

            if(adapter !=null){

                if(adapter.getCount()>currPageItem){

                    // Animation is off, so the page changes at once when the tab gains focus.
                    viewPagerSwitch.setCurrentItem(currPageItem, false);
                }
            }
        }

    }

    /**
     * 根据id切换，一般是第一个默认选中的id
     *
     * @param id
     */
    private void switchPanelByColumnId(String id) {
        ViewPager viewPagerSwitch = mViewPaper;

        if(null == viewPagerSwitch ){
            return;
        }

        if (!TextUtils.isEmpty(id) && !"0".equals(id)) {

            OmcColumnElement columnElement = mOmcColumnElementMap.get(id);

            if(columnElement !=null){
                columnElement.post(new Runnable() {
                    @Override
                    public void run() {
                        requestFocus(columnElement);
                    }
                });
                return;
            }

        } else {

            List<ScrollPanel> scrollPanels = mScrollPanelList;

            if (null != scrollPanels && scrollPanels.size() > 0) {

                Iterator<ScrollPanel> iterator = scrollPanels.iterator();
                while (iterator.hasNext()) {
                    ScrollPanel scrollPanel = iterator.next();
                    if (scrollPanel != null) {
                        String scrollPanelId = scrollPanel.getId();

                        if (!TextUtils.isEmpty(scrollPanelId)) {

                            OmcColumnElement columnElement = mOmcColumnElementMap.get(scrollPanelId);

                            if (columnElement != null) {

                                columnElement.post(new Runnable() {
                                    @Override
                                    public void run() {

                                        requestFocus(columnElement);
                                    }
                                });

                                return;
                            }
                        }
                    }
                }
            }

        }

        List<ScrollPanel> scrollPanels = mScrollPanelList;

        if(scrollPanels!=null && scrollPanels.size()>0) {

            PagerAdapter adapter = viewPagerSwitch.getAdapter();

            if( adapter !=null) {

                ScrollPanel x  = scrollPanels.get(0);

                if(adapter.getCount()>0 ){

                    viewPagerSwitch.setCurrentItem(0, false);
                }

            }
        }
    }
}
