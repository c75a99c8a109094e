package com.brirevio.www.omcsdk.omcInter;

import com.brirevio.www.omcsdk.omcInter.callback.OMCReceiveCallback;
import com.brirevio.www.omcsdk.omcInter.data.OMCInterReplyCommand;

/**
 * 接收端（机顶盒）通道：局域网 UDP 或广域网 HTTP。
 */
public interface IOMCReceive {

    /**
     * 回复指令
     * @param replyCommand 回复内容，带请求的同步号
     * @param toIp 请求方地址
     */
    void sendReplyCommand(OMCInterReplyCommand replyCommand, String toIp);

    /**
     * 打开监听
     * @param callback 收到指令的回调
     * @param callerId 调用方标识
     */
    void openListener(OMCReceiveCallback callback, String callerId);

    /**
     * 回复匹配请求
     * @param appKeyValid 应用Key是否有效
     * @param deviceCodeValid 设备码是否有效
     */
    void setMatchInfoBack(boolean appKeyValid, boolean deviceCodeValid);

    void closeListener();
}
