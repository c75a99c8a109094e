/*
 * Handles elements of type T: it reacts to focus gained or lost, sets their listeners, and picks a
 * default focus for a view on a key event. setApkDownLoadViewModel supplies the ViewModel for apk
 * downloads.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.dynamic;

import android.view.KeyEvent;
import android.view.View;

import com.brirevio.www.omcsdk.launcher.exhibition.viewmodel.ApkDownLoadViewModel;

/**
 * 元素的焦点、点击与按键处理
 */
public interface IElementManager<T> {

    boolean setDefaultFocus(View view, KeyEvent event);

    void dealResHasFocus(T element);

    void dealResLoseFocus(T element);

    void dealViewListener(T element);

    void setApkDownLoadViewModel(ApkDownLoadViewModel apkDownLoadViewModel);

    interface OnFocusChangeListener<T> {

        void onFocusChange(T view, boolean hasFocus);
    }
}
