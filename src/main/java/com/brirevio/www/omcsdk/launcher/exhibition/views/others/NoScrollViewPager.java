/*
 * Turns off swipe and arrow-key paging in ViewPager: touch handling and interception both report
 * the event unhandled, and key paging reports nothing done, so the page changes only through calls
 * such as setCurrentItem.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.views.others;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 不能滑动、也不响应方向键翻页的 ViewPager；页面只随焦点所在的栏目切换
 */
public class NoScrollViewPager extends ViewPager {

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean executeKeyEvent(KeyEvent event) {
        return false;
    }
}
