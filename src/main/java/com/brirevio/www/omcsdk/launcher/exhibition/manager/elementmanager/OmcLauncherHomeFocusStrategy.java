/*
 * Picks the next element to focus on the launcher home page when a D-pad key is pressed. The
 * KeyEvent entry maps the key to a View focus direction. It uses the scroll-aware search when a
 * scroll element is passed, and the inherited plain search otherwise. The scroll-aware search
 * first asks the scroll element's manager for a target inside the scroll area, then scans the
 * ordinary element list and keeps whichever candidate isBetterCandidate ranks best. All work
 * happens in the inherited rectangles and location array, which are overwritten on every call.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.manager.elementmanager;

import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.View;

import com.brirevio.www.omcsdk.launcher.exhibition.base.OmcBaseElement;
import com.brirevio.www.omcsdk.launcher.exhibition.dynamic.strategy.OmcFocusStrategy;
import com.brirevio.www.omcsdk.launcher.exhibition.manager.OmcAutoJumpManager;
import com.brirevio.www.omcsdk.launcher.exhibition.views.element.OmcColumnElement;

import java.util.List;

public class OmcLauncherHomeFocusStrategy extends OmcFocusStrategy {

    @Override
    public OmcBaseElement findView(OmcBaseElement curView, KeyEvent event, List<OmcBaseElement> viewList, OmcBaseElement autoJumpView) {
        // Runs on every call, before the input checks, so any pending auto jump is dropped even
        // when the search then returns null.
        OmcAutoJumpManager.newInstance().unRegister();
        if (curView == null || event == null || viewList == null || viewList.size() <= 0) {
            return null;
        }

        // A null autoJumpView means a plain search, and a scroll element means a scroll-aware
        // search. Any other type, or any key other than the four D-pad keys, yields null.
        if (autoJumpView == null) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                return findView(View.FOCUS_UP, curView, viewList);
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                return findView(View.FOCUS_DOWN, curView, viewList);
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                return findView(View.FOCUS_LEFT, curView, viewList);
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                return findView(View.FOCUS_RIGHT, curView, viewList);
            }
        } else if (autoJumpView instanceof OmcScrollElement) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                return findView(View.FOCUS_UP, curView, viewList, (OmcScrollElement) autoJumpView);
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                return findView(View.FOCUS_DOWN, curView, viewList, (OmcScrollElement) autoJumpView);
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                return findView(View.FOCUS_LEFT, curView, viewList, (OmcScrollElement) autoJumpView);
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                return findView(View.FOCUS_RIGHT, curView, viewList, (OmcScrollElement) autoJumpView);
            }
        }

        return null;
    }

    /**
     * 主页查找规则：这个方法用于查找非滑动控件但挨着滑动控件内部控件的规则，优先查找出滑动控件内部控件
     */
    protected OmcBaseElement findView(int direction, OmcBaseElement curView, List<OmcBaseElement> viewList, OmcScrollElement scrollElement) {
        // scrollElement is dereferenced without a check whenever it differs from curView, so callers
        // must pass a non-null one.
        if (curView == null || viewList == null) {
            return null;
        }
        mLocation[1] = mLocation[0] = 0;

        OmcBaseElement nextFocusView = null;
        curView.getLocationInWindow(mLocation);

        // The focus rectangle starts at the window position plus getLarge offsets on its left and
        // top, while right and bottom use the plain width and height; a view at (100, 50) sized
        // 200 by 100 with zero offsets gives the rect 100,50 to 300,150.
        mFocusRect.set(mLocation[0] + getLarge(curView, true), mLocation[1] + getLarge(curView, false), mLocation[0] + curView.getWidth(), mLocation[1] + curView.getHeight());

        // When focus is already on the scroll element itself, the inside search is skipped and
        // only the ordinary list is scanned.
        if (curView != scrollElement) {
            Rect rect = scrollElement.getScrollViewRect();
            // A null rect, as returned when the scroll element has no scroll view, also skips the
            // inside search.
            if (rect != null) {
                mOther.set(rect);
                switch (direction) {
                    case View.FOCUS_RIGHT:
                        // 当前焦点的右边框 < 遍历到的矩形右边框，且 遍历到的矩形左边框 > 当前焦点左边框
                        if (mFocusRect.right < mOther.right && mOther.left > mFocusRect.left) {
                            // Delegates to the scroll element's manager, which searches its own
                            // focusable list or returns null if no manager is attached. A hit is
                            // recorded with the whole scroll area as its rectangle, so list
                            // elements below must beat that area to replace it.
                            nextFocusView = scrollElement.findView(curView, direction);
                            if (nextFocusView != null) {
                                mBestCandidateRect.set(mOther);
                            }
                        }
                        break;
                    case View.FOCUS_LEFT:
                        // 当前焦点的左边框 > 遍历到的矩形左边框，且 遍历到的矩形右边框 < 当前焦点右边框
                        if (mFocusRect.left > mOther.left && mOther.right < mFocusRect.right) {
                            nextFocusView = scrollElement.findView(curView, direction);
                            if (nextFocusView != null) {
                                mBestCandidateRect.set(mOther);
                            }
                        }
                        break;
                    case View.FOCUS_UP:
                        // 当前焦点的上边框 > 遍历到的矩形上边框，且 遍历到的矩形下边框 < 当前焦点下边框
                        if (mFocusRect.top > mOther.top && mOther.bottom < mFocusRect.bottom) {
                            nextFocusView = scrollElement.findView(curView, direction);
                            if (nextFocusView != null) {
                                mBestCandidateRect.set(mOther);
                            }
                        }
                        break;
                    case View.FOCUS_DOWN:
                        // 当前焦点的下边框 < 遍历到的矩形下边框，且 遍历到的矩形上边框 > 当前焦点上边框
                        if (mFocusRect.bottom < mOther.bottom && mOther.top > mFocusRect.top) {
                            nextFocusView = scrollElement.findView(curView, direction);
                            if (nextFocusView != null) {
                                mBestCandidateRect.set(mOther);
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        }

        // Each list candidate is measured in window coordinates; the first one passing the
        // direction test is taken outright when nothing was found in the scroll area, and later
        // ones must rank better.
        for (OmcBaseElement baseElement : viewList) {
            // 1.找到的焦点不能为空，也不能为当前焦点本身
            if (baseElement == null || baseElement == curView) {
                continue;
            }

            // 2.当前焦点与候选控件都是列元素时跳过
            if (curView instanceof OmcColumnElement && baseElement instanceof OmcColumnElement) {
                continue;
            }

            mLocation[1] = mLocation[0] = 0;
            baseElement.getLocationInWindow(mLocation);

            mOther.set(mLocation[0], mLocation[1], mLocation[0] + baseElement.getWidth(), mLocation[1] + baseElement.getHeight());

            switch (direction) {
                case View.FOCUS_RIGHT:
                    // 当前焦点的右边框 < 遍历到的矩形右边框，且 遍历到的矩形左边框 > 当前焦点左边框
                    if (mFocusRect.right < mOther.right && mOther.left > mFocusRect.left) {
                        boolean assign = nextFocusView == null;
                        // isBetterCandidate compares against mBestCandidateRect, which is why that
                        // rect is updated together with nextFocusView on every replacement.
                        if (assign || isBetterCandidate(direction, mFocusRect, mOther, mBestCandidateRect)) {
                            nextFocusView = baseElement;
                            mBestCandidateRect.set(mOther);
                        }
                    }
                    break;
                case View.FOCUS_LEFT:
                    // 当前焦点的左边框 > 遍历到的矩形左边框，且 遍历到的矩形右边框 < 当前焦点右边框
                    if (mFocusRect.left > mOther.left && mOther.right < mFocusRect.right) {
                        boolean assign = nextFocusView == null;
                        if (assign || isBetterCandidate(direction, mFocusRect, mOther, mBestCandidateRect)) {
                            nextFocusView = baseElement;
                            mBestCandidateRect.set(mOther);
                        }
                    }
                    break;
                case View.FOCUS_UP:
                    // 当前焦点的上边框 > 遍历到的矩形上边框，且 遍历到的矩形下边框 < 当前焦点下边框
                    if (mFocusRect.top > mOther.top && mOther.bottom < mFocusRect.bottom) {
                        boolean assign = nextFocusView == null;
                        if (assign || isBetterCandidate(direction, mFocusRect, mOther, mBestCandidateRect)) {
                            nextFocusView = baseElement;
                            mBestCandidateRect.set(mOther);
                        }
                    }
                    break;
                case View.FOCUS_DOWN:
                    // 当前焦点的下边框 < 遍历到的矩形下边框，且 遍历到的矩形上边框 > 当前焦点上边框
                    if (mFocusRect.bottom < mOther.bottom && mOther.top > mFocusRect.top) {
                        boolean assign = nextFocusView == null;
                        if (assign || isBetterCandidate(direction, mFocusRect, mOther, mBestCandidateRect)) {
                            nextFocusView = baseElement;
                            mBestCandidateRect.set(mOther);
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        // Null when neither the scroll area nor any list element lies in the given direction, or
        // when the direction is not one of the four focus constants.
        return nextFocusView;
    }

}
