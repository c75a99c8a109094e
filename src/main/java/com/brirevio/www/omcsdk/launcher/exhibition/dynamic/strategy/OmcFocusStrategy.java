/*
 * Picks the next element to focus when a D-pad arrow is pressed, by comparing the elements' window
 * rectangles. The key-based findView overloads turn arrow key codes into View focus directions.
 * They then call one of two direction searches, one starting from an element and one from a given
 * Rect. Each search keeps only elements lying further in that direction and ranks them pairwise
 * with isBetterCandidate, which prefers perpendicular overlap with the focus (beamBeats), then the
 * smaller gap along the direction. The Rect and location fields are scratch buffers shared by
 * every search, so one search must finish before another starts on the same instance.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.dynamic.strategy;

import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.brirevio.www.omcsdk.launcher.exhibition.base.OmcBaseElement;
import com.brirevio.www.omcsdk.launcher.exhibition.manager.OmcAutoJumpManager;
import com.brirevio.www.omcsdk.omcutils.LogUtil;

import java.util.List;

/**
 * View宽高与最终显示宽高并不一致
 * 故在查找可聚焦View时，需要考虑ScaleView聚焦后实际占据宽高
 */
public class OmcFocusStrategy implements IOmcFocusStrategy<ViewGroup, OmcBaseElement> {

    private static final String TAG = "OmcFocusStrategy";
    private static final boolean DEBUG = false;

    /**
     * Scratch buffer filled by getLocationInWindow: index 0 is x, index 1 is y, in window
     * coordinates.
     */
    protected final int[] mLocation = new int[2];
    /**
     * Area searched from; in the element-based search its top-left is pushed inward by getLarge
     * while its bottom-right stays at the unscaled edge.
     */
    protected final Rect mFocusRect = new Rect();
    /**
     * Rectangle of the best candidate so far in the current loop; only meaningful while
     * bestCandidate is non-null.
     */
    protected final Rect mBestCandidateRect = new Rect();
    /**
     * Rectangle of the child being examined in the current loop iteration.
     */
    protected final Rect mOther = new Rect();

    @Override
    public OmcBaseElement findView(ViewGroup viewGroup, OmcBaseElement current, KeyEvent event, List<OmcBaseElement> effectiveChildren) {
        // Each key-driven overload unregisters the auto-jump manager first, even when it then
        // returns null for bad input.
        OmcAutoJumpManager.newInstance().unRegister();
        if (current == null || event == null || effectiveChildren == null || effectiveChildren.size() <= 0)
            return null;
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
            return findView(View.FOCUS_UP, current, effectiveChildren);
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
            return findView(View.FOCUS_DOWN, current, effectiveChildren);
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
            return findView(View.FOCUS_LEFT, current, effectiveChildren);
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
            return findView(View.FOCUS_RIGHT, current, effectiveChildren);
        }
        // Keys other than the four D-pad arrows select nothing.
        return null;
    }

    @Override
    public OmcBaseElement findView(OmcBaseElement current, KeyEvent event, List<OmcBaseElement> effectiveChildren, OmcBaseElement autoJumpView) {
        // This overload ignores every argument, including autoJumpView, and always returns null.
        return null;
    }


    /**
     * Same dispatch as the ViewGroup overload, which never reads its ViewGroup argument.
     */
    @Override
    public OmcBaseElement findView(OmcBaseElement current, KeyEvent event, List<OmcBaseElement> effectiveChildren) {
        OmcAutoJumpManager.newInstance().unRegister();
        if (current == null || event == null || effectiveChildren == null || effectiveChildren.size() <= 0)
            return null;
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
            return findView(View.FOCUS_UP, current, effectiveChildren);
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
            return findView(View.FOCUS_DOWN, current, effectiveChildren);
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
            return findView(View.FOCUS_LEFT, current, effectiveChildren);
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
            return findView(View.FOCUS_RIGHT, current, effectiveChildren);
        }
        return null;
    }

    /**
     * Dispatches like the other key overloads but searches from an arbitrary rectangle, so no
     * element is excluded as the current focus.
     */
    @Override
    public OmcBaseElement findView(Rect current, KeyEvent event, List<OmcBaseElement> effectiveChildren) {
        OmcAutoJumpManager.newInstance().unRegister();
        if (current == null || event == null || effectiveChildren == null || effectiveChildren.size() <= 0)
            return null;
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
            return findView(View.FOCUS_UP, current, effectiveChildren);
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
            return findView(View.FOCUS_DOWN, current, effectiveChildren);
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
            return findView(View.FOCUS_LEFT, current, effectiveChildren);
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
            return findView(View.FOCUS_RIGHT, current, effectiveChildren);
        }
        return null;
    }

    /**
     * 查找可聚焦项
     *
     * @param direction         方向
     * @param lastFocus         最后聚焦项
     * @param effectiveChildren 子项集合
     * @return 可聚焦项
     */
    @Override
    public OmcBaseElement findView(int direction, OmcBaseElement lastFocus, List<OmcBaseElement> effectiveChildren) {
        OmcBaseElement bestCandidate = null;
        // lastFocus is required; an empty list just leaves bestCandidate null.
        if (lastFocus == null || effectiveChildren == null) {
            return null;
        }
        mLocation[0] = mLocation[1] = 0;
        lastFocus.getLocationInWindow(mLocation);
        //按聚焦放大后的尺寸偏移焦点区域的左上角
        int horizontalDistance = getLarge(lastFocus, true);
        // Example: a 200-wide element with focus scale 1.1 gives horizontalDistance
        // round(0.1*200/2) = 10, so the search area starts 10 px right of the element's left edge.
        int verticalDistance = getLarge(lastFocus, false);
        // Only left and top are shifted; right and bottom stay at location plus the unscaled size.
        mFocusRect.set(mLocation[0] + horizontalDistance, mLocation[1] + verticalDistance, mLocation[0] + lastFocus.getWidth(), mLocation[1] + lastFocus.getHeight());
        for (OmcBaseElement view : effectiveChildren) {
            // Skips null entries and the focused element itself, compared by reference.
            if (view == null || view == lastFocus)
                continue;
            view.getLocationInWindow(mLocation);
            // Child rectangle at its unscaled size; no focus scale of the child is applied.
            mOther.set(mLocation[0], mLocation[1], mLocation[0] + view.getWidth(), mLocation[1] + view.getHeight());
            // Keeps only children further in the direction on both edges, allowing partial overlap
            // with the focus. For LEFT a child needs left and right both strictly less than the
            // focus's. For example, focus 100..300 keeps a child at 50..250 but drops 50..300.
            switch (direction) {
                case View.FOCUS_LEFT:
                    if (mFocusRect.left <= mOther.left || mOther.right >= mFocusRect.right) {
                        continue;
                    }
                    break;
                case View.FOCUS_RIGHT:
                    if (mFocusRect.right >= mOther.right || mOther.left <= mFocusRect.left) {
                        continue;
                    }
                    break;
                case View.FOCUS_UP:
                    if (mFocusRect.top <= mOther.top || mOther.bottom >= mFocusRect.bottom) {
                        continue;
                    }
                    break;
                case View.FOCUS_DOWN:
                    if (mFocusRect.bottom >= mOther.bottom || mOther.top <= mFocusRect.top) {
                        continue;
                    }
                    break;

                // An unknown direction filters out every child, so the search returns null.
                default:
                    continue;
            }

            // The first surviving child becomes best without comparison; later ones replace it
            // only when strictly better, so on a full tie the earlier child in the list wins.
            if (bestCandidate == null) {
                mBestCandidateRect.set(mOther);
                bestCandidate = view;
            } else {
                // The child under test is passed as rect1 and the current best as rect2, so the
                // child must beat the best.
                if (isBetterCandidate(direction, mFocusRect, mOther, mBestCandidateRect)) {
                    mBestCandidateRect.set(mOther);
                    bestCandidate = view;
                }
            }

        }
        // Null when no child lies in the direction.
        return bestCandidate;
    }

    /**
     * 以给定区域为焦点查找可聚焦项
     *
     * @param direction         方向
     * @param focusRect         焦点区域
     * @param effectiveChildren 子项集合
     * @return 可聚焦项
     */
    protected OmcBaseElement findView(int direction, Rect focusRect, List<OmcBaseElement> effectiveChildren) {
        // Unlike the element search, the area is used as given with no scale offset and no child
        // is skipped as the focus; a child whose rectangle equals focusRect is still dropped by
        // the strict checks below.
        OmcBaseElement bestCandidate = null;
        if (focusRect == null || effectiveChildren == null) {
            return null;
        }
        mFocusRect.set(focusRect);
        for (OmcBaseElement view : effectiveChildren) {
            if (view == null)
                continue;
            mLocation[0] = mLocation[1] = 0;
            view.getLocationInWindow(mLocation);
            mOther.set(mLocation[0], mLocation[1], mLocation[0] + view.getWidth(), mLocation[1] + view.getHeight());
            switch (direction) {
                case View.FOCUS_LEFT:
                    if (mFocusRect.left <= mOther.left || mOther.right >= mFocusRect.right) {
                        continue;
                    }
                    break;
                case View.FOCUS_RIGHT:
                    if (mFocusRect.right >= mOther.right || mOther.left <= mFocusRect.left) {
                        continue;
                    }
                    break;
                case View.FOCUS_UP:
                    if (mFocusRect.top <= mOther.top || mOther.bottom >= mFocusRect.bottom) {
                        continue;
                    }
                    break;
                case View.FOCUS_DOWN:
                    if (mFocusRect.bottom >= mOther.bottom || mOther.top <= mFocusRect.top) {
                        continue;
                    }
                    break;

                default:
                    continue;
            }

            if (bestCandidate == null) {
                mBestCandidateRect.set(mOther);
                bestCandidate = view;
            } else {
                if (isBetterCandidate(direction, mFocusRect, mOther, mBestCandidateRect)) {
                    mBestCandidateRect.set(mOther);
                    bestCandidate = view;
                }
            }

        }
        return bestCandidate;
    }

    /**
     * 找出View与焦点View之间在跳转方向上的距离，如果实际距离<=0，返回距离为1.这样的话，块边缘是接壤的也是分等级。
     */
    static int majorAxisDistanceToFarEdge(int direction, Rect source, Rect dest) {
        // Only beamBeats uses this, as the far-edge bound of the competing rectangle.
        return Math.max(1, majorAxisDistanceToFarEdgeRaw(direction, source, dest));
    }

    /**
     * Measures from the source's leading edge to dest's far edge, e.g. UP with source.top 500 and
     * dest.top 300 gives 200; unknown directions give 0.
     */
    static int majorAxisDistanceToFarEdgeRaw(int direction, Rect source, Rect dest) {
        switch (direction) {
            case View.FOCUS_LEFT:
                return source.left - dest.left;
            case View.FOCUS_UP:
                return source.top - dest.top;
            case View.FOCUS_RIGHT:
                return dest.right - source.right;
            case View.FOCUS_DOWN:
                return dest.bottom - source.bottom;
            default:
                return 0;
        }
    }

    /**
     * Clamped at 0, so rectangles that overlap or touch along the direction count as adjacent.
     */
    static int majorAxisDistance(int direction, Rect source, Rect dest) {
        return Math.max(0, majorAxisDistanceRaw(direction, source, dest));
    }

    /**
     * Gap from the source's leading edge to dest's near edge, e.g. LEFT with source.left 300 and
     * dest.right 250 gives 50; negative when they overlap.
     */
    static int majorAxisDistanceRaw(int direction, Rect source, Rect dest) {
        switch (direction) {
            case View.FOCUS_LEFT:
                return source.left - dest.right;
            case View.FOCUS_UP:
                return source.top - dest.bottom;
            case View.FOCUS_RIGHT:
                return dest.left - source.right;
            case View.FOCUS_DOWN:
                return dest.top - source.bottom;
            // Unlike the far-edge variant, an unknown direction throws here.
            default:
                throw new IllegalArgumentException("direction must be one of "
                        + "{FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
        }
    }



    /**
     * 计算两个view中心在垂直于跳转方向上的距离
     */
    static int minorAxisDistance(int direction, Rect source, Rect dest) {
        // Centres use integer halves, so odd sizes round down; e.g. LEFT with source top 0 height
        // 100 and dest top 80 height 41 gives |50 - 100| = 50.
        switch (direction) {
            case View.FOCUS_LEFT:
            case View.FOCUS_RIGHT:
                // the distance between the center verticals
                return Math.abs(
                        ((source.top + source.height() / 2) -
                                ((dest.top + dest.height() / 2))));
            case View.FOCUS_UP:
            case View.FOCUS_DOWN:
                // the distance between the center horizontals
                return Math.abs(
                        ((source.left + source.width() / 2) -
                                ((dest.left + dest.width() / 2))));

            default:
                return 0;
        }
    }

    /**
     * dest是否凭借与聚焦View交叠而优于other
     *
     * @param direction 方向
     * @param source    聚焦View
     * @param dest      判定View
     * @param other     比较View
     * @return true dest更优，false 不更优
     */
    boolean beamBeats(int direction, Rect source, Rect dest, Rect other) {
        // Beam means overlap with the source on the axis perpendicular to the direction.
        final boolean destInBeam = beamsOverlap(direction, source, dest);
        final boolean otherInBeam = beamsOverlap(direction, source, other);

        // dest can win on the beam only when it is in the beam and other is not.
        if (otherInBeam || !destInBeam) {
            return false;
        }

        // If other is not wholly beyond the source edge, being in the beam is enough.
        if (!isToDirectionOf(direction, source, other)) {
            return true;
        }

        // For horizontal moves the beam alone decides.
        if ((direction == View.FOCUS_LEFT || direction == View.FOCUS_RIGHT)) {
            return true;
        }

        // For UP and DOWN, dest must also be nearer than other's far edge. From top 500, a dest
        // with bottom 450 has gap 50. It beats an other with top 300 (far distance 200) but loses
        // to one with top 460 (far distance 40).
        return majorAxisDistance(direction, source, dest) < majorAxisDistanceToFarEdge(direction, source, other);
    }

    /**
     * 判断两个View是否在跳转方向上
     *
     * @param direction 方向
     * @param source    聚焦View
     * @param dest      判定View
     * @return true 在，false 不在
     */
    boolean isToDirectionOf(int direction, Rect source, Rect dest) {
        // Touching edges count, e.g. LEFT with source.left 200 and dest.right 200 is true.
        switch (direction) {
            case View.FOCUS_LEFT:
                return source.left >= dest.right;
            case View.FOCUS_UP:
                return source.top >= dest.bottom;
            case View.FOCUS_RIGHT:
                return source.right <= dest.left;
            case View.FOCUS_DOWN:
                return source.bottom <= dest.top;
            default:
                throw new IllegalArgumentException("direction must be one of "
                        + "{FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
        }
    }


    /**
     * 两个View在聚焦跳转方向上是否重合
     *
     * @param direction 方向
     * @param source    聚焦View
     * @param dest      判定View
     * @return true 重合，false 不重合
     */
    boolean beamsOverlap(int direction, Rect source, Rect dest) {
        // Edges that only touch do not overlap, since both comparisons are strict.
        switch (direction) {
            case View.FOCUS_LEFT:
            case View.FOCUS_RIGHT:
                return (dest.bottom > source.top) && (dest.top < source.bottom);
            case View.FOCUS_UP:
                return (dest.right > source.left) && (dest.left < source.right);
            case View.FOCUS_DOWN:
                return (dest.right > source.left) && (dest.left < source.right);
            default:
                throw new IllegalArgumentException("direction must be one of "
                        + "{FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
        }

    }

    /**
     * 权重计算
     */
    int getWeightedDistanceFor(int majorAxisDistance, int minorAxisDistance) {
        // The major distance is weighted 13 times in squared terms: major 10 and minor 20 give
        // 1300 + 400 = 1700. In this class only ckeckDistance uses this form.
        return 13 * majorAxisDistance * majorAxisDistance
                + minorAxisDistance * minorAxisDistance;
    }

    /**
     * check distance
     * too many resources cost ,just for log calculation this
     *
     * @param direction 方向
     * @param focus     焦点View
     * @param rect1     判定View1
     * @param rect2     判定View2
     */
    private void ckeckDistance(int direction, Rect focus, Rect rect1, Rect rect2) {
        //两个View到聚焦view之间偏移距离
        int majorAxisDistance1 = majorAxisDistance(direction, focus, rect1);
        int minorAxisDistance1 = minorAxisDistance(direction, focus, rect1);
        int majorAxisDistance2 = majorAxisDistance(direction, focus, rect2);
        int minorAxisDistance2 = minorAxisDistance(direction, focus, rect2);
        // Logs only when rect1 is nearer by weighted distance; otherwise prints nothing.
        if (getWeightedDistanceFor(majorAxisDistance1, minorAxisDistance1) <
                getWeightedDistanceFor(majorAxisDistance2, minorAxisDistance2)) {
            LogUtil.i(TAG, " majorAxisDistance1 = " + majorAxisDistance1
                    + " majorAxisDistance2 = " + majorAxisDistance2);
            LogUtil.i(TAG, " minorAxisDistance1 = " + minorAxisDistance1
                    + " minorAxisDistance2 = " + minorAxisDistance2);
            // The values logged here are vertical centres (top + height/2) whatever the direction.
            final int minorDistance = (focus.top + focus.height() / 2);
            LogUtil.i(TAG, " source minorAxisDistance " + minorDistance);
            final int minorDistance1 = (rect1.top + rect1.height() / 2);
            LogUtil.i(TAG, " rect1 minorAxisDistance " + minorDistance1);
            final int minorDistance2 = (rect2.top + rect2.height() / 2);
            LogUtil.i(TAG, " rect2 minorAxisDistance " + minorDistance2);
        }
    }

    /**
     * 仅按跳转方向上的距离比较并输出日志
     *
     * @param direction 方向
     * @param focus     焦点View
     * @param rect1     判定View1
     * @param rect2     判定View2
     */
    private void ckeckDistance1(int direction, Rect focus, Rect rect1, Rect rect2) {
        int majorAxisDistance1 = majorAxisDistance(direction, focus, rect1);
        int majorAxisDistance2 = majorAxisDistance(direction, focus, rect2);
        // Compares absolute near-edge gaps only, and unlike ckeckDistance it also logs when rect1
        // is not nearer.
        if (getWeightedDistanceFor(majorAxisDistance1) < getWeightedDistanceFor(majorAxisDistance2)) {
            LogUtil.i(TAG, " majorAxisDistance1 = " + majorAxisDistance1
                    + " majorAxisDistance2 = " + majorAxisDistance2);
            final int minorDistance = (focus.top + focus.height() / 2);
            LogUtil.i(TAG, " source minorAxisDistance " + minorDistance);
            final int minorDistance1 = (rect1.top + rect1.height() / 2);
            LogUtil.i(TAG, " rect1 minorAxisDistance " + minorDistance1);
            final int minorDistance2 = (rect2.top + rect2.height() / 2);
            LogUtil.i(TAG, " rect2 minorAxisDistance " + minorDistance2);
        } else {
            LogUtil.i(TAG, "返回为false  majorAxisDistance1 = " + majorAxisDistance1
                    + " majorAxisDistance2 = " + majorAxisDistance2);
        }
    }

    /**
     * Tests whether destRect lies further in the direction than srcRect. For rectangles that
     * passed the findView filters this always holds, since those filters demand the same strict
     * edge relations.
     */
    boolean isCandidate(Rect srcRect, Rect destRect, int direction) {
        switch (direction) {
            case View.FOCUS_LEFT:
                // LEFT: dest must start left of src, and either end left of src's right edge or
                // lie wholly left of src.
                return (srcRect.right > destRect.right || srcRect.left >= destRect.right)
                        && srcRect.left > destRect.left;
            case View.FOCUS_RIGHT:
                return (srcRect.left < destRect.left || srcRect.right <= destRect.left)
                        && srcRect.right < destRect.right;
            case View.FOCUS_UP:
                return (srcRect.bottom > destRect.bottom || srcRect.top >= destRect.bottom)
                        && srcRect.top > destRect.top;
            case View.FOCUS_DOWN:
                return (srcRect.top < destRect.top || srcRect.bottom <= destRect.top)
                        && srcRect.bottom < destRect.bottom;
        }
        // Any other direction is never a candidate.
        return false;
    }

    /**
     * True only when rect1 should replace rect2 as best. Tests run in order: candidacy, beam
     * overlap each way, near-edge gap, then position.
     */
    protected boolean isBetterCandidate(int direction, Rect focus, Rect rect1, Rect rect2) {
        if (!isCandidate(focus, rect1, direction)) {
            return false;
        }
        // We know that rect1 is a candidate.. if rect2 is not a candidate,
        // rect1 is better
        if (!isCandidate(focus, rect2, direction)) {
            return true;
        }
        // If rect1 is better by beam, it wins
        if (beamBeats(direction, focus, rect1, rect2)) {
            return true;
        }
        // If rect2 is better, then it does not win
        if (beamBeats(direction, focus, rect2, rect1)) {
            return false;
        }
        // Otherwise, compare the major axis distances
        int rect1Dis = majorAxisDistance(direction, focus, rect1);
        // Gaps are already clamped at 0, so abs changes nothing; two children that both overlap
        // the focus along the direction tie at 0.
        int weightedRect1Dis = getWeightedDistanceFor(rect1Dis);
        int rect2Dis = majorAxisDistance(direction, focus, rect2);
        int weightedRect2Dis = getWeightedDistanceFor(rect2Dis);

        //如果两个view到focus view目标方向的偏移距离相同
        if (weightedRect1Dis == weightedRect2Dis) {
            // Ties go to the leftmost child for vertical moves and the topmost for horizontal
            // ones; equal positions return false, keeping the current best.
            if (direction == View.FOCUS_UP || direction == View.FOCUS_DOWN) {
                return rect1.left < rect2.left;
            } else if (direction == View.FOCUS_LEFT || direction == View.FOCUS_RIGHT) {
                return rect1.top < rect2.top;
            }
        }
        return (weightedRect1Dis < weightedRect2Dis);

    }

    /**
     * Single-argument weight used by the ranking: just the absolute gap.
     */
    int getWeightedDistanceFor(int majorAxisDistance) {
        return Math.abs(majorAxisDistance);
    }

    protected int getLarge(OmcBaseElement view, boolean isHorizontal) {
        float scaleSize = view.getFocusScale();
        // No offset at scale 1 or below, so the search area is the element's own bounds.
        if (scaleSize <= 1)
            return 0;
        // Half of the extra size from scaling; e.g. scale 1.2 on height 100 gives round(0.2*100/2)
        // = 10.
        return isHorizontal ? Math.round((scaleSize - 1f) * view.getWidth() / 2f)
                : Math.round((scaleSize - 1f) * view.getHeight() / 2f);
    }

}
