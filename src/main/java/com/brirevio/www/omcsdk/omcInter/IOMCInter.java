/*
 * Controller-side operations on a matched set-top box: matching by QR code or local scan, renaming
 * and unmatching by device URI, uploading files, sending commands and checking the current
 * device's status.
 */
package com.brirevio.www.omcsdk.omcInter;

import com.brirevio.www.omcsdk.omcInter.callback.OMCMatchCallback;
import com.brirevio.www.omcsdk.omcInter.callback.OMCProgressListener;
import com.brirevio.www.omcsdk.omcInter.callback.OMCSendCallback;
import com.brirevio.www.omcsdk.omcInter.callback.OMCStatusCallback;
import com.brirevio.www.omcsdk.omcInter.client.OMCInterCallback;
import com.brirevio.www.omcsdk.omcInter.data.MultipartData;
import com.brirevio.www.omcsdk.omcInter.data.OMCInterCommand;
import com.brirevio.www.omcsdk.omcInter.data.OMCInterDevice;

import java.util.List;

/**
 * 控制端（手机）互动接口。
 */
public interface IOMCInter {

    /**
     * 扫码匹配设备
     */
    void match(String qrCode, OMCMatchCallback callback);

    void rename(String deviceURI, String newName);

    void unMatch(String deviceURI);

    /**
     * 上传媒体文件（media / thumb）
     */
    void uploadMediaFiles(List<MultipartData> files, OMCProgressListener progress, OMCInterCallback callback);

    /**
     * The reply or error of one command comes back through the send callback.
     */
    void sendInterCommand(OMCInterCommand cmd, OMCSendCallback callback);

    /**
     * 检查当前设备是否在线
     */
    void checkStatus(OMCStatusCallback callback);

    /**
     * Reads and replaces the device held as current.
     */
    OMCInterDevice getCurDevice();

    void setCurDevice(OMCInterDevice device);

    /**
     * 扫描局域网设备
     */
    void scanLocalDevices(OMCMatchCallback callback);
}
