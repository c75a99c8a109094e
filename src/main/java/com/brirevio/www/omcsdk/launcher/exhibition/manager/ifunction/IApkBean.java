package com.brirevio.www.omcsdk.launcher.exhibition.manager.ifunction;

/**
 * 待下载的apk：地址、md5，下载完成后的文件路径
 */
public interface IApkBean {

    String getApkFilePath();

    String getMd5();

    String getUrl();

    void setApkFilePath(String apkFilePath);
}
