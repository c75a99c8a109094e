/*
 * Robolectric tests that run the launcher's data jobs through the presenters, view models,
 * receiver and factory that start them, against an in-process OMCStubServer. Each test checks what
 * its job hands back to a view, a LiveData or a callback, and what it leaves on disk or in
 * ParamsConfig. The server starts once for the class on a free port. Before each test the base URL
 * is reset and the shared ParamsConfig instance gets the same device with no region, so jobs that
 * need a region must fetch it. Waiting is done by idling the main looper in short rounds until a
 * condition holds or 10 s pass.
 */
package com.brirevio.www.omcsdk.launcher.exhibition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.brirevio.www.omcsdk.launcher.analysis.bean.LauncherScreen;
import com.brirevio.www.omcsdk.launcher.analysis.bean.panel.DynamicPanel;
import com.brirevio.www.omcsdk.launcher.analysis.bean.panel.base.Panel;
import com.brirevio.www.omcsdk.launcher.exhibition.adapter.LauncherUpdateAdapter;
import com.brirevio.www.omcsdk.launcher.exhibition.broadcast.SendBroadcast;
import com.brirevio.www.omcsdk.launcher.exhibition.broadcastReceiver.OMCReceiver;
import com.brirevio.www.omcsdk.launcher.exhibition.cachedata.DynamicDataCache;
import com.brirevio.www.omcsdk.launcher.exhibition.cachedata.DynamicLiveInfo;
import com.brirevio.www.omcsdk.launcher.exhibition.config.ParamsConfig;
import com.brirevio.www.omcsdk.launcher.exhibition.dynamic.IItemWrapper;
import com.brirevio.www.omcsdk.launcher.exhibition.factory.RequestFactory;
import com.brirevio.www.omcsdk.launcher.exhibition.functionVersion.DefaultApkBean;
import com.brirevio.www.omcsdk.launcher.exhibition.iview.IListColumnView;
import com.brirevio.www.omcsdk.launcher.exhibition.iview.ILauncherAdvView;
import com.brirevio.www.omcsdk.launcher.exhibition.iview.ILauncherMainView;
import com.brirevio.www.omcsdk.launcher.exhibition.presenter.LauncherAdvPresenter;
import com.brirevio.www.omcsdk.launcher.exhibition.presenter.LauncherMainPresenter;
import com.brirevio.www.omcsdk.launcher.exhibition.presenter.ListColumnPresenter;
import com.brirevio.www.omcsdk.launcher.exhibition.singleton.ElementSingleton;
import com.brirevio.www.omcsdk.launcher.exhibition.singleton.observable.MemberStateObserver;
import com.brirevio.www.omcsdk.launcher.exhibition.viewmodel.ApkDownLoadViewModel;
import com.brirevio.www.omcsdk.launcher.exhibition.viewmodel.ExportedViewModel;
import com.brirevio.www.omcsdk.launcher.exhibition.viewmodel.PlayerViewModel;
import com.brirevio.www.omcsdk.launcher.exhibition.viewmodel.ViewStateModel;
import com.brirevio.www.omcsdk.launcher.launcherapi.LauncherApiCallback;
import com.brirevio.www.omcsdk.launcher.launcherapi.bean3.ColumnV3;
import com.brirevio.www.omcsdk.launcher.launcherapi.bean3.LocationCodeV3;
import com.brirevio.www.omcsdk.launcher.launcherapi.bean3.TopicUpdatePackageV3;
import com.brirevio.www.omcsdk.launcher.launcherutils.OMCLauncherSeverConfig;
import com.brirevio.www.omcsdk.launcher.omcLauncherM.OMCLauncherCall;
import com.brirevio.www.omcsdk.omcutils.OMCError;
import com.torsazo.stub.OMCStubServer;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/**
 * The launcher's data jobs, each through the classes that start it, against the stub server
 * (stubs/server) started in-process on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherDataJobsTest {
    /**
     * Static and created once by the first setUp, so all tests share one server and its base
     * address.
     */
    static OMCStubServer server;
    /**
     * The server's http address with its port, used to build download URLs.
     */
    static String base;
    Application app;

    @AfterClass
    public static void stopServer() {
        server.stop();
        server = null;
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        if (server == null) {
            server = new OMCStubServer(0);
            server.start();
            base = "http://127.0.0.1:" + server.getPort();
        }
        // Reset for each test, so every job addresses this server.
        OMCLauncherSeverConfig.getHolder().setBaseLauncherUrl("127.0.0.1", server.getPort());
        // the device as the stub knows it (region 440300)
        ParamsConfig.getInstance().setCardOutID("8757000123");
        ParamsConfig.getInstance().setMac("00:11:22:33:44:55");
        ParamsConfig.getInstance().setModel("OTT-9");
        // Clearing both region codes makes each test start without a known region, which the
        // layout test needs in order to pass through the location step.
        ParamsConfig.getInstance().setLocationCode(null);
        ParamsConfig.getInstance().setLiveRegionCode(null);
        // Test mode is off by default here; the layout test switches it on to get the newer
        // layout.
        ParamsConfig.getInstance().setTest(false);
    }

    /** Idles the main looper until the condition holds (10 s at most). */
    static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            // Idles first and checks afterwards. On timeout it returns without failing, and the
            // caller's own assertions then report the missing result.
            if (done.getAsBoolean() || System.currentTimeMillis() > end) {
                return;
            }
            Thread.sleep(20);
        }
    }

    static String md5(byte[] data) throws Exception {
        // Signum 1 keeps the digest positive, and %032x pads to 32 hex digits, so a digest whose
        // first byte is zero keeps its leading zeros.
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
    }

    static byte[] data(String name) throws Exception {
        try (InputStream in = LauncherDataJobsTest.class.getResourceAsStream("/stub-data/" + name)) {
            return in.readAllBytes();
        }
    }

    /** What LauncherMainFragment does for its presenter; records what it is told. */
    static class MainView implements ILauncherMainView<LauncherScreen> {
        /**
         * Every callback that carries data appends here in arrival order, and await(n) looks up
         * the n-th entry.
         */
        final List<Object> events = new ArrayList<>();
        LauncherMainPresenter presenter;

        public Context getViewContext() { return RuntimeEnvironment.getApplication(); }
        public boolean allowPresenterUpdateLauncher() { return true; }
        public void onPresenterInitComplete(LauncherScreen screen) { events.add(screen); }
        public void onPresenterUpdateComplete(LauncherScreen screen) { events.add(screen); }
        public void onPresenterUpdateError(int code, OMCError error) { events.add(code); }
        /**
         * Continues the update once the region is known instead of recording an event, so an
         * update that needs a location still adds only its final screen.
         */
        public void onPresenterUpdateLauncherLocationSuccess(LocationCodeV3 code) { presenter.updateLauncherAfterLocation(); }
        public void onPresenterLocationSuccess(LocationCodeV3 code) { events.add(code); }
        public void onPresenterLocationFail(OMCError error) { events.add(error); }

        /**
         * Returns the n-th event, or null when fewer than n arrived within 10 s.
         */
        Object await(int n) throws InterruptedException {
            LauncherDataJobsTest.await(() -> events.size() >= n);
            return events.size() >= n ? events.get(n - 1) : null;
        }
    }

    static MainView mainView() {
        MainView view = new MainView();
        // Each view gets a fresh presenter and update adapter, so each call acts like a new start
        // of the launcher page.
        view.presenter = new LauncherMainPresenter(new LauncherUpdateAdapter());
        view.presenter.attach(view);
        return view;
    }

    /**
     * Job 1: the layout starts from the built-in one, the updates bring the server's into the two slots in turn, and the
     * next start reads the saved file, or the earlier one when that is broken.
     */
    @Test
    public void layoutInitThenUpdateFromServer() throws Exception {
        // The slot directory for config 1001 is named in hex: Integer.toHexString(1001) is "3e9".
        // Its subfolders "1" and "2" hold the saved layouts.
        File slots = new File(app.getFilesDir(), "launcherRes/" + Integer.toHexString(1001));
        MainView first = mainView();
        first.presenter.initLauncher(false);
        LauncherScreen builtIn = (LauncherScreen) first.await(1);
        assertEquals(1, builtIn.getVersionInfo().getConfigVersion());
        // no region yet: the update asks for it first
        first.presenter.updateLauncher();
        LauncherScreen updated = (LauncherScreen) first.await(2);
        assertEquals(2, updated.getVersionInfo().getConfigVersion());
        // The update's location step stored the region in ParamsConfig.
        assertEquals("440300", ParamsConfig.getInstance().getLocationCode());
        // Version 2 lands in slot "2" while slot "1" is still empty, and the next newer version
        // takes slot "1", so the two slots alternate.
        assertTrue(new File(slots, "2/home_config.dat").isFile());
        assertFalse(new File(slots, "1/home_config.dat").exists());
        // a newer layout (the one a box in test mode gets) goes to the other slot
        ParamsConfig.getInstance().setTest(true);
        first.presenter.updateLauncher();
        assertEquals(3, ((LauncherScreen) first.await(3)).getVersionInfo().getConfigVersion());
        assertTrue(new File(slots, "1/home_config.dat").isFile());

        MainView next = mainView();
        next.presenter.initLauncher(false);
        LauncherScreen saved = (LauncherScreen) next.await(1);
        // A new presenter starts from the newest saved slot, version 3, not from the built-in
        // layout.
        assertEquals(3, saved.getVersionInfo().getConfigVersion());
        // the newer slot broken: the next start shows the earlier server layout
        Files.write(new File(slots, "1/home_config.dat").toPath(), "{".getBytes(StandardCharsets.UTF_8));
        MainView broken = mainView();
        broken.presenter.initLauncher(false);
        assertEquals(2, ((LauncherScreen) broken.await(1)).getVersionInfo().getConfigVersion());
    }

    /** Job 2: the region of the device. */
    @Test
    public void regionCodeOfTheDevice() throws Exception {
        MainView view = mainView();
        view.presenter.getLocationCode();
        // The location result is the view's first event, and it also fills both region codes in
        // ParamsConfig.
        LocationCodeV3 code = (LocationCodeV3) view.await(1);
        assertEquals("深圳", code.getRegionName());
        assertEquals("440300", ParamsConfig.getInstance().getLocationCode());
        assertEquals("440300", ParamsConfig.getInstance().getLiveRegionCode());
    }

    static class AdvView implements ILauncherAdvView {
        final List<String> shown = new ArrayList<>();
        boolean started;
        boolean ended;

        public void onStartAdv() { started = true; }
        public void onShowAdv(String url, boolean isVideo) { shown.add(url); }
        public void onEndAdv() { ended = true; }
    }

    /** Job 3: the advert package is downloaded, checked, unzipped and cached; the adverts show in turn and end; the next start shows the cached ones. */
    @Test
    public void bootAdvertsFromServerThenFromCache() throws Exception {
        // Each round repeats every check, so the second round must behave the same as the first.
        for (int boot = 0; boot < 2; boot++) {
            AdvView view = new AdvView();
            LauncherAdvPresenter presenter = new LauncherAdvPresenter(app);
            presenter.attach(view);
            presenter.startAdv();
            await(() -> view.shown.size() == 1);
            assertTrue(view.started);
            assertTrue(view.shown.get(0), view.shown.get(0).endsWith("/advertisement/boot_1.png"));
            // The shown URL is a local file path, so the advert was on disk before it was
            // displayed.
            assertTrue(new File(view.shown.get(0)).isFile());
            // idleFor advances the looper's clock: after 3 s the second advert is shown, and after
            // 2 more seconds the third.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            assertEquals(2, view.shown.size());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertEquals(3, view.shown.size());
            // The third advert is a video, which no timer ends; the player's end report does.
            assertTrue(presenter.isVideoAboutCurrentAdv());
            assertFalse(view.ended);
            // the video's end, as the player reports it
            presenter.onPlayNextAdv();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(view.ended);
            // Detached so the round's presenter stops driving its view.
            presenter.detach();
        }
    }

    /** Job 4: weather and marquee of the region reach the view state. */
    @Test
    public void weatherAndMarqueeOfTheRegion() throws Exception {
        // The region is set directly to 440100, so the answers are for that region rather than the
        // device's 440300.
        ParamsConfig.getInstance().setLocationCode("440100");
        ParamsConfig.getInstance().setLiveRegionCode("440100");
        ViewStateModel model = new ViewStateModel();
        model.getWeather();
        model.getMarqueeUpdate();
        // Waits for both values, since the two requests may finish in either order.
        await(() -> model.getWeatherLiveData().getValue() != null && model.getMarqueeUpdateLiveData().getValue() != null);
        assertEquals("多云", model.getWeatherLiveData().getValue().getWeather());
        assertEquals("广州", model.getWeatherLiveData().getValue().getLocationName());
        String marquee = model.getMarqueeUpdateLiveData().getValue();
        // The marquee text joins several subtitles: it starts with one and ends with another.
        assertTrue(marquee, marquee.startsWith("欢迎使用，祝您观看愉快") && marquee.endsWith("今晚8点直播：城市新闻"));
    }

    /** Job 5: the columns of a list panel and a topic package. */
    @Test
    public void columnsOfAListPanelAndATopic() throws Exception {
        AtomicReference<List<IItemWrapper<Panel, ColumnV3>>> columns = new AtomicReference<>();
        ListColumnPresenter presenter = new ListColumnPresenter();
        presenter.attach(new IListColumnView() {
            public void onColumn(DynamicPanel panel, List<IItemWrapper<Panel, ColumnV3>> list) { columns.set(list); }
            public void onError(OMCError error, int type) { }
        });
        // A bare DynamicPanel carrying only its dynamic panel id, 5025, for which the server
        // returns two columns.
        DynamicPanel panel = new DynamicPanel();
        panel.setDynamicPanelId("5025");
        presenter.getColumn(panel);
        await(() -> columns.get() != null);
        // the configured column; the one filled from a data source is not a layout
        assertEquals(1, columns.get().size());
        assertEquals("直播", columns.get().get(0).getColumn().getName());
        // Each wrapper keeps the panel it was requested for.
        assertEquals(panel, columns.get().get(0).getPanel());

        AtomicReference<TopicUpdatePackageV3> topic = new AtomicReference<>();
        // The factory call answers a callback directly, without a presenter.
        RequestFactory.getTopicUpdatePackage("3839", "0", new LauncherApiCallback<TopicUpdatePackageV3>() {
            public void onError(OMCLauncherCall call, OMCError error) { }
            public void onResponse(TopicUpdatePackageV3 data) { topic.set(data); }
        });
        await(() -> topic.get() != null);
        // The parsed topic screen's version info carries the requested config id.
        assertEquals("3839", topic.get().getLauncherScreen().getVersionInfo().getConfigId());
    }

    /** Job 6: an app is downloaded with its progress, checked and handed to the package installer. */
    @Test
    public void apkDownloadCheckedAndInstalled() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ApkDownLoadViewModel model = new ApkDownLoadViewModel();
        model.attach(app);
        List<ApkDownLoadViewModel.UpdateProgress> progress = new ArrayList<>();
        // observeForever needs no lifecycle owner, so progress is recorded from the start.
        model.getUpdateProgress().observeForever(progress::add);
        // The expected MD5 is computed from the test resource apk/store.apk and passed with the
        // URL, so the job has a value to check the download against.
        String md5 = md5(data("apk/store.apk"));
        model.startLoadApk(new DefaultApkBean(base + "/apk/store.apk", md5));
        // The wait ends once the job has opened a package installer session.
        await(() -> !app.getPackageManager().getPackageInstaller().getAllSessions().isEmpty());
        assertEquals(1, app.getPackageManager().getPackageInstaller().getAllSessions().size());
        assertEquals("下载完成", ShadowToast.getTextOfLatestToast());
        // The final progress value must carry the expected md5 and be marked done.
        ApkDownLoadViewModel.UpdateProgress last = progress.get(progress.size() - 1);
        assertEquals(md5, last.getMd5());
        assertTrue(last.isDone());
        model.detach();
    }

    /** Job 7: the update broadcast feeds the live channel cache and the member state; SendBroadcast's messages. */
    @Test
    public void updateBroadcastFeedsLiveCacheAndMemberState() throws Exception {
        DynamicDataCache.getCache().init(app);
        PlayerViewModel player = new PlayerViewModel();
        ExportedViewModel exported = new ExportedViewModel();
        // Adding the exported model to the player model is the path by which live channel info
        // reaches the text resource checked below.
        player.add(exported);
        OMCReceiver receiver = new OMCReceiver();
        // what LauncherMainFragment's receiver helper does
        receiver.setListener(new OMCReceiver.OMCReceiverListener() {
            // Only live channel info is forwarded; the other callbacks do nothing here.
            public void onLiveChannelInfo(String info) { player.onLiveChannelInfo(info); }
            public void onSDKInit() { }
            public void onUserLevelUpdate(int level) { }
            public void onVodPlayStatus(int index, int startPoint) { }
        });
        assertTrue(receiver.registerReceiver(app));
        AtomicInteger member = new AtomicInteger();
        // The observer keeps the latest member state as an int.
        MemberStateObserver observer = member::set;
        ElementSingleton.getInstance().registerMemberStateObserver(observer);

        String channel = "{\"channelId\":\"cctv5\",\"channelName\":\"CCTV-5\",\"epgName\":\"足球\","
                + "\"channelUrlMap\":[{\"hd\":\"http://127.0.0.1/live/cctv5.m3u8\"}]}";
        // The channel JSON travels as a string inside the param JSON under liveChannelInfo, with
        // dataType naming the kind of update.
        app.sendBroadcast(new Intent("intent.torsazo.omc.update").putExtra("param",
                new JSONObject().put("dataType", "LIVE_CHANNEL_INFO").put("liveChannelInfo", channel).toString()));
        // This sends a user level of 3, and the test expects the observer to receive member state
        // 4.
        app.sendBroadcast(new Intent("intent.torsazo.omc.update").putExtra("param",
                "{\"dataType\":\"GET_USER_LEVEL\",\"userLevel\":3}"));
        // Waits for the live channel text; the member state is asserted after the same wait.
        await(() -> exported.getResourceChangeWLiveData().getValue() != null);
        ViewStateModel.ViewResourceChangeWrapper text = exported.getResourceChangeWLiveData().getValue();
        assertEquals("CCTV-5", text.getResource().getDynamicTextByKey("channelName"));
        assertEquals("足球", text.getResource().getDynamicTextByKey("epgName"));
        assertEquals(4, member.get());

        // the cache keeps it for the next start
        AtomicReference<DynamicLiveInfo> cached = new AtomicReference<>();
        // The cache answers through a callback, so the test waits for it.
        DynamicDataCache.getCache().getLiveChannelDataCache().getDynamicLiveInfo(cached::set);
        await(() -> cached.get() != null);
        assertEquals("cctv5", cached.get().getChannel().getChannelId());

        SendBroadcast.sendMemberBroadcast(app);
        SendBroadcast.sendLocationBroadcast(app, "440100", "广州");
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The two messages just sent are the last two recorded intents: the member message first,
        // then the location message.
        JSONObject level = new JSONObject(sent.get(sent.size() - 2).getStringExtra("param"));
        JSONObject location = new JSONObject(sent.get(sent.size() - 1).getStringExtra("param"));
        assertEquals("intent.torsazo.omc.action", sent.get(sent.size() - 1).getAction());
        assertEquals("GET_USER_LEVEL", level.getString("dataType"));
        assertEquals("440100", location.getString("locationCode"));
        // Unregistering the observer and the receiver stops the singleton and the application from
        // calling into this test's objects later.
        ElementSingleton.getInstance().unregisterMemberStateObserver(observer);
        receiver.unRegisterReceiver(app);
    }
}
