package com.brirevio.www.omcsdk.launcher.exhibition.fileload;

import android.content.Context;

/**
 * @description 文件加载
 */
public interface IFileLoad<T> {

    void loadAssetRes(Context context, String fileName, OnFileLoadCallback<T> callback);

    void loadFile(String filePath, OnFileLoadCallback<T> callback);

    interface OnFileLoadCallback<T> {

        void onFileLoadCallback(IFileLoad<T> load, String filePath, T data);
    }
}
