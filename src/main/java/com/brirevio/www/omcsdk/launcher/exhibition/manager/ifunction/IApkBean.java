/*
 * Describes an apk to download: url, md5, and the file path set once downloaded.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.manager.ifunction;

/**
 * 要下载的apk：地址、md5以及下载后的文件路径
 */
public interface IApkBean {

    String getApkFilePath();

    String getMd5();

    String getUrl();

    void setApkFilePath(String apkFilePath);
}
