/*
 * Loads data of type T either from an asset by name or from a local file path, and hands the
 * result back through OnFileLoadCallback together with the loader and the path.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.fileload;

import android.content.Context;

/**
 * 文件加载：assets 或本地文件
 */
public interface IFileLoad<T> {

    void loadAssetRes(Context context, String fileName, OnFileLoadCallback<T> callback);

    void loadFile(String filePath, OnFileLoadCallback<T> callback);

    /**
     * Receives the loader, the path that was requested and the loaded data.
     */
    interface OnFileLoadCallback<T> {

        /**
         * @param data 没有数据时为null
         */
        void onFileLoadCallback(IFileLoad<T> fileLoad, String path, T data);
    }
}
