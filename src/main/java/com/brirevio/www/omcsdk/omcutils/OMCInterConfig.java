/*
 * Holds the interaction settings for wide-area or local-network mode in one process-wide instance.
 * initWAN or initLAN validates its inputs and records the mode and the servers or port. It then
 * passes the device id, and for WAN the token, into shared helpers, starts the device manager and
 * resets the match and request timeouts to mode-specific defaults. Getters expose the settings to
 * the interaction code and setters adjust them; because each init call overwrites the timeouts,
 * custom timeouts must be set after init.
 */
package com.brirevio.www.omcsdk.omcutils;

import android.content.Context;
import android.text.TextUtils;

import com.brirevio.www.omcsdk.omcInter.util.DeviceManager;
import com.brirevio.www.omcsdk.omcInter.wan.OMCWANHttpAPI;

public class OMCInterConfig {

    public enum OMCInterType {
        TYPE_WAN, TYPE_LAN
    }

    public enum OMCWANInterNetworkType {
        TYPE_HTTP, TYPE_WEB_SOCKET
    }

    public enum OMCLANInterNetworkType {
        TYPE_UDP, TYPE_TCP
    }

    private static final String TAG = "OMCInterConfig";

    public static final String THUMB = "thumb";

    public static final String MEDIA = "media";
    /**
     * 设备匹配超时时间
     */
    private long matchTimeout = 60000L;
    /**
     * 请求超时时间
     */
    private long requestTimeout;
    /**
     * 扫描设备超时时间
     */
    private long scanTimeout = 5000L;
    /**
     * 服务器域名地址
     */
    private String interServer;
    /**
     * 文件服务器域名地址
     */
    private String fileServer;
    /**
     * 端口号
     */
    private int port = 6666;
    /**
     * 广播地址
     */
    private String broadcastHost = "255.255.255.255";
    /**
     * 绑定的本机地址（局域网 UDP、广域网接收端 HTTP），为空时绑定所有地址
     */
    private String localHost;
    /**
     * 局域网类型
     */
    private OMCLANInterNetworkType lanType;
    /**
     * 广域网类型
     */
    private OMCWANInterNetworkType wanType;
    /**
     * 互动类型
     */
    private OMCInterType interType;

    /**
     * Holder-class idiom: the instance is created when getInstance first touches Holder, and JVM
     * class initialization guarantees it is created once even under concurrent calls.
     */
    private static final class Holder {
        private static final OMCInterConfig instance = new OMCInterConfig();
    }

    private OMCInterConfig() {
    }

    public static OMCInterConfig getInstance() {
        return Holder.instance;
    }

    public boolean initWAN(Context context, OMCWANInterNetworkType type,
                           String interServer, String fileServer, String token) {
        // The checks run before any field is written, so a failed call returns false and leaves
        // the previous configuration intact; fileServer, type and token are not checked.
        if (context == null || TextUtils.isEmpty(interServer)) {
            LogUtil.e(TAG, "Init WAN fail!");
            return false;
        }
        this.interType = OMCInterType.TYPE_WAN;
        this.wanType = type;
        this.interServer = interServer;
        this.fileServer = fileServer;

        //广域网互动token初始化
        OMCWANHttpAPI.setWANToken(token);
        //TokenGate设置
        OMCInterParameter.setTokenGate(token);
        //设置设备号
        OMCInterParameter.setDeviceId(new DeviceIdUtils().getDeviceId(context));
        //中控设备列表
        DeviceManager.getInstance().init(context);
        // WAN defaults are 60 s to match a device and 5 s per request, replacing any values set
        // earlier through the setters.
        matchTimeout = 60000L;
        requestTimeout = 5000L;
        return true;
    }

    public boolean initLAN(Context context, OMCLANInterNetworkType type, int port) {
        // Accepts ports 0 to 65535 inclusive; a port of -1 or 70000 makes the call return false
        // before any state changes.
        if (context == null || port < 0 || port > 65535) {
            LogUtil.e(TAG, "Init LAN fail!");
            return false;
        }
        // Switching to LAN does not clear interServer, fileServer or the gate token left by an
        // earlier initWAN.
        this.interType = OMCInterType.TYPE_LAN;
        this.lanType = type;
        this.port = port;
        //设置设备号
        OMCInterParameter.setDeviceId(new DeviceIdUtils().getDeviceId(context));
        //中控设备列表
        DeviceManager.getInstance().init(context);
        // LAN defaults are shorter than WAN: 5 s to match and 3 s per request.
        matchTimeout = 5000L;
        requestTimeout = 3000L;
        return true;
    }

    /**
     * Null until one of the init methods succeeds.
     */
    public OMCInterType getInterType() {
        return interType;
    }

    public long getMatchTimeout() {
        return matchTimeout;
    }

    /**
     * Returns 0 until an init method or setRequestTimeout runs, since the field has no
     * initializer.
     */
    public long getRequestTimeout() {
        return requestTimeout;
    }

    public long getScanTimeout() {
        return scanTimeout;
    }

    public String getInterServer() {
        return interServer;
    }

    public String getFileServer() {
        return fileServer;
    }

    public int getPort() {
        return port;
    }

    public String getBroadcastHost() {
        return broadcastHost;
    }

    public String getLocalHost() {
        return localHost;
    }

    public void setMatchTimeout(long matchTimeout) {
        this.matchTimeout = matchTimeout;
    }

    public void setRequestTimeout(long requestTimeout) {
        this.requestTimeout = requestTimeout;
    }

    public void setScanTimeout(long scanTimeout) {
        this.scanTimeout = scanTimeout;
    }

    public void setInterServer(String interServer) {
        this.interServer = interServer;
    }

    public void setFileServer(String fileServer) {
        this.fileServer = fileServer;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setBroadcastHost(String broadcastHost) {
        this.broadcastHost = broadcastHost;
    }

    public void setLocalHost(String localHost) {
        this.localHost = localHost;
    }
}
