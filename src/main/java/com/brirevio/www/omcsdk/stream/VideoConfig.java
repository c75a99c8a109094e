/*
 * Carries video encoder settings: an initial, minimum and maximum bitrate in kbps, a frame size
 * and a frame rate. The Builder collects values over its defaults, and build copies them into
 * public fields, which stay writable afterwards.
 */
package com.brirevio.www.omcsdk.stream;

/**
 * 视频编码配置：码率(kbps)、分辨率、帧率
 */
public class VideoConfig {

    //初始码率(kbps)
    public int bps;
    public int minBps;
    public int maxBps;
    public int width;
    public int height;
    public int fps;

    private VideoConfig(Builder builder) {
        bps = builder.bps;
        minBps = builder.minBps;
        maxBps = builder.maxBps;
        width = builder.width;
        height = builder.height;
        fps = builder.fps;
    }

    @Override
    public String toString() {
        return "VideoConfig{bps=" + bps + ", minBps=" + minBps + ", maxBps=" + maxBps + ", width=" + width
                + ", height=" + height + ", fps=" + fps + '}';
    }

    public static class Builder {
        /**
         * The defaults give a fixed 2000 kbps (initial, minimum and maximum equal) at 1280x720 and
         * 25 fps.
         */
        private int bps = 2000;
        private int minBps = 2000;
        private int maxBps = 2000;
        private int width = 1280;
        private int height = 720;
        private int fps = 25;

        /**
         * Sets all three bitrates together, stored as given without any ordering or range check.
         */
        public Builder setBps(int initial, int min, int max) {
            bps = initial;
            minBps = min;
            maxBps = max;
            return this;
        }

        public Builder setSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder setFps(int fps) {
            this.fps = fps;
            return this;
        }

        public VideoConfig build() {
            return new VideoConfig(this);
        }
    }
}
