/*
 * Holds the video, camera and audio settings of a stream. Each part starts as the default built by
 * its Builder, so a new instance is usable without any setter call.
 */
package com.brirevio.www.omcsdk.stream;

/**
 * 推流配置，默认已包含视频、摄像头、音频配置
 */
public class StreamConfig {

    private VideoConfig videoConfig = new VideoConfig.Builder().build();
    private CameraConfig cameraConfig = new CameraConfig.Builder().build();
    private AudioConfig audioConfig = new AudioConfig.Builder().build();

    public VideoConfig getVideoConfig() {
        return videoConfig;
    }

    /**
     * Stores the given object itself, so later changes to it are seen through this config; the
     * same holds for the other setters.
     */
    public void setVideoConfig(VideoConfig videoConfig) {
        this.videoConfig = videoConfig;
    }

    public CameraConfig getCameraConfig() {
        return cameraConfig;
    }

    public void setCameraConfig(CameraConfig cameraConfig) {
        this.cameraConfig = cameraConfig;
    }

    public AudioConfig getAudioConfig() {
        return audioConfig;
    }

    public void setAudioConfig(AudioConfig audioConfig) {
        this.audioConfig = audioConfig;
    }

    @Override
    public String toString() {
        return "StreamConfig{" + videoConfig + ", " + cameraConfig + ", " + audioConfig + '}';
    }
}
