/*
 * Drives the phone's WAN client and the box's receive session through the in-process interaction
 * server. It checks match by captcha, push, key, pull, upload, status, rename and unmatch. The
 * server, the box session and its listener are static and set up once in the first setUp. The
 * phone is a singleton whose matched and current devices carry over from test to test, so tests
 * that need a device call match first. BOX_APP answers each request type, and a PullDataReceiver
 * can take pull answers over from it.
 */
package com.brirevio.www.omcsdk.omcInter;

import static com.brirevio.www.omcsdk.omcInter.OMCInterLANTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.hardware.input.InputManagerGlobal;
import android.os.Handler;
import android.os.Looper;
import android.view.InputEvent;
import android.view.KeyEvent;

import androidx.collection.ArrayMap;

import com.brirevio.www.omcsdk.omcInter.callback.OMCMatchCallback;
import com.brirevio.www.omcsdk.omcInter.callback.OMCProgressListener;
import com.brirevio.www.omcsdk.omcInter.callback.OMCReceiveCallback;
import com.brirevio.www.omcsdk.omcInter.callback.OMCSendCallback;
import com.brirevio.www.omcsdk.omcInter.callback.OMCStatusCallback;
import com.brirevio.www.omcsdk.omcInter.client.OMCInterCall;
import com.brirevio.www.omcsdk.omcInter.client.OMCInterCallback;
import com.brirevio.www.omcsdk.omcInter.data.MultipartData;
import com.brirevio.www.omcsdk.omcInter.data.OMCInterButton;
import com.brirevio.www.omcsdk.omcInter.data.OMCInterCommand;
import com.brirevio.www.omcsdk.omcInter.data.OMCInterDevice;
import com.brirevio.www.omcsdk.omcInter.data.OMCInterMedia;
import com.brirevio.www.omcsdk.omcInter.data.OMCInterReplyCommand;
import com.brirevio.www.omcsdk.omcInter.data.OMCInterRes;
import com.brirevio.www.omcsdk.omcInter.data.OMCReceiveRes;
import com.brirevio.www.omcsdk.omcInter.util.PullDataReceiver;
import com.brirevio.www.omcsdk.omcInter.wan.OMCWANInter;
import com.brirevio.www.omcsdk.omcutils.OMCError;
import com.brirevio.www.omcsdk.omcutils.OMCInterConfig;
import com.torsazo.stub.OMCStubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInputManagerGlobal;
import org.robolectric.shadows.ShadowUiAutomation;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.FutureTask;

/**
 * The phone (OMCWANInter) and the box (OMCReceiveSession on HttpServer) through the interaction
 * server of the stub server (stubs/server), all in-process on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = OMCInterWANTest.ShadowKeyInjection.class)
public class OMCInterWANTest {
    private static final String CARD = "8610000001";
    private static final String CODE = "K9X2";
    private static final OMCInterDevice.OMCInterDeviceType STB = OMCInterDevice.OMCInterDeviceType.TYPE_STB_OTT;
    private static OMCStubServer stub;
    private static String base;
    private static OMCReceiveSession box;
    private static final List<OMCReceiveRes> boxGot = new CopyOnWriteArrayList<>();
    /** What the box plays; the box's app answers pulls itself unless a PullDataReceiver does. */
    private static volatile OMCInterMedia playing;
    private static volatile boolean appAnswersPull;

    /** The box's app: checks the captcha, injects and acknowledges keys, plays pushes, answers status checks. */
    private static final OMCReceiveCallback BOX_APP = new OMCReceiveCallback() {
        @Override
        public void onResponse(final OMCReceiveRes res) {
            boxGot.add(res);
            switch (res.getResourceType()) {
                case MATCH_OR_UNMATCH:
                    // A match request without match data gets a match reply with the card as
                    // device id. One carrying action "match" is accepted only when its captcha
                    // equals CODE, which is how a wrong code gets refused. An unmatch reaches the
                    // app but needs no answer here.
                    if (res.getAboutMatchData() == null) {
                        box.sendReplyCommand(OMCInterReplyCommand.matchCommand(CARD, res.getSyncCode(), STB), res.getIp());
                    } else if ("match".equals(res.getAboutMatchData().optString("action"))) {
                        box.setMatchInfoBack(true, CODE.equals(res.getAboutMatchData().optString("captcha")));
                    }
                    break;
                // Key events are injected through ShadowKeyInjection, which posts them to the main
                // looper and blocks until they run. Called from the main looper itself, it would
                // wait on itself, so the key is injected on a fresh thread and acknowledged only
                // afterwards.
                case KEY_VALUE:
                    // key injection must not run on the main thread
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // OMCInterButton.map turns the interaction key code into an Android
                            // key code, e.g. KEYCODE_UP into KEYCODE_DPAD_UP, which KeyActivity
                            // then records.
                            OMCInterButton.shareKey(KeyEvent.ACTION_DOWN, OMCInterButton.map(res.getKeyCode()), 0);
                            box.sendReplyCommand(OMCInterReplyCommand.replyOnKeyCommand(STB, res.getSyncCode()), res.getIp());
                        }
                    }).start();
                    break;
                case PUSH:
                    // The pushed media is saved so that a later pull answered by this app returns
                    // it.
                    playing = res.getMedia();
                    box.sendReplyCommand(OMCInterReplyCommand.replyPushSuccessCommand(STB, res.getSyncCode()), res.getIp());
                    break;
                case PULL:
                    // When a PullDataReceiver answers instead, the app stays silent, so only one
                    // reply goes back.
                    if (appAnswersPull) {
                        box.sendReplyPullCommand(playing, CARD, res, STB);
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onError(OMCError e) {
        }
    };

    /**
     * Robolectric 4.18 drops keys injected through InputManagerGlobal (API 34+, what
     * Instrumentation.sendKeySync uses): hand them to its UiAutomation dispatch on the main thread,
     * as it does for older APIs.
     */
    @Implements(value = InputManagerGlobal.class, isInAndroidSdk = false, minSdk = 34)
    public static class ShadowKeyInjection extends ShadowInputManagerGlobal {
        @Implementation
        protected boolean injectInputEvent(final InputEvent event, int mode) throws Exception {
            // The FutureTask carries the dispatch result back. task.get() blocks the injecting
            // thread until the test thread's await idles the main looper and the task runs.
            FutureTask<Boolean> task = new FutureTask<>(() -> ShadowUiAutomation.injectInputEvent(event));
            new Handler(Looper.getMainLooper()).post(task);
            return task.get();
        }
    }

    public static class KeyActivity extends Activity {
        /**
         * The activity in front receives the injected keys; onKeyDown records each code and
         * returns true to consume it.
         */
        final List<Integer> keys = new CopyOnWriteArrayList<>();

        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            keys.add(keyCode);
            return true;
        }
    }

    /**
     * getInstance returns the same client in every test, so a device matched in one test stays
     * current in the next.
     */
    private final OMCWANInter phone = OMCWANInter.getInstance();

    @Before
    public void setUp() throws Exception {
        OMCInterConfig config = OMCInterConfig.getInstance();
        if (stub == null) {
            // Port 0 lets the server pick a free port. The server is started once, and base keeps
            // its address for all tests.
            stub = new OMCStubServer(0);
            stub.start();
            base = "http://127.0.0.1:" + stub.getPort();
        }
        // initWAN runs before every test because some tests clear the token or the file server
        // address, and the next test must start with both set.
        config.initWAN(RuntimeEnvironment.getApplication(), OMCInterConfig.OMCWANInterNetworkType.TYPE_HTTP,
                base + "/inter", base + "/file", "gate-token");
        if (box == null) {
            // Finds a free port for the box's own HttpServer by binding a probe socket and closing
            // it.
            try (ServerSocket probe = new ServerSocket(0)) {
                config.setPort(probe.getLocalPort());
            }
            config.setLocalHost("127.0.0.1");
            // the box's pull receiver may ask for the session first, without the card
            OMCReceiveSession.getInstance();
            // The box session is keyed by the card, and openListener gives it the captcha that a
            // phone's match must present. Waiting for stub.hasBox makes sure the box is registered
            // with the server before any test matches.
            box = OMCReceiveSession.getInstance(CARD);
            box.openListener(BOX_APP, CODE);
            await(() -> stub.hasBox(CARD));
        }
        // initWithConfig makes the phone read the configuration just set. appAnswersPull is reset
        // because pullReceiver turns it off.
        phone.initWithConfig();
        boxGot.clear();
        appAnswersPull = true;
    }

    /** Records the answers of the phone's callbacks: a device, a response, a status or an error. */
    static class Answers implements OMCMatchCallback, OMCSendCallback, OMCStatusCallback, OMCInterCallback {
        final List<Object> got = new CopyOnWriteArrayList<>();
        int read;

        /** The next answer, waiting for it. */
        Object next() {
            // read is the index of the next unread answer. next waits until the list grows past
            // it, then returns that answer and moves on, so each call consumes exactly one
            // callback and one Answers can serve several calls in a row.
            await(() -> got.size() > read);
            return got.get(read++);
        }

        @Override
        public void onMatch(OMCInterDevice device) {
            got.add(device);
        }

        @Override
        public void onResponse(OMCInterRes response) {
            got.add(response);
        }

        @Override
        public void onConnected(boolean connected) {
            got.add(connected);
        }

        @Override
        public void onResponse(OMCInterCall call, ArrayMap response) {
            got.add(response);
        }

        @Override
        public void onError(OMCInterCall call, OMCError e) {
            got.add(e);
        }

        @Override
        public void onError(OMCError error) {
            got.add(error);
        }
    }

    /**
     * Builds the match URL the phone parses: cardno names the box, and captcha must equal CODE for
     * the box to accept.
     */
    private static String qr(String captcha) {
        return "http://127.0.0.1/inter?cardno=" + CARD + "&captcha=" + captcha;
    }

    /**
     * Matches with the right captcha and returns the device, which also becomes the phone's
     * current device.
     */
    private OMCInterDevice match() {
        Answers answers = new Answers();
        phone.match(qr(CODE), answers);
        return (OMCInterDevice) answers.next();
    }

    /**
     * Returns the lowercase hex SHA-1, the form in which the file server reports each uploaded
     * part.
     */
    private static String sha1(byte[] data) throws Exception {
        StringBuilder s = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-1").digest(data)) {
            s.append(String.format("%02x", b));
        }
        return s.toString();
    }

    @Test
    public void matchGetsTheBoxAndAWrongCodeIsRefused() {
        OMCInterDevice device = match();
        // Over WAN the device URI is the card number, not a network address.
        assertEquals(CARD, device.getDeviceURI());
        assertFalse(device.getDeviceKey().isEmpty());
        assertEquals(device, phone.getCurDevice());
        assertEquals(CODE, boxGot.get(0).getAboutMatchData().optString("captcha"));

        Answers wrong = new Answers();
        phone.match(qr("0000"), wrong);
        OMCError error = (OMCError) wrong.next();
        // A refused captcha fails with the generic interaction error code; the server's 40003
        // appears only in the message.
        assertEquals(OMCError.getInterError(0, "").getErrorCode(), error.getErrorCode());
        assertTrue(error.getErrorMsg().contains("40003"));
    }

    @Test
    public void pushKeyAndPullReachTheBoxAndItsRepliesComeBack() {
        // The activity is built and brought up before the key is sent, so it is there to receive
        // the injected key.
        KeyActivity screen = Robolectric.buildActivity(KeyActivity.class).setup().get();
        match();
        Answers answers = new Answers();
        phone.sendInterCommand(OMCInterCommand.pushCommand(OMCInterMedia.shareVideo("http://127.0.0.1/v.mp4", "片", "", "u")), answers);
        assertTrue(((OMCInterRes) answers.next()).isResult());
        assertEquals("http://127.0.0.1/v.mp4", playing.getUrl());

        phone.sendInterCommand(OMCInterCommand.buttonCommand(OMCInterButton.KEYCODE_UP), answers);
        assertTrue(((OMCInterRes) answers.next()).isResult());
        assertEquals(Arrays.asList(KeyEvent.KEYCODE_DPAD_UP), screen.keys);

        phone.sendInterCommand(OMCInterCommand.pullCommand(), answers);
        // BOX_APP answers the pull with the media the push stored, and sendReplyPullCommand adds
        // the card number.
        OMCInterMedia pulled = ((OMCInterRes) answers.next()).getMedia();
        assertEquals("http://127.0.0.1/v.mp4", pulled.getUrl());
        assertEquals(CARD, pulled.getCardNumber());
    }

    @Test
    public void uploadCheckStatusRenameAndUnmatch() throws Exception {
        match();
        File media = File.createTempFile("media", ".mp4");
        // 300 KiB of content seeded with 1 keeps runs repeatable and is large enough for progress
        // to be reported more than once.
        byte[] content = new byte[300 * 1024];
        new java.util.Random(1).nextBytes(content);
        Files.write(media.toPath(), content);
        final List<Long> percents = new CopyOnWriteArrayList<>();
        Answers answers = new Answers();
        phone.uploadMediaFiles(Arrays.asList(new MultipartData("media", media)), new OMCProgressListener() {
            @Override
            public void onProgress(String id, long totalBytes, long currentBytes, long percent, boolean isDone) {
                percents.add(percent);
            }
        }, answers);
        // The file server answers with a map from each part's name to the SHA-1 of its content.
        assertEquals(sha1(content), ((ArrayMap) answers.next()).get("media"));
        assertEquals(Long.valueOf(100), percents.get(percents.size() - 1));
        assertTrue(percents.size() > 1);

        phone.checkStatus(answers);
        // The status check answers through onConnected, here with true.
        assertEquals(true, answers.next());

        // rename updates both the current device and its entry among the matched devices.
        phone.rename(CARD, "客厅");
        assertEquals("客厅", phone.getCurDevice().getDeviceName());
        assertEquals("客厅", phone.getMatchedDevices().get(CARD).getDeviceName());

        phone.unMatch(CARD);
        // Unmatch finishes asynchronously. The device leaves the matched map when it is done, and
        // the last request the box's app sees is an unmatch.
        await(() -> !phone.getMatchedDevices().containsKey(CARD));
        assertEquals("unmatch", boxGot.get(boxGot.size() - 1).getAboutMatchData().optString("action"));
        // With the pairing gone, the server refuses the pull with 42001, and afterwards the phone
        // has no current device. The next pull therefore fails locally with the device error.
        phone.sendInterCommand(OMCInterCommand.pullCommand(), answers);
        assertTrue(((OMCError) answers.next()).getErrorMsg().contains("42001"));
        assertNull(phone.getCurDevice());
        phone.sendInterCommand(OMCInterCommand.pullCommand(), answers);
        assertEquals(OMCError.getInterDeviceError().getErrorCode(), ((OMCError) answers.next()).getErrorCode());
    }

    @Test
    public void pullDataReceiverAnswersWithTheCurrentMedia() {
        PullDataReceiver receiver = pullReceiver(OMCInterMedia.getVodMedia(120, "A-1", "P-1"));
        Answers answers = new Answers();
        phone.sendInterCommand(OMCInterCommand.pullCommand(), answers);
        OMCInterMedia media = ((OMCInterRes) answers.next()).getMedia();
        // The receiver is paused as soon as the answer is in, before the assertions below can
        // fail.
        receiver.onPause();
        assertEquals("A-1", media.getAssetId());
        assertEquals(CARD, media.getCardNumber());
    }

    @Test
    public void matchWithoutCaptchaOrTokenIsRefused() {
        Answers answers = new Answers();
        // A match URL without a captcha is rejected as a parameter error.
        phone.match("http://127.0.0.1/inter?cardno=" + CARD, answers);
        assertEquals(OMCError.getInterParameterError().getErrorCode(), ((OMCError) answers.next()).getErrorCode());

        // An empty gate token makes the phone refuse the match with the token error; setUp
        // restores the token for the next test.
        OMCInterConfig.getInstance().initWAN(RuntimeEnvironment.getApplication(),
                OMCInterConfig.OMCWANInterNetworkType.TYPE_HTTP, base + "/inter", base + "/file", "");
        phone.match(qr(CODE), answers);
        assertEquals(OMCError.getInterTokenError().getErrorCode(), ((OMCError) answers.next()).getErrorCode());
    }

    @Test
    public void pullsTheBoxCannotAnswerFailButKeepTheDevice() {
        // The receiver returns null, so the box has no media to send and the phone gets the
        // not-playing error message.
        PullDataReceiver receiver = pullReceiver(null);
        Answers answers = new Answers();
        phone.sendInterCommand(OMCInterCommand.pullCommand(), answers);
        assertEquals("机顶盒未播放节目", ((OMCError) answers.next()).getErrorMsg());

        // nobody on the box answers: its HttpServer gives up after the request timeout
        receiver.onPause();
        // A shorter request timeout makes the box's HttpServer give up on the unanswered pull
        // sooner, so the call fails with the server's 40008. Unlike the refusal after unmatch,
        // this failure keeps the device current.
        OMCInterConfig.getInstance().setRequestTimeout(300);
        phone.sendInterCommand(OMCInterCommand.pullCommand(), answers);
        assertTrue(((OMCError) answers.next()).getErrorMsg().contains("40008"));
        assertEquals(CARD, phone.getCurDevice().getDeviceURI());
    }

    @Test
    public void uploadNeedsAReadableFileAndAFileServer() throws Exception {
        match();
        // The file is hashed before upload, so an unreadable path fails with the file hash error.
        List<MultipartData> parts = Arrays.asList(new MultipartData("media", new File("/nonexistent/v.mp4")));
        Answers answers = new Answers();
        phone.uploadMediaFiles(parts, null, answers);
        assertEquals(OMCError.getFileHashError(null).getErrorCode(), ((OMCError) answers.next()).getErrorCode());

        // With no file server address, which initWithConfig picks up, an upload fails with the
        // file address error.
        OMCInterConfig.getInstance().initWAN(RuntimeEnvironment.getApplication(),
                OMCInterConfig.OMCWANInterNetworkType.TYPE_HTTP, base + "/inter", null, "gate-token");
        phone.initWithConfig();
        File media = File.createTempFile("media", ".mp4");
        Files.write(media.toPath(), new byte[]{1, 2, 3});
        phone.uploadMediaFiles(Arrays.asList(new MultipartData("media", media)), null, answers);
        assertEquals(OMCError.getInterFileAddressError().getErrorCode(), ((OMCError) answers.next()).getErrorCode());
    }

    /** The box's pull receiver on a page of its own, answering with media; the box app itself doesn't answer pulls. */
    private PullDataReceiver pullReceiver(OMCInterMedia media) {
        // A separate activity hosts the receiver, the phone matches, and the box app stops
        // answering pulls, so the receiver's callback gives the only reply. Passing null media
        // tests the not-playing case.
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        match();
        appAnswersPull = false;
        PullDataReceiver receiver = new PullDataReceiver(page, CARD, STB);
        receiver.onResume(new PullDataReceiver.PullCallBack() {
            @Override
            public OMCInterMedia onNeedPullMedia() {
                return media;
            }
        });
        return receiver;
    }
}
