/*
 * Builds a FrameLayout panel from a Panel configuration and relays live data to the views
 * registered inside it. The constructor sizes the panel from the panel's rect, applies its
 * background colour and alpha, and adds optional background images. Child panels and elements are
 * registered through addPanelToList and addElementToList. Each registration ORs the child's own
 * contains-state into mContainsChildState, so the panel records which kinds of content sit below
 * it. Weather, time, multi-state, marquee, resource, smart-app and member callbacks stop here
 * unless this panel's bits match. Otherwise they go to each registered child whose bits match too.
 * initPanelList and initElementList must run before children can be stored, and removeAllViews
 * discards both lists again.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.base;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.brirevio.www.omcsdk.launcher.analysis.bean.config.ErrorConfig;
import com.brirevio.www.omcsdk.launcher.analysis.bean.config.FocusConfig;
import com.brirevio.www.omcsdk.launcher.analysis.bean.other.BaseRect;
import com.brirevio.www.omcsdk.launcher.analysis.bean.panel.base.Panel;
import com.brirevio.www.omcsdk.launcher.analysis.bean.resource.ImageRes;
import com.brirevio.www.omcsdk.launcher.exhibition.manager.ifunction.IWeather;
import com.brirevio.www.omcsdk.launcher.exhibition.parser.ResourceParser;
import com.brirevio.www.omcsdk.launcher.exhibition.utils.ViewUtils;
import com.brirevio.www.omcsdk.launcher.exhibition.views.OmcImageView;
import com.brirevio.www.omcsdk.launcher.exhibition.views.abs.IChangeResource;
import com.brirevio.www.omcsdk.launcher.exhibition.views.abs.IFocusConfig;
import com.brirevio.www.omcsdk.launcher.exhibition.views.abs.IMemberState;
import com.brirevio.www.omcsdk.launcher.exhibition.views.abs.ISmartState;
import com.brirevio.www.omcsdk.launcher.exhibition.views.abs.IViewDataChanged;
import com.brirevio.www.omcsdk.launcher.exhibition.views.abs.IViewState;
import com.brirevio.www.omcsdk.launcher.exhibition.views.element.OmcMemberElement;
import com.brirevio.www.omcsdk.launcher.exhibition.views.element.OmcSmartAppElement;
import com.brirevio.www.omcsdk.launcher.tools.LauncherLog;
import com.brirevio.www.omcsdk.launcher.tools.log.LauncherLogFactory;
import com.brirevio.www.omcsdk.omcutils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The bit constants tested below (WEATHER, TIME, NETWROK, ACCOUNT, MARQUEE, START_APP, MEMBER) are
 * not declared in this class and come from the implemented interfaces.
 */
public class OmcBasePanel extends FrameLayout implements IOMCBasePanel, IFocusConfig,IViewState, IViewDataChanged, ISmartState, IMemberState {

    public static final String TAG = "OmcBasePanel";
    /**
     * 当前容器中所包含控件的标志位  0表示都不包含，1表示有天气控件,2表示有时间控件,4表示有多状态控件,16表示有跑马灯控件,32表示有智慧应用,64表示包含多状态会员
     */
    protected int mContainsChildState = 0;
    /**
     * Static, so one switch covers every panel instance; when false, all LauncherLogBuilder
     * diagnostics and the missing-background notes are skipped.
     */
    public static boolean debug;

    /**
     * Final and set only by the constructors; it is null only through the private constructor,
     * which is why every getter guards against null.
     */
    private final Panel mPanel;

    /**
     * 正常状态背景
     */
    protected OmcImageView mNormalImageView;
    /**
     * 背景切换
     */
    protected OmcImageView mBgOffImageView;
    /**
     * Both lists stay null until initPanelList or initElementList creates them, and removeAllViews
     * sets them back to null.
     */
    List<OmcBasePanel> mPanelList;
    List<OmcBaseElement> mElementList;
    /**
     * Created lazily when the first OmcSmartAppElement is registered; smart-app update and
     * complete calls reach every entry here without a bit check.
     */
    List<OmcSmartAppElement> mSmartAppElementList;

    /**
     * 父级的Rect，由两个Rect叠加而成，用于计算绝对定位
     */
    private BaseRect mParentRect;

    /**
     * Leaves mPanel null and skips init, so any usable panel comes from the Panel constructor.
     */
    private OmcBasePanel(Context context) {
        super(context);
        mPanel = null;
    }

    public OmcBasePanel(Context context,Panel panel) {
        super(context);
        mPanel = panel;
        // init runs first and may add the background image views as the first children before
        // clipping is changed.
        init(mPanel);
        ViewUtils.setClipChildren(this, false);
    }

    /**
     * A null panel is only logged; the view is then left with no size, colour, alpha or background
     * images applied.
     */
    private void init(Panel panel) {
        if (panel == null) {
            if (debug) {
                LauncherLogFactory.LauncherLogBuilder builder = new LauncherLogFactory.LauncherLogBuilder();
                builder.setLevel(5).setMsg("parameter panel = null ")
                        .build(this);
                LauncherLog.log(LauncherLogFactory.getLauncherLogInfo(builder));
            }
        } else {
            BaseRect baseRect = panel.getRect();
            if (baseRect != null) {
                setOneself(baseRect);
            } else {
                if (debug) {
                    LauncherLogFactory.LauncherLogBuilder builder = new LauncherLogFactory.LauncherLogBuilder();
                    builder.setLevel(5).setMsg(" BaseRect baseRect = null ")
                            .build(this);
                    LauncherLog.log(LauncherLogFactory.getLauncherLogInfo(builder));
                }
            }
            String bgColorStr = panel.getBgColor();
            if (!TextUtils.isEmpty(bgColorStr)) {
                // Color.parseColor throws IllegalArgumentException for a string it cannot parse;
                // the panel then keeps no background colour and construction continues.
                try {
                    int bgColor = Color.parseColor(bgColorStr);
                    setBackgroundColor(bgColor);
                } catch (IllegalArgumentException e) {
                    if (debug) {
                        LauncherLogFactory.LauncherLogBuilder logBuilder = new LauncherLogFactory.LauncherLogBuilder();
                        logBuilder.setLevel(5).setMsg("panel.getBgColor() = " + bgColorStr)
                                .setThrowable(e)
                                .build(this);
                        LauncherLog.log(LauncherLogFactory.getLauncherLogInfo(logBuilder));
                    } else {
                        // Logged even when debug is off, unlike every other diagnostic in init.
                        Log.e(TAG, "bgColor", e);
                    }
                }
            } else {
                if (debug) {
                    LauncherLogFactory.LauncherLogBuilder builder = new LauncherLogFactory.LauncherLogBuilder();
                    builder.setLevel(5).setMsg("panel.getBgColor() = " + bgColorStr)
                            .build(this);
                    LauncherLog.log(LauncherLogFactory.getLauncherLogInfo(builder));
                }
            }
            double alpha = panel.getAlpha();
            boolean correctAlpha = ViewUtils.isCorrectAlpha(alpha);
            // Alpha is applied only when ViewUtils.isCorrectAlpha accepts the value; otherwise the
            // view keeps its current alpha.
            if (correctAlpha) {
                setAlpha((float) alpha);
            } else {
                if (debug) {
                    LauncherLogFactory.LauncherLogBuilder builder = new LauncherLogFactory.LauncherLogBuilder();
                    builder.setLevel(5).setMsg("alpha error panel.getAlpha() = " + alpha)
                            .build(this);
                    LauncherLog.log(LauncherLogFactory.getLauncherLogInfo(builder));
                }
            }
            // The offset background is added before the normal one, and FrameLayout draws later
            // children above earlier ones, so the normal background image sits on top.
            ImageRes bgOffsetRes = panel.getBgOffsetRes();
            dealBgOffsetRes(bgOffsetRes);
            ImageRes bgRes = panel.getBgRes();
            dealBgRes(bgRes);

        }
    }

    private void dealBgRes(ImageRes bgRes) {
        if (bgRes != null) {
            addBgResView(bgRes);
        } else {
            if (debug) {
                LauncherLog.log(3, TAG, " 无 BgRes");
            }
        }
    }

    private void dealBgOffsetRes(ImageRes imageRes) {
        // Unlike dealBgRes, this also needs a non-empty default image, so an ImageRes without one
        // produces no offset view and mBgOffImageView stays null.
        if (imageRes != null && !TextUtils.isEmpty(imageRes.getDefaultImg())) {
            addBgOffsetResView(imageRes);
        } else {
            if (debug) LauncherLog.log(3, TAG, " 无 bgOffRes");
        }
    }

    @Override
    public Panel getPanel() {
        return mPanel;
    }

    @Override
    public String getLogTag() {
        return TAG;
    }

    public ErrorConfig getErrorConfig() {
        // Returns null when there is no panel, as well as whatever the panel itself returns.
        if (mPanel != null) {
            return mPanel.getErrorConfig();
        }
        return null;
    }

    /**
     * 仅在焦点配置包含图片时返回
     */
    @Override
    public FocusConfig getFocusConfig() {
        // Callers get null both when the panel has no focus config and when the config's image
        // string is empty.
        if (mPanel != null) {
            FocusConfig focusConfig = mPanel.getFocusConfig();
            if (focusConfig != null && !TextUtils.isEmpty(focusConfig.getImage())) {
                return focusConfig;
            }
        }
        return null;
    }

    /**
     * 背景切换图是否处于显示状态
     */
    public boolean isShowBgOffBg() {
        // False when no offset view was ever created, even if the normal background is hidden.
        return mBgOffImageView != null && mBgOffImageView.getVisibility() == VISIBLE;
    }

    /**
     * 设置 显示默认的背景或 背景切换
     * @param isShowPre
     */
    public void showNormalBg(boolean isShowPre) {
        // True shows the normal background and hides the offset one; false does the reverse.
        // Either view may be null when its resource was missing, and then only the other view is
        // toggled.
        if (isShowPre) {
            if (mNormalImageView != null) {
                mNormalImageView.setVisibility(VISIBLE);
            }
            if (mBgOffImageView != null) {
                mBgOffImageView.setVisibility(GONE);
            }
        } else {
            if (mNormalImageView != null) {
                mNormalImageView.setVisibility(GONE);
            }
            if (mBgOffImageView != null) {
                mBgOffImageView.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * 显示或隐藏位于标签栏（ColumnPanel）下方的控件
     */
    public void setHideElement(boolean isShow) {
        // -1 marks that no ColumnPanel was found. Only the first child panel tagged ColumnPanel
        // counts, and its bottom edge is top plus height from its configured rect: top 80 and
        // height 60 give 140.
        int columnPanelY = -1;
        List<OmcBasePanel> panelList = mPanelList;
        if (panelList != null && panelList.size() > 0) {
            for (OmcBasePanel panel : panelList) {
                if (panel != null && "ColumnPanel".equals(panel.getPanelTag())) {
                    columnPanelY = panel.getRect().getHeight() + panel.getRect().getTop();
                    LogUtil.d(TAG, "标签底部距离顶部的距离 columnPanelY : " + columnPanelY);
                    break;
                }
            }
        }
        if (columnPanelY == -1) {
            LogUtil.d(TAG, "没有找到标签 columnPanelY : " + columnPanelY);
        } else {
            LogUtil.d(TAG, "在标签下方的控件  columnPanelY : " + columnPanelY);
            List<OmcBaseElement> elementList = mElementList;
            if (elementList != null && elementList.size() > 0) {
                for (OmcBaseElement element : elementList) {
                    // Only elements strictly lower than that edge are toggled, so an element whose
                    // getTop() equals 140 in the example is unchanged. Only elements registered
                    // directly on this panel are checked, not those inside child panels. isShow
                    // true makes them VISIBLE and false makes them GONE.
                    if (element != null && element.getTop() > columnPanelY) {
                        setHideView(element, isShow);
                    }
                }
            }
        }
    }

    private void setHideView(OmcBaseElement element, boolean isShow) {
        LauncherLog.log(1, TAG, "removeMarqueeView");
        // Elements not attached to a parent are skipped, so their visibility is not changed.
        if (element != null && element.getParent() != null) {
            element.setVisibility(isShow ? VISIBLE : GONE);
        }
    }

    /**
     * 根据当前视图所包含的各种元素，来设置是否响应智慧应用
     * 将有智慧应用的元素添加到集合中
     * @param child
     */
    public void addElementToList(OmcBaseElement child) {
        if (child != null) {
            // The child's bits are merged even while mElementList is null and the child is not
            // stored, so later broadcasts can pass this panel's own check and still find no
            // element to reach. Duplicates are skipped through a linear contains scan.
            int containState = child.getViewContainState();
            mContainsChildState = (mContainsChildState | containState);
            if (mElementList != null) {
                if (!mElementList.contains(child)) {
                    mElementList.add(child);
                }
            }
            /**
             * 将有智慧应用的添加到集合中
             */
            if (child instanceof OmcSmartAppElement) {
                OmcSmartAppElement element = (OmcSmartAppElement) child;
                if (mSmartAppElementList == null) {
                    mSmartAppElementList = new ArrayList<>();
                }
                if (!mSmartAppElementList.contains(element)) {
                    mSmartAppElementList.add(element);
                }

            }
        }
    }

    /**
     * 根据当前视图所包含的各种元素，来设置是否响应智慧应用
     * @param basePanel
     */
    public void addPanelToList(OmcBasePanel basePanel) {
        if (basePanel != null) {
            // The child's state is read once, at registration, and bits it gains later are not
            // merged, so a child panel should be filled before it is added. For example, a child
            // state of 5 merged into 2 gives 7.
            int containState = basePanel.getViewContainState();
            mContainsChildState = (mContainsChildState | containState);
            if (mPanelList != null) {
                if (!mPanelList.contains(basePanel)) {
                    mPanelList.add(basePanel);
                }
            }
        }
    }

    @Override
    public void onUpdateWeather(IWeather base) {
        updateUpdateWeather(base);
    }

    @Override
    public void onTimeChanged(Integer value) {
        updateTimeChanged(value);
    }

    @Override
    public void onMultiStateChanged(Integer value) {
        updateMultiState(value);
    }

    @Override
    public void onUpdateMarquee(String value) {
        updateMarquee(value);
    }

    @Override
    public void onViewResResourceChange(int flag, IChangeResource resId) {


        // flag may combine several bits, and every one of them must be present: with flag 3, a
        // state of 1 fails because 1 & 3 = 1, which is not 3.
        int i = mContainsChildState & (flag);
        if (i != flag) {
            return;
        }
        // Each matching child panel repeats the same check against its own state, so the call
        // descends only along branches that hold the flagged content.
        List<OmcBasePanel> panelList = mPanelList;
        if (panelList != null && panelList.size() > 0) {
            for (OmcBasePanel panel : panelList) {
                if (panel != null) {
                    int state = (panel.getViewContainState() & (flag));
                    if (state == flag) {
                        panel.onViewResResourceChange(flag,resId);
                    }
                }
            }
        }
        List<OmcBaseElement> elementList = mElementList;
        if (elementList != null && elementList.size() > 0) {
            for (OmcBaseElement element : elementList) {
                if (element != null) {
                    int state = (element.getViewContainState() & (flag));
                    if (state == flag) {
                        element.onViewResResourceChange(flag,resId);
                    }
                }
            }
        }
    }

    private void updateUpdateWeather(IWeather base) {
        /**
         * 与运算
         * 0001
         * 0001
         */
        int i = mContainsChildState & (WEATHER);
        if (i != WEATHER) {
            return;
        }
        // A null weather value is dropped only after the bit check, so it never reaches any child.
        if (base == null) {
            return;
        }
        List<OmcBasePanel> panelList = mPanelList;
        if (panelList != null && panelList.size() > 0) {
            for (OmcBasePanel panel : panelList) {
                if (panel != null) {
                    int state = (panel.getViewContainState() & (WEATHER));
                    if (state == WEATHER) {
                        panel.onUpdateWeather(base);
                    }
                }
            }
        }
        List<OmcBaseElement> elementList = mElementList;
        if (elementList != null && elementList.size() > 0) {
            for (OmcBaseElement element : elementList) {
                if (element != null) {
                    int state = (element.getViewContainState() & (WEATHER));
                    if (state == WEATHER) {
                        element.onUpdateWeather(base);
                    }
                }
            }
        }
    }


    /**
     * Unlike the weather and marquee paths, a null value is not filtered here and is passed down
     * unchanged.
     */
    private void updateTimeChanged(Integer base) {
        int i = mContainsChildState & (TIME);
        if (i != TIME) {
            return;
        }
        List<OmcBasePanel> panelList = mPanelList;
        if (panelList != null && panelList.size() > 0) {
            for (OmcBasePanel panel : panelList) {
                if (panel != null) {
                    int state = (panel.getViewContainState() & (TIME));
                    if (state == TIME) {
                        panel.onTimeChanged(base);
                    }
                }
            }
        }
        List<OmcBaseElement> elementList = mElementList;
        if (elementList != null && elementList.size() > 0) {
            for (OmcBaseElement element : elementList) {
                if (element != null) {
                    int state = (element.getViewContainState() & (TIME));
                    if (state == TIME) {
                        element.onTimeChanged(base);
                    }
                }
            }
        }
    }


    private void updateMultiState(Integer base) {
        int i = mContainsChildState & (NETWROK);
        if (i != NETWROK) {
            return;
        }
        // This panel forwards only when it holds both the NETWROK and ACCOUNT bits, while children
        // below are selected by the NETWROK bit alone.
        int i1 = mContainsChildState & (ACCOUNT);
        if (i1 != ACCOUNT) {
            return;
        }

        List<OmcBasePanel> panelList = mPanelList;
        if (panelList != null && panelList.size() > 0) {
            for (OmcBasePanel panel : panelList) {
                if (panel != null) {
                    int state = (panel.getViewContainState() & (NETWROK));
                    if (state == NETWROK) {
                        panel.onMultiStateChanged(base);
                    }
                }
            }
        }
        List<OmcBaseElement> elementList = mElementList;
        if (elementList != null && elementList.size() > 0) {
            for (OmcBaseElement element : elementList) {
                if (element != null) {
                    int state = (element.getViewContainState() & (NETWROK));
                    if (state == NETWROK) {
                        element.onMultiStateChanged(base);
                    }
                }
            }
        }
    }


    private void updateMarquee(String base) {
        int i = mContainsChildState & (MARQUEE);
        if (i != MARQUEE) {
            return;
        }
        // Null marquee text stops here, after the bit check and before the debug log line.
        if (base == null) {
            return;
        }
        Log.d(TAG, "updateMarquee");
        List<OmcBasePanel> panelList = mPanelList;
        if (panelList != null && panelList.size() > 0) {
            for (OmcBasePanel panel : panelList) {
                if (panel != null) {
                    int state = (panel.getViewContainState() & (MARQUEE));
                    if (state == MARQUEE) {
                        panel.onUpdateMarquee(base);
                    }
                }
            }
        }
        List<OmcBaseElement> elementList = mElementList;
        if (elementList != null && elementList.size() > 0) {
            for (OmcBaseElement element : elementList) {
                if (element != null) {
                    int state = (element.getViewContainState() & (MARQUEE));
                    if (state == MARQUEE) {
                        element.onUpdateMarquee(base);
                    }
                }
            }
        }
    }


    private void updateSmartApp(String action, long current, long justOnceStartTime, boolean judgeId) {
        // Child panels are filtered by the START_APP bit, but every entry in mSmartAppElementList
        // is called without checking its bits. All four arguments are passed through untouched.
        if ((mContainsChildState & START_APP) != START_APP) {
            return;
        }
        List<OmcBasePanel> panelList = mPanelList;
        if (panelList != null && panelList.size() > 0) {
            for (OmcBasePanel panel : panelList) {
                if (panel != null) {
                    int state = (panel.getViewContainState() & (START_APP));
                    if (state == START_APP) {
                        panel.update(action, current,  justOnceStartTime,  judgeId);
                    }
                }
            }
        }
        /**
         * 使用智慧应用
         */
        List<OmcSmartAppElement> smartAppElementList = mSmartAppElementList;
        if (smartAppElementList != null) {
            for (OmcSmartAppElement child : smartAppElementList) {
                if (child != null) {
                    child.update(action, current,  justOnceStartTime, judgeId);
                }
            }
        }
    }

    private void updateComplete(String base) {
        // Follows the same route as updateSmartApp: START_APP child panels first, then every
        // registered smart-app element.
        int i = mContainsChildState & (START_APP);
        if (i != START_APP) {
            return;
        }
        List<OmcBasePanel> panelList = mPanelList;
        if (panelList != null && panelList.size() > 0) {
            for (OmcBasePanel panel : panelList) {
                if (panel != null) {
                    int state = (panel.getViewContainState() & (START_APP));
                    if (state == START_APP) {
                        panel.complete(base);
                    }
                }
            }
        }
        /**
         * 使用智慧应用
         */
        List<OmcSmartAppElement> smartAppElementList = mSmartAppElementList;
        if (smartAppElementList != null) {
            for (OmcSmartAppElement child : smartAppElementList) {
                if (child != null) {
                    child.complete(base);
                }
            }
        }
    }


    @Override
    public void update(String action, long current, long justOnceStartTime, boolean judgeId) {
        // Entry point for the smart-app interface; the panel only relays the call and does not
        // interpret action or the timestamps.
        updateSmartApp(action, current, justOnceStartTime, judgeId);
    }


    @Override
    public void complete(String action) {
        updateComplete(action);
    }

    @Override
    public BaseRect getRect() {
        // This is the panel's configured rect, not the absolute position that setParentRect
        // computes.
        if (mPanel != null) {
            return mPanel.getRect();
        }
        return null;
    }

    /**
     * 用于计算绝对定位
     *
     * @param parentRect
     * @param newRect
     */
    public void setParentRect(BaseRect parentRect, BaseRect newRect) {
        // A new BaseRect is made on every call, so earlier results are never mutated. When both
        // rects are given, left, top and offsets add up while size comes from parentRect: parent
        // left 100, top 50 plus new left 20, top 10 give left 120, top 60. With only parentRect it
        // is a copy. With only newRect it takes that position with width and height 0. With
        // neither, the fresh BaseRect is stored unchanged.
        mParentRect = new BaseRect();

        if (newRect != null && parentRect != null) {
            mParentRect.setLeft(parentRect.getLeft() + newRect.getLeft());

            mParentRect.setTop(parentRect.getTop() + newRect.getTop());

            mParentRect.setHeight(parentRect.getHeight());

            mParentRect.setWidth(parentRect.getWidth());
            mParentRect.setOffsetX(parentRect.getOffsetX() + newRect.getOffsetX());
            mParentRect.setOffsetY(parentRect.getOffsetY() + newRect.getOffsetY());
        } else if (parentRect != null) {
            mParentRect.setLeft(parentRect.getLeft());

            mParentRect.setTop(parentRect.getTop());

            mParentRect.setHeight(parentRect.getHeight());

            mParentRect.setWidth(parentRect.getWidth());


            mParentRect.setOffsetX(parentRect.getOffsetX());

            mParentRect.setOffsetY(parentRect.getOffsetY());
        } else if (newRect != null) {
            mParentRect.setLeft(newRect.getLeft());

            mParentRect.setTop(newRect.getTop());

            mParentRect.setHeight(0);

            mParentRect.setWidth(0);
            mParentRect.setOffsetX(newRect.getOffsetX());

            mParentRect.setOffsetY(newRect.getOffsetY());
        }

    }

    public BaseRect getParentRect() {
        // Null until setParentRect has been called at least once.
        return mParentRect;
    }

    public String getPanelTag() {
        // Returns the string "null" rather than a null reference when there is no panel, so equals
        // checks such as the ColumnPanel lookup do not throw.
        return mPanel != null ? mPanel.getTag() : "null";
    }

    public String getPanelId() {
        return mPanel != null ? mPanel.getId() : "";
    }

    protected void addBgResView(ImageRes bgRes) {
        // ResourceParser may return null, and then nothing is added and mNormalImageView stays
        // null, which showNormalBg tolerates. A null rect on the resource leaves the image view's
        // layout unset.
        mNormalImageView = ResourceParser.getBgView(getContext(), bgRes, 0);
        if (mNormalImageView != null) {
            BaseRect rect = bgRes.getBaseRect();
            internalSetRect(rect, mNormalImageView);
            addView(mNormalImageView);
        }
    }

    protected void addBgOffsetResView(ImageRes offsetImageRes) {
        // Same steps as addBgResView, but for the offset image that showNormalBg(false) reveals.
        mBgOffImageView = ResourceParser.getBgView(getContext(), offsetImageRes, 0);
        if (mBgOffImageView != null) {
            BaseRect rect = offsetImageRes.getBaseRect();
            internalSetRect(rect, mBgOffImageView);
            addView(mBgOffImageView);
        }
    }

    /**
     * 设置自身的尺寸
     *
     * @param baseRect
     */
    protected void setOneself(BaseRect baseRect) {
        // Sizes and places the panel itself; a null rect is ignored by internalSetRect.
        internalSetRect(baseRect, this);
    }

    protected void setRect(BaseRect baseRect, View view) {
        internalSetRect(baseRect, view);
    }

    private void internalSetRect(BaseRect rect, View view) {
        // A null rect leaves the view's current layout untouched instead of failing, which lets
        // every caller pass rects straight from the configuration.
        if (rect == null) {
            return;
        }
        ViewUtils.setRect(rect, view);
    }

    @Override
    public void removeAllViews() {
        // Besides detaching the child views, this drops both registration lists, so initPanelList
        // and initElementList must be called again before new children are stored.
        // mContainsChildState keeps its bits.
        super.removeAllViews();
        clearList();
    }

    /**
     * 将此视图中所关联的列表清空并置空
     */
    private void clearList() {
        // Each field is nulled before its old list is cleared, so a list handed out earlier by
        // getPanelList or getElementList is emptied as well.
        List<OmcBasePanel> panelList = mPanelList;
        mPanelList = null;
        if (panelList != null && !panelList.isEmpty()) {
            panelList.clear();
        }
        List<OmcBaseElement> elementList = mElementList;
        mElementList = null;
        if (elementList != null && !elementList.isEmpty()) {
            elementList.clear();
        }
    }

    public List<OmcBaseElement> getElementList() {
        // Returns the live list, not a copy, and it is null before initElementList and after
        // removeAllViews.
        return mElementList;
    }

    public List<OmcBasePanel> getPanelList() {
        return mPanelList;
    }

    /**
     * 初始化用于添加子类视图的容器
     */
    public void initPanelList(int size) {
        // Only the first call creates the list, and later calls do not resize it. Capacity is at
        // least 10: a size of 4 gives 10, and 25 gives 25.
        if (mPanelList == null) {
            int initSize = size < 10 ? 10 : size;
            mPanelList = new ArrayList<>(initSize);
        }
    }

    /**
     * 初始化用于添加子类视图的容器
     */
    public void initElementList(int size) {
        // Same rule as initPanelList: first call only, with a minimum capacity of 10.
        if (mElementList == null) {
            int initSize = size < 10 ? 10 : size;
            mElementList = new ArrayList<>(initSize);
        }
    }

    @Override
    public int getViewContainState() {
        // Holds the union of the bits of every child registered so far; parent panels read it when
        // this panel is added to them.
        return mContainsChildState;
    }

    @Override
    public void updateMemberState(int  action) {
        // Only direct elements that carry MEMBER and are OmcMemberElement instances receive the
        // action. Child panels are not visited, so member elements inside sub-panels are not
        // reached from here.
        int state = mContainsChildState & (MEMBER);
        if (state != MEMBER) {
            return;
        }
        List<OmcBaseElement> elementList = mElementList;
        if (elementList != null && elementList.size() > 0) {
            for (OmcBaseElement element : elementList) {
                if (element != null) {
                    state = (element.getViewContainState() & (MEMBER));
                    if (state == MEMBER) {
                        if (element instanceof OmcMemberElement) {
                           OmcMemberElement  omcMemberElement = (OmcMemberElement) element;
                           omcMemberElement.updateMemberState(action);
                        }
                    }
                }
            }
        }
    }
}
