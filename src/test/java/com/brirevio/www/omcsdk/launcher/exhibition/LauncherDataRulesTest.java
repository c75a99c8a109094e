/*
 * Checks under Robolectric the rules behind the launcher's data jobs: how layout, topic and zip
 * packages are accepted or refused by their md5, how a missing saved layout or an unreachable
 * server falls back, how file and app downloads report failures, and how broadcasts set member
 * levels and live channels. Every test borrows the fixture of LauncherDataJobsTest, which supplies
 * its setup, the local server's base URL, the data, md5 and await helpers and the view doubles.
 * That fixture's setup therefore runs before each test, and its server is stopped once after the
 * whole class. Tests share the app's files directory and process-wide singletons, so files a step
 * writes are read back by later steps of the same test.
 */
package com.brirevio.www.omcsdk.launcher.exhibition;

import static com.brirevio.www.omcsdk.launcher.exhibition.LauncherDataJobsTest.await;
import static com.brirevio.www.omcsdk.launcher.exhibition.LauncherDataJobsTest.data;
import static com.brirevio.www.omcsdk.launcher.exhibition.LauncherDataJobsTest.md5;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import com.brirevio.www.omcsdk.launcher.analysis.bean.LauncherScreen;
import com.brirevio.www.omcsdk.launcher.exhibition.adv.factory.AdvBeanFactory;
import com.brirevio.www.omcsdk.launcher.exhibition.adv.load.IAdvVersion;
import com.brirevio.www.omcsdk.launcher.exhibition.broadcastReceiver.OMCReceiver;
import com.brirevio.www.omcsdk.launcher.exhibition.cachedata.DynamicDataCache;
import com.brirevio.www.omcsdk.launcher.exhibition.cachedata.DynamicLiveInfo;
import com.brirevio.www.omcsdk.launcher.exhibition.config.ParamsConfig;
import com.brirevio.www.omcsdk.launcher.exhibition.download.HttpDownload;
import com.brirevio.www.omcsdk.launcher.exhibition.download.callbacks.ZipOMCDownloadCall;
import com.brirevio.www.omcsdk.launcher.exhibition.functionVersion.DefaultApkBean;
import com.brirevio.www.omcsdk.launcher.exhibition.launcherupdate.bean.DefaultTopicCheck;
import com.brirevio.www.omcsdk.launcher.exhibition.launcherupdate.bean.IVersion;
import com.brirevio.www.omcsdk.launcher.exhibition.launcherupdate.bean.LauncherCheckUpdate;
import com.brirevio.www.omcsdk.launcher.exhibition.launcherupdate.factory.VersionTransformFactoryV3;
import com.brirevio.www.omcsdk.launcher.exhibition.presenter.LauncherAdvPresenter;
import com.brirevio.www.omcsdk.launcher.exhibition.singleton.ElementSingleton;
import com.brirevio.www.omcsdk.launcher.exhibition.singleton.observable.MemberStateObserver;
import com.brirevio.www.omcsdk.launcher.exhibition.viewmodel.ApkDownLoadViewModel;
import com.brirevio.www.omcsdk.launcher.launcherapi.bean3.TopicUpdatePackageV3;
import com.brirevio.www.omcsdk.launcher.launcherapi.bean3.UpdatePackageV3;
import com.brirevio.www.omcsdk.launcher.launcherutils.OMCLauncherSeverConfig;
import com.brirevio.www.omcsdk.launcher.tools.FileIOUtil;
import com.brirevio.www.omcsdk.launcher.tools.StringUtil;
import com.brirevio.www.omcsdk.omcprotocol.omchttp.OMCHttpCall;
import com.brirevio.www.omcsdk.omcutils.OMCError;

import com.sun.net.httpserver.HttpServer;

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
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The rules, branches and error paths the launcher's data jobs rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherDataRulesTest {
    /**
     * The fixture is held as a field rather than inherited; its setup prepares the app and the
     * server state every test here depends on.
     */
    private final LauncherDataJobsTest jobs = new LauncherDataJobsTest();
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Runs the shared setup first; app is copied from the fixture only after it.
        jobs.setUp();
        app = jobs.app;
    }

    @AfterClass
    public static void stopServer() {
        // Called once after all tests through the fixture's static method, so every test in the
        // class runs against the same server.
        LauncherDataJobsTest.stopServer();
    }

    /**
     * Takes the first layout in the bundled launcher.json and overwrites only
     * versionInfo.configVersion. As a result, layout(2) and layout(3) differ in that one field but
     * give distinct texts and distinct md5s.
     */
    private static String layout(int configVersion) throws Exception {
        JSONObject layout = new JSONObject(new String(data("launcher.json"), StandardCharsets.UTF_8))
                .getJSONArray("layouts").getJSONObject(0).getJSONObject("layout");
        layout.getJSONObject("versionInfo").put("configVersion", configVersion);
        return layout.toString();
    }

    /**
     * Pairs a layout text with the md5 claimed for it; tests pass a mismatched md5 to drive the
     * refusal path.
     */
    private static UpdatePackageV3 pack(String configuration, String md5) {
        UpdatePackageV3 pack = new UpdatePackageV3();
        pack.setConfiguration(configuration);
        pack.setMd5(md5);
        return pack;
    }

    /** An update package must carry the md5 of its layout and differ from the shown one; a new one goes to the other slot. */
    @Test
    public void updatePackageChecks() throws Exception {
        VersionTransformFactoryV3 versions = new VersionTransformFactoryV3();
        // Each accepted package becomes a version through the V3 factory; the lambda passes the
        // slot flag and the parsed screen through unchanged.
        LauncherCheckUpdate check = new LauncherCheckUpdate((configVersion, md5, filePath1, screen) ->
                versions.getVersion("1001", configVersion, md5, filePath1, screen));
        String v2 = layout(2);
        String v3 = layout(3);
        // With no current version (null), a package whose md5 matches its text is accepted as
        // configVersion 2 and reports isFilePath_1 false.
        IVersion<LauncherScreen> first = check.parseCheckPackageRes(pack(v2, md5(v2.getBytes(StandardCharsets.UTF_8))), null);
        assertEquals(2, first.getConfigVersion());
        assertFalse(first.isFilePath_1());

        // The text is v3 but the md5 is that of v2, so the check fails and nothing is returned.
        assertNull(check.parseCheckPackageRes(pack(v3, md5(v2.getBytes(StandardCharsets.UTF_8))), first));
        // The md5 matches, but the package is the layout already held in first, so it is refused
        // as no change.
        assertNull(check.parseCheckPackageRes(pack(v2, first.getMD5()), first));
        // A valid, different package is accepted and its slot flag is the opposite of first's.
        // Saving it therefore does not overwrite the layout currently shown.
        IVersion<LauncherScreen> next = check.parseCheckPackageRes(pack(v3, md5(v3.getBytes(StandardCharsets.UTF_8))), first);
        assertEquals(3, next.getConfigVersion());
        assertTrue(next.isFilePath_1());
    }

    /** A saved layout that is gone falls back to the built-in one. */
    @Test
    public void missingSavedLayoutFallsBackToBuiltIn() throws Exception {
        // The first start shows configVersion 1; the update then fetches version 2 from the server
        // and saves it.
        LauncherDataJobsTest.MainView first = LauncherDataJobsTest.mainView();
        first.presenter.initLauncher(false);
        first.await(1);
        first.presenter.updateLauncher();
        assertEquals(2, ((LauncherScreen) first.await(2)).getVersionInfo().getConfigVersion());
        // This is the saved copy of version 2. Deleting it leaves the stored record pointing at a
        // file that is gone.
        File saved = new File(app.getFilesDir(), "launcherRes/3e9/2/home_config.dat");
        assertTrue(saved.delete());

        // A fresh presenter must then fall back to the built-in layout with configVersion 1 rather
        // than fail.
        LauncherDataJobsTest.MainView next = LauncherDataJobsTest.mainView();
        next.presenter.initLauncher(false);
        assertEquals(1, ((LauncherScreen) next.await(1)).getVersionInfo().getConfigVersion());
    }

    /** Without a server the region falls back to 111 and the view hears of the failure. */
    @Test
    public void regionFallsBackWithoutServer() throws Exception {
        int closed;
        // Binding port 0 lets the system pick a free port, and closing the socket leaves nothing
        // listening there. The presenter's request is then refused and takes the error path.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        OMCLauncherSeverConfig.getHolder().setBaseLauncherUrl("127.0.0.1", closed);
        LauncherDataJobsTest.MainView view = LauncherDataJobsTest.mainView();
        // The failure reaches the view as an OMCError on its first callback, and the location code
        // is set to the fallback.
        view.presenter.getLocationCode();
        assertTrue(view.await(1) instanceof OMCError);
        assertEquals("111", ParamsConfig.getInstance().getLocationCode());
    }

    /**
     * Writes a zip with a single entry. The two archives below differ only by entry name, which is
     * enough to make their bytes and md5s differ.
     */
    private static void zip(File file, String name, String text) throws Exception {
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            out.putNextEntry(new ZipEntry(name));
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A downloaded package is unzipped only when its md5 matches. */
    @Test
    public void packageUnzippedOnlyWithItsMd5() throws Exception {
        List<Object> results = new ArrayList<>();
        HttpDownload.OMCDownloadInterCall<String> call = new HttpDownload.OMCDownloadInterCall<String>() {
            public void onResponse(OMCHttpCall c, String path) { results.add(path); }
            public void onError(OMCHttpCall c, OMCError error) { results.add(error); }
        };
        File dir = new File(app.getFilesDir(), "unzip");
        File good = new File(app.getFilesDir(), "good.zip");
        zip(good, "advertisement.dat", "{}");
        // The md5 is taken over the zip file's bytes, not over the entry inside it; both calls
        // below expect this value.
        String goodMd5 = md5(FileIOUtil.readContentFromFile(good, true));
        File bad = new File(app.getFilesDir(), "bad.zip");
        zip(bad, "other.dat", "{}");
        // Calls onResponse directly, with no call object, as if a download had finished at that
        // path. bad.zip comes first, so results index 0 holds its error and index 1 holds
        // good.zip's result.
        new ZipOMCDownloadCall.Builder().setOmcDownloadInterCall(call).setMd5(goodMd5)
                .setUnZipFilePath(dir.getPath()).build().onResponse(null, bad.getPath());
        new ZipOMCDownloadCall.Builder().setOmcDownloadInterCall(call).setMd5(goodMd5)
                .setUnZipFilePath(dir.getPath()).build().onResponse(null, good.getPath());
        assertTrue(results.get(0) instanceof OMCError);
        // On success the callback receives the unzip directory rather than the zip path.
        assertEquals(dir.getPath(), results.get(1));
        assertTrue(new File(dir, "advertisement.dat").isFile());
        assertFalse(new File(dir, "other.dat").exists());
    }

    /** A download asks for the configured path and query as they are written; a file that can't be written is an error; the file and URL tools keep what is there. */
    @Test
    public void downloadAsksForTheUrlAsWrittenAndReportsAFailedWrite() throws Exception {
        List<String> asked = new CopyOnWriteArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Records the raw path and query as they arrived on the wire. A re-encoded %20 would
            // show up here as %2520, and a decoded one as a space.
            asked.add(exchange.getRequestURI().getRawPath() + "?" + exchange.getRequestURI().getRawQuery());
            // The declared length, 3, equals the byte count of the body written next.
            exchange.sendResponseHeaders(200, 3);
            exchange.getResponseBody().write("apk".getBytes(StandardCharsets.UTF_8));
            exchange.close();
        });
        server.start();
        List<Object> results = new CopyOnWriteArrayList<>();
        HttpDownload.OMCDownloadInterCall<String> call = new HttpDownload.OMCDownloadInterCall<String>() {
            public void onResponse(OMCHttpCall c, String path) { results.add(path); }
            public void onError(OMCHttpCall c, OMCError error) { results.add(error); }
        };
        File dir = new File(app.getFilesDir(), "apks");
        // A directory already sits where busy.apk would be written, so the second download cannot
        // create its file and must report an error.
        assertTrue(new File(dir, "busy.apk/inside").mkdirs());
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/apk/a%20b.apk?sig=1";
        try {
            HttpDownload.builder().setUrl(url).setDownloadFileResPath(dir.getPath()).setDownloadFileResName("a.apk")
                    .setOmcDownloadInterCall(call).build().download();
            // Downloads run asynchronously, and await polls until the callback arrives. The second
            // download starts only after the first has reported, so results keeps their order.
            await(() -> results.size() == 1);
            HttpDownload.builder().setUrl(url).setDownloadFileResPath(dir.getPath()).setDownloadFileResName("busy.apk")
                    .setOmcDownloadInterCall(call).build().download();
            await(() -> results.size() == 2);
        } finally {
            // Stopped in finally, so a failed await does not leave the server bound.
            server.stop(0);
        }
        assertEquals("/apk/a%20b.apk?sig=1", asked.get(0));
        assertEquals(new File(dir, "a.apk").getPath(), results.get(0));
        assertTrue(results.get(1) instanceof OMCError);
        // the file tools: a copy keeps a file that is there unless told to replace it
        File kept = new File(dir, "kept.apk");
        assertTrue(FileIOUtil.writeContentToFile("old".getBytes(StandardCharsets.UTF_8), kept, true));
        // With these flags the copy reports success yet leaves the existing content in place, as
        // the next check shows.
        assertTrue(FileIOUtil.copyFile(new File(dir, "a.apk"), kept, false, false));
        assertEquals("old", new String(FileIOUtil.readContentFromFile(kept, true), StandardCharsets.UTF_8));
        // an encoded URL keeps the separators of its query, with either encoder
        assertEquals("http://h/p?a=1&b=%E4%B8%AD", StringUtil.getEncodedUrl("http://h/p?a=1&b=中", "UTF-8"));
        // The overload with the extra int argument must give the identical result.
        assertEquals("http://h/p?a=1&b=%E4%B8%AD", StringUtil.getEncodedUrl("http://h/p?a=1&b=中", "UTF-8", 1));
    }

    /** A start from the cache fetches a changed package in the background into the other slot. */
    @Test
    public void changedAdvertPackageFetchedIntoOtherSlot() throws Exception {
        LauncherDataJobsTest.AdvView view = new LauncherDataJobsTest.AdvView();
        LauncherAdvPresenter presenter = new LauncherAdvPresenter(app);
        presenter.attach(view);
        // With no cache, the first start downloads the package into slot 1 and writes the version
        // record.
        presenter.startAdv();
        await(() -> view.shown.size() == 1);
        presenter.detach();
        File record = new File(app.getFilesDir(), "omcAdv/BootAdv/omcAdvVersion/omcAdvVersion.dat");
        // The record holds a serialized version; it is parsed back here so it can be checked and
        // edited.
        IAdvVersion<?> cached = AdvBeanFactory.getAdvVersion(new String(FileIOUtil.readContentFromFile(record, true), StandardCharsets.UTF_8));
        assertTrue(cached.isFirstFilePath());
        // the server's package is no longer the cached one
        cached.setMD5("0123456789abcdef0123456789abcdef");
        assertTrue(FileIOUtil.writeContentToFile(AdvBeanFactory.getAdvVersionFormatString((IAdvVersion) cached)
                .getBytes(StandardCharsets.UTF_8), record, true));

        LauncherDataJobsTest.AdvView again = new LauncherDataJobsTest.AdvView();
        presenter = new LauncherAdvPresenter(app);
        presenter.attach(again);
        presenter.startAdv();
        // Waits for three things: something is shown, the package has been unzipped into slot 2,
        // and the record has been rewritten without the placeholder md5. Content is shown from the
        // cache while the fetch runs in the background.
        await(() -> !again.shown.isEmpty() && new File(app.getFilesDir(), "omcAdv/BootAdv/2/advertisement/advertisement.dat").isFile()
                && !new String(FileIOUtil.readContentFromFile(record, true), StandardCharsets.UTF_8).contains("0123456789"));
        // What is shown comes from the old slot 1, not from the package being fetched.
        assertTrue(again.shown.get(0).contains("/BootAdv/1/"));
        IAdvVersion<?> fetched = AdvBeanFactory.getAdvVersion(new String(FileIOUtil.readContentFromFile(record, true), StandardCharsets.UTF_8));
        // After the fetch, the record points at the second slot.
        assertFalse(fetched.isFirstFilePath());
        presenter.detach();
    }

    /** A topic package whose md5 is not that of its layout is refused. */
    @Test
    public void topicWithWrongMd5Refused() throws Exception {
        TopicUpdatePackageV3 topic = new TopicUpdatePackageV3();
        String v2 = layout(2);
        topic.setConfiguration(v2);
        // The md5 is that of unrelated text, so the check returns null; with the layout's own md5
        // it returns data.
        topic.setMd5(md5("other".getBytes(StandardCharsets.UTF_8)));
        assertNull(new DefaultTopicCheck().getCheckData(topic));
        topic.setMd5(md5(v2.getBytes(StandardCharsets.UTF_8)));
        assertNotNull(new DefaultTopicCheck().getCheckData(topic));
    }

    /** An app download that cannot start, is already running, fails on the server or has a wrong md5 gives its hint. */
    @Test
    public void apkDownloadHints() throws Exception {
        // Marks external storage as mounted, so the hints below come from the address, duplicate,
        // server and md5 checks.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ApkDownLoadViewModel model = new ApkDownLoadViewModel();
        model.attach(app);
        // An empty address gives its hint at once without starting a download.
        model.startLoadApk(new DefaultApkBean("", "x"));
        assertEquals("下载地址为空，无法下载", ShadowToast.getTextOfLatestToast());
        model.startLoadApk(new DefaultApkBean(LauncherDataJobsTest.base + "/apk/none.apk", "00"));
        // The same address requested again while the first request runs gives the busy hint. That
        // address is not on the server, so the first request then ends with the failure hint.
        model.startLoadApk(new DefaultApkBean(LauncherDataJobsTest.base + "/apk/none.apk", "00"));
        assertEquals("正在下载，请稍候", ShadowToast.getTextOfLatestToast());
        await(() -> "下载失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("下载失败，请稍后重试", ShadowToast.getTextOfLatestToast());

        String url = LauncherDataJobsTest.base + "/apk/store.apk";
        // This file exists on the server but does not match the given md5. The result must be the
        // failure hint, with no install session left behind.
        model.startLoadApk(new DefaultApkBean(url, "0123456789abcdef0123456789abcdef"));
        // Waits until the toast count reaches five, so the latest toast is the one from this
        // download.
        await(() -> ShadowToast.shownToastCount() >= 5);
        assertEquals("下载失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertTrue(app.getPackageManager().getPackageInstaller().getAllSessions().isEmpty());
        model.detach();
    }

    /**
     * Member levels map 3 to 4, 2 to 2 and any other to 1; a live channel without a play address is
     * not cached, and the first channel at start doesn't replace one the companion app sent.
     */
    @Test
    public void memberLevelsAndUnplayableChannel() throws Exception {
        DynamicDataCache.getCache().init(app);
        OMCReceiver receiver = new OMCReceiver();
        receiver.registerReceiver(app);
        List<Integer> levels = new ArrayList<>();
        // The method reference collects every level the observer receives, in arrival order.
        MemberStateObserver observer = levels::add;
        ElementSingleton.getInstance().registerMemberStateObserver(observer);
        // Broadcasts levels 3, 2 and 7 in turn; they arrive as 4, 2 and 1, since 7 takes the
        // default.
        for (int level : new int[]{3, 2, 7}) {
            app.sendBroadcast(new Intent("intent.torsazo.omc.update").putExtra("param",
                    "{\"dataType\":\"GET_USER_LEVEL\",\"userLevel\":" + level + "}"));
        }
        await(() -> levels.size() == 3);
        assertEquals(List.of(4, 2, 1), levels);

        AtomicReference<Object> result = new AtomicReference<>();
        DynamicDataCache.getCache().getLiveChannelDataCache().setDynamicLiveInfo(
                "{\"channelId\":\"cctv1\",\"channelName\":\"CCTV-1\"}", info -> result.set(info == null ? "none" : info));
        await(() -> result.get() != null);
        assertEquals("none", result.get());

        AtomicReference<DynamicLiveInfo> atStart = new AtomicReference<>();
        // A channel with a play address is cached, as if sent by the companion app. result is
        // reused here; it held "none", and the wait below is for a DynamicLiveInfo.
        DynamicDataCache.getCache().getLiveChannelDataCache().setDynamicLiveInfo("{\"channelId\":\"cctv5\","
                + "\"channelUrlMap\":[{\"hd\":\"http://127.0.0.1/live/cctv5.m3u8\"}]}", result::set);
        await(() -> result.get() instanceof DynamicLiveInfo);
        // The first channel at start, cctv1, does not replace cctv5, which is already cached; its
        // callback receives cctv5.
        DynamicDataCache.getCache().getLiveChannelDataCache().setInitDynamicLiveInfo("{\"channelId\":\"cctv1\","
                + "\"channelUrlMap\":[{\"hd\":\"http://127.0.0.1/live/cctv1.m3u8\"}]}", atStart::set);
        await(() -> atStart.get() != null);
        assertEquals("cctv5", atStart.get().getChannel().getChannelId());
        // The observer and receiver are removed so that broadcasts in later tests don't reach
        // them.
        ElementSingleton.getInstance().unregisterMemberStateObserver(observer);
        receiver.unRegisterReceiver(app);
    }
}
