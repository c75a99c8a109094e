/*
 * Besides the content rows, getViewY gives the container's y position.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.dynamic.views;

import java.util.List;

/**
 * 栏目容器：持有各行内容
 */
public interface IColumnContainerView {

    List<IContentView> getContentViwList();

    int getViewY();
}
