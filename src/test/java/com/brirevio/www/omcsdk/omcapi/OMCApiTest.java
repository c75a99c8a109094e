/*
 * Exercises the SDK's public API classes against the in-process server: initialisation, common,
 * live, VOD, user, play authorisation, custom requests, OSMS, the socket channel and error paths.
 * The server starts once on a free port and stays up for all tests. Each test calls initSdk itself
 * because init state lives in singletons that earlier tests may have changed. Every call takes an
 * OMCApiCallback; Result captures the answer while idling the main looper, where answers arrive,
 * and call and callError turn it into a value or an error code.
 */
package com.brirevio.www.omcsdk.omcapi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;

import com.brirevio.www.omcsdk.omcapi.bean.AuthResult;
import com.brirevio.www.omcsdk.omcapi.bean.Epg;
import com.brirevio.www.omcsdk.omcapi.bean.LiveCategory;
import com.brirevio.www.omcsdk.omcapi.bean.LiveChannel;
import com.brirevio.www.omcsdk.omcapi.bean.LiveChannelGD;
import com.brirevio.www.omcsdk.omcapi.bean.Location;
import com.brirevio.www.omcsdk.omcapi.bean.LoginResult;
import com.brirevio.www.omcsdk.omcapi.bean.Resolution;
import com.brirevio.www.omcsdk.omcapi.bean.ServerTime;
import com.brirevio.www.omcsdk.omcapi.bean.VodCategory;
import com.brirevio.www.omcsdk.omcapi.bean.VodProgram;
import com.brirevio.www.omcsdk.omcapi.bean.VodProgramItem;
import com.brirevio.www.omcsdk.omcapi.osms.AccessKey;
import com.brirevio.www.omcsdk.omcapi.osms.AuthHeader;
import com.brirevio.www.omcsdk.omcapi.osms.ClientInfo;
import com.brirevio.www.omcsdk.omcutils.DateUtil;
import com.brirevio.www.omcsdk.omcutils.OMCError;
import com.brirevio.www.omcsdk.omcutils.OMCPortalParameter;
import com.brirevio.www.omcsdk.omcutils.OMCServiceConfig;
import com.torsazo.stub.OMCStubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

/**
 * The SDK's public calls against the stub server (stubs/server), started in-process on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class OMCApiTest {
    /**
     * The app id and secret the server accepts; any other secret makes init fail with -10003.
     */
    private static final String APP_ID = "torsazo-demo";
    private static final String APP_SECRET = "demo-app-secret-01";
    private static OMCStubServer server;
    private static String base;
    private Context context;

    @Before
    public void startStub() throws Exception {
        context = RuntimeEnvironment.getApplication();
        if (server == null) {
            server = new OMCStubServer(0);
            server.start();
            base = "http://127.0.0.1:" + server.getPort();
            // The OSMS base URL is set only once, when the server first starts.
            OMCServiceConfig.getInstance().setOsmsBaseUrl(base + "/v1/");
        }
        // The delay is reset before each test because the cancel test raises it to 2000.
        server.setDelay(0);
    }

    /** Records the one answer of a call; get()/error() idle the main looper until it comes (10 s at most). */
    static class Result<T> implements OMCApiCallback<T> {
        /**
         * Holds the answer. A null response is stored as a marker string, because null in the
         * reference means no answer has come yet.
         */
        final AtomicReference<Object> box = new AtomicReference<>();

        @Override
        public void onResponse(T response) {
            box.set(response == null ? "null response" : response);
        }

        @Override
        public void onError(OMCError error) {
            box.set(error);
        }

        Object await() {
            long end = System.currentTimeMillis() + 10_000;
            // Answers are delivered on the main looper, which runs only when idled, so the loop
            // idles it every 5 ms until something arrives or 10 s have passed.
            while (box.get() == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
            assertNotNull("no answer within 10 s", box.get());
            return box.get();
        }

        /**
         * get fails the test on an OMCError and otherwise casts the answer. error fails unless the
         * answer is an OMCError, and returns its code.
         */
        @SuppressWarnings("unchecked")
        T get() {
            Object answer = await();
            if (answer instanceof OMCError) {
                fail("unexpected " + answer);
            }
            return (T) answer;
        }

        int error() {
            Object answer = await();
            assertTrue("expected an error, got " + answer, answer instanceof OMCError);
            return ((OMCError) answer).getErrorCode();
        }
    }

    /**
     * Takes the request as a lambda or method reference that receives the callback, e.g. cb ->
     * OMCApiVod.getCategories(cb), and returns the unwrapped result.
     */
    static <T> T call(Consumer<Result<T>> request) {
        Result<T> result = new Result<>();
        request.accept(result);
        return result.get();
    }

    static <T> int callError(Consumer<Result<T>> request) {
        Result<T> result = new Result<>();
        request.accept(result);
        return result.error();
    }

    /**
     * Runs OMCServiceConfig.init with the given portal and secrets and maps the outcome to 0 on
     * success or to the error code, so init failures can be compared as numbers.
     */
    private int init(String portal, String sdkSecret, String appSecret, boolean needAuthByAAA) {
        Result<String> result = new Result<>();
        OMCServiceConfig.getInstance().init(context, portal, base + "/aaa/", "sdk-demo", sdkSecret, APP_ID, appSecret,
                needAuthByAAA, new OMCServiceConfig.InitCallback() {
                    @Override
                    public void onSuccess() {
                        result.onResponse("ok");
                    }

                    @Override
                    public void onError(OMCError error) {
                        result.onError(error);
                    }
                });
        Object answer = result.await();
        return answer instanceof OMCError ? ((OMCError) answer).getErrorCode() : 0;
    }

    private void initSdk(boolean needAuthByAAA) {
        assertEquals(0, init(base + "/portal/", "sdk-secret", APP_SECRET, needAuthByAAA));
    }

    /**
     * The port was bound and closed at once, so nothing listens there and requests to it fail as
     * unreachable.
     */
    private static int deadPort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    @Test
    public void initChecksTheConfigAndFetchesThePortalKey() throws Exception {
        // A non-HTTP scheme and an unreachable portal both fail with -10001, an empty SDK secret
        // with -10002, and a null or wrong app secret with -10003.
        assertEquals(-10001, init("ftp://127.0.0.1/portal/", "sdk-secret", APP_SECRET, true));
        assertEquals(-10002, init(base + "/portal/", "", APP_SECRET, true));
        assertEquals(-10003, init(base + "/portal/", "sdk-secret", null, true));
        assertEquals(-10003, init(base + "/portal/", "sdk-secret", "wrong-secret", true));
        assertEquals(-10001, init("http://127.0.0.1:" + deadPort() + "/portal/", "sdk-secret", APP_SECRET, true));
        // None of the failed inits counts as initialised, so an API call made now fails with
        // -10004.
        assertFalse(OMCServiceConfig.getInstance().hasInit());
        assertEquals(-10004, OMCApiTest.<List<LiveCategory>>callError(OMCApiLive::getLiveCategories));

        initSdk(true);
        assertTrue(OMCServiceConfig.getInstance().hasInit());
        // A successful init also fetches the portal key, after which the live categories come
        // back.
        assertTrue(OMCPortalParameter.getInstance().hasPortalKey());
        assertEquals(2, OMCApiTest.<List<LiveCategory>>call(OMCApiLive::getLiveCategories).size());
    }

    @Test
    public void commonCallsReadTheServerTimeLocationsConfigResolutionsAndKey() {
        initSdk(true);
        ServerTime time = call(cb -> OMCApiCommon.omcGetServerTime("1", cb));
        // The string form of the server time equals its timestamp.
        assertEquals(String.valueOf(time.getTimestamp()), time.getServerTime());
        // omcGetServerTime stores the server time in DateUtil. The test expects the server's clock
        // to run 120 ahead of the local one, within 2 to allow for time spent in between.
        long difference = DateUtil.getInstance().getServerTime() - DateUtil.getCurrentTime();
        assertTrue("difference " + difference, Math.abs(difference - 120) <= 2);

        // Locations are filtered by the province name and come back in a fixed order.
        List<Location> locations = call(cb -> OMCApiCommon.getLocationList(null, "广东", cb));
        assertEquals(Arrays.asList("广州", "深圳"), Arrays.asList(locations.get(0).getLocationName(), locations.get(1).getLocationName()));
        // getConfig returns a map that holds only the requested key.
        Map config = call(cb -> OMCApiCommon.getConfig("clientlogo", cb));
        assertEquals(1, config.size());
        assertTrue(String.valueOf(config.get("clientlogo")).endsWith("logo.png"));
        List<Resolution> resolutions = call(OMCApiCommon::getResolutions);
        // The bitrate is returned as a string and parsed here.
        assertEquals(4, Integer.parseInt(resolutions.get(2).getBitrate()));
        assertEquals("pk-7f3a91c2e5", OMCApiTest.<String>call(OMCApiCommon::getPortalKey));
    }

    @Test
    public void liveCallsPageChannelsOfACategoryAndReadTheEpg() {
        initSdk(true);
        List<LiveCategory> categories = call(OMCApiLive::getLiveCategories);
        assertEquals("c1", categories.get(0).getCategoryId());
        // Paging takes inclusive start and end indexes: 0..1 returns the first two channels of c1
        // in STB order, and 2..3 returns only the third, since c1 holds three channels.
        List<LiveChannel> first = call(cb -> OMCApiLive.getChannelList(0, 1, OMCApiLive.ChannelListSortType.STB, null, null, "c1", cb));
        List<LiveChannel> second = call(cb -> OMCApiLive.getChannelList(2, 3, OMCApiLive.ChannelListSortType.STB, null, null, "c1", cb));
        assertEquals(Arrays.asList("ch2", "ch3", "ch1"), Arrays.asList(first.get(0).getChannelId(),
                first.get(1).getChannelId(), second.get(0).getChannelId()));
        assertEquals(1, second.size());
        assertEquals("1", second.get(0).getTimeshiftEnable());
        // The third channel has timeshift enabled and two entries in its URL map.
        assertEquals(2, second.get(0).getChannelUrlMap().size());

        // The EPG window from six to fifteen hours of one day returns three programmes, the last
        // starting at fourteen hours.
        List<Epg> epgs = call(cb -> OMCApiLive.getEpgs("ch1", "20240101060000", "20240101150000", cb));
        assertEquals(3, epgs.size());
        assertEquals("早间新闻", epgs.get(0).getEpgName());
        assertEquals("20240101140000", epgs.get(2).getStartTime());

        // OMCGDLiveAPI works on an instance and has its own channel type. getChannelById looks
        // channels up by unique id and returns them in the order requested.
        OMCGDLiveAPI gd = new OMCGDLiveAPI();
        List<LiveChannelGD> variety = call(cb -> gd.getChannelList(0, 9, OMCGDLiveAPI.SORT_TYPE_NAME, null, null, "c2", cb));
        assertEquals(2, variety.size());
        List<LiveChannelGD> byId = call(cb -> gd.getChannelById(Arrays.asList("u-ch4", "u-ch1"), cb));
        assertEquals("ch4", byId.get(0).getChannelId());
        assertEquals("u-ch1", byId.get(1).getChannelUniqueID());
    }

    @Test
    public void vodCallsListColumnsProgramsDetailAndItems() {
        initSdk(true);
        List<VodCategory> columns = call(OMCApiVod::getCategories);
        assertEquals("col1", columns.get(0).getCategoryId());
        // Sorting by score puts p2 ahead of p1.
        List<VodProgram> films = call(cb -> OMCApiVod.getVodPrograms(0, 9, "col1", null, null, null, null,
                OMCApiVod.VodListSortType.SCORE, cb));
        assertEquals(Arrays.asList("p2", "p1"), Arrays.asList(films.get(0).getProgramID(), films.get(1).getProgramID()));
        VodProgram detail = call(cb -> OMCApiVod.getVodProgramInfo("p3", "a3", "pv2", cb));
        assertEquals("远山的家", detail.getProgramName());
        // Each episode has its own asset id and a list of URL maps, read here under key "1".
        List<VodProgramItem> items = call(cb -> OMCApiVod.getVodEpisodes("p3", "a3", "pv2", cb));
        assertEquals("a3-2", items.get(1).getMovieAssertId());
        assertTrue(items.get(1).getMovieUrl().get(0).get("1").endsWith("p3e2.m3u8"));
    }

    @Test
    public void userRegistersLogsInAndOut() {
        initSdk(true);
        // Registration echoes the user name. Login stores the user and its AAA token in
        // OMCPortalParameter, and logout sets the user back to freeuser.
        Map registered = call(cb -> OMCApiUser.register("dave01", "13800000000", null, "dave-pass-1", null, null, null, null, cb));
        assertEquals("dave01", registered.get("userName"));
        LoginResult login = call(cb -> OMCApiUser.login("dave01", "dave-pass-1", cb));
        assertEquals("dave01", OMCPortalParameter.getInstance().getUser());
        assertEquals(login.getTokenAAA(), OMCPortalParameter.getInstance().getToken());
        call(OMCApiUser::logout);
        assertEquals("freeuser", OMCPortalParameter.getInstance().getUser());

        // A wrong password, an unknown user and a second registration of an existing name all fail
        // with the same code, -30004.
        assertEquals(-30004, OMCApiTest.<LoginResult>callError(cb -> OMCApiUser.login("dave01", "wrong-pass", cb)));
        assertEquals(-30004, OMCApiTest.<LoginResult>callError(cb -> OMCApiUser.login("nobody", "dave-pass-1", cb)));
        assertEquals(-30004, OMCApiTest.<Map>callError(cb -> OMCApiUser.register("dave01", null, null, "other-pass", null, null, null, null, cb)));
    }

    @Test
    public void playAuthorisationRebuildsTheUrlAndChecksTheAcl() {
        initSdk(true);
        OMCApiTest.<LoginResult>call(cb -> OMCApiUser.login("alice", "alice-pass", cb));
        String play = "http://127.0.0.1:8080/media/p1_sd.m3u8?x=1&t=old";
        // For a logged-in user, auth rebuilds the play URL: the path and other parameters are
        // kept, t is replaced by the new token, and u carries the user name.
        AuthResult vod = call(cb -> OMCApiAuth.auth("p1", "col1", play, 3, cb));
        Uri url = Uri.parse(vod.getPlayUrl());
        assertFalse(vod.isPreview());
        assertEquals("/media/p1_sd.m3u8", url.getPath());
        assertEquals("1", url.getQueryParameter("x"));
        assertEquals(vod.getToken(), url.getQueryParameter("t"));
        assertFalse("old".equals(vod.getToken()));
        assertEquals("alice", url.getQueryParameter("u"));
        call(OMCApiUser::logout);

        // After logout the free user gets a preview with duration "30", and an unknown content id
        // is refused with -30004.
        AuthResult free = call(cb -> OMCApiAuth.auth("ch1", "", play, 0, cb));
        assertTrue(free.isPreview());
        assertEquals("30", free.getPreviewDuration());
        assertEquals(-30004, OMCApiTest.<AuthResult>callError(cb -> OMCApiAuth.auth("nope", "", play, 0, cb)));

        // With needAuthByAAA false, auth returns the play URL unchanged.
        initSdk(false);
        assertEquals(play, OMCApiTest.<AuthResult>call(cb -> OMCApiAuth.auth("ch1", "", play, 0, cb)).getPlayUrl());
    }

    @Test
    public void customApiGetsAndPostsToARoute() {
        initSdk(true);
        // dataRootKey gives the path of keys to the payload in the reply, data then resolutions.
        // dataClass gives the type each element is parsed into, so the route's reply becomes a
        // list of Resolution.
        OMCCustomAPI resolutions = new OMCCustomAPI() {
            @Override
            public String[] dataRootKey() {
                return new String[]{"data", "resolutions"};
            }

            @Override
            public Class dataClass() {
                return Resolution.class;
            }
        };
        List<Resolution> list = call(cb -> resolutions.request("ptl_ipvp_cmn_cmn009", cb));
        assertEquals("3", list.get(2).getId());

        // This one overrides the method, body format and parameters to POST a JSON body. Without a
        // dataClass, the value under data/clientlogo comes back as a String.
        OMCCustomAPI logo = new OMCCustomAPI() {
            @Override
            public int httpMethod() {
                return POST;
            }

            @Override
            public OMCBodyForm bodyFormat() {
                return OMCBodyForm.Json;
            }

            @Override
            public Map<String, String> parameters() {
                return java.util.Collections.singletonMap("what", "clientlogo");
            }

            @Override
            public String[] dataRootKey() {
                return new String[]{"data", "clientlogo"};
            }
        };
        assertTrue(OMCApiTest.<String>call(cb -> logo.request("ptl_ipvp_cmn_cmn004", cb)).endsWith("logo.png"));
    }

    @Test
    public void osmsReadsServerTimeAndDecryptsTheAccessKey() throws Exception {
        initSdk(true);
        // The OSMS server time is stored separately and read as getOsmsTime, again expected to run
        // 120 ahead of local time.
        com.brirevio.www.omcsdk.omcapi.osms.ServerTime time = call(com.brirevio.www.omcsdk.omcapi.osms.OMCApiAuth::getServerTime);
        assertTrue(Math.abs(DateUtil.getInstance().getOsmsTime() - DateUtil.getCurrentTime() - 120) <= 2);
        assertTrue(time.getTimestamp() > 0);

        // The client key is used both to request the access key and, through AuthHeader, to
        // decrypt the encrypted form the server returns. A wrong client key fails with -3002.
        ClientInfo info = new ClientInfo("osms-demo", "osms-demo-key-01");
        AccessKey key = call(cb -> com.brirevio.www.omcsdk.omcapi.osms.OMCApiAuth.getAccessKey(context, info, cb));
        byte[] plain = new AuthHeader(context, info).getAccessKey(key.getAccessKeyEncrypt());
        assertArrayEquals("ak-3d9e2b71c4f05a68".getBytes(StandardCharsets.UTF_8), plain);
        assertEquals(-3002, OMCApiTest.<AccessKey>callError(cb -> com.brirevio.www.omcsdk.omcapi.osms.OMCApiAuth.getAccessKey(
                context, new ClientInfo("osms-demo", "wrong-key"), cb)));
    }

    @Test
    public void socketEventFromTheServerReachesTheListener() throws Exception {
        // This test calls no init: the socket client only needs the socket server's address, whose
        // free port startSocket(0) returns.
        OMCApiSocket socket = OMCApiSocket.getInstance();
        socket.init("http://127.0.0.1:" + server.startSocket(0));
        List<String> events = new CopyOnWriteArrayList<>();
        socket.addListener("notice", new OMCApiCallback<String>() {
            @Override
            public void onResponse(String response) {
                // Each event is prefixed with whether it ran on the main looper, so the expected
                // strings also prove delivery there.
                events.add((Looper.myLooper() == Looper.getMainLooper()) + " " + response);
            }

            @Override
            public void onError(OMCError error) {
                events.add((Looper.myLooper() == Looper.getMainLooper()) + " " + error.getErrorCode());
            }
        });
        assertTrue(socket.start());
        // Each POST to /push/notice makes the server emit a notice event. Plain text and JSON text
        // arrive unchanged as strings, and the empty body reaches onError as the portal JSON
        // error.
        for (String body : new String[]{"节目单已更新", "{\"channel\":\"c1\"}", ""}) {
            HttpURLConnection push = (HttpURLConnection) new URL(base + "/push/notice").openConnection();
            push.setDoOutput(true);
            push.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
            assertEquals(200, push.getResponseCode());
        }
        long end = System.currentTimeMillis() + 10_000;
        while (events.size() < 3 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertEquals(Arrays.asList("true 节目单已更新", "true {\"channel\":\"c1\"}",
                "true " + OMCError.getPortalJsonError().getErrorCode()), events);
        socket.stop();
        socket.clear();
    }

    @Test
    public void errorsOfThePortalTheReplyTheServerAndACancel() throws Exception {
        initSdk(true);
        // An unknown program makes the call fail with -20003.
        assertEquals(-20003, OMCApiTest.<VodProgram>callError(cb -> OMCApiVod.getVodProgramInfo("p9", "", "", cb)));

        // portalUrl is pointed at the server root instead of the portal path, and the request to
        // route help then fails with -3003.
        OMCCustomAPI text = new OMCCustomAPI() {
            @Override
            public URL portalUrl() {
                return url(base + "/");
            }
        };
        assertEquals(-3003, callError(cb -> text.request("help", cb)));
        int dead = deadPort();
        OMCCustomAPI down = new OMCCustomAPI() {
            @Override
            public URL portalUrl() {
                return url("http://127.0.0.1:" + dead + "/portal/");
            }
        };
        // A portal on a port with no listener fails with -3001.
        assertEquals(-3001, callError(cb -> down.request("ptl_ipvp_cmn_cmn009", cb)));

        // With a 2000 ms server delay, the request is still in flight when cancel is called on the
        // handle the call returns. The callback then gets -3004 instead of the categories.
        server.setDelay(2000);
        Result<List<LiveCategory>> cancelled = new Result<>();
        OMCApiLive.getLiveCategories(cancelled).cancel();
        assertEquals(-3004, cancelled.error());
    }

    /**
     * Turns MalformedURLException into an AssertionError, so the portalUrl overrides can return a
     * URL without declaring a checked exception.
     */
    private static URL url(String s) {
        try {
            return new URL(s);
        } catch (java.net.MalformedURLException e) {
            throw new AssertionError(e);
        }
    }
}
