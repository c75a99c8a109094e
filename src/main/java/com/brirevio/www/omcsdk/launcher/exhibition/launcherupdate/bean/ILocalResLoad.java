/*
 * Loads configuration of type T from assets or from a local file, reporting data or an OMCError
 * through LocalLoadCall.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.launcherupdate.bean;

import android.content.Context;

import com.brirevio.www.omcsdk.omcutils.OMCError;

/**
 * Desc : 加载assets或本地文件中的配置
 */
public interface ILocalResLoad<T> {

    void loadAsset(Context context, String path, LocalLoadCall<T> call);

    /**
     * Takes a directory and a path within it; the single-argument overload takes a full path.
     */
    void loadLocalFile(String dir, String path, LocalLoadCall<T> call);

    void loadLocalFile(String path, LocalLoadCall<T> call);

    interface LocalLoadCall<T> {

        void onResponse(T data);

        void onError(OMCError error);
    }
}
