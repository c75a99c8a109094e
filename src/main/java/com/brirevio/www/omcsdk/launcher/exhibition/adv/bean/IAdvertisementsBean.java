/*
 * Package info from the server; AdvNetRes downloads a package only when check() returns true.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.adv.bean;

import java.util.Date;

/**
 * 服务器返回的广告包信息
 */
public interface IAdvertisementsBean {

    boolean check();

    Date getEndTime();

    String getMd5();

    String getUrl();

    String getVersion();
}
