package com.brirevio.www.omcsdk.omcInter.wan;

import com.brirevio.www.omcsdk.omcutils.LogUtil;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public class OMCWANHttpAPI {

    private static final String TAG = "OMCWANHttpAPI";

    /**
     * 广域网互动token
     */
    private static String wanToken = "";

    public static void setWANToken(String token) {
        wanToken = token;
    }

    /**
     * 本机第一个非回环 IPv4 地址，没有时为 127.0.0.1
     */
    public static String getLocalHostIp() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    // IPv6 addresses are passed over even when they come before any IPv4 one.
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "get local ip fail", e);
        }
        return "127.0.0.1";
    }
}
