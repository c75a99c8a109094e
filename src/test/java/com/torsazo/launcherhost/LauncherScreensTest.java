package com.torsazo.launcherhost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.brirevio.www.omcsdk.R;
import com.brirevio.www.omcsdk.launcher.exhibition.LauncherHomeFragment;
import com.brirevio.www.omcsdk.launcher.exhibition.LauncherMainFragment;
import com.brirevio.www.omcsdk.launcher.exhibition.ListColumnFragment;
import com.brirevio.www.omcsdk.launcher.exhibition.ListHomeFragment;
import com.brirevio.www.omcsdk.launcher.exhibition.ScrollPanelFragment;
import com.brirevio.www.omcsdk.launcher.exhibition.base.OmcBaseElement;
import com.brirevio.www.omcsdk.launcher.exhibition.dynamic.views.OmcColumnView;
import com.brirevio.www.omcsdk.launcher.exhibition.manager.OmcMediaPlayerManager;
import com.brirevio.www.omcsdk.launcher.exhibition.viewmodel.PlayerViewModel;
import com.brirevio.www.omcsdk.launcher.exhibition.views.AutoScrollTextView;
import com.brirevio.www.omcsdk.launcher.exhibition.views.OmcImageView;
import com.brirevio.www.omcsdk.launcher.exhibition.views.OmcMemberImageView;
import com.brirevio.www.omcsdk.launcher.exhibition.views.element.OmcSmartAppElement;
import com.torsazo.stub.OMCStubServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

/**
 * The launcher's screens as the example host (src/example) shows them, against the stub server
 * (stubs/server) started in-process on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class LauncherScreensTest {
    static OMCStubServer server;
    static String base;
    Application app;
    final List<ActivityController<LauncherHostActivity>> hosts = new ArrayList<>();
    /** What Robolectric's MediaPlayer was given to play. */
    final List<DataSource> played = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        if (server == null) {
            server = new OMCStubServer(0);
            server.start();
            base = "http://127.0.0.1:" + server.getPort();
        }
        // videos of 2 s
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(2000, 0);
        });
    }

    @After
    public void tearDown() {
        // pausing the home also cancels its auto jump
        for (ActivityController<LauncherHostActivity> host : hosts) {
            host.pause().stop().destroy();
        }
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        server = null;
    }

    /** Runs the main looper, its clock keeping pace, until the condition holds (10 s at most). */
    static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean() || System.currentTimeMillis() > end) {
                return;
            }
            Thread.sleep(20);
        }
    }

    /** The example host showing this screen; extras: name, value, ... */
    LauncherHostActivity host(String screen, Object... extras) {
        return controller(screen, extras).setup().get();
    }

    /** The example host, not yet created. */
    ActivityController<LauncherHostActivity> controller(String screen, Object... extras) {
        Intent intent = new Intent(app, LauncherHostActivity.class)
                .putExtra(LauncherHostActivity.EXTRA_PORT, server.getPort()).putExtra(LauncherHostActivity.EXTRA_SCREEN, screen);
        for (int i = 0; i < extras.length; i += 2) {
            if (extras[i + 1] instanceof Boolean) {
                intent.putExtra((String) extras[i], (Boolean) extras[i + 1]);
            } else {
                intent.putExtra((String) extras[i], (String) extras[i + 1]);
            }
        }
        ActivityController<LauncherHostActivity> host = Robolectric.buildActivity(LauncherHostActivity.class, intent);
        hosts.add(host);
        return host;
    }

    /** The shown views of this type under root. */
    static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(root) && root.isShown()) {
            out.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(views(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return out;
    }

    static OmcBaseElement element(Activity activity, String id) {
        for (OmcBaseElement e : views(activity.getWindow().getDecorView(), OmcBaseElement.class)) {
            if (e.getElementAttribute() != null && id.equals(e.getElementAttribute().getId())) {
                return e;
            }
        }
        return null;
    }

    static String focused(Activity activity) {
        View v = activity.getWindow().getDecorView().findFocus();
        return v instanceof OmcBaseElement ? ((OmcBaseElement) v).getElementAttribute().getId() : null;
    }

    static void press(Activity activity, int... keys) {
        for (int key : keys) {
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static int[] screenXY(View v) {
        int[] xy = new int[2];
        v.getLocationOnScreen(xy);
        return xy;
    }

    /** The view sits at this place and size of the 1280x720 layout (a screen of the same size). */
    static void assertPlaced(View v, int x, int y, int w, int h) {
        int[] xy = screenXY(v);
        assertEquals(x, xy[0], 2);
        assertEquals(y, xy[1], 2);
        assertEquals(w, v.getWidth());
        assertEquals(h, v.getHeight());
    }

    static String text(OmcBaseElement element, int index) {
        return views(element, TextView.class).get(index).getText().toString();
    }

    /** The images the element shows, by name. */
    static List<String> images(OmcBaseElement element) {
        List<String> out = new ArrayList<>();
        for (OmcImageView v : views(element, OmcImageView.class)) {
            out.add(v.getImageRes().getDefaultImg());
        }
        return out;
    }

    static ViewPager pager(Activity activity) {
        return views(activity.getWindow().getDecorView(), ViewPager.class).get(0);
    }

    static LauncherHomeFragment home(Activity host) {
        Fragment main = ((LauncherHostActivity) host).getSupportFragmentManager().findFragmentById(android.R.id.content);
        return (LauncherHomeFragment) main.getChildFragmentManager().findFragmentById(R.id.launcher_root_main);
    }

    /** Job 1: the layout comes from the server through the presenter; the home shows its panel, the scroll panels as pages and the elements at their rects; the dynamic panel's page shows its columns' tiles. */
    @Test
    public void mainLauncherShowsTheServersLayout() throws Exception {
        LauncherHostActivity host = host("home");
        // the server's layout (version 2) is the one with the weather
        await(() -> "tv_live".equals(focused(host)) && element(host, "weather") != null);
        Fragment main = host.getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertTrue(main instanceof LauncherMainFragment);
        LauncherHomeFragment home = home(host);
        assertNotNull(home);

        assertPlaced(element(host, "col_apps"), 260, 40, 160, 56);
        assertPlaced(element(host, "clock"), 1100, 40, 140, 56);
        assertPlaced(element(host, "tv_live"), 80, 140, 640, 360);
        assertPlaced(element(host, "app_player"), 760, 140, 200, 170);
        assertEquals(3, pager(host).getAdapter().getCount());
        int pages = 0;
        for (Fragment page : home.getChildFragmentManager().getFragments()) {
            pages += page instanceof ScrollPanelFragment ? 1 : 0;
        }
        // the apps' page among them, though it holds a sub-panel (a list panel, no dynamic one)
        assertEquals(2, pages);
        // the second page, beside the first
        assertPlaced(element(host, "app_store"), 1280 + 80, 140, 200, 200);

        // the third page, the dynamic panel's: the tiles of its column from the server (5025), laid out at their sizes
        press(host, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals("col_columns", focused(host));
        await(() -> element(host, "col_more") != null);
        for (String tile : new String[] {"col_tv", "col_app", "col_more"}) {
            assertEquals(tile, 400, element(host, tile).getWidth());
            assertEquals(tile, 220, element(host, tile).getHeight());
        }
        // the page's own tile above the column's title and tiles; the keys go down through them and back up
        OmcBaseElement own = element(host, "col_push");
        assertPlaced(own, 80, 140, 200, 200);
        TextView title = views(views(host.getWindow().getDecorView(), OmcColumnView.class).get(0), TextView.class).get(0);
        assertTrue(screenXY(own)[1] + own.getHeight() <= screenXY(title)[1]);
        assertTrue(screenXY(title)[1] + title.getHeight() <= screenXY(element(host, "col_tv"))[1]);
        press(host, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("col_push", focused(host));
        press(host, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("col_tv", focused(host));
        press(host, KeyEvent.KEYCODE_DPAD_UP);
        assertEquals("col_push", focused(host));
        press(host, KeyEvent.KEYCODE_DPAD_UP);
        assertEquals("col_columns", focused(host));
    }

    /** Job 2: the initial focus, D-pad moves within a page, up to the columns, across the columns with their pages; the frame follows; the auto jump after its wait. */
    @Test
    public void dpadMovesFocusAndPagesAndTheFrameFollows() throws Exception {
        LauncherHostActivity host = host("home");
        await(() -> "tv_live".equals(focused(host)) && element(host, "weather") != null);
        press(host, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals("app_player", focused(host));
        ImageView frame = null;
        for (ImageView v : views(host.getWindow().getDecorView(), ImageView.class)) {
            frame = v.getClass() == ImageView.class ? v : frame;
        }
        // the frame surrounds the tile by the focus config's offsets (6)
        assertEquals(760 - 6, frame.getX(), 3);
        assertEquals(140 - 6, frame.getY(), 3);
        assertEquals(200 + 12, frame.getLayoutParams().width);
        press(host, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("pop_notice", focused(host));
        press(host, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_UP);
        assertEquals("col_recommend", focused(host));
        assertEquals(0, pager(host).getCurrentItem());
        press(host, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals("col_apps", focused(host));
        assertEquals(1, pager(host).getCurrentItem());
        press(host, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("app_store", focused(host));
        assertEquals(80 - 6, frame.getX(), 3);

        // left alone for the layout's wait (3 s), the home opens the auto jump's app
        host("home");
        long end = System.currentTimeMillis() + 6_000;
        Intent started = null;
        while (started == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(app).getNextStartedActivity();
            Thread.sleep(50);
        }
        assertNotNull(started);
        assertEquals("com.torsazo.rtmp.MainActivity", started.getComponent().getClassName());
        assertEquals("launcher", started.getStringExtra("from"));
    }

    /** Job 3: an app tile starts its app or downloads it; the TV tile plays its channel in its rect; marquee, weather and time show. */
    @Test
    public void tilesStartAppsPlayTheChannelAndShowTheState() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        LauncherHostActivity host = host("home");
        await(() -> "tv_live".equals(focused(host)) && element(host, "weather") != null);

        // the TV tile: the OTT player manager plays the channel in the tile's TV rect
        PlayerViewModel player = new ViewModelProvider(host).get(PlayerViewModel.class);
        assertTrue(player.getOmcMediaPlayerManager() instanceof OmcMediaPlayerManager);
        assertTrue(played.contains(DataSource.toDataSource(base + "/live/cctv1.m3u8")));
        assertPlaced(views(element(host, "tv_live"), SurfaceView.class).get(0), 84, 144, 632, 352);

        // marquee and weather of the region (深圳), the time now
        await(() -> text(element(host, "weather"), 0).equals("深圳"));
        assertEquals("晴", text(element(host, "weather"), 1));
        AutoScrollTextView marquee = views(element(host, "marquee"), AutoScrollTextView.class).get(0);
        // the home asks before the region is known and again after it: wait for the second answer
        await(() -> "深圳用户专享：本周新片免费看".equals(marquee.getText().toString()));
        assertEquals("深圳用户专享：本周新片免费看", marquee.getText().toString());
        assertTrue(isNow(text(element(host, "clock"), 0)));

        // an installed app: its link's activity (a key also cancels the auto jump)
        shadowOf(app).clearNextStartedActivities();
        press(host, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals("app_push", focused(host));
        press(host, KeyEvent.KEYCODE_DPAD_CENTER);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.torsazo.rtmp.MainActivity", started.getComponent().getClassName());
        assertEquals("launcher", started.getStringExtra("from"));

        // a missing app: downloaded from the server, checked and handed to the installer
        press(host, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_CENTER);
        await(() -> !app.getPackageManager().getPackageInstaller().getAllSessions().isEmpty());
        assertEquals(1, app.getPackageManager().getPackageInstaller().getAllSessions().size());
        assertEquals("下载完成", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
        // a download's progress fills the tile's bar
        OmcSmartAppElement store = (OmcSmartAppElement) element(host, "app_store");
        store.update(store.getMd5Code(), 50, 100, false);
        await(() -> store.getProgressBarView().getProgress() == 50);
        assertEquals(50, store.getProgressBarView().getProgress());
    }

    /** Job 4: a topic home shows the topic's columns as ListColumnFragment pages; its member element shows the level the companion app reports. */
    @Test
    public void topicHomeShowsItsColumnsAndTheMemberLevel() throws Exception {
        // the launcher runs behind the topic: its receiver hears the companion app
        LauncherHostActivity launcher = host("home");
        await(() -> element(launcher, "weather") != null);
        ActivityController<LauncherHostActivity> topicHost = controller("topic", LauncherHostActivity.EXTRA_TOPIC_ID, "3839").setup();
        LauncherHostActivity host = topicHost.get();
        await(() -> element(host, "col_more") != null && "topic_column".equals(focused(host)));
        Fragment topic = host.getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertTrue(topic instanceof ListHomeFragment);
        assertEquals(1, pager(host).getAdapter().getCount());
        assertTrue(topic.getChildFragmentManager().getFragments().get(0) instanceof ListColumnFragment);
        // the column 直播 of dynamic panel 5025, its tiles side by side
        assertNotNull(element(host, "col_tv"));
        assertEquals(screenXY(element(host, "col_app"))[0] + 420, screenXY(element(host, "col_more"))[0], 2);
        // the column's title above its tiles, not under them
        TextView title = views(views(host.getWindow().getDecorView(), OmcColumnView.class).get(0), TextView.class).get(0);
        assertEquals("直播", title.getText().toString());
        assertTrue(screenXY(title)[1] + title.getHeight() <= screenXY(element(host, "col_tv"))[1]);
        // the keys: from the banner down through the topic's column (its tab) into the tiles, across them and back up
        press(host, KeyEvent.KEYCODE_DPAD_UP);
        assertEquals("topic_banner", focused(host));
        press(host, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("col_tv", focused(host));
        press(host, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals("col_more", focused(host));
        press(host, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals("col_app", focused(host));
        press(host, KeyEvent.KEYCODE_DPAD_UP);
        assertEquals("topic_column", focused(host));
        press(host, KeyEvent.KEYCODE_DPAD_UP);
        assertEquals("topic_banner", focused(host));

        // the topic asked the companion app for the member level on resume; it answers 3 (platinum)
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals("GET_USER_LEVEL", new JSONObject(sent.get(sent.size() - 1).getStringExtra("param")).getString("dataType"));
        app.sendBroadcast(new Intent("intent.torsazo.omc.update").putExtra("param", "{\"dataType\":\"GET_USER_LEVEL\",\"userLevel\":3}"));
        OmcMemberImageView member = views(element(host, "topic_member"), OmcMemberImageView.class).get(0);
        await(() -> member.getImageRes().getDefaultImg().startsWith("platinum_member"));
        assertTrue(member.getImageRes().getDefaultImg().startsWith("platinum_member"));

        // re-created (a turn of the screen): the topic's columns are built again
        topicHost.recreate();
        await(() -> element(topicHost.get(), "col_more") != null);
        assertEquals(1, pager(topicHost.get()).getAdapter().getCount());
    }

    /** Job 5: the splash shows the adverts in turn (two images, then the video) and finishes its activity when they end. */
    @Test
    public void splashShowsTheAdvertsInTurnAndFinishes() throws Exception {
        ActivityController<LauncherHostActivity> splash = controller("splash").setup();
        LauncherHostActivity host = splash.get();
        ImageView image = (ImageView) host.findViewById(R.id.adv_image);
        await(() -> image.getDrawable() != null);
        assertTrue(image.isShown());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(played.isEmpty());
        // paused while the video gets ready, and shown again: the video goes on
        splash.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        splash.resume();
        // the video, in the player container
        assertFalse(image.isShown());
        assertTrue(host.findViewById(R.id.adv_player_container).isShown());
        assertEquals(DataSource.toDataSource(app.getFilesDir() + "/omcAdv/BootAdv/1/advertisement/boot_3.mp4"), played.get(0));
        assertFalse(host.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(host.isFinishing());
    }

    /** Job 6: the network monitor, the time receiver and the companion app's member level update the home. */
    @Test
    public void networkAndTimeReceiversUpdateTheHome() throws Exception {
        LauncherHostActivity host = host("home");
        await(() -> element(host, "weather") != null);
        OmcBaseElement net = element(host, "net_state");
        assertFalse(images(net).contains("net_on"));
        app.sendBroadcast(connectivity(true));
        await(() -> images(net).contains("net_on"));
        assertTrue(images(net).contains("net_on"));
        app.sendBroadcast(connectivity(false));
        await(() -> !images(net).contains("net_on"));
        assertFalse(images(net).contains("net_on"));

        // the companion app's member level: gold, platinum, basic
        OmcMemberImageView member = views(element(host, "member"), OmcMemberImageView.class).get(0);
        for (String[] level : new String[][] {{"2", "gold_member"}, {"3", "platinum_member"}, {"1", "basics_member"}}) {
            app.sendBroadcast(new Intent("intent.torsazo.omc.update").putExtra("param", "{\"dataType\":\"GET_USER_LEVEL\",\"userLevel\":" + level[0] + "}"));
            await(() -> member.getImageRes().getDefaultImg().startsWith(level[1]));
            assertTrue(member.getImageRes().getDefaultImg().startsWith(level[1]));
        }

        TimeZone zone = TimeZone.getDefault();
        try {
            TimeZone other = TimeZone.getTimeZone(zone.getRawOffset() == 0 ? "GMT+05:30" : "GMT");
            TimeZone.setDefault(other);
            app.sendBroadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED));
            await(() -> isNow(text(element(host, "clock"), 0)));
            assertTrue(isNow(text(element(host, "clock"), 0)));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    /** The clock element shows the time now (or of the minute just past), in the system's 12/24-hour setting. */
    boolean isNow(String shown) {
        SimpleDateFormat format = new SimpleDateFormat(DateFormat.is24HourFormat(app) ? "HH:mm" : "hh:mm");
        long now = System.currentTimeMillis();
        return shown.equals(format.format(new Date(now))) || shown.equals(format.format(new Date(now - 60_000)));
    }

    /** The connectivity broadcast of a wired network. */
    static Intent connectivity(boolean connected) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_ETHERNET, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        return new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, info);
    }
}
