/*
 * Runs real pushes from StreamActivity to a local RTMP server and checks the results on the
 * server's XML stat page. Shadows replace the hardware: FrameCamera records the opened camera so
 * waitFor can feed it preview frames, and UploadCounter reports the server's received bytes as the
 * app's upload. The encoder and microphone stubs set up in devices report the configured video
 * format and whether the audio was silent through two static fields. Each test taps the stream
 * button and polls with waitFor, which drives the main looper and the camera until a condition
 * holds; leave tears the activity down so that no push runs into the next test.
 */
package com.torsazo.rtmp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.MediaFormat;
import android.net.TrafficStats;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.brirevio.www.omcsdk.stream.StreamConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowTrafficStats;

import java.io.InputStream;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The push jobs against the local nginx-rtmp (stubs/nginx, started by .ci/run). The camera,
 * microphone and codecs are Robolectric's shadows: a back camera with a torch and a front camera
 * without, a paced microphone, and fake H.264/AAC encoders that emit Annex-B NAL units / AAC frames.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {StreamJobsTest.FrameCamera.class, StreamJobsTest.UploadCounter.class})
public class StreamJobsTest {

    // Stat page of the local server; stat() reads it for every check and UploadCounter for the
    // byte count.
    private static final String STAT = "http://127.0.0.1:8935/stat";

    // Format given to the video encoder's configure: process reads its size, bit rate and frame
    // rate from it, and tests assert on it. It is volatile so a write on whichever thread runs the
    // codec callbacks is seen by the polling conditions.
    static volatile MediaFormat videoFormat;
    // Whether the last buffer given to the AAC encoder was all zero bytes; it is reset to true
    // before each test.
    static volatile boolean lastAudioSilent;

    // One 1280x720 preview frame: 1280 * 720 bytes plus half as many again, 1,382,400 in all,
    // filled with 0x50 in devices.
    private final byte[] frame = new byte[1280 * 720 * 3 / 2];
    private ActivityController<StreamActivity> controller;

    /** The camera shadow, remembering the camera last opened so that the test can hand it frames. */
    @Implements(Camera.class)
    public static class FrameCamera extends ShadowCamera {
        /**
         * Last camera opened; devices clears it, and waitFor feeds frames only while it is set.
         */
        static Camera opened;

        @Implementation
        protected static Camera open(int cameraId) {
            // Delegates to ShadowCamera so its records, such as the last opened id, stay intact.
            opened = ShadowCamera.open(cameraId);
            return opened;
        }
    }

    /** The network counter: what nginx has received counts as this app's upload. */
    @Implements(TrafficStats.class)
    public static class UploadCounter extends ShadowTrafficStats {
        @Implementation
        protected static long getUidTxBytes(int uid) {
            String stat = stat();
            // Takes the text between the first opening tag (10 characters long) and its closing
            // tag, so the value is the first byte count on the page, whatever uid is asked for.
            return Long.parseLong(stat.substring(stat.indexOf("<bytes_in>") + 10, stat.indexOf("</bytes_in>")));
        }
    }

    @Before
    public void devices() {
        // Starts as silent, so a wait for !lastAudioSilent needs microphone data to reach the
        // encoder.
        lastAudioSilent = true;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Setting.getInstance().setConfig(new StreamConfig());
        java.util.Arrays.fill(frame, (byte) 0x50);
        ShadowCamera.clearCameraInfo();
        // Camera 0 faces back with orientation 90, and camera 1 faces front with 270.
        for (int id = 0; id < 2; id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = id;
            info.orientation = id == 0 ? 90 : 270;
            ShadowCamera.addCameraInfo(id, info);
        }
        // Opening the back camera once gives its parameters the off and torch flash modes, which
        // later opens of camera 0 are expected to see; the front camera gets none, so its flash
        // cannot switch on.
        Camera back = Camera.open(0);
        shadowOf(back.getParameters()).setSupportedFlashModes(Camera.Parameters.FLASH_MODE_OFF,
                Camera.Parameters.FLASH_MODE_TORCH);
        back.release();
        // Cleared so waitFor does not feed frames to this released camera before the activity
        // opens its own.
        FrameCamera.opened = null;

        ShadowMediaCodec.clearCodecs();
        // Input buffers fit one preview frame; output buffers hold 64 KB.
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_VIDEO_AVC, new ShadowMediaCodec.CodecConfig(
                frame.length, 64 * 1024, new ShadowMediaCodec.CodecConfig.Codec() {
            @Override
            public void onConfigured(MediaFormat format, android.view.Surface surface,
                                     android.media.MediaCrypto crypto, int flags) {
                videoFormat = format;
            }

            @Override
            public void process(ByteBuffer in, ByteBuffer out) {
                MediaFormat f = videoFormat;
                // Each output is a parameter set from sps for the configured size and the fixed
                // bytes below, each group behind a 0,0,0,1 start code, and then the payload.
                out.put(new byte[]{0, 0, 0, 1}).put(sps(f.getInteger(MediaFormat.KEY_WIDTH), f.getInteger(MediaFormat.KEY_HEIGHT)));
                out.put(new byte[]{0, 0, 0, 1, 0x68, (byte) 0xCE, 0x3C, (byte) 0x80, 0, 0, 0, 1, 0x65});
                // The payload follows the configured rate, so the server measures the chosen bit
                // rate: 2,000,000 bps / 8 / 25 fps gives 10,000 bytes per frame, taken from the
                // input frame.
                byte[] slice = new byte[f.getInteger(MediaFormat.KEY_BIT_RATE) / 8 / f.getInteger(MediaFormat.KEY_FRAME_RATE)];
                in.get(slice);
                out.put(slice);
            }
        }));
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_AUDIO_AAC, new ShadowMediaCodec.CodecConfig(
                4096, 4096, (in, out) -> {
            boolean silent = true;
            out.put((byte) 0x21);
            while (in.hasRemaining()) {
                byte b = in.get();
                silent &= b == 0;
                if (out.position() < 300) {
                    out.put(b);
                }
            }
            lastAudioSilent = silent;
        }));
        // Each read waits 23 ms and returns the full requested size filled with 0x40. The bytes
        // are non-zero, so the encoder sees silence only when the app supplies zeros, as the mute
        // toggle is expected to.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                try {
                    Thread.sleep(23);
                } catch (InterruptedException ignored) {
                }
                java.util.Arrays.fill(audioData, offsetInBytes, offsetInBytes + sizeInBytes, (byte) 0x40);
                return sizeInBytes;
            }
        });
    }

    @After
    public void leave() {
        // A test may already have destroyed the activity; otherwise pause, stop and destroy
        // release the camera and end the push before the next test.
        if (controller != null && !controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    /** A baseline SPS for the size (multiples of 16), as an encoder would write it. */
    static byte[] sps(int width, int height) {
        // The first 32 bits are fixed. Each entry in fields is then written as n zero bits
        // followed by the n+1 bits of v + 1, and -1 writes a single 0 bit. For 1280 by 720 the
        // last two entries are 79 and 44: 80 is 1010000, written after six zeros, and 45 is
        // 101101, written after five.
        StringBuilder bits = new StringBuilder("01100111" + "01000010" + "11000000" + "00011111");
        int[] fields = {0, 0, 2, 1, -1, width / 16 - 1, height / 16 - 1};
        for (int v : fields) {
            String s = Integer.toBinaryString(v + 1);
            bits.append(v < 0 ? "0" : "0".repeat(s.length() - 1) + s);
        }
        // Fixed trailing bits, then zero padding to a whole byte, before the string is packed
        // eight bits at a time, most significant bit first.
        bits.append("11001");
        while (bits.length() % 8 != 0) {
            bits.append('0');
        }
        byte[] bytes = new byte[bits.length() / 8];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(bits.substring(i * 8, i * 8 + 8), 2);
        }
        return bytes;
    }

    static String stat() {
        // Any failure to read the page, including a refused connection, becomes an AssertionError
        // saying the server is not running.
        try (InputStream in = new URL(STAT).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new AssertionError("nginx-rtmp is not running (see README)", e);
        }
    }

    /** The stat page's entry for a stream, or null while nginx does not list it. */
    static String stream(String name) {
        String stat = stat();
        int at = stat.indexOf("<name>" + name + "</name>");
        // The entry runs from the name tag to the next closing stream tag, so it holds only that
        // stream's details.
        return at < 0 ? null : stat.substring(at, stat.indexOf("</stream>", at));
    }

    private boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        // 200 tries of at least 40 ms each: about eight seconds or more before it gives up.
        return waitFor(200, condition);
    }

    /** Runs the main looper and hands the camera a frame every 40 ms until the condition holds. */
    private boolean waitFor(int tries, BooleanSupplier condition) throws InterruptedException {
        // Idling before the check applies anything the app posted to the main thread. The frame
        // and the 40 ms pause, about 25 frames a second, keep the encoder fed while waiting.
        for (int i = 0; i < tries; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (FrameCamera.opened != null) {
                shadowOf(FrameCamera.opened).invokePreviewCallback(frame);
            }
            Thread.sleep(40);
        }
        return false;
    }

    private StreamActivity open(String url) {
        // The screen needs the URL in Setting when it is set up, so it is stored first; the
        // controller is kept so that leave can tear the activity down.
        Setting.getInstance().setRtmpUrl(url);
        controller = Robolectric.buildActivity(StreamActivity.class).setup();
        return controller.get();
    }

    private static boolean publishing(String name) {
        String s = stream(name);
        // Both the publishing and the active markers are required, so a listing alone does not
        // count.
        return s != null && s.contains("<publishing/>") && s.contains("<active/>");
    }

    @Test
    public void confirmThenTapPublishesWithTheConfiguredVideo() throws Exception {
        // The push settings come through SettingActivity: progress 15, a typed rate of 25 and the
        // 720 horizontal choice, handed on in confirm's intent.
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ((EditText) setting.findViewById(R.id.url_input)).setText("rtmp://127.0.0.1:1935/live/job1");
        ((SeekBar) setting.findViewById(R.id.bitrate_seek_bar)).setProgress(15);
        ((EditText) setting.findViewById(R.id.frame_rate_input)).setText("25");
        setting.findViewById(R.id.resolution_720).performClick();
        setting.findViewById(R.id.radio_horizontal).performClick();
        setting.confirm(null);
        Intent intent = shadowOf(setting).getNextStartedActivity();
        controller = Robolectric.buildActivity(StreamActivity.class, intent).setup();
        StreamActivity activity = controller.get();
        assertEquals(1, ((FrameLayout) activity.findViewById(R.id.stream_container)).getChildCount());

        ToggleButton stream = activity.findViewById(R.id.button_stream);
        stream.performClick();
        // The toggle is checked together with the server, so the wait holds only once the toggle
        // is activated as well.
        assertTrue(waitFor(() -> publishing("job1") && stream.isActivated()));
        String entry = stream("job1");
        // Horizontal 720 gives a 1280 by 720 frame, and progress 15 reaches the encoder as
        // 2,000,000 bits per second.
        assertTrue(entry, entry.contains("<width>1280</width><height>720</height><frame_rate>25</frame_rate>"));
        assertTrue(entry, entry.contains("<codec>H264</codec>") && entry.contains("<codec>AAC</codec>"));
        assertEquals(2000 * 1000, videoFormat.getInteger(MediaFormat.KEY_BIT_RATE));
        assertEquals(25, videoFormat.getInteger(MediaFormat.KEY_FRAME_RATE));
    }

    @Test
    public void tapsPauseAndResumeAndLeavingReleases() throws Exception {
        StreamActivity activity = open("rtmp://127.0.0.1:1935/live/job2");
        ToggleButton stream = activity.findViewById(R.id.button_stream);
        stream.performClick();
        assertTrue(waitFor(() -> publishing("job2")));
        // A second tap stops the push: the toggle deactivates at once, and the server later drops
        // the stream.
        stream.performClick();
        assertFalse(stream.isActivated());
        assertTrue(waitFor(() -> stream("job2") == null));
        stream.performClick();
        assertTrue(waitFor(() -> publishing("job2") && stream.isActivated()));
        // in the background the push stops; back on the screen it can start again
        controller.pause().stop();
        assertTrue(waitFor(() -> stream("job2") == null));
        controller.restart().start().resume();
        stream.performClick();
        stream.performClick();
        assertTrue(waitFor(() -> publishing("job2") && stream.isActivated()));

        // Kept before destroy so that the release of this same camera can be checked afterwards.
        Camera camera = FrameCamera.opened;
        controller.pause().stop().destroy();
        assertTrue(waitFor(() -> stream("job2") == null));
        assertTrue(shadowOf(camera).isReleased());
    }

    @Test
    public void cameraFlashAndMicrophoneToggles() throws Exception {
        StreamActivity activity = open("rtmp://127.0.0.1:1935/live/job3");
        ToggleButton cameraToggle = activity.findViewById(R.id.icon_camera);
        ToggleButton flash = activity.findViewById(R.id.icon_flash);
        ToggleButton mic = activity.findViewById(R.id.icon_micro);
        Camera back = FrameCamera.opened;

        // The back camera offers torch, so the flash toggle becomes checked and sets torch mode.
        flash.performClick();
        assertTrue(flash.isChecked());
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, back.getParameters().getFlashMode());

        // Switching releases the back camera and opens camera 1. The flash is turned off, and a
        // tap leaves it unchecked because the front camera lists no flash modes.
        cameraToggle.performClick();
        assertTrue(shadowOf(back).isReleased());
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertFalse(flash.isChecked());
        flash.performClick();
        assertFalse(flash.isChecked());

        activity.findViewById(R.id.button_stream).performClick();
        // The first wait needs non-silent audio at the encoder; each mic tap then switches what
        // the encoder receives between zeros and microphone data.
        assertTrue(waitFor(() -> publishing("job3") && !lastAudioSilent));
        mic.performClick();
        assertTrue(waitFor(() -> lastAudioSilent));
        mic.performClick();
        assertTrue(waitFor(() -> !lastAudioSilent));
    }

    @Test
    public void closedPortOrRefusedAppShowsTheErrorCode() throws Exception {
        int port;
        // Port 0 makes the socket take a free port, which is closed again at once, so a connection
        // to it is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // One URL has no listener and one names an application the server does not serve; both are
        // expected to end with error code -1.
        for (String url : new String[]{"rtmp://127.0.0.1:" + port + "/live/job4",
                "rtmp://127.0.0.1:1935/nosuchapp/job4"}) {
            // Clearing the toasts stops the first round's message from satisfying the second
            // round's wait.
            ShadowToast.reset();
            StreamActivity activity = open(url);
            ToggleButton stream = activity.findViewById(R.id.button_stream);
            stream.performClick();
            String error = String.format(activity.getString(R.string.stream_error_message), -1);
            assertTrue(url, waitFor(() -> error.equals(ShadowToast.getTextOfLatestToast())));
            assertFalse(stream.isActivated());
            assertEquals(View.GONE, activity.findViewById(R.id.tx).getVisibility());
            // Destroyed here so that the next round opens a new activity; leave then finds it
            // destroyed and skips it.
            controller.pause().stop().destroy();
        }
        assertNull(stream("job4"));
    }

    @Test
    public void serverDroppingThePublisherStopsThePush() throws Exception {
        StreamActivity activity = open("rtmp://127.0.0.1:1935/live/job6");
        ToggleButton stream = activity.findViewById(R.id.button_stream);
        stream.performClick();
        assertTrue(waitFor(() -> publishing("job6") && stream.isActivated()));
        // The server's control endpoint disconnects the publisher, and the app must report this
        // with the same -1 message.
        new URL("http://127.0.0.1:8935/control/drop/publisher?app=live&name=job6").openStream().close();
        String error = String.format(activity.getString(R.string.stream_error_message), -1);
        assertTrue(waitFor(() -> error.equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(stream.isActivated());
        assertEquals(View.GONE, activity.findViewById(R.id.tx).getVisibility());
        assertNull(stream("job6"));
    }

    // A fixed screen size and native graphics give the views real layout bounds, which the overlap
    // check below uses.
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void txShowsTheUploadRateAndIconsAndBackWork() throws Exception {
        StreamActivity activity = open("rtmp://127.0.0.1:1935/live/job5");
        activity.findViewById(R.id.button_stream).performClick();
        assertTrue(waitFor(() -> publishing("job5")));
        TextView tx = activity.findViewById(R.id.tx);
        // The rate view updates on the main looper: one idle second, about a second of frames from
        // 25 tries of waitFor, then another second. After that it must show a positive whole kb/s
        // figure taken from the server's byte count.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(25, () -> false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, tx.getVisibility());
        String rate = tx.getText().toString();
        assertTrue(rate, rate.matches("[1-9][0-9]*kb/s"));

        View icons = activity.findViewById(R.id.icon_container);
        // A short idle lets pending layout run before the bounds of the rate view and the icon row
        // are compared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        assertFalse(Rect.intersects(new Rect(tx.getLeft(), tx.getTop(), tx.getRight(), tx.getBottom()),
                new Rect(icons.getLeft(), icons.getTop(), icons.getRight(), icons.getBottom())));
        // showHideIcons switches the icon row between gone and visible, and back finishes the
        // screen.
        activity.showHideIcons(null);
        assertEquals(View.GONE, icons.getVisibility());
        activity.showHideIcons(null);
        assertEquals(View.VISIBLE, icons.getVisibility());
        activity.back(null);
        assertTrue(activity.isFinishing());
    }
}
