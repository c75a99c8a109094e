/*
 * Lets callers read a view's height as an int.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.dynamic.views;

public interface IOmcViewParams {

    int getViewHeight();
}
