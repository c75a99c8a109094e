/*
 * Runs the phone-side UDP client and the box-side UDP receiver in one process on two loopback
 * addresses, and checks how interaction frames travel between them. Both clients and the port are
 * static and are set up only in the first setUp, because the clients come from getInstance and
 * bind when their listeners start. Later tests reuse them and only clear the recorded lists. The
 * box's callback answers each frame it accepts, so replies flow back to whichever address sent the
 * frame. Timeouts are driven by idling the main looper's clock, while the await helper polls real
 * time for socket traffic.
 */
package com.brirevio.www.omcsdk.omcInter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brirevio.www.omcsdk.omcInter.callback.OMCReceiveCallback;
import com.brirevio.www.omcsdk.omcInter.client.OMCInterUDPClient;
import com.brirevio.www.omcsdk.omcInter.client.OMCUDPReceiveClient;
import com.brirevio.www.omcsdk.omcInter.data.OMCInterButton;
import com.brirevio.www.omcsdk.omcInter.data.OMCInterCommand;
import com.brirevio.www.omcsdk.omcInter.data.OMCInterDevice;
import com.brirevio.www.omcsdk.omcInter.data.OMCInterPacket;
import com.brirevio.www.omcsdk.omcInter.data.OMCInterReplyCommand;
import com.brirevio.www.omcsdk.omcInter.data.OMCInterRes;
import com.brirevio.www.omcsdk.omcInter.data.OMCReceiveRes;
import com.brirevio.www.omcsdk.omcInter.lan.OMCLANCallBack;
import com.brirevio.www.omcsdk.omcutils.OMCError;
import com.brirevio.www.omcsdk.omcutils.OMCInterConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * The phone (OMCInterUDPClient) and the box (OMCUDPReceiveClient) on one machine: each binds the
 * interaction port on its own loopback address (OMCInterConfig.setLocalHost, read when the client
 * is made), so the box's reply to the sender's address reaches the phone.
 */
@RunWith(RobolectricTestRunner.class)
public class OMCInterLANTest {
    /**
     * The box binds the first address and the phone the second. Nothing listens on the third, so
     * commands sent there never get an answer.
     */
    private static final String BOX = "127.0.0.1";
    private static final String PHONE = "127.0.0.2";
    private static final String NOBODY = "127.0.0.3";
    private static int port;
    private static OMCUDPReceiveClient box;
    private static OMCInterUDPClient phone;
    /**
     * These lists are filled from the box's listener side while the test thread reads them, hence
     * the copy-on-write lists.
     */
    private static final List<OMCReceiveRes> boxGot = new CopyOnWriteArrayList<>();
    private static final List<OMCError> boxErrors = new CopyOnWriteArrayList<>();

    /** The box's app: acknowledges keys (refusing HOME) and answers a match with its device. */
    private static final OMCReceiveCallback BOX_APP = new OMCReceiveCallback() {
        @Override
        public void onResponse(OMCReceiveRes res) {
            boxGot.add(res);
            OMCInterReplyCommand reply;
            // A key frame gets a key acknowledgement with the same sync code, and HOME is marked
            // refused, which the phone reports as a response error. Any other frame type is
            // answered as a match carrying a fixed device id.
            if (res.getResourceType() == OMCReceiveRes.ResourceType.KEY_VALUE) {
                reply = OMCInterReplyCommand.replyOnKeyCommand(OMCInterDevice.OMCInterDeviceType.TYPE_STB_OTT, res.getSyncCode());
                reply.setButtonValue(res.getKeyCode(), res.getKeyCode() != OMCInterButton.KEYCODE_HOME);
            } else {
                reply = OMCInterReplyCommand.matchCommand("8610000001", res.getSyncCode(), OMCInterDevice.OMCInterDeviceType.TYPE_STB_OTT);
            }
            // The reply goes to res.getIp(), the frame's sender, which is why the phone needs an
            // address of its own, distinct from the box.
            box.sendReplyCommand(reply, res.getIp());
        }

        @Override
        public void onError(OMCError e) {
            boxErrors.add(e);
        }
    };

    @Before
    public void setUp() throws Exception {
        OMCInterConfig config = OMCInterConfig.getInstance();
        // Only the first test creates and starts the clients; the singletons and their sockets
        // then serve every later test.
        if (box == null) {
            // Binding port 0 lets the OS pick a free port. The probe socket closes at once, so
            // both clients can then bind that number on their own addresses.
            try (DatagramSocket probe = new DatagramSocket(0)) {
                port = probe.getLocalPort();
            }
            config.initLAN(RuntimeEnvironment.getApplication(), OMCInterConfig.OMCLANInterNetworkType.TYPE_UDP, port);
            config.setBroadcastHost(BOX);
            // setLocalHost is read when each client is made, so the box must be built while it is
            // BOX and the phone only after it is switched to PHONE. The order of these four lines
            // decides which address each client binds.
            config.setLocalHost(BOX);
            box = OMCUDPReceiveClient.getInstance();
            config.setLocalHost(PHONE);
            phone = OMCInterUDPClient.getInstance();
            box.openListener(BOX_APP, null);
            phone.startListener();
            // Listeners start on their own threads. Waiting until /proc shows both sockets bound
            // keeps the first send from going out before anyone listens.
            await(() -> bound(BOX) && bound(PHONE));
        }
        // initLAN runs before every test, so each test starts from the LAN configuration set here.
        config.initLAN(RuntimeEnvironment.getApplication(), OMCInterConfig.OMCLANInterNetworkType.TYPE_UDP, port);
        boxGot.clear();
        boxErrors.clear();
    }

    @Test
    public void commandReachesTheBoxOverLoopbackAndTheAckComesBack() {
        List<Object> answers = new CopyOnWriteArrayList<>();
        OMCInterCommand up = OMCInterCommand.buttonCommand(OMCInterButton.KEYCODE_UP);
        assertTrue(phone.sendCommand(up, BOX, recorder(answers)));
        await(() -> !answers.isEmpty());
        OMCInterRes ack = (OMCInterRes) answers.get(0);
        assertTrue(ack.isResult());
        assertEquals(up.getSyncCode(), ack.getSyncCode());
        assertEquals(OMCInterButton.KEYCODE_UP, boxGot.get(0).getKeyCode());
        assertEquals(PHONE, boxGot.get(0).getIp());

        // nobody answers: the call fails once the request timeout (3 s on LAN) has passed
        answers.clear();
        // NOBODY never replies, so only the timeout can end this call.
        assertTrue(phone.sendCommand(OMCInterCommand.buttonCommand(OMCInterButton.KEYCODE_DOWN), NOBODY, recorder(answers)));
        // The timeout is scheduled on the main looper, whose clock only moves when it is idled.
        // After 2999 ms nothing has fired; one more millisecond reaches 3000 ms, and the failure
        // arrives as the timeout error code.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2999));
        assertTrue(answers.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(OMCError.getInterTimeoutError().getErrorCode(), answers.get(0));
    }

    @Test
    public void aPendingSyncCodeIsRefusedUntilItsCallEnds() {
        List<Object> answers = new CopyOnWriteArrayList<>();
        OMCInterCommand cmd = OMCInterCommand.buttonCommand(OMCInterButton.KEYCODE_LEFT);
        assertTrue(phone.sendCommand(cmd, NOBODY, recorder(answers)));
        // The same command object carries the same sync code. A second send while the first is
        // still pending returns false and adds no second callback, which the single answer after
        // the timeout confirms.
        assertFalse(phone.sendCommand(cmd, NOBODY, recorder(answers)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(1, answers.size());
        // Once the timeout has ended the first call, the same sync code is accepted again, and
        // when sent to BOX it gets a real acknowledgement.
        assertTrue(phone.sendCommand(cmd, BOX, recorder(answers)));
        await(() -> answers.size() == 2);
        assertTrue(((OMCInterRes) answers.get(1)).isResult());
    }

    @Test
    public void aDeviceReplyKeepsTheCallbackUntilTheTimeout() {
        List<Object> answers = new CopyOnWriteArrayList<>();
        assertTrue(phone.sendCommand(OMCInterCommand.matchCommand(), BOX, recorder(answers)));
        await(() -> !answers.isEmpty());
        // The device comes back with the box's address as its URI and the id that BOX_APP put in
        // its match reply.
        OMCInterDevice device = ((OMCInterRes) answers.get(0)).getDevice();
        assertEquals(BOX, device.getDeviceURI());
        assertEquals("8610000001", device.getDeviceId());
        assertEquals(OMCReceiveRes.ResourceType.MATCH_OR_UNMATCH, boxGot.get(0).getResourceType());
        // Receiving the device does not end the call. Its callback stays registered and, after
        // 3000 ms of looper time, also gets the timeout code as a second answer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(OMCError.getInterTimeoutError().getErrorCode(), answers.get(1));
    }

    @Test
    public void badFramesAndRefusedKeysEndAsErrors() throws Exception {
        // a refused key: the box answers 0, the phone's call fails with the response error
        List<Object> answers = new CopyOnWriteArrayList<>();
        assertTrue(phone.sendCommand(OMCInterCommand.buttonCommand(OMCInterButton.KEYCODE_HOME), BOX, recorder(answers)));
        await(() -> !answers.isEmpty());
        assertEquals(OMCError.getInterResponseError("").getErrorCode(), answers.get(0));

        // a frame with a wrong checksum reaches the box's app as an error
        byte[] frame = OMCInterCommand.buttonCommand(OMCInterButton.KEYCODE_UP).commandData();
        // Raising the last byte by one is enough to fail the checksum: the box reports the
        // checksum error message instead of a key.
        frame[frame.length - 1]++;
        // The broken frame is sent through a plain socket from a fourth loopback address, so it
        // does not come from the phone client. The box still reports it through BOX_APP's onError.
        try (DatagramSocket peer = new DatagramSocket(new InetSocketAddress("127.0.0.4", 0))) {
            peer.send(new DatagramPacket(frame, frame.length, InetAddress.getByName(BOX), port));
        }
        await(() -> !boxErrors.isEmpty());
        assertEquals("互动指令校验码无效", boxErrors.get(0).getErrorMsg());

        // an ack of a type without a payload is a whole frame with an empty one
        byte[] ack = new OMCInterReplyCommand(OMCInterPacket.TYPE_MATCH_ACK, 7).commandData();
        assertTrue(OMCInterPacket.isValid(ack) && OMCInterPacket.isCheckCodeValid(ack));
    }

    /** Records a success as the OMCInterRes and a failure as its code. */
    private static OMCLANCallBack recorder(final List<Object> answers) {
        // A success adds the OMCInterRes and a failure adds the boxed int code, so tests tell the
        // two apart by type and compare codes directly.
        return new OMCLANCallBack() {
            @Override
            public void onSuccess(OMCInterRes res) {
                answers.add(res);
            }

            @Override
            public void onFail(int code, String msg) {
                answers.add(code);
            }
        };
    }

    /** Whether a UDP socket is bound to ip:port (Linux /proc, IPv4 or mapped IPv6). */
    private static boolean bound(String ip) {
        byte[] a = ip.equals(BOX) ? new byte[]{1, 0, 0, 127} : new byte[]{2, 0, 0, 127};
        String key = String.format("%02X%02X%02X%02X:%04X", a[0], a[1], a[2], a[3], port);
        try {
            return new String(Files.readAllBytes(Paths.get("/proc/net/udp"))).contains(key)
                    || new String(Files.readAllBytes(Paths.get("/proc/net/udp6"))).contains(key);
        } catch (Exception e) {
            // A missing or unreadable file counts as not bound, so await keeps polling and fails
            // after its 10 s.
            return false;
        }
    }

    /** Runs the main looper until the condition holds (at most 10 s). */
    static void await(BooleanSupplier condition) {
        // Callbacks are posted to the main looper, which runs only when idled, while socket
        // traffic runs on real threads. Each pass therefore idles the looper and then sleeps 10 ms
        // so both can progress. The assertion fails the test once 10 s of wall time have passed.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
