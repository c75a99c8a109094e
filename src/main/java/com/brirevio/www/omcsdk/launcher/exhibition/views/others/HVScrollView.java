/*
 * Lets one child be larger than the view along chosen axes and keeps the scroll offset within the
 * child's bounds. Measuring gives the child an unbounded size on scrolling axes, and layout can
 * centre a smaller child. Every scroll, whether from layout, touch drags or outside calls to
 * scrollTo, passes through the clamping override, which also forces a disabled axis to 0.
 * Interception and onTouchEvent share the last pointer position and the drag flag.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.views.others;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A single-child container that scrolls both horizontally and vertically. Scroll positions are
 * clamped to the child's size. It does not scroll by itself when a child takes focus; the
 * managers call scrollTo. Touch drags scroll it along the enabled axes.
 */
public class HVScrollView extends FrameLayout {
    /**
     * 滚动方向：1 水平，2 竖直，3 两者
     */
    public static final int SCROLL_HORIZONTAL = 1;
    public static final int SCROLL_VERTICAL = 2;

    /**
     * Bit mask of SCROLL_HORIZONTAL and SCROLL_VERTICAL; the default 1|2 = 3 scrolls both ways,
     * and 0 pins the offset at (0, 0).
     */
    private int mScrollOrientation = SCROLL_HORIZONTAL | SCROLL_VERTICAL;
    private boolean mFillViewportH;
    private boolean mFillViewportV;
    /**
     * When true, onLayout moves a child smaller than the view to its centre; a larger child is
     * pinned to the left or top edge.
     */
    private boolean mChildLayoutCenter;
    private final int mTouchSlop;
    private float mLastX;
    private float mLastY;
    /**
     * Set during interception once a move passes the touch slop; cleared on the next DOWN, UP or
     * CANCEL.
     */
    private boolean mIsDragged;

    public HVScrollView(Context context) {
        this(context, null);
    }

    public HVScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HVScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Each setter changes how the child is measured or placed, so it requests a new layout; the
     * offset is then re-clamped in onLayout.
     */
    public void setScrollOrientation(int orientation) {
        mScrollOrientation = orientation;
        requestLayout();
    }

    public void setFillViewportH(boolean fillViewport) {
        mFillViewportH = fillViewport;
        requestLayout();
    }

    public void setFillViewportV(boolean fillViewport) {
        mFillViewportV = fillViewport;
        requestLayout();
    }

    public void setChildLayoutCenter(boolean center) {
        mChildLayoutCenter = center;
        requestLayout();
    }

    private boolean canScrollH() {
        return (mScrollOrientation & SCROLL_HORIZONTAL) != 0;
    }

    private boolean canScrollV() {
        return (mScrollOrientation & SCROLL_VERTICAL) != 0;
    }

    /**
     * FrameLayout measures children through measureChildWithMargins, so both paths end in
     * childSpec; used sizes, margins and padding are not subtracted from the parent size.
     */
    @Override
    protected void measureChild(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
        measureChildWithMargins(child, parentWidthMeasureSpec, 0, parentHeightMeasureSpec, 0);
    }

    @Override
    protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed,
                                           int parentHeightMeasureSpec, int heightUsed) {
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        int widthSpec = childSpec(parentWidthMeasureSpec, lp.width, canScrollH(), mFillViewportH);
        int heightSpec = childSpec(parentHeightMeasureSpec, lp.height, canScrollV(), mFillViewportV);
        child.measure(widthSpec, heightSpec);
    }

    /**
     * Along a scrolling axis the child may be larger than this view: an exact size is kept, any
     * other is unbounded (at least the viewport when filling it).
     */
    private static int childSpec(int parentSpec, int childSize, boolean scroll, boolean fill) {
        // A non-scrolling axis follows the standard ViewGroup rules, with no padding taken off.
        if (!scroll) {
            return getChildMeasureSpec(parentSpec, 0, childSize);
        }
        if (childSize >= 0) {
            return MeasureSpec.makeMeasureSpec(childSize, MeasureSpec.EXACTLY);
        }
        int size = MeasureSpec.getSize(parentSpec);
        // Fill applies only to MATCH_PARENT under a bounded parent: a parent spec of AT_MOST 1920
        // gives EXACTLY 1920 for the child.
        if (fill && childSize == LayoutParams.MATCH_PARENT && MeasureSpec.getMode(parentSpec) != MeasureSpec.UNSPECIFIED) {
            return MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        }
        // WRAP_CONTENT, or MATCH_PARENT without fill, becomes UNSPECIFIED so the child measures to
        // its content, e.g. 2500 px wide inside a 1920 px view.
        return MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mChildLayoutCenter && getChildCount() > 0) {
            View child = getChildAt(0);
            // Centres on each axis: a 1000 px child in a 1920 px view gets left 460; a 2500 px
            // child gives max(0, -290) = 0, so it starts at the edge and the rest is reached by
            // scrolling.
            int dx = Math.max(0, (getWidth() - child.getMeasuredWidth()) / 2) - child.getLeft();
            int dy = Math.max(0, (getHeight() - child.getMeasuredHeight()) / 2) - child.getTop();
            child.offsetLeftAndRight(dx);
            child.offsetTopAndBottom(dy);
        }
        // Re-applies the clamp after the child's size may have changed, so a child that shrank
        // does not leave the view scrolled past its end.
        scrollTo(getScrollX(), getScrollY());
    }

    private int getMaxScrollX() {
        if (getChildCount() == 0) {
            return 0;
        }
        View child = getChildAt(0);
        // Right edge of the child minus the view width: a child at left 0 and 2500 px wide in a
        // 1920 px view allows 580; a child narrower than the view gives 0.
        return Math.max(0, child.getLeft() + child.getWidth() - getWidth());
    }

    private int getMaxScrollY() {
        if (getChildCount() == 0) {
            return 0;
        }
        View child = getChildAt(0);
        return Math.max(0, child.getTop() + child.getHeight() - getHeight());
    }

    @Override
    public void scrollTo(int x, int y) {
        // A disabled axis is forced to 0; otherwise the value is clamped into 0..max, so in the
        // example above scrollTo(-50, y) gives x 0 and scrollTo(900, y) gives x 580.
        int newX = canScrollH() ? Math.max(0, Math.min(x, getMaxScrollX())) : 0;
        int newY = canScrollV() ? Math.max(0, Math.min(y, getMaxScrollY())) : 0;
        if (newX != getScrollX() || newY != getScrollY()) {
            super.scrollTo(newX, newY);
        }
    }

    /**
     * Takes the gesture from children once the pointer moves more than the touch slop on either
     * axis; returning true cancels the child's touch and sends later events to onTouchEvent.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = ev.getX();
                mLastY = ev.getY();
                mIsDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // The last position is not updated here, so the first scroll in onTouchEvent
                // covers the whole distance from the DOWN point, slop included.
                if (Math.abs(ev.getX() - mLastX) > mTouchSlop || Math.abs(ev.getY() - mLastY) > mTouchSlop) {
                    mIsDragged = true;
                }
                break;
            default:
                break;
        }
        return mIsDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            // Claiming DOWN keeps the rest of the gesture here when no child takes it, e.g. on
            // empty space.
            case MotionEvent.ACTION_DOWN:
                mLastX = ev.getX();
                mLastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // The offset moves opposite to the finger: going from x 500 to 480 gives dx 20 and
                // raises scrollX by 20; the int cast drops fractions at each step.
                int dx = (int) (mLastX - ev.getX());
                int dy = (int) (mLastY - ev.getY());
                mLastX = ev.getX();
                mLastY = ev.getY();
                scrollTo(getScrollX() + dx, getScrollY() + dy);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsDragged = false;
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
