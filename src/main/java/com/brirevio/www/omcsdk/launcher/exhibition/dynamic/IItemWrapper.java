/*
 * isPanel separates a plain panel item from a column item.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.dynamic;

/**
 * 一个面板(P)或一个动态面板和它的栏目(C)
 */
public interface IItemWrapper<P, C> {

    boolean isPanel();

    C getColumn();

    P getPanel();
}
