/*
 * Static helpers that attach and detach views, test visibility and ancestry, and place views
 * inside a FrameLayout from a BaseRect. Each BaseRect-based method adds the offset to left and
 * top, passes x values through CoordinateTrans.transX and y values through transY, and uses the
 * results as width, height and left/top margins. A view's position therefore comes from its
 * margins, not from its own coordinates. getGravity turns this class's own bit flags into
 * android.view.Gravity values, and sortColumn orders elements by the left edge of their BaseRect.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.utils;

import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.brirevio.www.omcsdk.launcher.analysis.bean.other.BaseRect;
import com.brirevio.www.omcsdk.launcher.exhibition.base.OmcBaseElement;
import com.brirevio.www.omcsdk.launcher.tools.LauncherLog;
import com.brirevio.www.omcsdk.omcutils.LogUtil;

public class ViewUtils {

    /**
     * Bit flags read by getGravity. They are this class's own values, not android.view.Gravity
     * constants, and one horizontal flag can be ORed with one vertical flag.
     */
    public final static int GRAVITY_LEFT = 0x00000001;
    public final static int GRAVITY_RIGHT = 0x00000002;
    public final static int GRAVITY_CENTER_HORIZONTAL = 0x00000004;
    public final static int GRAVITY_TOP = 0x00000008;
    public final static int GRAVITY_BOTTOM = 0x00000010;
    public final static int GRAVITY_CENTER_VERTICAL = 0x00000020;

    public static void addViewToParent(ViewGroup parentView, View view) {
        if (parentView != null && view != null) {
            // ViewGroup.addView throws IllegalStateException for a child that still has a parent,
            // so detaching first lets a view be moved here from another ViewGroup. Nothing happens
            // when either argument is null.
            ViewUtils.removeViewParent(view);
            parentView.addView(view);
        }
    }

    /**
     * Returns false for a null view. Returns true when CoordinateTrans reports a zero width or
     * height, so an unmeasured screen counts as visible. Otherwise the answer comes from
     * getLocalVisibleRect.
     */
    public static Boolean checkIsVisible(View view) {
        if(view != null) {
            Point screenMetrics = ViewUtils.getScreenMetrics();
            int screenW = screenMetrics.x;
            int screenH = screenMetrics.y;
            if(screenW != 0 && screenH != 0) {
                // The screen-sized bounds are only a starting value. getLocalVisibleRect
                // overwrites rect with the visible region in the view's own coordinates and
                // returns whether any part of the view is visible.
                Rect rect = new Rect(0, 0,  screenW, screenH);
                return view.getLocalVisibleRect(rect);
            } else {
                return true;
            }
        } else {
            LauncherLog.log(Log.INFO,"ViewUtils", "checkIsVisible， view = null");
            return false;
        }
    }
    /**
     * Writes into the caller's Rect instead of returning one, and a null BaseRect empties it. rect
     * itself must not be null.
     */
    public static void getRect(BaseRect baseRect, Rect rect) {
        if (baseRect == null) {
            rect.setEmpty();
        } else {
            int left = (int) CoordinateTrans.transX(baseRect.getLeft() + baseRect.getOffsetX());
            int top = (int) CoordinateTrans.transY(baseRect.getTop() + baseRect.getOffsetY());
            // Width and height are transformed on their own and then added to the transformed left
            // and top. With transX(15)=30 and transX(100)=200, a box at left 10, offset 5 and
            // width 100 gives left 30 and right 230.
            int right = (int) CoordinateTrans.transX(baseRect.getWidth()) + left;
            int bottom = (int) CoordinateTrans.transY(baseRect.getHeight()) + top;
            rect.set(left, top, right, bottom);
        }
    }

    private static Point getScreenMetrics() {
        int sWidthPixels = (int)CoordinateTrans.getWidthPixels();
        int sHeightPixels = (int)CoordinateTrans.getHeightPixels();
        return new Point(sWidthPixels, sHeightPixels);
    }

    /**
     * 查看view的祖先窗口中是否有参数parent
     * @param view：被判断的view
     * @param parent：对应的父窗口
     * @return： true表示 parent是view的父窗口
     */
    public static boolean isParent(View view, ViewGroup parent){
        // Returns true only for a proper ancestor. The loop moves up before it compares, so
        // passing the view itself as parent gives false.
        boolean isParent = false;
        if (view != null && parent != null) {
            if(view.getParent() != null
                    && view.getParent() instanceof ViewGroup) {
                View instance = view;
                while(true) {
                    ViewParent parent1 = instance.getParent();
                    if (parent1 != null) {
                        // The walk stops at a null parent or at the first parent that is not a
                        // ViewGroup, such as the non-View root of an attached hierarchy, because
                        // only a ViewGroup can be cast to View and climbed further.
                        if (parent1 instanceof ViewGroup) {
                            instance = (View) instance.getParent();
                            if (instance == parent) {
                                isParent = true;
                                    break;
                            }
                            continue;
                        }
                    }
                    break;
                }

            }
        }
        return isParent;
    }

    public static boolean isVisibility(View view){
        return isVisibility(view,View.VISIBLE);
    }

    /**
     * visible is compared exactly against getVisibility(), so pass View.VISIBLE, View.INVISIBLE or
     * View.GONE. A null view always gives false.
     */
    public static boolean isVisibility(View view, int visible){
        return view != null &&  view.getVisibility() == visible;
    }

    public static void removeViewParent(View view) {
        if (view != null) {
            ViewParent parent = view.getParent();
            // Only a ViewGroup parent can remove a child. A view whose parent is some other
            // ViewParent is left where it is.
            if (parent != null && parent instanceof ViewGroup) {
                ViewGroup parentView = (ViewGroup) parent;
                parentView.removeView(view);
            }
        }
    }

    /**
     * Returns true only when the color was parsed and applied. A null or empty string returns
     * false without touching the view. A string that Color.parseColor rejects is logged and
     * returns false. Only IllegalArgumentException is caught, so view must be non-null whenever
     * colorResource is non-empty.
     */
    public static boolean setBackgroundColor(String colorResource, View view) {
        if (!TextUtils.isEmpty(colorResource)) {
            try {
                view.setBackgroundColor(Color.parseColor(colorResource));
            } catch (IllegalArgumentException e) {
                LogUtil.e("setBackgroundColor", "error color  =  "+colorResource, e);
                return false;
            }
            return true;
        }
        return false;
    }

    public static void setClipChildren(ViewGroup view, boolean clipChildren) {
        view.setClipChildren(clipChildren);
    }

    /**
     * Always replaces the view's layout params with new FrameLayout params, dropping any gravity
     * or right and bottom margins they held. baseRect must not be null.
     */
    public static void setRect(BaseRect baseRect, View view) {
        int left = (int) CoordinateTrans.transX(baseRect.getLeft() + baseRect.getOffsetX());
        int top = (int) CoordinateTrans.transY(baseRect.getTop() + baseRect.getOffsetY());
        int width = (int) CoordinateTrans.transX(baseRect.getWidth());
        int height = (int) CoordinateTrans.transY(baseRect.getHeight());

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
        layoutParams.setMargins(left, top, 0, 0);
        view.setLayoutParams(layoutParams);
    }

    /**
     * Unlike setRect, existing FrameLayout params are edited in place, so fields such as gravity
     * survive. Left and top margins are still overwritten, and right and bottom margins are reset
     * to 0. A null baseRect leaves the view untouched.
     */
    public static void setRectUseLayoutParams(BaseRect baseRect, View view) {
        if(baseRect != null) {
            int left = (int) CoordinateTrans.transX(baseRect.getLeft() + baseRect.getOffsetX());
            int top = (int) CoordinateTrans.transY(baseRect.getTop() + baseRect.getOffsetY());
            int width = (int) CoordinateTrans.transX(baseRect.getWidth());
            int height = (int) CoordinateTrans.transY(baseRect.getHeight());
            FrameLayout.LayoutParams layoutParams;
            if (view.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
                layoutParams.width = width;
                layoutParams.height = height;
            } else {
                layoutParams = new FrameLayout.LayoutParams(width, height);
            }
            layoutParams.setMargins(left, top, 0, 0);
            // setLayoutParams is called even when the same object was edited, because changing the
            // fields alone does not request a new layout.
            view.setLayoutParams(layoutParams);
        }
    }

    /**
     * Only width and height change. Reused FrameLayout params keep their margins, while newly
     * created params start with zero margins.
     */
    public static void setRectUseLayoutParamsWidthAndHeight(BaseRect baseRect, View view) {
        if(baseRect != null) {
            int width = (int) CoordinateTrans.transX(baseRect.getWidth());
            int height = (int) CoordinateTrans.transY(baseRect.getHeight());
            FrameLayout.LayoutParams layoutParams;
            if (view.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
                layoutParams.width = width;
                layoutParams.height = height;
            } else {
                layoutParams = new FrameLayout.LayoutParams(width, height);
            }
            view.setLayoutParams(layoutParams);
        }
    }

    /**
     * Takes an already transformed Rect, so there is no CoordinateTrans step. Its width and height
     * become the size, and its left and top become the margins.
     */
    public static void setRectUseLayoutParams(Rect rect, View view) {
        if(rect != null) {
            FrameLayout.LayoutParams layoutParams;
            if (view.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
                layoutParams.width = rect.width();
                layoutParams.height = rect.height();
            } else {
                layoutParams = new FrameLayout.LayoutParams(rect.width(), rect.height());
            }
            layoutParams.setMargins(rect.left, rect.top, 0, 0);
            view.setLayoutParams(layoutParams);
        }
    }

    public static void setVisibility(View view, int visibility){
        // Skips setVisibility when the value is already in place, and ignores a null view.
        if(view != null && view.getVisibility() != visibility){
            view.setVisibility(visibility);
        }
    }

    /**
     * Returns true when first should come before second by left edge. The null checks run in
     * order, so a first element without a BaseRect always comes first, even when second has none
     * either. A second element without one makes the result false, and equal left edges also give
     * false.
     */
    public static boolean sortColumn(OmcBaseElement first, OmcBaseElement second) {
        BaseRect baseRect = first.getBaseRect();
        if (baseRect == null) {
            return true;
        }
        BaseRect rect = second.getBaseRect();
        if (rect == null){
            return false;
        }
        return baseRect.getLeft() < rect.getLeft();
    }

    /**
     * Within each axis the first matching flag wins: left over right over center horizontally, and
     * top over bottom over center vertically. For example, 0x05 (LEFT and CENTER_HORIZONTAL) gives
     * only Gravity.LEFT, 0x24 gives CENTER_HORIZONTAL | CENTER_VERTICAL, and 0 gives
     * Gravity.NO_GRAVITY.
     */
    public static final int getGravity(int textGravity) {
        int gravity = Gravity.NO_GRAVITY;
        if ((textGravity & GRAVITY_LEFT) == GRAVITY_LEFT) {
            gravity |= Gravity.LEFT;
        } else if ((textGravity & GRAVITY_RIGHT) == GRAVITY_RIGHT) {
            gravity |= Gravity.RIGHT;
        } else if ((textGravity & GRAVITY_CENTER_HORIZONTAL) == GRAVITY_CENTER_HORIZONTAL) {
            gravity |= Gravity.CENTER_HORIZONTAL;
        }
        if ((textGravity & GRAVITY_TOP) == GRAVITY_TOP) {
            gravity |= Gravity.TOP;
        } else if ((textGravity & GRAVITY_BOTTOM) == GRAVITY_BOTTOM) {
            gravity |= Gravity.BOTTOM;
        } else if ((textGravity & GRAVITY_CENTER_VERTICAL) == GRAVITY_CENTER_VERTICAL) {
            gravity |= Gravity.CENTER_VERTICAL;
        }
        return gravity;
    }

    /**
     * The range is inclusive, so 0.0 and 1.0 pass. NaN fails because every comparison with it is
     * false.
     */
    public static boolean isCorrectAlpha(double alpha) {
        if (alpha >= 0.0 && alpha <= 1.0) {
            return true;
        }
        return false;
    }

    public static boolean isCorrectAlpha(float alpha) {
        if (alpha >= 0.0f && alpha <= 1.0f) {
            return true;
        }
        return false;
    }
}
