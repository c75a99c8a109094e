/*
 * Checks the finer rules of the launcher screens by reusing a LauncherScreensTest instance for its
 * per-test setup and teardown and its static helpers for building hosts, waiting, pressing keys
 * and finding elements. Every host is an example activity pointed at the stub server, which the
 * helper starts once and shares. Each test arranges the box first (installed packages, bound
 * services, box type, media behaviour), builds a host, waits with await until the screen is ready,
 * then drives keys, lifecycle steps or broadcasts. It then asserts on focus, started activities,
 * broadcasts, toasts or what was sent to a service.
 */
package com.torsazo.launcherhost;

import static com.torsazo.launcherhost.LauncherScreensTest.await;
import static com.torsazo.launcherhost.LauncherScreensTest.element;
import static com.torsazo.launcherhost.LauncherScreensTest.focused;
import static com.torsazo.launcherhost.LauncherScreensTest.images;
import static com.torsazo.launcherhost.LauncherScreensTest.pager;
import static com.torsazo.launcherhost.LauncherScreensTest.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.IInterface;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ImageView;

import androidx.lifecycle.ViewModelProvider;

import com.brirevio.www.omcsdk.R;
import com.brirevio.www.omcsdk.launcher.exhibition.config.LauncherConfig;
import com.brirevio.www.omcsdk.launcher.exhibition.config.ParamsConfig;
import com.brirevio.www.omcsdk.launcher.exhibition.manager.OMCTencentPlayerManager;
import com.brirevio.www.omcsdk.launcher.exhibition.manager.OmcDvbMediaPlayerManager;
import com.brirevio.www.omcsdk.launcher.exhibition.viewmodel.PlayerViewModel;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import remote.floating.player.aidl.TencentFloatingController;
import remote.floating.player.aidl.TencentFloatingParams;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The rules the launcher screens' jobs rest on, through the example host against the stub server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class LauncherScreensRulesTest {
    /**
     * Holds the application, the controllers it built and the played sources; delegating to it
     * means every host made through it is torn down after each test.
     */
    final LauncherScreensTest screens = new LauncherScreensTest();

    @Before
    public void setUp() throws Exception {
        // Starts the stub server only if no earlier test has, and makes every video 2 s long while
        // recording its source in screens.played.
        screens.setUp();
    }

    @After
    public void tearDown() {
        // Pauses, stops and destroys every controller built through the helper, which also cancels
        // the home's auto jump.
        screens.tearDown();
    }

    @AfterClass
    public static void stopServer() {
        // Nulls the shared server after stopping it so a later class's setUp starts a new one.
        LauncherScreensTest.stopServer();
    }

    /** Columns wrap round, a tile with nothing beyond keeps the focus, and a key cancels the auto jump. */
    @Test
    public void keysAtTheEdgesAndTheAutoJump() throws Exception {
        LauncherHostActivity host = screens.host("home");
        await(() -> "tv_live".equals(focused(host)) && element(host, "weather") != null);
        // Clears earlier starts so the final check sees only an activity started by the keys or
        // the auto jump.
        shadowOf(screens.app).clearNextStartedActivities();
        // From tv_live, right reaches app_player and down reaches pop_notice; the last right has
        // no tile beyond, so the focus stays.
        press(host, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals("pop_notice", focused(host));
        // Two ups reach the columns row at col_recommend; left from the first column wraps to the
        // last, col_columns, whose page is 2.
        press(host, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals("col_columns", focused(host));
        assertEquals(2, pager(host).getCurrentItem());
        // Right from the last column wraps back to the first, turning the pager to page 0.
        press(host, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals("col_recommend", focused(host));
        assertEquals(0, pager(host).getCurrentItem());
        // past the layout's 3 s wait: the keys cancelled the jump (the home registers it twice)
        long end = System.currentTimeMillis() + 4_500;
        // About 4.5 s of wall time, 1.5 s past the layout's 3 s wait, idling the looper every 50
        // ms.
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertNull(shadowOf(screens.app).getNextStartedActivity());
    }

    /** A DVB box plays the TV tile through the DVB app, told the tile's TV rect by broadcast. */
    @Test
    public void dvbBoxPlaysTheTvTileThroughTheDvbApp() throws Exception {
        ActivityController<LauncherHostActivity> controller = screens.controller("home");
        // Only created here, so the box type can be set before start; setup() would run every
        // stage at once.
        controller.create();
        ParamsConfig.getInstance().setType(LauncherConfig.DVB);
        LauncherHostActivity host = controller.start().postCreate(null).resume().visible().get();
        await(() -> element(host, "weather") != null);
        PlayerViewModel player = new ViewModelProvider(host).get(PlayerViewModel.class);
        assertTrue(player.getOmcMediaPlayerManager() instanceof OmcDvbMediaPlayerManager);
        Intent play = null;
        // Keeps the last broadcast with the DVB play action; with none, play stays null and the
        // next assertion fails on it.
        for (Intent sent : shadowOf(screens.app).getBroadcastIntents()) {
            play = "com.coship.dvblive.Play".equals(sent.getAction()) ? sent : play;
        }
        // The bounds are the tv_live tile at 80,140 and 640x360 inset by 4 on each side: 80+4=84
        // and 640-8=632.
        assertEquals("dvb://-1.-1.-1?bounds=84,144,632,352", play.getDataString());
        // The TV tile went to the DVB app, so nothing reached Robolectric's MediaPlayer.
        assertTrue(screens.played.isEmpty());
    }

    /** A tile of the floating player app plays through that app's service: the channel and the tile's rect to start, a stop on pause. */
    @Test
    public void floatingTvTilePlaysThroughTheFloatingPlayerApp() throws Exception {
        List<String> sent = new ArrayList<>();
        // Records each params object the launcher sends, as its string.
        TencentFloatingController.Stub service = new TencentFloatingController.Stub() {
            @Override
            public void send(TencentFloatingParams params) {
                sent.add(params.toString());
            }

            @Override
            public IInterface queryLocalInterface(String descriptor) {
                return null; // as from the app's process: the calls go through the parcel
            }
        };
        // Any bind to this action in that package gets this stub as its service.
        shadowOf(screens.app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("intent.torsazo.omc.floating").setPackage("com.torsazo.ivideoforstb.hubei"),
                new ComponentName("com.torsazo.ivideoforstb.hubei", "FloatingService"), service);
        ActivityController<LauncherHostActivity> controller = screens.controller("home");
        controller.create();
        // a box in test mode gets the server's layout under test, whose TV tile is the floating player's
        ParamsConfig.getInstance().setTest(true);
        LauncherHostActivity host = controller.start().postCreate(null).resume().visible().get();
        await(() -> !sent.isEmpty());
        PlayerViewModel player = new ViewModelProvider(host).get(PlayerViewModel.class);
        assertTrue(player.getOmcMediaPlayerManager() instanceof OMCTencentPlayerManager);
        // The player rect is the tv_live tile's place and size in the 1280x720 layout.
        assertEquals("TencentFloatingParams{type='tencent_start_type', screen=1920x1080, player=80,140,640x360,"
                + " cid='mzc00200cctv1', vid='v0041live'}", sent.get(0));
        // Pausing sends a stop; exactly two sends show one start and one stop.
        controller.pause();
        assertEquals(2, sent.size());
        assertEquals("TencentFloatingParams{type='tencent_stop_type', screen=0x0, player=0,0,0x0, cid='null', vid='null'}", sent.get(1));
    }

    /** Arguments without the monitor flag leave the network state alone. */
    @Test
    public void networkMonitorOffWhenTheArgumentsSaySo() throws Exception {
        LauncherHostActivity host = screens.host("home", LauncherHostActivity.EXTRA_MONITOR, false);
        await(() -> element(host, "weather") != null);
        // A connected wired network, which would set net_on if the monitor were running.
        screens.app.sendBroadcast(LauncherScreensTest.connectivity(true));
        // A second of looper time gives a receiver time to act before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(images(element(host, "net_state")).contains("net_on"));
    }

    /** An installed app older than the tile wants is downloaded again (the server has no such file); a current one starts. */
    @Test
    public void appTileChecksTheInstalledVersion() throws Exception {
        // Mounted storage, as the download path in LauncherScreensTest also sets it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Version 2 with one exported main activity, so a launch can resolve it.
        PackageInfo player = new PackageInfo();
        player.packageName = "com.torsazo.player";
        player.versionCode = 2;
        ActivityInfo main = new ActivityInfo();
        main.packageName = player.packageName;
        main.name = "com.torsazo.player.MainActivity";
        main.exported = true;
        player.activities = new ActivityInfo[]{main};
        shadowOf(screens.app.getPackageManager()).installPackage(player);

        LauncherHostActivity host = screens.host("home");
        await(() -> "tv_live".equals(focused(host)) && element(host, "weather") != null);
        shadowOf(screens.app).clearNextStartedActivities();
        // Right from tv_live focuses app_player, and center opens its tile.
        press(host, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER);
        String failed = screens.app.getString(R.string.apk_download_hint_1);
        // The download fails because the server has no such file, so this hint toast appears.
        await(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(failed, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screens.app).getNextStartedActivity());

        // Reinstalling as version 3 meets the tile's version, so center now starts the app.
        player.versionCode = 3;
        shadowOf(screens.app.getPackageManager()).installPackage(player);
        press(host, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("com.torsazo.player.MainActivity", shadowOf(screens.app).getNextStartedActivity().getComponent().getClassName());
    }

    /** A video advert that can't be played ends the adverts. */
    @Test
    public void splashEndsOnAVideoThatFails() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            ShadowMediaPlayer.MediaInfo video = new ShadowMediaPlayer.MediaInfo(2000, 0);
            // Each video reports an I/O error 500 ms into its 2 s length.
            video.scheduleErrorAtOffset(500, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
            return video;
        });
        LauncherHostActivity host = screens.host("splash");
        await(() -> ((ImageView) host.findViewById(R.id.adv_image)).getDrawable() != null);
        // Five seconds pass the two images, so the video's container shows while the activity is
        // still open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(host.findViewById(R.id.adv_player_container).isShown());
        assertFalse(host.isFinishing());
        // One more second, within the video's 2 s, the error has ended the adverts and finished
        // the host.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(host.isFinishing());
    }
}
