/*
 * Drives the raw player and the managed media player the way a host app would, against
 * Robolectric's MediaPlayer shadow and a stub server on a local port. Before each test, setUp
 * re-initialises the service config against the stub's portal and AAA, clears the signed-in user
 * and loads the bitrate map. The tests therefore share only the running server and the singletons
 * that setUp resets. Network replies arrive on other threads and are collected by call() and
 * await(), which pump the paused main looper. playFor() instead moves the looper's clock forward
 * to simulate playback time.
 */
package com.brirevio.www.omcsdk.omcplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;

import com.brirevio.www.omcsdk.omcapi.OMCApiCallback;
import com.brirevio.www.omcsdk.omcapi.OMCApiCommon;
import com.brirevio.www.omcsdk.omcapi.OMCApiLive;
import com.brirevio.www.omcsdk.omcapi.OMCApiUser;
import com.brirevio.www.omcsdk.omcapi.OMCApiVod;
import com.brirevio.www.omcsdk.omcapi.bean.AuthResult;
import com.brirevio.www.omcsdk.omcapi.bean.Epg;
import com.brirevio.www.omcsdk.omcapi.bean.LiveChannel;
import com.brirevio.www.omcsdk.omcapi.bean.LoginResult;
import com.brirevio.www.omcsdk.omcapi.bean.VodProgramItem;
import com.brirevio.www.omcsdk.omcplayer.baseplayer.IOMCPlayer;
import com.brirevio.www.omcsdk.omcplayer.businessplayer.IOMCBizPlayer;
import com.brirevio.www.omcsdk.omcplayer.omcauth.AOMCAuth;
import com.brirevio.www.omcsdk.omcplayer.omcmediaplayer.IOMCMediaPlayer;
import com.brirevio.www.omcsdk.omcplayer.omcmediaplayer.OMCMediaPlayerProvider;
import com.brirevio.www.omcsdk.omcplayer.playerutils.OMCMedia;
import com.brirevio.www.omcsdk.omcplayer.playerutils.OMCPlayerProvider;
import com.brirevio.www.omcsdk.omcplayer.playerutils.OMCPlayerSettings;
import com.brirevio.www.omcsdk.omcutils.OMCError;
import com.brirevio.www.omcsdk.omcutils.OMCPortalParameter;
import com.brirevio.www.omcsdk.omcutils.OMCServiceConfig;
import com.torsazo.stub.OMCStubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/**
 * The raw and the managed player as a host app uses them; Android's MediaPlayer is Robolectric's
 * shadow (every data source lasts 10 minutes), authorisation goes to the stub server's AAA.
 */
@RunWith(RobolectricTestRunner.class)
public class OMCPlayerTest {
    /**
     * Started once and reused by every later test in the class; setUp only resets its delay.
     */
    private static OMCStubServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        if (server == null) {
            // Port 0 lets the stub bind any free port, which getPort() reads back when the base
            // URL is built.
            server = new OMCStubServer(0);
            server.start();
        }
        server.setDelay(0);
        String base = "http://127.0.0.1:" + server.getPort();
        AtomicReference<Object> init = new AtomicReference<>();
        OMCServiceConfig.getInstance().init(context, base + "/portal/", base + "/aaa/", "sdk-demo", "sdk-secret",
                "torsazo-demo", "demo-app-secret-01", true, new OMCServiceConfig.InitCallback() {
                    @Override
                    public void onSuccess() {
                        init.set("ok");
                    }

                    @Override
                    public void onError(OMCError error) {
                        init.set(error);
                    }
                });
        // Init answers on another thread, so the looper is pumped until either callback has fired;
        // an error object then fails the equality check with its own text.
        await(() -> init.get() != null);
        assertEquals("ok", init.get());
        // Clears any user a previous test signed in, so each test starts unsigned; the preview
        // test depends on this.
        OMCPortalParameter.getInstance().resetUser();
        // The managed player picks stream bitrates from this map, so it is loaded from the portal
        // before any test plays.
        OMCPlayerSettings.getInstance().setPlayerBitrateResolutionsMap(call(OMCApiCommon::getResolutions));
        // Any data source without media info of its own gets 600 s of duration and no preparation
        // delay, longer than every playFor() span here.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600_000, 0));
    }

    /** Idles the main looper (its clock stands still) until done, 10 s at most. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // idle() runs only tasks already due and never advances time, so playback does not
            // progress while waiting; the sleep gives the stub and HTTP threads time to answer.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        // Checked again after the loop so that a timeout fails here with a message instead of
        // returning silently.
        assertTrue("not within 10 s", done.getAsBoolean());
    }

    private static void playFor(int ms) {
        // Unlike idle(), this advances the paused looper's clock by ms and runs everything due in
        // that span, which is how the shadow's position, buffering and errors move forward.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @SuppressWarnings("unchecked")
    private static <T> T call(Consumer<OMCApiCallback<T>> request) throws InterruptedException {
        // Holds either the response or the OMCError; a callback that answers with null leaves it
        // empty, so await() times out.
        AtomicReference<Object> box = new AtomicReference<>();
        request.accept(new OMCApiCallback<T>() {
            @Override
            public void onResponse(T response) {
                box.set(response);
            }

            @Override
            public void onError(OMCError error) {
                box.set(error);
            }
        });
        await(() -> box.get() != null);
        // The box's text is the failure message, so an unexpected error shows what the API
        // returned.
        assertFalse(String.valueOf(box.get()), box.get() instanceof OMCError);
        return (T) box.get();
    }

    private static void login(String user, String password) throws InterruptedException {
        OMCPlayerTest.<LoginResult>call(cb -> OMCApiUser.login(user, password, cb));
    }

    private static LiveChannel channel(String id) throws InterruptedException {
        // Scans the channel list returned for these fixed arguments and returns the first channel
        // whose id matches; an absent id fails with the id as its message.
        for (LiveChannel channel : OMCPlayerTest.<List<LiveChannel>>call(cb -> OMCApiLive.getChannelList(0, 9,
                OMCApiLive.ChannelListSortType.STB, null, null, "c1", cb))) {
            if (id.equals(channel.getChannelId())) {
                return channel;
            }
        }
        throw new AssertionError(id);
    }

    private static VodProgramItem episode() throws InterruptedException {
        // First entry of the stub's episode list for these ids; an empty list throws from get(0).
        return OMCPlayerTest.<List<VodProgramItem>>call(cb -> OMCApiVod.getVodEpisodes("p1", "a1", "pv1", cb)).get(0);
    }

    /** A host's prepared callback: plays once prepared. */
    static class Prepared implements IOMCMediaPlayer.OMCMediaPlayerPreparedCallback {
        /**
         * Written from the player's callback and polled by await() on the test thread, hence
         * volatile; null until a callback fires, then "ok" or the failure text.
         */
        volatile String result;

        @Override
        public void onPrepareSuccess(IOMCMediaPlayer player, int initPlaybackTime, int duration) {
            result = "ok";
            // Starting playback inside the success callback is what lets play() assert isPlaying
            // right after the wait.
            player.play();
        }

        @Override
        public void onPrepareFailed(IOMCMediaPlayer player, String msg) {
            result = msg;
        }
    }

    /** Prepares and plays the media; the URL the player was given. */
    private static String play(IOMCMediaPlayer player, OMCMedia media) throws InterruptedException {
        Prepared prepared = new Prepared();
        player.prepareMediaPlayer(media, prepared);
        await(() -> prepared.result != null);
        assertEquals("ok", prepared.result);
        assertTrue(player.isPlaying());
        // The biz player's content URL is the address after authorisation, so callers can check
        // the path and query that the AAA produced.
        return player.getBizPlayer().getContentUrl();
    }

    // ------------------------------------------------------------------------- jobs

    @Test
    public void rawPlayerPlaysPausesSeeksStopsAndReleases() {
        String url = "http://127.0.0.1/raw.mp4";
        // 60 s long and ready 100 ms after preparation starts.
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(60_000, 100);
        // Stalls playback for 500 ms when the position reaches 4 s; Android reports such a stall
        // with info codes 701 and 702, the buffering start and end checked at the end.
        info.scheduleBufferUnderrunAtOffset(4000, 500);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), info);
        IOMCPlayer player = OMCPlayerProvider.getOmcPlayer(context);
        List<Integer> states = new ArrayList<>();
        List<Integer> infos = new ArrayList<>();
        player.setOnPlayerStateListener((p, state, extra) -> states.add(state));
        player.setOnPlayerInfoListener((p, what, extra) -> infos.add(what));

        player.setOmcContentURLStr(url, 3);
        // 200 ms covers the 100 ms preparation, after which the 3 s start point is in place.
        playFor(200);
        assertEquals(3, player.getCurrentTimeSec());
        assertEquals(60, player.getDurationSec());
        player.omcPlay();
        // Of these 2000 ms, 1 s takes the position from 3 s to the 4 s stall, 0.5 s is the stall,
        // and 0.5 s more ends at 4.5 s, read back in whole seconds.
        playFor(2000);
        assertTrue(player.isOmcPlaying());
        // 3 s + 2 s of play, half a second of it buffering
        assertEquals(4, player.getCurrentTimeSec());
        player.omcPause();
        player.omcSeekTo(30);
        // The seek is made while paused and completes on the looper, so 10 ms are run before the
        // position is read.
        playFor(10);
        assertEquals(30, player.getCurrentTimeSec());
        player.omcStop();
        player.omcRelease();
        // Each state change, from setting the URL through release, must reach the listener exactly
        // once and in this order.
        assertEquals(Arrays.asList(1, 4, 8, 16, 32, 64, 256), states);
        assertEquals(Arrays.asList(701, 702), infos);
    }

    @Test
    public void managedPlayerPlaysALiveChannelAuthorisedByTheAAA() throws Exception {
        login("alice", "alice-pass");
        LiveChannel news = channel("ch1");
        IOMCMediaPlayer player = OMCMediaPlayerProvider.getOmcMediaPlayer(context);
        List<String> auth = new ArrayList<>();
        // Records the authorised URL, or a marker on refusal, so the test can check that the AAA
        // result reached the host.
        player.setOMCMediaPlayerAuthPlayUrlCallback(new AOMCAuth.OMCMediaPlayerAuthPlayUrlCallback() {
            @Override
            public void onAuthSuccess(IOMCMediaPlayer p, AuthResult authResult, String playUrl) {
                auth.add(playUrl);
            }

            @Override
            public void onAuthFailed(IOMCMediaPlayer p, AuthResult authResult, String errorCode) {
                auth.add("refused");
            }
        });

        // the host's own parameters go to the AAA with the request
        player.setAuthParameters(Collections.singletonMap("area", "north"));
        // With SD named explicitly, the resulting URL points at the SD stream and carries the
        // signed-in user as the query parameter u.
        String url = play(player, OMCMedia.Builder.live(news).setBitrate(OMCPlayerSettings.PLAYER_BITRATE_SD).build());
        assertEquals("/media/ch1_sd.m3u8", Uri.parse(url).getPath());
        assertEquals("alice", Uri.parse(url).getQueryParameter("u"));
        assertEquals(Arrays.asList(url), auth);
        // getLastAuth() is the stub's record of the last AAA request, so this shows the host's
        // parameter was forwarded.
        assertEquals("north", server.getLastAuth().get("area"));

        // bob01 may watch live but not time-shift
        login("bob01", "bob-pass-01");
        Prepared refused = new Prepared();
        // An offset of 600 asks for time-shift, which the stub's AAA refuses for this user; the
        // refusal text reaches onPrepareFailed unchanged, and the auth callback sees the failure.
        player.prepareMediaPlayer(OMCMedia.Builder.live(news).build().setOffset(600), refused);
        await(() -> refused.result != null);
        assertEquals("acl 无权限", refused.result);
        assertEquals("refused", auth.get(1));
        player.release();
    }

    @Test
    public void managedPlayerPlaysVodPlaybackTimeShiftAndAPlainUrl() throws Exception {
        login("alice", "alice-pass");
        LiveChannel news = channel("ch1");
        // First programme of ch1's guide in the given window, used below as a playback item.
        Epg morning = OMCPlayerTest.<List<Epg>>call(cb -> OMCApiLive.getEpgs("ch1", "20240101060000", "20240101150000", cb)).get(0);
        IOMCMediaPlayer player = OMCMediaPlayerProvider.getOmcMediaPlayer(context);

        // the settings' priority bitrate (HD) when the media names none
        assertEquals("/media/p1_hd.m3u8", Uri.parse(play(player, OMCMedia.Builder.vod(episode()).build())).getPath());
        // One player is prepared four times in a row; each prepare replaces the previous media,
        // and each URL comes from that media's own request.
        assertEquals("/media/n1-20240101.m3u8", Uri.parse(play(player, OMCMedia.Builder.playBack(news, morning).build())).getPath());
        // A live channel with an offset becomes the time-shift stream, with the offset passed on
        // in the query.
        Uri shifted = Uri.parse(play(player, OMCMedia.Builder.live(news).build().setOffset(600)));
        assertEquals("/media/ch1_ts.m3u8", shifted.getPath());
        assertEquals("600", shifted.getQueryParameter("offset"));
        // A plain URL needs no authorisation and reaches the player unchanged.
        assertEquals("http://127.0.0.1/clip.mp4", play(player, OMCMedia.Builder.url("http://127.0.0.1/clip.mp4").build()));
        player.release();
    }

    @Test
    public void aPreviewFromTheAAAEndsAtItsLimit() throws Exception {
        // not signed in: the stub's AAA grants a free user a 30 s preview only
        IOMCMediaPlayer player = OMCMediaPlayerProvider.getOmcMediaPlayer(context);
        // The listener is set before playing so that the preview start is heard during prepare.
        List<String> preview = previewEvents(player);
        play(player, OMCMedia.Builder.vod(episode()).build());
        assertEquals(Arrays.asList("start 30"), preview);
        // 29 s is short of the 30 s limit, so playback goes on; 3 s more passes it, ending the
        // preview with causedBySeek false and stopping the player.
        playFor(29_000);
        assertTrue(player.isPlaying());
        playFor(3_000);
        assertEquals(Arrays.asList("start 30", "done false"), preview);
        assertFalse(player.isPlaying());

        // handed to a plain URL while a preview runs: the preview's limit doesn't stop the URL
        play(player, OMCMedia.Builder.vod(episode()).build());
        playFor(5_000);
        // Kept to show that switching media installs a new biz player rather than reusing this
        // one.
        IOMCBizPlayer previewing = player.getBizPlayer();
        play(player, OMCMedia.Builder.url("http://127.0.0.1/clip.mp4").build());
        // 5 s plus 35 s is 40 s, past where the old preview would have ended, yet the URL keeps
        // playing.
        playFor(35_000);
        assertTrue(previewing != player.getBizPlayer() && player.isPlaying());
        player.release();
    }

    // ------------------------------------------------------------------------- rules

    @Test
    public void rawPlayerRefusesCallsItsStateDoesNotAllow() {
        String url = "http://127.0.0.1/short.mp4";
        // No preparation delay here, so 10 ms of looper time is enough after the URL is set.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60_000, 0));
        IOMCPlayer player = OMCPlayerProvider.getOmcPlayer(context);
        List<Integer> states = new ArrayList<>();
        List<String> refused = new ArrayList<>();
        player.setOnPlayerStateListener((p, state, extra) -> states.add(state));
        // Refusals arrive as info 1001 with an extra map naming the refused method and the state
        // it met, recorded here as "what method@state".
        player.setOnPlayerInfoListener((p, what, extra) -> refused.add(what + " " + extra.get("method") + "@" + extra.get("state")));
        // Calling play before any URL is set, and then giving an empty URL, are both refused in
        // state 1.
        player.omcPlay();
        player.setOmcContentURLStr("", 0);
        // a start point past the duration plays from the beginning
        player.setOmcContentURLStr(url, 90);
        playFor(10);
        assertEquals(0, player.getCurrentTimeSec());
        player.omcStop();
        // Pause after stop is refused in state 64, while the stop itself was accepted, as the
        // states list shows.
        player.omcPause();
        assertEquals(Arrays.asList(1, 1, 4, 8, 64), states);
        assertEquals(Arrays.asList("1001 play@1", "1001 setUrl@1", "1001 pause@64"), refused);
        player.omcRelease();
    }

    @Test
    public void aMissingUrlAndAPlaybackErrorReachTheErrorListener() throws Exception {
        login("alice", "alice-pass");
        // a programme not yet shown has no recording
        Epg future = OMCPlayerTest.<List<Epg>>call(cb -> OMCApiLive.getEpgs("ch1", "20990101060000", "20990101070000", cb)).get(0);
        String broken = "http://127.0.0.1/broken.mp4";
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(600_000, 0);
        // At 1 s into playback the shadow raises an error with what 1 and extra -1004, which the
        // managed player must pass on to the error listener.
        info.scheduleErrorAtOffset(1000, 1, -1004);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(broken), info);
        IOMCMediaPlayer player = OMCMediaPlayerProvider.getOmcMediaPlayer(context);
        List<String> errors = new ArrayList<>();
        player.setOnMediaPlayerErrorListener((p, code, extra) -> errors.add(code + " " + extra));

        // A programme without a recording has no play address, so prepare fails within this call:
        // the error is counted right after it returns, with no wait.
        player.prepareMediaPlayer(OMCMedia.Builder.playBack(channel("ch1"), future).build(), new Prepared());
        assertEquals(1, errors.size());
        assertTrue(errors.get(0), errors.get(0).startsWith("0 {message=缺少播放地址"));
        play(player, OMCMedia.Builder.url(broken).build());
        // 1.5 s passes the error scheduled at 1 s.
        playFor(1500);
        assertEquals(2, errors.size());
        assertTrue(errors.get(1), errors.get(1).contains("extra=-1004"));
        player.release();
    }

    @Test
    public void timeShiftNeedsTheChannelsRightAndASeekMovesTheOffset() throws Exception {
        login("alice", "alice-pass");
        IOMCMediaPlayer player = OMCMediaPlayerProvider.getOmcMediaPlayer(context);
        Prepared noTimeShift = new Prepared();
        // ch2 lacks the time-shift right, so an offset request fails with the time-shift
        // authorisation message from OMCError.
        player.prepareMediaPlayer(OMCMedia.Builder.live(channel("ch2")).build().setOffset(600), noTimeShift);
        await(() -> noTimeShift.result != null);
        assertEquals(OMCError.getTimeshiftAuthError().getErrorMsg(), noTimeShift.result);

        play(player, OMCMedia.Builder.live(channel("ch1")).build().setOffset(600));
        // Length of the time-shift window in seconds; a seek to position p asks for an offset of
        // total - p behind live, so total - 120 gives offset=120 and total gives live.
        int total = OMCPlayerSettings.getInstance().getTimeshiftTotal();
        player.seekTo(total - 120);
        await(() -> player.getBizPlayer().getContentUrl().endsWith("offset=120"));
        // Exactly one offset parameter means the new offset replaced the old one in the URL rather
        // than being appended.
        assertEquals(1, player.getBizPlayer().getContentUrl().split("offset=").length - 1);
        player.seekTo(total);
        // back at live, at the bitrate of the time-shift stream it started on (SD)
        await(() -> player.getBizPlayer().getContentUrl().contains("/media/ch1_sd.m3u8"));
        assertFalse(player.getBizPlayer().getContentUrl().contains("offset="));
        player.release();
    }

    @Test
    public void aSeekPastThePreviewStopsAtItsLimitAndPlayIsRefusedThere() throws Exception {
        IOMCMediaPlayer player = OMCMediaPlayerProvider.getOmcMediaPlayer(context);
        List<String> preview = previewEvents(player);
        Prepared prepared = new Prepared();
        player.prepareMediaPlayer(OMCMedia.Builder.url("http://127.0.0.1/trailer.mp4").build(), prepared);
        // Set after prepare is requested but before it completes, which gives this plain URL a 10
        // s preview limit.
        player.setPreviewDuration(10);
        await(() -> prepared.result != null);
        // A seek to 20 s, past the 10 s limit, lands on the limit and ends the preview with
        // causedBySeek true.
        player.seekTo(20);
        playFor(10);
        assertEquals(10, player.getCurrentPlaybackTime());
        assertFalse(player.isPlaying());
        // At the limit play is refused, and the refusal reports the preview's end again, this time
        // with causedBySeek false.
        player.play();
        assertFalse(player.isPlaying());
        assertEquals(Arrays.asList("start 10", "done true", "done false"), preview);
        player.release();
    }

    @Test
    public void noPlayerWithoutABasePlayerAndAReleasedOneRefusesToPrepare() {
        String className = OMCPlayerSettings.getInstance().getPlayerViewClassName();
        // A class name that cannot be loaded makes the provider return null instead of a player.
        OMCPlayerSettings.getInstance().setPlayerViewClassName("com.example.NoSuchPlayer");
        try {
            assertNull(OMCMediaPlayerProvider.getOmcMediaPlayer(context));
        } finally {
            // Restored in finally because the settings singleton outlives this test.
            OMCPlayerSettings.getInstance().setPlayerViewClassName(className);
        }
        IOMCMediaPlayer player = OMCMediaPlayerProvider.getOmcMediaPlayer(context);
        player.release();
        Prepared prepared = new Prepared();
        // A released player fails the prepare at once, so the result is already set without any
        // wait.
        player.prepareMediaPlayer(OMCMedia.Builder.url("http://127.0.0.1/clip.mp4").build(), prepared);
        assertEquals("播放器不可用", prepared.result);
        assertNull(player.getMediaPlayerView());
        assertFalse(player.isPlaying());
    }

    /** What the player's preview listener hears, as "start N" and "done causedBySeek". */
    private static List<String> previewEvents(IOMCMediaPlayer player) {
        List<String> preview = new ArrayList<>();
        player.setOnMediaPlayerPreviewListener(new IOMCMediaPlayer.OnMediaPlayerPreviewListener() {
            @Override
            public void onPreviewStart(int duration) {
                preview.add("start " + duration);
            }

            @Override
            public void onPreviewDone(boolean causedBySeek) {
                preview.add("done " + causedBySeek);
            }
        });
        return preview;
    }
}
