package com.brirevio.www.omcsdk.launcher.exhibition.singleton.observable;

/**
 * 会员状态：1 普通，2 黄金，4 铂金
 */
public interface MemberStateObserver {

    void onChanged(int state);
}
