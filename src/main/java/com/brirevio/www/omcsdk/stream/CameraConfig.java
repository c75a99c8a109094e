/*
 * Camera settings built through Builder, which defaults to portrait at 25 frames per second.
 */
package com.brirevio.www.omcsdk.stream;

/**
 * 摄像头配置：方向(1 横屏，2 竖屏)和预览帧率
 */
public class CameraConfig {

    public static final int ORIENTATION_LANDSCAPE = 1;
    public static final int ORIENTATION_PORTRAIT = 2;

    /**
     * OMCStream treats only ORIENTATION_LANDSCAPE specially, adding 90 degrees to the capture
     * rotation; it handles any other value as portrait.
     */
    public int orientation;
    /**
     * Passed to Camera.Parameters.setPreviewFrameRate.
     */
    public int fps;

    private CameraConfig(Builder builder) {
        orientation = builder.orientation;
        fps = builder.fps;
    }

    @Override
    public String toString() {
        return "CameraConfig{orientation=" + orientation + ", fps=" + fps + '}';
    }

    public static class Builder {
        private int orientation = ORIENTATION_PORTRAIT;
        private int fps = 25;

        public Builder setFps(int fps) {
            this.fps = fps;
            return this;
        }

        public Builder setOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public CameraConfig build() {
            return new CameraConfig(this);
        }
    }
}
