/*
 * Each overload picks one element of children. It works from a current element, optionally with a
 * parent or an auto-jump view; or from a Rect; or from a direction and the last focus.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.dynamic.strategy;

import android.graphics.Rect;
import android.view.KeyEvent;

import java.util.List;

/**
 * 按方向键在元素(V)中查找下一个焦点
 */
public interface IOmcFocusStrategy<P, V> {

    V findView(P parent, V current, KeyEvent event, List<V> children);

    V findView(V current, KeyEvent event, List<V> children, V autoJumpView);

    V findView(V current, KeyEvent event, List<V> children);

    V findView(Rect current, KeyEvent event, List<V> children);

    V findView(int direction, V lastFocus, List<V> children);
}
