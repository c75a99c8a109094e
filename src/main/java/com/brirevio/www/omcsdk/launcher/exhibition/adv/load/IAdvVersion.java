/*
 * AdvNetRes compares getMD5 with the server package's md5 to skip an unchanged download.
 * setVersion takes a String, while getVersion returns an int.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.adv.load;

import java.util.Date;

/**
 * 广告包的版本记录
 */
public interface IAdvVersion<T> {

    boolean checkEndTime();

    Date getEndTime();

    void setEndTime(Date endTime);

    String getMD5();

    void setMD5(String md5);

    int getVersion();

    void setVersion(String version);

    boolean isFirstFilePath();

    void setIsFirstFilePath(boolean isFirstFilePath);

    T getData();

    void setData(T data);
}
