/*
 * Fetches marquee text asynchronously and passes it to OnCallBack.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.manager.ifunction;

/**
 * 跑马灯(滚动字幕)的更新
 */
public interface IMarqueeUpdate {

    void updateMarquee(OnCallBack<String> callBack);

    interface OnCallBack<T> {

        void callBack(T t);
    }
}
