/*
 * Keeps a launcher scroll view in step with focus and visibility. When an element gains focus,
 * dealScroll works out a scroll that brings the element, at its focus scale, into view, or scrolls
 * back to the origin when the element's parent is a column panel. When the registered listener
 * reports that scrolling has stopped, each element is checked: TV elements show and play or pause
 * and hide the player depending on whether they lie fully inside the scroll view, and other
 * elements load or drop the drawables of their image children. The scroll view's screen position
 * is cached in mLocationX and mLocationY until reset clears it.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.manager;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewParent;

import com.brirevio.www.omcsdk.launcher.analysis.bean.config.FocusConfig;
import com.brirevio.www.omcsdk.launcher.exhibition.base.OmcBaseElement;
import com.brirevio.www.omcsdk.launcher.exhibition.config.LauncherConfig;
import com.brirevio.www.omcsdk.launcher.exhibition.config.ParamsConfig;
import com.brirevio.www.omcsdk.launcher.exhibition.utils.ViewUtils;
import com.brirevio.www.omcsdk.launcher.exhibition.views.OmcImageView;
import com.brirevio.www.omcsdk.launcher.exhibition.views.element.OmcTVElement;
import com.brirevio.www.omcsdk.launcher.exhibition.views.others.HVScrollView;
import com.brirevio.www.omcsdk.launcher.exhibition.views.others.OmcHvScrollView;
import com.brirevio.www.omcsdk.launcher.exhibition.views.panel.OmcColumnPanel;
import com.brirevio.www.omcsdk.omcutils.LogUtil;

import java.util.List;

public class OmcPanelScrollManager {

    private static final String TAG = "OmcPanelScrollManager";
    /**
     * Set by registerScroller and cleared by unRegisterScroller; if it is null, dealScroll and
     * dealPlayer do nothing.
     */
    private OmcHvScrollView mHvScrollView;
    private List<OmcBaseElement> mElements;
    private IOmcMediaPlayerManager mOmcMediaPlayerManager;
    /**
     * Integer.MAX_VALUE means the scroll view's screen position has not been read yet; dealScroll
     * and dealPlayer fill it on first use.
     */
    private int mLocationX = Integer.MAX_VALUE;
    private int mLocationY = Integer.MAX_VALUE;

    public OmcPanelScrollManager() {
    }

    public void registerScroller(OmcHvScrollView hvScrollView, Context context) {
        mHvScrollView = hvScrollView;
        addListener(context);
    }

    public void unRegisterScroller() {
        if (mHvScrollView != null) {
            mHvScrollView.setOnScrollListener(null);
        }
        mHvScrollView = null;
        // Clears the cached position so that a scroll view registered later is measured again; the
        // element list is kept.
        reset();
        mOmcMediaPlayerManager = null;
    }

    public void setMediaPlayerManager(IOmcMediaPlayerManager manager) {
        mOmcMediaPlayerManager = manager;
    }

    public void setElementList(List<OmcBaseElement> elementList) {
        mElements = elementList;
    }

    /**
     * Only the element's direct parent is checked; in a column panel, the cached position is
     * dropped and the view scrolls back to 0,0.
     */
    public void onRestScroll(OmcBaseElement newElement) {
        if (newElement.getParent() instanceof OmcColumnPanel) {
            reset();
            resetScroll();
        }
    }

    public void onAddDrawable() {
        addDrawable();
    }

    /**
     * Unlike onAddDrawable, this clears every non-TV element regardless of whether it is visible.
     */
    public void onClearDrawable() {
        clearDrawable();
    }

    private void viewIsVisible(Context context) {
        final List<OmcBaseElement> list = mElements;
        if (list == null || list.size() == 0) {
            LogUtil.i(TAG, "list = null");
            return;
        }
        for (OmcBaseElement element : list) {
            if (element == null) continue;
            // TV elements are handled by the player path, not the drawable path.
            if (element instanceof OmcTVElement) {
                dealPlayer(element);
            } else {
                Boolean isVisible = ViewUtils.checkIsVisible(element);
                dealRes(element, isVisible);
            }
        }
    }

    /**
     * Runs once scrolling is idle; the player is shown only when the TV element's screen rectangle
     * lies strictly inside the scroll view's screen rectangle.
     */
    private void dealPlayer(final OmcBaseElement fChild) {
        if (null == fChild) {
            return;
        }

        final HVScrollView parent = mHvScrollView;
        if (parent == null) {
            return;
        }
        int x;
        int y;
        // Both coordinates are read together on first use; later calls reuse the cached values
        // until reset.
        if (mLocationX == Integer.MAX_VALUE || mLocationY == Integer.MAX_VALUE) {
            int[] location = new int[2];
            parent.getLocationOnScreen(location);
            mLocationX = location[0];
            mLocationY = location[1];
            x = mLocationX;
            y = mLocationY;
        } else {
            x = mLocationX;
            y = mLocationY;
        }
        // The rectangles are kept in fields and rewritten on each call rather than created here.
        int[] childRect = new int[2];
        fChild.getLocationOnScreen(childRect);
        mRect1.left = childRect[0];
        mRect1.top = childRect[1];
        mRect1.right = mRect1.left + fChild.getWidth();
        mRect1.bottom = mRect1.top + fChild.getHeight();
        mRect2.left = x;
        mRect2.top = y;
        mRect2.right = mRect2.left + parent.getWidth();
        mRect2.bottom = mRect2.top + parent.getHeight();

        //播放器是否完全位于滚动视图内
        boolean isPlayerInside = isInside(mRect2, mRect1);
        if (parent != null && mOmcMediaPlayerManager != null) {
            // For DVB apps a scroll offset other than 0,0 also hides the player, so video plays
            // only while the view is unscrolled; other app types look only at containment.
            int appType = LauncherConfig.getAppType(ParamsConfig.getInstance().getType());
            if (appType == LauncherConfig.DVB) {
                int scrollX = parent.getScrollX();
                int scrollY = parent.getScrollY();
                if (0 == scrollX && 0 == scrollY) {
                    if (isPlayerInside) {
                        mOmcMediaPlayerManager.showPlayer();
                        mOmcMediaPlayerManager.play();
                    } else {
                        mOmcMediaPlayerManager.pause();
                        mOmcMediaPlayerManager.hidePlayer();
                    }
                } else {
                    mOmcMediaPlayerManager.pause();
                    mOmcMediaPlayerManager.hidePlayer();
                }
            } else {
                if (isPlayerInside) {
                    mOmcMediaPlayerManager.showPlayer();
                    mOmcMediaPlayerManager.play();
                } else {
                    mOmcMediaPlayerManager.pause();
                    mOmcMediaPlayerManager.hidePlayer();
                }
            }
        }

    }

    /**
     * Only direct children that are OmcImageView are touched; deeper descendants and other view
     * types are left alone.
     */
    private void dealRes(OmcBaseElement parent, Boolean isVisible) {
        int childCount = parent.getChildCount();
        if (childCount == 0) {
            return;
        }
        for (int i = 0; i < childCount; i++) {
            View childAt = parent.getChildAt(i);
            if (childAt instanceof OmcImageView) {
                if (isVisible) {
                    ((OmcImageView) childAt).addDrawable();
                } else {
                    ((OmcImageView) childAt).clearDrawable();
                }
            }
        }
    }

    /**
     * The captured context is passed to viewIsVisible on each idle state; onScroll is left empty,
     * so nothing is checked while scrolling is still in progress.
     */
    private void addListener(final Context context) {
        OmcHvScrollView hvScrollView = mHvScrollView;
        if (hvScrollView != null) {
            hvScrollView.setOnScrollListener(new OmcHvScrollView.OnOmcScrollListener() {
                @Override
                public void onScrollStateChanged(OmcHvScrollView view, int scrollState) {
                    //滚动停止后刷新可见状态
                    if (scrollState == OmcHvScrollView.OnOmcScrollListener.SCROLL_STATE_IDLE) {
                        viewIsVisible(context);
                    }
                }

                @Override
                public void onScroll(OmcHvScrollView view, boolean isTouched, int l, int t, int oldl, int oldt) {
                }
            });

        }
    }

    private void addDrawable() {
        final List<OmcBaseElement> list = mElements;
        if (list == null || list.size() == 0) {
            LogUtil.i(TAG, "list = null");
            return;
        }
        for (OmcBaseElement element : list) {
            if (element == null) continue;
            // Each non-TV element's children are loaded when it is visible and cleared when it is
            // not.
            if (!(element instanceof OmcTVElement)) {
                Boolean isVisible = ViewUtils.checkIsVisible(element);
                dealRes(element, isVisible);
            }
        }
    }

    private void clearDrawable() {
        final List<OmcBaseElement> list = mElements;
        if (list == null || list.size() == 0) {
            LogUtil.i(TAG, "list = null");
            return;
        }
        for (OmcBaseElement element : list) {
            if (element == null) continue;
            if (!(element instanceof OmcTVElement)) {
                element.clearDrawable();
            }
        }
    }

    private final Rect mRect2 = new Rect();

    /**
     * x1 and y1 are the element's offset from the scroll view's cached screen origin, and w2 and
     * h2 are its size after the focus scale is applied when that scale is greater than 1. For
     * example, with a scroll view 1000 wide, x1 900, a child width of 200 and scale 1.1: w2 is
     * 220, x2 is 1120 and hx is 120, so the view scrolls 120 further right.
     */
    public void dealScroll(final OmcBaseElement fChild, final FocusConfig config) {
        if (null == fChild) return;
        final OmcHvScrollView hvScrollView = mHvScrollView;
        if (null == hvScrollView) {
            reset();
            return;
        }
        // Elements in a column panel are not scrolled into view; the view returns to 0,0 instead.
        if (fChild.getParent() instanceof OmcColumnPanel) {
            reset();
            resetScroll();
            return;
        }
        /*焦点元素不在滚动视图内则不处理*/
        if (!isScrollViewHasView(hvScrollView, fChild)) {
            // The element is outside this scroll view, so the scroll position is left unchanged.
            return;
        }
        int x;
        int y;
        if (mLocationX == Integer.MAX_VALUE || mLocationY == Integer.MAX_VALUE) {
            int[] location = new int[2];
            hvScrollView.getLocationOnScreen(location);
            mLocationX = location[0];
            mLocationY = location[1];
            x = mLocationX;
            y = mLocationY;
        } else {
            x = mLocationX;
            y = mLocationY;
        }
        final int width = hvScrollView.getWidth();
        final int height = hvScrollView.getHeight();

        int[] childRect = new int[2];
        fChild.getLocationOnScreen(childRect);
        final int x1 = childRect[0] - x;
        final int y1 = childRect[1] - y;
        // Math.round of the scaled size; a scale of 1 or less keeps the raw width and height.
        final int w2 = fChild.getFocusScale() > 1 ? Math.round(fChild.getFocusScale() * fChild.getWidth()) : fChild.getWidth();
        final int h2 = fChild.getFocusScale() > 1 ? Math.round(fChild.getFocusScale() * fChild.getHeight()) : fChild.getHeight();
        /*计算出scrollView的滚动量*/
        int hx;
        int hy;
        final int x2 = x1 + w2;
        // An element as wide as the viewport or wider is placed by its unscaled width: it is
        // centred when narrower than the viewport and aligned left of the edge by half the excess
        // when wider.
        if (w2 >= width) {
            hx = x1 - (width - fChild.getWidth()) / 2;
        } else if (x2 > width) {
            hx = x2 - width;
        } else {
            hx = 0;
        }

        final int y2 = y1 + h2;
        if (h2 >= height) {
            hy = y1 - (height - fChild.getHeight()) / 2;
        } else if (y2 >= height) {
            hy = y2 - height;
        } else {
            hy = 0;
        }

        if (null != hvScrollView) {
            final int scrollX = hvScrollView.getScrollX();
            final int scrollY = hvScrollView.getScrollY();
            //scrollView当前的滚动量加上本次的偏移量
            final int toX = scrollX + hx;
            final int toY = scrollY + hy;
            // When no shift is needed and the element's far edge, taken from the current scroll
            // position, still fits in the first viewport, the axis goes back to 0; otherwise the
            // current scroll is kept.
            hvScrollView.scrollTo(0 == hx && x2 + toX <= width ? 0 : toX,
                    0 == hy && y2 + toY <= height ? 0 : toY);
        }
    }


    /**
     * Walks up the parent chain until it reaches the scroll view or a parent that is null or not a
     * View; only reaching the scroll view counts.
     */
    private static boolean isScrollViewHasView(final OmcHvScrollView scrollView, final OmcBaseElement view) {
        ViewParent parent = view.getParent();
        while (null != parent && scrollView != parent && parent instanceof View) {
            parent = ((View) parent).getParent();
        }
        return null != parent && scrollView == parent;
    }

    private final Rect mRect1 = new Rect();

    /**
     * The comparisons are strict, so a player whose edge touches the scroll view's edge counts as
     * outside; for example, equal left values give false.
     */
    private static boolean isInside(final Rect a, final Rect b) {
        //判断b是否位于a内部
        return (b.left > a.left && b.right < a.right &&
                b.top > a.top && b.bottom < a.bottom);
    }

    /**
     * Forces the next dealScroll or dealPlayer call to read the scroll view's screen position
     * again.
     */
    public void reset() {
        mLocationX = Integer.MAX_VALUE;
        mLocationY = Integer.MAX_VALUE;
    }

    /**
     * Does nothing when no scroll view is registered.
     */
    private void resetScroll() {
        HVScrollView hv;
        if ((hv = mHvScrollView) != null) {
            hv.scrollTo(0, 0);
        }
    }
}
