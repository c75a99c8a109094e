/*
 * Three overloads build the view: without an element list, with one, and with an explicit Context
 * as well.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.dynamic;

import android.content.Context;

import com.brirevio.www.omcsdk.launcher.analysis.bean.panel.base.Panel;

/**
 * 由面板数据构建面板控件(P)，元素(E)登记到 IElementList
 */
public interface IPanelViewParser<P, E> {

    P getPanelView(Panel panel);

    P getPanelView(Panel panel, IElementList<E> elementList);

    P getPanelView(Context context, Panel panel, IElementList<E> elementList);
}
