/*
 * Pairs one call that adds drawables with one that clears them.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.views.abs;

/**
 * 图片资源的加载与释放
 */
public interface IViewRes {

    void addDrawable();

    void clearDrawable();
}
