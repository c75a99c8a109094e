/*
 * Only the all-element and fixed-focus lists can be read back; column elements have no getter
 * here.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.dynamic;

import java.util.List;

/**
 * 收集解析出来的元素：全部元素、可获得焦点的元素、栏目元素
 */
public interface IElementList<T> {

    void addAllElement(T element);

    void addFixedFocusElement(T element);

    void addFixedColumnElement(T element);

    List<T> getAllElementList();

    List<T> getFixedFocusElementList();
}
