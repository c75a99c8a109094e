/*
 * Process-wide holder for the stream address and stream configuration. It is created lazily, once,
 * through the nested holder class. The settings screen fills it before the stream screen starts.
 */
package com.torsazo.rtmp;

import com.brirevio.www.omcsdk.stream.StreamConfig;

public class Setting
{
    private String rtmpUrl;
    private StreamConfig config;

    private Setting()
    {
        config = new StreamConfig();
    }

    public static Setting getInstance()
    {
        return Holder.instance;
    }

    private static final class Holder
    {
        private static final Setting instance = new Setting();
    }

    public String getRtmpUrl()
    {
        return rtmpUrl;
    }

    public void setRtmpUrl(String rtmpUrl)
    {
        this.rtmpUrl = rtmpUrl;
    }

    public StreamConfig getConfig()
    {
        return config;
    }

    public void setConfig(StreamConfig config)
    {
        this.config = config;
    }
}
