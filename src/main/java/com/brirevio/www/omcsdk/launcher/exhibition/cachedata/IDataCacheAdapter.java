/*
 * init with a Context prepares the cache. takeData, addData and initData report the cached V
 * through an OnDataCacheCallback instead of returning it.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.cachedata;

import android.content.Context;

/**
 * 动态数据的缓存，K 为输入数据，V 为缓存结果
 */
public interface IDataCacheAdapter<K, V> {

    void init(Context context);

    void takeData(OnDataCacheCallback<V> cacheCallback);

    void addData(K data, OnDataCacheCallback<V> cacheCallback);

    void initData(K data, OnDataCacheCallback<V> cacheCallback);

    interface OnDataCacheCallback<T> {

        void onCallBack(T t);
    }
}
