package com.brirevio.www.omcsdk.omcutils.omcobserver;

import com.brirevio.www.omcsdk.omcInter.data.OMCReceiveRes;

/**
 * 接收端的观察者：收到拉取请求或推送的媒体数据时调用，按需覆写
 */
public abstract class OMCReceiveObserver {

    /**
     * 对方请求拉取媒体数据
     */
    public void onNeedPullMediaData(OMCReceiveRes res) {
        // Do nothing
    }

    /**
     * 收到对方推送的媒体数据
     */
    public void onReceiveMediaData(OMCReceiveRes res) {
        // Do nothing
    }
}
