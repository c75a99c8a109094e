/*
 * Value object that identifies an APK by its download URL and MD5 and carries a mutable local file
 * path. A null URL or MD5 is stored as an empty string. equals and hashCode use only those two
 * fields, so beans that differ only in file path compare equal and collide in hash sets.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.functionVersion;

import com.brirevio.www.omcsdk.launcher.exhibition.manager.ifunction.IApkBean;

public class DefaultApkBean implements IApkBean {
    private String mApkFilePath;
    private final String mMd5;
    private final String mUrl;

    public DefaultApkBean(String url,String md5){
        if (url == null){
            mUrl = "";
        }else {
            mUrl = url;
        }

        if (md5 == null){
            mMd5 = "";
        }else {
            mMd5 = md5;
        }
    }
    
    @Override
    public boolean equals(Object object) {
        if (object == null){
            return false;
        }
        if (this == object){
            return true;
        }
        if ((object instanceof DefaultApkBean)){
            DefaultApkBean bean = (DefaultApkBean) object;
            if (getUrl().equals(bean.getUrl()) && getMd5().equals(bean.getMd5())){
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Combines the two hashes from the same fields that equals compares, so beans with equal
        // URL and MD5 always get equal hashes.
        return 31 * getUrl().hashCode() + getMd5().hashCode();
    }

    @Override
    public String getApkFilePath() {
        // An unset path reads as "" and never as null.
        return mApkFilePath == null?"":mApkFilePath;
    }

    @Override
    public String getMd5() {
        return mMd5;
    }

    @Override
    public String getUrl() {
        return mUrl;
    }

    @Override
    public void setApkFilePath(String apkFilePath) {
        this.mApkFilePath = apkFilePath;
    }
}
