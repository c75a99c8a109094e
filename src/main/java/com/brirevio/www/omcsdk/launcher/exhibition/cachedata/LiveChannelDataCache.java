/*
 * Delegates each call to one LiveInfoDataCacheAdapter: read the stored entry, store new JSON, or
 * store startup JSON unless newer data was already added. Results come back only through the
 * callback, never as return values, and init must run first so storage exists.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.cachedata;

import android.content.Context;

public class LiveChannelDataCache {

    private IDataCacheAdapter<String,DynamicLiveInfo> mAdapter = new LiveInfoDataCacheAdapter();

    public void getDynamicLiveInfo(IDataCacheAdapter.OnDataCacheCallback<DynamicLiveInfo> cacheCallback){

        mAdapter.takeData(cacheCallback);
    }

    public void setDynamicLiveInfo(String data,IDataCacheAdapter.OnDataCacheCallback<DynamicLiveInfo> cacheCallback){

        mAdapter.addData(data,cacheCallback);
    }

    public void setInitDynamicLiveInfo(String data,IDataCacheAdapter.OnDataCacheCallback<DynamicLiveInfo> cacheCallback){

        mAdapter.initData(data,cacheCallback);
    }

    public void init(Context context){

        mAdapter.init(context);
    }
}
