/*
 * Robolectric tests of the LauncherApi and LauncherApi3 calls against an in-process OMCStubServer.
 * They check each call's parsed answer for the configured device. They also check the error codes
 * for errors the server reports, for empty or malformed base URLs and for a port with nothing
 * listening. The server runs once for the class on a free port. Before each test the base URL and
 * device parameters are set, and after each test the parameters are cleared. Each call goes
 * through Result, whose await drives the main looper until a callback lands; call and error then
 * assert which kind of answer it was.
 */
package com.brirevio.www.omcsdk.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brirevio.www.omcsdk.launcher.analysis.bean.LauncherScreen;
import com.brirevio.www.omcsdk.launcher.launcherapi.LauncherApi;
import com.brirevio.www.omcsdk.launcher.launcherapi.LauncherApi3;
import com.brirevio.www.omcsdk.launcher.launcherapi.LauncherApiCallback;
import com.brirevio.www.omcsdk.launcher.launcherapi.bean.LauncherUpdateInfo;
import com.brirevio.www.omcsdk.launcher.launcherapi.bean.LauncherWeather;
import com.brirevio.www.omcsdk.launcher.launcherapi.bean.RollingSubtitles;
import com.brirevio.www.omcsdk.launcher.launcherapi.bean.TopicUpdatePackage;
import com.brirevio.www.omcsdk.launcher.launcherapi.bean.UpdatePackage;
import com.brirevio.www.omcsdk.launcher.launcherapi.bean3.AdvertisementsV3;
import com.brirevio.www.omcsdk.launcher.launcherapi.bean3.ColumnV3;
import com.brirevio.www.omcsdk.launcher.launcherapi.bean3.ConfigV3;
import com.brirevio.www.omcsdk.launcher.launcherapi.bean3.LauncherUpdateInfoV3;
import com.brirevio.www.omcsdk.launcher.launcherapi.bean3.LauncherWeatherV3;
import com.brirevio.www.omcsdk.launcher.launcherapi.bean3.LocationCodeV3;
import com.brirevio.www.omcsdk.launcher.launcherapi.bean3.OpenMusicV3;
import com.brirevio.www.omcsdk.launcher.launcherapi.bean3.RollingSubtitlesV3;
import com.brirevio.www.omcsdk.launcher.launcherapi.bean3.TopicUpdatePackageV3;
import com.brirevio.www.omcsdk.launcher.launcherapi.bean3.UiStyleV3;
import com.brirevio.www.omcsdk.launcher.launcherapi.bean3.UpdatePackageV3;
import com.brirevio.www.omcsdk.launcher.launcherapi.bean3.UserInfoV3;
import com.brirevio.www.omcsdk.launcher.launcherutils.OMCLauncherSeverConfig;
import com.brirevio.www.omcsdk.launcher.omcLauncherM.OMCLauncherCall;
import com.brirevio.www.omcsdk.launcher.publicparameter.OMCLauncherParameter;
import com.brirevio.www.omcsdk.launcher.tools.ByteUtil;
import com.brirevio.www.omcsdk.launcher.transform.api.ScreenApiManager;
import com.brirevio.www.omcsdk.omcutils.OMCError;
import com.torsazo.stub.OMCStubServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

/**
 * The launcher server calls against the stub server (stubs/server), started in-process on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherServerTest {
    /**
     * The card id used by the calls, also put in the device parameters before each test.
     */
    private static final String CARD = "8757000123";
    private static OMCStubServer server;

    @Before
    public void startStub() throws Exception {
        if (server == null) {
            // Port 0 lets the OS choose a free port, which getPort() reads back.
            server = new OMCStubServer(0);
            server.start();
        }
        // Set before every test because the error test points the base URL elsewhere.
        OMCLauncherSeverConfig.getHolder().setBaseLauncherUrl("127.0.0.1", server.getPort());
        // the device's own keys: sent with every request, over the caller's
        OMCLauncherParameter.getHolder().getParameters().put("cardOutID", CARD);
        OMCLauncherParameter.getHolder().getParameters().put("model", "OTT-9");
    }

    @After
    public void clearDevice() {
        // Clearing keeps these device keys out of later tests that use the same holder.
        OMCLauncherParameter.getHolder().getParameters().clear();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        server = null;
    }

    /** The one answer of a call; await() idles the main looper until it comes (10 s at most). */
    static class Result<T> implements LauncherApiCallback<T> {
        /**
         * Atomic in case the callback runs on another thread than the waiting test.
         */
        final AtomicReference<Object> box = new AtomicReference<>();

        @Override
        public void onError(OMCLauncherCall call, OMCError error) {
            box.set(error);
        }

        @Override
        public void onResponse(T data) {
            // A null payload is stored as a marker string, so the wait still ends instead of
            // running to the timeout.
            box.set(data == null ? "null response" : data);
        }

        Object await() throws InterruptedException {
            long end = System.currentTimeMillis() + 10_000;
            // Polls every 5 ms and idles the main looper each round, so callbacks posted there
            // run.
            while (box.get() == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(5);
            }
            assertNotNull("no answer within 10 s", box.get());
            return box.get();
        }
    }

    @SuppressWarnings("unchecked")
    static <T> T call(Consumer<Result<T>> request) throws InterruptedException {
        Result<T> result = new Result<>();
        request.accept(result);
        Object answer = result.await();
        if (answer instanceof OMCError) {
            fail("unexpected " + answer);
        }
        // Unchecked cast: the caller's declared type decides T, so a wrong type fails only where
        // the value is used.
        return (T) answer;
    }

    static int error(Consumer<Result<Object>> request) throws InterruptedException {
        Result<Object> result = new Result<>();
        request.accept(result);
        Object answer = result.await();
        // This fails when a call unexpectedly succeeds; otherwise each test compares the returned
        // code.
        assertTrue("expected an error, got " + answer, answer instanceof OMCError);
        return ((OMCError) answer).getErrorCode();
    }

    @Test
    public void eachLauncherCallGetsItsAnswerForThisDevice() throws Exception {
        // the caller's card id is overridden by the device's: its region is Shenzhen
        LocationCodeV3 location = call(r -> LauncherApi3.getLocationCodeV3("other", "0", "m", "mac", "acc", "sn", false, r));
        assertEquals("440300", location.getRegionCode());
        // The live region code from this answer is passed as both region arguments of the later V3
        // calls.
        String region = location.getLiveRegionCode();

        UpdatePackageV3 update = call(r -> LauncherApi3.getLauncherUpdatePackageV3(CARD, "1001", "1", region, "0", "m", "1.0",
                "mac", region, "acc", "sn", "3.0", "1.0", "young", false, false, r));
        assertEquals(2, update.getConfigVersion());
        // The package md5 must equal the hex MD5 of its configuration text in UTF-8, compared
        // without regard to case.
        assertTrue(update.getMd5().equalsIgnoreCase(ByteUtil.getHexStr(ByteUtil.encyrptMD5(update.getConfiguration(), "UTF-8"))));
        // The configuration is itself a layout, parsed directly and then validated.
        LauncherScreen screen = ScreenApiManager.getLauncherScreen(update.getConfiguration());
        assertTrue(screen.checkLegal());
        TopicUpdatePackageV3 topic = call(r -> LauncherApi3.getTopicUpdatePackageV3(CARD, "3839", "0", "130", region, "m", "0",
                "mac", "1.0", region, "acc", "sn", "3.0", "1.0", false, false, r));
        assertEquals("3839", topic.getConfigId());
        assertTrue(ScreenApiManager.getLauncherScreen(topic.getConfiguration()).checkLegal());

        List<ColumnV3> columns = call(r -> LauncherApi3.getColumnV3(CARD, region, "5025", "0", "m", "mac", region, "acc", "sn",
                "3.0", "1.0", false, false, r));
        assertEquals(2, columns.size());
        // The column configuration is read after parse(); the first of the two columns has 3
        // elements.
        columns.get(0).parse();
        assertEquals(3, columns.get(0).getColumnConfiguration().getElementList().size());

        LauncherWeatherV3 weather = call(r -> LauncherApi3.getLauncherWeatherV3(CARD, region, "0", "m", "mac", region, "acc", "sn",
                "3.0", "1.0", false, r));
        assertEquals("深圳 晴", weather.getLocationname() + " " + weather.getWeather());
        // The older calls pass region 440100 directly, and their answers are for that region,
        // unlike the V3 weather above.
        LauncherWeather weatherV1 = call(r -> LauncherApi.getLauncherWeather("440100", "m", "0", "mac", "440100", "sn", CARD,
                "3.0", "1.0", r));
        assertEquals("广州", weatherV1.getLocationname());
        List<RollingSubtitles> marqueeV1 = call(r -> LauncherApi.getLauncherRollingSubtitles("440100", "m", "0", "mac", "440100", "sn",
                CARD, "3.0", "1.0", r));
        assertEquals("欢迎使用，祝您观看愉快", marqueeV1.get(0).getContent());
        LauncherUpdateInfo appV1 = call(r -> LauncherApi.getLauncherUpdateInfo("120", "440100", "m", "0", "mac", "440100", "sn", CARD,
                "3.0", "1.0", r));
        assertEquals(130, appV1.getVersionCode());
        UpdatePackage updateV1 = call(r -> LauncherApi.getLauncherUpdatePackage("1001", 1, "440100", "m", "0", "1.0", "mac", "440100",
                "acc", "sn", CARD, "3.0", "1.0", r));
        assertEquals(2, updateV1.getConfigVersion());
        // The package URL is built from the server's own address, so it carries the chosen port.
        assertEquals("http://127.0.0.1:" + server.getPort() + "/LauncherWeb/package/home_1001_v2.json", updateV1.getUrl());
        TopicUpdatePackage topicV1 = call(r -> LauncherApi.getTopicUpdatePackage("3839", 0, "440100", "m", "0", "1.0", "mac", "440100",
                "acc", "sn", CARD, "3.0", "1.0", r));
        // Config id and version are joined into one string, so a single assertion checks both.
        assertEquals("3839 1", topicV1.getConfigId() + " " + topicV1.getConfigVersion());
        List<RollingSubtitlesV3> marquee = call(r -> LauncherApi3.getLauncherRollingSubtitlesV3(CARD, region, "0", "m", "mac",
                region, "acc", "sn", "3.0", "1.0", false, false, r));
        assertEquals("深圳用户专享：本周新片免费看", marquee.get(0).getContent());

        AdvertisementsV3 adv = call(r -> LauncherApi3.getAdvertisementsV3(CARD, region, "0", "0", "m", "mac", region, "acc", "sn",
                "3.0", "1.0", false, r));
        assertEquals("4 3", adv.getType() + " " + adv.getVersion());
        // The advert URL must point back at this server.
        assertTrue(adv.getUrl(), adv.getUrl().startsWith("http://127.0.0.1:" + server.getPort() + "/"));
        LauncherUpdateInfoV3 app = call(r -> LauncherApi3.getLauncherUpdateInfoV3(CARD, region, "120", "0", "m", "mac", region,
                "acc", "sn", "3.0", "1.0", false, false, r));
        assertEquals(130, app.getVersionCode());

        List<UiStyleV3> styles = call(r -> LauncherApi3.getUiStyleV3(CARD, region, "m", "0", "mac", "sn", region, "acc", "3.0", "1.0",
                false, r));
        assertEquals("young", styles.get(0).getUiStyle());
        UserInfoV3 guest = call(r -> LauncherApi3.getUserInfoV3(CARD, region, "0", "m", "mac", region, "acc", "sn", "3.0", "1.0",
                false, r));
        assertEquals("1208", guest.getRoomNo());
        assertEquals("zh", guest.getI18n().get(0).getLang());
        List<OpenMusicV3> musics = call(r -> LauncherApi3.getOpenMusicV3(CARD, region, "0", "m", "mac", region, "acc", "sn", "3.0",
                "1.0", false, r));
        // The second music entry must be the birthday type, compared with the constant rather than
        // a literal.
        assertEquals(OpenMusicV3.MUSIC_TYPE_BIRTHDAY, musics.get(1).getType());
        List<ConfigV3> configs = call(r -> LauncherApi3.getRegionConfigV3(CARD, region, "m", "0", "COMMONCONF", "mac", region, "acc",
                "sn", "3.0", "1.0", false, r));
        assertEquals(ConfigV3.WELCOME_SHOW_TIME, configs.get(0).getConfig().get(0).getCode());
    }

    @Test
    public void serverErrorsAndBadAddressesGiveTheirErrors() throws Exception {
        // the server's status and message: an unknown dynamic panel
        assertEquals(-5007, error(r -> LauncherApi3.getColumnV3(CARD, "440100", "9999", "0", "m", "mac", "440100", "acc", "sn",
                "3.0", "1.0", false, false, (LauncherApiCallback) r)));
        // an unknown config: the older call gives the same error as its V3 counterpart
        assertEquals(-5007, error(r -> LauncherApi.getLauncherUpdatePackage("9999", 1, "440100", "m", "0", "1.0", "mac", "440100",
                "acc", "sn", CARD, "3.0", "1.0", (LauncherApiCallback) r)));

        // An empty base URL gives -5005.
        OMCLauncherSeverConfig.getHolder().setBaseLauncherUrl("");
        // The raw LauncherApiCallback cast lets error()'s Result<Object> stand in for the typed
        // callback each call declares.
        assertEquals(-5005, error(r -> LauncherApi3.getLocationCodeV3(CARD, "0", "m", "mac", "acc", "sn", false, (LauncherApiCallback) r)));
        // Host, port and path in one string also give -5005, the same code as the empty address.
        OMCLauncherSeverConfig.getHolder().setBaseLauncherUrl("127.0.0.1:80/LauncherWeb/Common");
        assertEquals(-5005, error(r -> LauncherApi3.getLocationCodeV3(CARD, "0", "m", "mac", "acc", "sn", false, (LauncherApiCallback) r)));
        int closedPort;
        // Binding port 0 and closing the socket yields a port with, most likely, nothing listening
        // on it.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        OMCLauncherSeverConfig.getHolder().setBaseLauncherUrl("127.0.0.1", closedPort);
        int unreachable = error(r -> LauncherApi3.getLocationCodeV3(CARD, "0", "m", "mac", "acc", "sn", false, (LauncherApiCallback) r));
        // The test checks only that this is a real code other than the server-error code -5007;
        // the exact code for a refused connection is not pinned.
        assertTrue(String.valueOf(unreachable), unreachable != 0 && unreachable != -5007);
    }
}
