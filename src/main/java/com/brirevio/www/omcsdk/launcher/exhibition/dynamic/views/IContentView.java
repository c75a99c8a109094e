/*
 * Combines attach, detach and element lookup with a row index and image-state methods.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.dynamic.views;

/**
 * 一行内容：序号与图片的加载状态
 */
public interface IContentView extends IConnectContentView, IGetContent {

    int getIndex();

    int hasDealDrawable();

    int setVisibleDrawable(int pos, int addOrDel);
}
