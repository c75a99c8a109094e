/*
 * Tracks whether this scroll view is idle, being dragged by touch, or coasting in a fling, and
 * reports each state change and each scroll offset change to one listener. Touch events set and
 * clear a touched flag, and onScrollChanged picks touch-scroll or fling from that flag. When the
 * finger lifts, or on each scroll step without a touch, a main-looper message is rescheduled 80 ms
 * ahead. When that message runs with no finger down and an unchanged vertical offset, the state
 * returns to idle. Only getScrollY is compared, so stop detection looks only at vertical movement.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.views.others;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class OmcHvScrollView extends HVScrollView {

    private final static String TAG = OmcHvScrollView.class.getSimpleName();

    private final static boolean DEBUG = false;

    /**
     * Receives scroll state transitions and per-step offsets; l and t are the new horizontal and
     * vertical offsets, oldl and oldt the previous ones.
     */
    public interface OnOmcScrollListener {

        /**
         * 滚动状态 是没有滚动 是触屏滚动还是惯性滚动
         */
        int SCROLL_STATE_IDLE = 0;
        int SCROLL_STATE_TOUCH_SCROLL = 1;
        int SCROLL_STATE_FLING = 2;

        void onScrollStateChanged(OmcHvScrollView v, int scrollState);

        void onScroll(OmcHvScrollView v, boolean isTouched, int l, int t, int oldl, int oldt);

    }

    private final static int MSG_SCROLL = 1;
    /**
     * 80ms 检查一次滚动是否停止
     */
    private final static int CHECK_SCROLL_STOP_DELAY_MILLIS = 80;

    private boolean mIsTouched = false;
    private int mScrollState = OnOmcScrollListener.SCROLL_STATE_IDLE;

    private OnOmcScrollListener mOnScrollListener;

    private final Handler mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {

        // Vertical offset seen at the previous check; MIN_VALUE means no check yet, so the first
        // check after a reset reschedules instead of going idle.
        private int mLastY = Integer.MIN_VALUE;

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {

                case MSG_SCROLL: {

                    int y = getScrollY();

                    log("handleMessage, lastY = " + mLastY + ", y = " + y);

                    // Keep polling while a finger is down or the offset moved since the last
                    // check: y 300 then 340 reschedules, while 340 then 340 with no touch goes
                    // idle.
                    if (mIsTouched || mLastY != y) {
                        mLastY = y;
                        restartCheckStopTiming();

                    } else {
                        // Reset so the next scroll session starts with a fresh comparison.
                        mLastY = Integer.MIN_VALUE;
                        setScrollState(OnOmcScrollListener.SCROLL_STATE_IDLE);
                    }

                    return true;

                } // case MSG_SCROLL

            }

            return false;
        }
    });


    public OmcHvScrollView(Context context) {
        super(context);
    }

    public OmcHvScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OmcHvScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only ACTION_DOWN sets the flag, and it is called from onInterceptTouchEvent, which also sees
     * down events that go to child views.
     */
    private void handleDownEvent(MotionEvent ev) {

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {

            log("handleEvent, action = " + ev.getAction());

            mIsTouched = true;
        }
    }

    /**
     * Called from both touch paths, so one up can run twice; the rescheduling in
     * restartCheckStopTiming still leaves only one check queued.
     */
    private void handleUpEvent(MotionEvent ev) {

        final int action = ev.getAction();

        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {

            log("handleEvent, action = " + ev.getAction());

            mIsTouched = false;
            restartCheckStopTiming();
        }
    }

    /**
     * Removing before sending keeps at most one pending MSG_SCROLL, so each call pushes the idle
     * check a full 80 ms later.
     */
    private void restartCheckStopTiming() {
        mHandler.removeMessages(MSG_SCROLL);
        mHandler.sendEmptyMessageDelayed(MSG_SCROLL, CHECK_SCROLL_STOP_DELAY_MILLIS);
    }

    /**
     * Notifies only on a real change, so the many onScrollChanged calls of one fling give a single
     * FLING callback.
     */
    private void setScrollState(int state) {

        if (mScrollState != state) {
            log(String.format("---- onScrollStateChanged, state: %d --> %d", mScrollState, state));

            mScrollState = state;

            if (mOnScrollListener != null) {
                mOnScrollListener.onScrollStateChanged(this, state);
            }
        }
    }

    public int getScrollState() {
        return mScrollState;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        log(String.format("onScrollChanged, isTouched = %s, l: %d --> %d, t: %d --> %d", mIsTouched, oldl, l, oldt, t));

        // No stop check is scheduled while touched; it starts when the finger lifts.
        if (mIsTouched) {
            setScrollState(OnOmcScrollListener.SCROLL_STATE_TOUCH_SCROLL);

        } else {
            // Any scroll without a finger down counts as a fling, and every step postpones the
            // idle check.
            setScrollState(OnOmcScrollListener.SCROLL_STATE_FLING);
            restartCheckStopTiming();
        }

        // Runs after the state update, so the listener already sees the new state through
        // getScrollState.
        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(this, mIsTouched, l, t, oldl, oldt);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        handleDownEvent(ev);
        handleUpEvent(ev);
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        handleUpEvent(ev);
        return super.onTouchEvent(ev);
    }

    public void setOnScrollListener(final OnOmcScrollListener l) {
        mOnScrollListener = l;
    }

    private void log(String message) {
    }
}
