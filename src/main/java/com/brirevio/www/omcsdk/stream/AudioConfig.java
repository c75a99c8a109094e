/*
 * Audio encoder settings assembled by Builder, which starts from 96 kbps for both bounds and the
 * AAC LC profile; the public fields can still be changed after build.
 */
package com.brirevio.www.omcsdk.stream;

import android.media.MediaCodecInfo;

/**
 * 音频编码配置：码率范围(kbps)和 AAC profile
 */
public class AudioConfig {

    public int minBps;
    public int maxBps;
    /**
     * Passed to the encoder as KEY_AAC_PROFILE; OMCStream also uses it to build a fallback
     * AudioSpecificConfig.
     */
    public int aacProfile;

    private AudioConfig(Builder builder) {
        minBps = builder.minBps;
        maxBps = builder.maxBps;
        aacProfile = builder.aacProfile;
    }

    @Override
    public String toString() {
        return "AudioConfig{minBps=" + minBps + ", maxBps=" + maxBps + ", aacProfile=" + aacProfile + '}';
    }

    public static class Builder {
        private int minBps = 96;
        private int maxBps = 96;
        //MediaCodecInfo.CodecProfileLevel.AACObjectLC
        private int aacProfile = MediaCodecInfo.CodecProfileLevel.AACObjectLC;

        /**
         * Stores both values as given, with no check of their order.
         */
        public Builder setBps(int min, int max) {
            minBps = min;
            maxBps = max;
            return this;
        }

        public Builder setAacProfile(int aacProfile) {
            this.aacProfile = aacProfile;
            return this;
        }

        public AudioConfig build() {
            return new AudioConfig(this);
        }
    }
}
