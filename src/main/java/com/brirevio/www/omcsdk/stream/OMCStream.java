/*
 * Captures NV21 camera frames, rotates them into NV12 and feeds them to an H.264 encoder from the
 * camera callback, while a dedicated thread reads microphone PCM into an AAC encoder. Encoder
 * output is drained right after each input, wrapped into FLV-style tag bodies and passed to send,
 * which queues it on the single network thread. That thread also runs publish, unpublish and
 * close, so connection changes and sends happen in queue order. The volatile mPublishing flag
 * gates both encoding and sending, and it becomes true only after publish finishes.
 */
package com.brirevio.www.omcsdk.stream;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.brirevio.www.omcsdk.omcutils.LogUtil;
import com.brirevio.www.omcsdk.omcutils.OMCError;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 推流实现：Camera 采集预览，AudioRecord 采音，MediaCodec 编码 H.264/AAC，经 RTMP 发布。
 * 连接、发布和发送都在单独的网络线程上顺序执行；回调由 OMCStreamManager 转到主线程。
 */
public class OMCStream implements IOMCStream, Camera.PreviewCallback, SurfaceHolder.Callback {

    private static final String TAG = "OMCStream";

    private static final String MIME_AVC = MediaFormat.MIMETYPE_VIDEO_AVC;
    private static final String MIME_AAC = MediaFormat.MIMETYPE_AUDIO_AAC;
    /**
     * Used for AudioRecord, the AAC encoder, onMetaData and the fallback AudioSpecificConfig,
     * which encodes this rate as frequency index 4.
     */
    private static final int SAMPLE_RATE = 44100;
    //发送队列积压超过 NET_BAD_FRAMES 帧为网络差，回落到 NET_GOOD_FRAMES 以下为恢复
    private static final int NET_BAD_FRAMES = 50;
    /**
     * The gap gives hysteresis: at 30 queued frames the state stays as it was, so the listener
     * does not flicker.
     */
    private static final int NET_GOOD_FRAMES = 10;

    private final String mUrl;
    private final StreamConfig mConfig;
    private final SurfaceView mPreview;
    /**
     * A single thread keeps connect, publish, sends and close in submission order.
     */
    private final ExecutorService mNet = Executors.newSingleThreadExecutor();
    /**
     * Counts sends queued on mNet but not yet finished; send increments it and the queued task
     * decrements it when it ends.
     */
    private final AtomicInteger mBacklog = new AtomicInteger();

    private volatile Listener mListener;
    private volatile OnNetListener mNetListener;

    private Camera mCamera;
    private int mCameraId;
    private boolean mFront;
    /**
     * Clockwise degrees applied to each camera frame before encoding, computed in openCamera.
     */
    private int mRotation;
    private boolean mFlashOn;
    private boolean mSurfaceReady;
    /**
     * Reused NV12 destination of width*height*3/2 bytes, e.g. 1,382,400 bytes for 1280x720.
     */
    private byte[] mYuv;

    private MediaCodec mVideoCodec;
    private MediaCodec mAudioCodec;
    private AudioRecord mAudioRecord;
    /**
     * The audio loop runs while this field holds its own thread; clearing the field asks the loop
     * to end.
     */
    private volatile Thread mAudioThread;
    private volatile boolean mMute;
    private volatile boolean mReleased;

    private volatile RtmpPublisher mRtmp;
    private volatile boolean mPublishing;
    /**
     * Set by publish so that the first video frame after publishing is requested as a sync frame.
     */
    private volatile boolean mNeedKeyFrame;
    /**
     * Monotonic start of the current publish in microseconds; media timestamps are measured from
     * it.
     */
    private volatile long mStartUs;
    /**
     * Last AVC sequence header sent; compared so an unchanged header is not sent again, and resent
     * at each publish.
     */
    private volatile byte[] mAvcHeader;
    //音频编码器输出的 AudioSpecificConfig
    private volatile byte[] mAudioConfig;
    /**
     * Guarded by the setNetBad lock; only changes of state are reported.
     */
    private boolean mNetBad;

    /**
     * Registers the surface callback before opening the camera, so preview starts whenever the
     * surface appears. The back camera is preferred, otherwise id 0; if opening fails, the partly
     * set up camera is released and the exception is rethrown.
     */
    public OMCStream(Context context, String rtmpUrl, StreamConfig config) {
        mUrl = rtmpUrl;
        mConfig = config;
        mPreview = new SurfaceView(context);
        mPreview.getHolder().addCallback(this);
        int id = findCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
        mCameraId = id < 0 ? 0 : id;
        try {
            openCamera();
        } catch (RuntimeException e) {
            closeCamera();
            throw e;
        }
    }

    /**
     * Returns the first camera id with the given facing, or -1 when there is none.
     */
    private static int findCamera(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 打开摄像头：预览尺寸为旋转前的视频尺寸，NV21，帧率取 CameraConfig
     */
    private void openCamera() {
        VideoConfig video = mConfig.getVideoConfig();
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(mCameraId, info);
        mFront = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
        int degrees = mConfig.getCameraConfig().orientation == CameraConfig.ORIENTATION_LANDSCAPE ? 90 : 0;
        // Front cameras add the extra turn and back cameras subtract it. Example: a back sensor at
        // 90 in portrait gives 90, so a 720x1280 video uses a 1280x720 preview; in landscape the
        // same sensor gives 0. A front sensor at 270 in portrait gives 270.
        mRotation = mFront ? (info.orientation + degrees) % 360 : (info.orientation - degrees + 360) % 360;
        boolean turned = mRotation % 180 != 0;
        mCamera = Camera.open(mCameraId);
        // Front previews are mirrored, so the display uses the complementary angle; 270 becomes
        // 90.
        mCamera.setDisplayOrientation(mFront ? (360 - mRotation) % 360 : mRotation);
        Camera.Parameters parameters = mCamera.getParameters();
        parameters.setPreviewSize(turned ? video.height : video.width, turned ? video.width : video.height);
        parameters.setPreviewFormat(ImageFormat.NV21);
        parameters.setPreviewFrameRate(mConfig.getCameraConfig().fps);
        mCamera.setParameters(parameters);
        mFlashOn = false;
        // Two callback buffers let the camera fill one while the other is processed;
        // onPreviewFrame returns each buffer after use.
        mYuv = new byte[video.width * video.height * 3 / 2];
        mCamera.addCallbackBuffer(new byte[mYuv.length]);
        mCamera.addCallbackBuffer(new byte[mYuv.length]);
        mCamera.setPreviewCallbackWithBuffer(this);
        // Without a surface, surfaceCreated starts the preview later.
        if (mSurfaceReady) {
            startPreview();
        }
    }

    private void startPreview() {
        try {
            mCamera.setPreviewDisplay(mPreview.getHolder());
            mCamera.startPreview();
        } catch (IOException e) {
            // On failure the preview stays off, but the camera remains open.
            LogUtil.e(TAG, "preview error " + e);
        }
    }

    private void closeCamera() {
        if (mCamera != null) {
            // The callback is removed first so no frame arrives for a released camera; the flash
            // flag resets because a reopened camera starts with the flash off.
            mCamera.setPreviewCallbackWithBuffer(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
            mFlashOn = false;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceReady = true;
        if (mCamera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only the preview stops; the camera stays open for the next surface.
        mSurfaceReady = false;
        if (mCamera != null) {
            mCamera.stopPreview();
        }
    }

    @Override
    public View getPreview() {
        return mPreview;
    }

    @Override
    public void switchCamera() {
        if (mCamera == null) {
            return;
        }
        // Toggles the facing; with no camera of the other facing, nothing changes. Reopening
        // recomputes rotation and preview size from the same VideoConfig, so the encoder keeps its
        // dimensions.
        int id = findCamera(mFront ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT);
        if (id >= 0) {
            closeCamera();
            mCameraId = id;
            openCamera();
        }
    }

    @Override
    public boolean flashOn() {
        return mFlashOn;
    }

    @Override
    public boolean switchFlash(boolean on) {
        if (mCamera == null) {
            return false;
        }
        Camera.Parameters parameters = mCamera.getParameters();
        List<String> modes = parameters.getSupportedFlashModes();
        String mode = on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
        // For an unsupported mode, a request to turn off reports true, a request to turn on
        // reports false, and mFlashOn is left unchanged.
        if (modes == null || !modes.contains(mode)) {
            //没有闪光灯时关闭总是成立
            return !on;
        }
        parameters.setFlashMode(mode);
        mCamera.setParameters(parameters);
        mFlashOn = on;
        return true;
    }

    @Override
    public void mute(boolean mute) {
        // The audio thread reads this flag and zero-fills the PCM, so the stream keeps running
        // with silent audio.
        mMute = mute;
    }

    @Override
    public void startStreaming() {
        if (mReleased) {
            return;
        }
        // Encoders start on the caller's thread; a failure releases whatever had started and
        // reports the init stream error code instead of connecting.
        try {
            startEncoders();
        } catch (Exception e) {
            LogUtil.e(TAG, "start encoder error " + e);
            releaseEncoders();
            Listener listener = mListener;
            if (listener != null) {
                listener.startError(OMCError.getInitStreamError().getErrorCode());
            }
            return;
        }
        // publish reports success later through the listener.
        mNet.execute(this::publish);
    }

    @Override
    public void pauseStreaming() {
        // Cleared at once so encoding stops and queued sends are skipped; the connection is kept
        // for the next publish to reuse.
        mPublishing = false;
        if (!mReleased) {
            mNet.execute(this::unpublish);
        }
    }

    @Override
    public void stopStreaming() {
        mPublishing = false;
        if (!mReleased) {
            // Encoders and camera keep running; the next startStreaming reuses the encoders and
            // reconnects.
            mNet.execute(() -> {
                unpublish();
                closeConnection();
            });
        }
    }

    @Override
    public void releaseStreaming() {
        if (mReleased) {
            return;
        }
        // The flags are set first so callbacks stop sending, and shutdown still runs the queued
        // close. Every later path checks mReleased before it uses the shut-down executor.
        mReleased = true;
        mPublishing = false;
        releaseEncoders();
        closeCamera();
        mNet.execute(this::closeConnection);
        mNet.shutdown();
    }

    @Override
    public void setListener(Listener listener) {
        mListener = listener;
    }

    @Override
    public void setNetListener(OnNetListener listener) {
        mNetListener = listener;
    }

    private void startEncoders() throws IOException {
        // Encoders that are already running are reused, e.g. after a pause.
        if (mVideoCodec != null) {
            return;
        }
        VideoConfig video = mConfig.getVideoConfig();
        MediaFormat format = MediaFormat.createVideoFormat(MIME_AVC, video.width, video.height);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
        // Config rates are in kbps, so 800 becomes 800,000 bits per second; a key frame is
        // requested every 2 seconds.
        format.setInteger(MediaFormat.KEY_BIT_RATE, video.bps * 1000);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, video.fps);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 2);
        mVideoCodec = MediaCodec.createEncoderByType(MIME_AVC);
        mVideoCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        mVideoCodec.start();

        AudioConfig audio = mConfig.getAudioConfig();
        format = MediaFormat.createAudioFormat(MIME_AAC, SAMPLE_RATE, 1);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, audio.aacProfile);
        format.setInteger(MediaFormat.KEY_BIT_RATE, audio.maxBps * 1000);
        mAudioCodec = MediaCodec.createEncoderByType(MIME_AAC);
        mAudioCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        mAudioCodec.start();

        // At least 4096 bytes, even when the platform minimum is smaller.
        int size = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT), 4096);
        mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, size);
        mAudioRecord.startRecording();
        // The thread starts last, after every object it reads exists.
        mAudioThread = new Thread(this::recordAudio, "omc-audio");
        mAudioThread.start();
    }

    private void releaseEncoders() {
        Thread thread = mAudioThread;
        // Clearing the field first makes the loop exit; recording stops before the join, and the
        // join waits at most one second.
        mAudioThread = null;
        if (mAudioRecord != null) {
            try {
                mAudioRecord.stop();
            } catch (IllegalStateException ignored) {
            }
        }
        if (thread != null) {
            try {
                thread.join(1000);
            } catch (InterruptedException ignored) {
            }
        }
        if (mAudioRecord != null) {
            mAudioRecord.release();
            mAudioRecord = null;
        }
        // stop throws if a codec never started; that error is ignored and release still runs.
        for (MediaCodec codec : new MediaCodec[]{mVideoCodec, mAudioCodec}) {
            if (codec != null) {
                try {
                    codec.stop();
                } catch (IllegalStateException ignored) {
                }
                codec.release();
            }
        }
        mVideoCodec = null;
        mAudioCodec = null;
    }

    /**
     * 采音线程：暂停时只读不编码，静音时送入静音数据
     */
    private void recordAudio() {
        // 2048 bytes hold 1024 16-bit mono samples, about 23 ms at 44100 Hz.
        byte[] pcm = new byte[2048];
        while (mAudioThread == Thread.currentThread()) {
            int n = mAudioRecord.read(pcm, 0, pcm.length);
            // A read error or a zero count ends the thread.
            if (n <= 0) {
                break;
            }
            // While not publishing, samples are still read and then discarded.
            if (!mPublishing) {
                continue;
            }
            if (mMute) {
                Arrays.fill(pcm, 0, n, (byte) 0);
            }
            // Waits up to 10 ms for an input buffer; if none is free, this chunk is dropped but
            // the output is still drained.
            int index = mAudioCodec.dequeueInputBuffer(10000);
            if (index >= 0) {
                ByteBuffer input = mAudioCodec.getInputBuffer(index);
                input.clear();
                input.put(pcm, 0, Math.min(n, input.remaining()));
                // Timestamps use the nanoTime clock, the same clock as mStartUs, so send can
                // measure them from the publish start.
                mAudioCodec.queueInputBuffer(index, 0, input.position(), System.nanoTime() / 1000, 0);
            }
            drain(mAudioCodec, RtmpPublisher.TYPE_AUDIO);
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (mPublishing && mVideoCodec != null) {
            // Requested once per publish so the stream opens with a decodable frame.
            if (mNeedKeyFrame) {
                mNeedKeyFrame = false;
                Bundle bundle = new Bundle();
                bundle.putInt(MediaCodec.PARAMETER_KEY_REQUEST_SYNC_FRAME, 0);
                mVideoCodec.setParameters(bundle);
            }
            // Non-blocking: a frame the encoder cannot take right away is dropped.
            int index = mVideoCodec.dequeueInputBuffer(0);
            if (index >= 0) {
                boolean turned = mRotation % 180 != 0;
                VideoConfig video = mConfig.getVideoConfig();
                toNv12(data, turned ? video.height : video.width, turned ? video.width : video.height, mYuv);
                ByteBuffer input = mVideoCodec.getInputBuffer(index);
                input.clear();
                input.put(mYuv);
                mVideoCodec.queueInputBuffer(index, 0, mYuv.length, System.nanoTime() / 1000, 0);
            }
            drain(mVideoCodec, RtmpPublisher.TYPE_VIDEO);
        }
        // Returned even when not publishing; with buffered callbacks, the camera stops delivering
        // frames once both buffers are held.
        camera.addCallbackBuffer(data);
    }

    /**
     * NV21(w x h) 按 mRotation 顺时针旋转为编码器的 NV12
     */
    private void toNv12(byte[] src, int w, int h, byte[] dst) {
        // w and h are the camera frame sizes and dw and dh the rotated output; each destination
        // pixel is fetched from its source position.
        boolean turned = mRotation % 180 != 0;
        int dw = turned ? h : w;
        int dh = turned ? w : h;
        for (int y = 0; y < dh; y++) {
            for (int x = 0; x < dw; x++) {
                dst[y * dw + x] = src[source(x, y, w, h, w, 1)];
            }
        }
        // Chroma starts after w*h luma bytes in both buffers. NV21 stores each pair as V then U
        // and NV12 as U then V, so each pair is swapped while whole pairs are rotated.
        int frame = w * h;
        for (int y = 0; y < dh / 2; y++) {
            for (int x = 0; x < dw / 2; x++) {
                int s = frame + source(x, y, w / 2, h / 2, w, 2);
                int d = frame + y * dw + 2 * x;
                dst[d] = src[s + 1];
                dst[d + 1] = src[s];
            }
        }
    }

    private int source(int x, int y, int w, int h, int stride, int step) {
        // Maps a destination coordinate back to a source offset; stride is bytes per source row
        // and step is bytes per sample (1 for luma, 2 for a chroma pair). Example at 90 with a 4x2
        // source: destination (0,0) reads offset 4, the bottom-left pixel, which is top-left after
        // a clockwise turn.
        switch (mRotation) {
            case 90:
                return (h - 1 - x) * stride + y * step;
            case 180:
                return (h - 1 - y) * stride + (w - 1 - x) * step;
            case 270:
                return x * stride + (w - 1 - y) * step;
            default:
                return y * stride + x * step;
        }
    }

    private void drain(MediaCodec codec, int type) {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        int index;
        // Drains without blocking until the encoder has nothing more; other negative codes, such
        // as format changes, are skipped.
        while ((index = codec.dequeueOutputBuffer(info, 0)) != MediaCodec.INFO_TRY_AGAIN_LATER) {
            if (index < 0) {
                continue;
            }
            ByteBuffer output = codec.getOutputBuffer(index);
            byte[] data = new byte[info.size];
            output.position(info.offset);
            output.get(data);
            // The data is copied so the buffer can go back to the codec at once.
            codec.releaseOutputBuffer(index, false);
            if (type == RtmpPublisher.TYPE_VIDEO) {
                onH264(data, info.presentationTimeUs);
            } else if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                mAudioConfig = data;
            } else {
                // 0xAF is the FLV header byte for AAC audio, followed by packet type 1 for a raw
                // frame.
                send(type, tag(new byte[]{(byte) 0xAF, 1}, data), info.presentationTimeUs);
            }
        }
    }

    /**
     * Annex-B 码流：SPS/PPS 组成 AVC sequence header，其余 NAL 以 4 字节长度前缀组成一帧
     */
    private void onH264(byte[] data, long ptsUs) {
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        byte[] sps = null;
        byte[] pps = null;
        boolean key = false;
        int start = -1;
        // Runs up to data.length inclusive so the last NAL is flushed at the end.
        for (int i = 0; i <= data.length; i++) {
            boolean end = i == data.length;
            if (!end && !(i + 2 < data.length && data[i] == 0 && data[i + 1] == 0 && data[i + 2] == 1)) {
                continue;
            }
            if (start >= 0) {
                int stop = i;
                // Drops zeros before a start code, so the extra byte of a 4-byte 00 00 00 01 code
                // does not end up in the previous NAL.
                while (!end && stop > start && data[stop - 1] == 0) {
                    stop--;
                }
                byte[] nal = Arrays.copyOfRange(data, start, stop);
                // The low 5 bits give the NAL type: 7 is SPS, 8 is PPS and 5 is an IDR slice.
                int nalType = nal.length > 0 ? nal[0] & 0x1F : 0;
                if (nalType == 7) {
                    sps = nal;
                } else if (nalType == 8) {
                    pps = nal;
                } else if (nal.length > 0) {
                    key |= nalType == 5;
                    // Writes a 4-byte big-endian length prefix; write keeps only the low 8 bits,
                    // so a length of 300 gives 00 00 01 2C.
                    frame.write(nal.length >> 24);
                    frame.write(nal.length >> 16);
                    frame.write(nal.length >> 8);
                    frame.write(nal.length);
                    frame.write(nal, 0, nal.length);
                }
            }
            // The next NAL starts after the 3-byte code; i += 2 plus the loop step lands there.
            start = i + 3;
            i += 2;
        }
        if (sps != null && pps != null && sps.length > 3) {
            ByteArrayOutputStream record = new ByteArrayOutputStream();
            // AVCDecoderConfigurationRecord: version 1, then profile, compatibility and level from
            // SPS bytes 1 to 3, then 0xFF for 4-byte lengths and 0xE1 for one SPS, then one PPS,
            // each with a 16-bit length.
            record.write(1);
            record.write(sps, 1, 3);
            record.write(0xFF);
            record.write(0xE1);
            record.write(sps.length >> 8);
            record.write(sps.length);
            record.write(sps, 0, sps.length);
            record.write(1);
            record.write(pps.length >> 8);
            record.write(pps.length);
            record.write(pps, 0, pps.length);
            // 0x17 marks an AVC key frame and the following 0 marks a sequence header.
            byte[] header = tag(new byte[]{0x17, 0, 0, 0, 0}, record.toByteArray());
            // Sent only when the header changes; publish resends the stored one.
            if (!Arrays.equals(header, mAvcHeader)) {
                mAvcHeader = header;
                send(RtmpPublisher.TYPE_VIDEO, header, ptsUs);
            }
        }
        if (frame.size() > 0) {
            // 0x17 marks a key frame and 0x27 an inter frame, then packet type 1 for NAL units and
            // composition time 0.
            send(RtmpPublisher.TYPE_VIDEO, tag(new byte[]{(byte) (key ? 0x17 : 0x27), 1, 0, 0, 0},
                    frame.toByteArray()), ptsUs);
        }
    }

    private static byte[] tag(byte[] head, byte[] data) {
        // Concatenates the tag header and the payload into a new array.
        byte[] body = Arrays.copyOf(head, head.length + data.length);
        System.arraycopy(data, 0, body, head.length, data.length);
        return body;
    }

    /**
     * 放入发送队列；按积压帧数报告网络好坏
     */
    private void send(int type, byte[] body, long ptsUs) {
        RtmpPublisher rtmp = mRtmp;
        // Frames produced while not publishing are dropped before they count toward the backlog.
        if (!mPublishing || rtmp == null || mReleased) {
            return;
        }
        // Milliseconds since publish, with negative values clamped to 0; a pts of 5,000,000 us
        // with a start of 4,000,000 us gives 1000.
        int timestamp = (int) Math.max(0, (ptsUs - mStartUs) / 1000);
        if (mBacklog.incrementAndGet() > NET_BAD_FRAMES) {
            setNetBad(true);
        }
        mNet.execute(() -> {
            try {
                // Skips the frame if publishing stopped or the connection changed after the frame
                // was queued.
                if (mPublishing && rtmp == mRtmp) {
                    rtmp.sendMedia(type, timestamp, body);
                }
            } catch (IOException e) {
                // A failed send is only logged; the frame is lost and the connection is kept.
                LogUtil.e(TAG, "send error " + e);
            } finally {
                // Runs for sent and skipped tasks alike, which keeps the count accurate.
                if (mBacklog.decrementAndGet() < NET_GOOD_FRAMES) {
                    setNetBad(false);
                }
            }
        });
    }

    /**
     * Called from the camera, audio and network threads, hence synchronized; listeners run on the
     * calling thread.
     */
    private synchronized void setNetBad(boolean bad) {
        OnNetListener listener = mNetListener;
        if (bad != mNetBad) {
            mNetBad = bad;
            if (listener != null && bad) {
                listener.onNetBad();
            } else if (listener != null) {
                listener.onNetGood();
            }
        }
    }

    /**
     * 网络线程：连接（未连接时）、publish、onMetaData 和音视频 sequence header
     */
    private void publish() {
        // Runs on mNet and returns early if already publishing or released. An open connection
        // left by a pause is reused; otherwise a new one connects.
        if (mPublishing || mReleased) {
            return;
        }
        OnNetListener netListener = mNetListener;
        if (netListener != null) {
            netListener.onConnecting();
        }
        try {
            if (mRtmp == null || mRtmp.isClosed()) {
                mRtmp = new RtmpPublisher(mUrl, this::onServerClosed);
                mRtmp.connect();
            }
            mRtmp.publish();
            mRtmp.sendMetaData(metaData());
            // Timing starts after the metadata; sequence headers go out with timestamp 0 before
            // any frame, because frames wait for mPublishing.
            mStartUs = System.nanoTime() / 1000;
            if (mAvcHeader != null) {
                mRtmp.sendMedia(RtmpPublisher.TYPE_VIDEO, 0, mAvcHeader);
            }
            byte[] audioConfig = mAudioConfig;
            if (audioConfig == null) {
                //编码器尚未给出时按配置构造 AudioSpecificConfig：object type、44100Hz(4)、单声道
                int asc = (mConfig.getAudioConfig().aacProfile << 11) | (4 << 7) | (1 << 3);
                audioConfig = new byte[]{(byte) (asc >> 8), (byte) asc};
            }
            mRtmp.sendMedia(RtmpPublisher.TYPE_AUDIO, 0, tag(new byte[]{(byte) 0xAF, 0}, audioConfig));
        } catch (IOException e) {
            LogUtil.e(TAG, "publish error " + e);
            // On failure the connection closes and only onPublishFail is reported; mPublishing
            // stays false.
            closeConnection();
            if (netListener != null) {
                netListener.onPublishFail();
            }
            return;
        }
        // Set before mPublishing so the first frame after publishing requests a key frame.
        mNeedKeyFrame = true;
        mPublishing = true;
        Listener listener = mListener;
        if (listener != null) {
            listener.startSuccess();
        }
        if (netListener != null) {
            netListener.onConnected();
        }
    }

    private Map<String, Object> metaData() {
        VideoConfig video = mConfig.getVideoConfig();
        AudioConfig audio = mConfig.getAudioConfig();
        // LinkedHashMap keeps the keys in insertion order.
        Map<String, Object> meta = new LinkedHashMap<>();
        meta.put("width", video.width);
        meta.put("height", video.height);
        meta.put("framerate", video.fps);
        meta.put("videodatarate", video.bps);
        // FLV codec ids are 7 for AVC and 10 for AAC; the data rates stay in kbps.
        meta.put("videocodecid", 7);
        meta.put("audiodatarate", audio.maxBps);
        meta.put("audiocodecid", 10);
        meta.put("audiosamplerate", SAMPLE_RATE);
        meta.put("audiosamplesize", 16);
        meta.put("stereo", false);
        return meta;
    }

    private void unpublish() {
        mPublishing = false;
        if (mRtmp != null) {
            try {
                mRtmp.unpublish();
            } catch (IOException e) {
                // A failed unpublish drops the connection so the next publish reconnects.
                closeConnection();
            }
        }
    }

    private void closeConnection() {
        mPublishing = false;
        if (mRtmp != null) {
            mRtmp.close();
            // Setting it to null makes publish build a new connection.
            mRtmp = null;
        }
    }

    /**
     * 读线程：服务端断开了连接
     */
    private void onServerClosed() {
        // mRtmp is left in place; publish finds it closed and reconnects.
        mPublishing = false;
        OnNetListener listener = mNetListener;
        if (listener != null) {
            listener.onDisConnected();
        }
    }
}
