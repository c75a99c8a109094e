/*
 * Static helpers that build the default implementation behind each download interface: an APK
 * descriptor from a URL and MD5, an APK downloader, a file loader, and an HTTP zip loader bound to
 * its zip and unzip paths.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.factory;

import com.brirevio.www.omcsdk.launcher.exhibition.download.ApkDownLoad;
import com.brirevio.www.omcsdk.launcher.exhibition.download.IApkDownLoad;
import com.brirevio.www.omcsdk.launcher.exhibition.fileload.FileLoad;
import com.brirevio.www.omcsdk.launcher.exhibition.fileload.HttpZipLoad;
import com.brirevio.www.omcsdk.launcher.exhibition.fileload.IFileLoad;
import com.brirevio.www.omcsdk.launcher.exhibition.fileload.IHttpLoad;
import com.brirevio.www.omcsdk.launcher.exhibition.functionVersion.DefaultApkBean;
import com.brirevio.www.omcsdk.launcher.exhibition.manager.ifunction.IApkBean;

/**
 * 下载类
 */
public class DownLoadFactory {
    /**
     * Nothing is cached here; every call returns a new object, so callers own what they receive.
     */
    public static IApkBean getApkBean(String url, String md5) {
        return new DefaultApkBean(url, md5);
    }

    public static IApkDownLoad getApkDownLoad() {
        return new ApkDownLoad();
    }

    public static IFileLoad<String> getFileLoad() {
        return new FileLoad();
    }

    public static IHttpLoad<String> getHttpZipLoad(String zipPath, String unZipPath) {
        return new HttpZipLoad(zipPath, unZipPath);
    }
}
