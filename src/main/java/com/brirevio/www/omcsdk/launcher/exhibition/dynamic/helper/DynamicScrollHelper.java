package com.brirevio.www.omcsdk.launcher.exhibition.dynamic.helper;

import android.widget.FrameLayout;

import com.brirevio.www.omcsdk.launcher.exhibition.views.others.OmcHvScrollView;
import com.brirevio.www.omcsdk.omcutils.LogUtil;

/**
 * Splits a vertical scroll delta between the root layout and the caller. The root takes what fits
 * within 0..mYMaxScrollDistance, and the remainder is written back into delta[1] for the caller to
 * use.
 */
public class DynamicScrollHelper implements IDynamicScrollHelper {
    private static final String TAG = "DynamicScrollHelper";

    private FrameLayout mRootLayout;
    private int mYMaxScrollDistance = 0;
    private int mTmpScrollY;
    private int mCurrentScrollY;

    public DynamicScrollHelper(FrameLayout rootLayout) {
        this.mRootLayout = rootLayout;
    }

    @Override
    public int getYMaxScrollDistance() {
        return mYMaxScrollDistance;
    }

    @Override
    public void resetScroll(int[] delta) {
        if (mRootLayout != null) {
            mCurrentScrollY = mRootLayout.getScrollY();
            if (mCurrentScrollY != 0) {
                mRootLayout.scrollTo(0, 0);
            }
        }
    }

    @Override
    public void scroll(int[] delta, OmcHvScrollView omcHvScrollView) {
        // While no maximum is set, the root never scrolls and delta is left untouched.
        if (mYMaxScrollDistance == 0) {
            return;
        }
        if (mRootLayout != null) {
            // delta[1] is the y delta: negative scrolls up, positive scrolls down. The array must
            // have at least two entries.
            mTmpScrollY = delta[1];
            mCurrentScrollY = mRootLayout.getScrollY();
            LogUtil.i(TAG, "mTmpScrollY = " + mTmpScrollY);
            LogUtil.i(TAG, "mCurrentScrollY = " + mCurrentScrollY);
            if (mTmpScrollY < 0) {//上滑
                if (omcHvScrollView != null) {
                    LogUtil.i(TAG, "scrollY = " + (mTmpScrollY + omcHvScrollView.getScrollY()));
                    // If the inner scroll view can still absorb the upward delta, leave it to that
                    // view.
                    if (mTmpScrollY + omcHvScrollView.getScrollY() > 0) {
                        return;
                    }
                }
                if (mCurrentScrollY == 0) {
                    return;
                }

                if (mCurrentScrollY > 0) { //滚动到上面底部
                    // Example: scrollY 30 and delta -50 move the root to 0 and leave -20 in
                    // delta[1].
                    if (-mTmpScrollY >= mCurrentScrollY) { //如果外部滚动能消耗完
                        delta[1] = mCurrentScrollY + mTmpScrollY;
                        mRootLayout.scrollTo(0, 0);
                    } else if (-mTmpScrollY < mCurrentScrollY) {
                        delta[1] = 0;
                        mRootLayout.scrollBy(0, mTmpScrollY);
                    }
                } else {
                    // With a negative position, the whole delta is passed on and the root stays
                    // put.
                    delta[1] = mCurrentScrollY + mTmpScrollY;
                    mRootLayout.scrollBy(0, 0);
                }
            } else if (mTmpScrollY > 0) { //下滑
                if (mCurrentScrollY == mYMaxScrollDistance) {
                    //滚动到底部了
                    return;
                }
                if (mCurrentScrollY < mYMaxScrollDistance) {
                    if (mCurrentScrollY >= 0) {
                        // Example: max 100, current 70 and delta 50 move the root to 100 and leave
                        // 20 in delta[1].
                        if (mTmpScrollY >= mYMaxScrollDistance - mCurrentScrollY) { //如果外部滚动能消耗完
                            delta[1] = mTmpScrollY - (mYMaxScrollDistance - mCurrentScrollY);
                            mRootLayout.scrollTo(0, mYMaxScrollDistance);
                        } else if (mTmpScrollY < mYMaxScrollDistance - mCurrentScrollY) {
                            delta[1] = 0;
                            mRootLayout.scrollBy(0, mTmpScrollY);
                        }
                    } else {
                        // When the root sits below 0, a delta no larger than that offset brings it
                        // back to 0 and is reported fully consumed.
                        if (mTmpScrollY <= -mCurrentScrollY) {
                            delta[1] = 0;
                            mRootLayout.scrollBy(0, -mCurrentScrollY);
                        } else {
                            if (mTmpScrollY >= mYMaxScrollDistance - mCurrentScrollY) { //如果外部滚动能消耗完
                                delta[1] = mTmpScrollY - (mYMaxScrollDistance - mCurrentScrollY);
                                mRootLayout.scrollBy(0, mYMaxScrollDistance - mCurrentScrollY);
                            } else if (mTmpScrollY < mYMaxScrollDistance - mCurrentScrollY) {
                                delta[1] = 0;
                                mRootLayout.scrollBy(0, mTmpScrollY);
                            }
                        }
                    }
                } else {
                    // Past the maximum, the root snaps back to it, and the overshoot plus the
                    // delta is passed on. Example: max 100, current 120 and delta 10 give delta[1]
                    // = 30.
                    int scrollY = mCurrentScrollY - mYMaxScrollDistance;
                    scrollY += mTmpScrollY;
                    delta[1] = scrollY;
                    mRootLayout.scrollTo(0, mYMaxScrollDistance);
                }
            }
        }
    }

    @Override
    public void setMaxScrollDistance(int[] info) {
        // info[1] is the maximum. A null or too-short array resets it to 0, which disables
        // scrolling.
        if (info != null && info.length > 1) {
            mYMaxScrollDistance = info[1];
        } else {
            mYMaxScrollDistance = 0;
        }
    }
}
