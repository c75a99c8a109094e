/*
 * Frame layout that lets one listener see each key event dispatched to it before its children do.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.FrameLayout;

/**
 * 监控键盘事件
 */

public class MonitorEventsFrameLayout extends FrameLayout {

    private OnDispatchKeyEventListener mOnDispatchKeyEventListener;

    public interface OnDispatchKeyEventListener {
        boolean onDispatchKeyEvent(KeyEvent event);
    }

    public MonitorEventsFrameLayout(Context context) {
        super(context);
    }

    public MonitorEventsFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MonitorEventsFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MonitorEventsFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // If the listener returns true, the event counts as consumed and super is skipped, so
        // children never see it. A false result or a missing listener falls through to normal
        // dispatch.
        if (mOnDispatchKeyEventListener != null
                && mOnDispatchKeyEventListener.onDispatchKeyEvent(event)) {
            return true;
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * Replaces any earlier listener; passing null turns monitoring off.
     */
    public void setOnDispatchKeyEventListener(OnDispatchKeyEventListener l) {
        mOnDispatchKeyEventListener = l;
    }
}
