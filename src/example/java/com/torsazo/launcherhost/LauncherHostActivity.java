/*
 * Launcher settings are global. The server URL and the device parameters are set again on every
 * onCreate, including a recreation. The screen itself is chosen only on first creation, and each
 * choice places its content into android.R.id.content. The splash and home screens add their
 * fragment at once. The topic screen first waits for the server's topic update package and builds
 * its list home only after that answer, so nothing is shown until then.
 */
package com.torsazo.launcherhost;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.brirevio.www.omcsdk.launcher.exhibition.LauncherAdvFragment;
import com.brirevio.www.omcsdk.launcher.exhibition.LauncherHomeFragment;
import com.brirevio.www.omcsdk.launcher.exhibition.LauncherMainFragment;
import com.brirevio.www.omcsdk.launcher.exhibition.ListHomeFragment;
import com.brirevio.www.omcsdk.launcher.exhibition.config.AParamsConfig;
import com.brirevio.www.omcsdk.launcher.exhibition.config.LauncherConfig;
import com.brirevio.www.omcsdk.launcher.exhibition.config.ParamsConfig;
import com.brirevio.www.omcsdk.launcher.exhibition.factory.RequestFactory;
import com.brirevio.www.omcsdk.launcher.launcherapi.LauncherApiCallback;
import com.brirevio.www.omcsdk.launcher.launcherapi.bean3.TopicUpdatePackageV3;
import com.brirevio.www.omcsdk.launcher.launcherutils.OMCLauncherSeverConfig;
import com.brirevio.www.omcsdk.launcher.omcLauncherM.OMCLauncherCall;
import com.brirevio.www.omcsdk.omcutils.OMCError;

/**
 * Example host app of the SDK's launcher screens (not part of the RTMP app): it configures the
 * launcher against the launcher server on 127.0.0.1 and shows, in its content container, the
 * screen the intent names: "home" (default) the launcher, "splash" the boot adverts (the activity
 * finishes when they end), "topic" the topic home of EXTRA_TOPIC_ID.
 */
public class LauncherHostActivity extends AppCompatActivity {
    /**
     * Any value other than "splash" or "topic", including no value at all, shows the home screen.
     */
    public static final String EXTRA_SCREEN = "screen";
    /**
     * Port of the launcher server; 3000 when the intent carries none.
     */
    public static final String EXTRA_PORT = "port";
    public static final String EXTRA_TOPIC_ID = "topicId";
    /**
     * Defaults to true when absent, and is passed to LauncherHomeFragment.getNetworkMonitorBundle.
     */
    public static final String EXTRA_MONITOR = "networkMonitor";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so AppCompat builds the window with the no-action-bar theme.
        setTheme(androidx.appcompat.R.style.Theme_AppCompat_NoActionBar);
        super.onCreate(savedInstanceState);
        OMCLauncherSeverConfig.getHolder().setBaseLauncherUrl("127.0.0.1", getIntent().getIntExtra(EXTRA_PORT, 3000));
        ParamsConfig.getInstance().init(new AParamsConfig.Builder().defaultBuild().setType(LauncherConfig.OTT)
                .setCardOutID("8757000123").setMac("00:11:22:33:44:55").setModel("OTT-9").build());
        // The config above still runs on recreation. The fragment manager restores the earlier
        // fragment, so adding one here would put a second copy into the container.
        if (savedInstanceState != null) {
            return;
        }
        String screen = getIntent().getStringExtra(EXTRA_SCREEN);
        if ("splash".equals(screen)) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, LauncherAdvFragment.newFragment(null)).commit();
        } else if ("topic".equals(screen)) {
            // Null when the extra is missing; it is passed on unchanged to the request and to the
            // list home.
            final String topicId = getIntent().getStringExtra(EXTRA_TOPIC_ID);
            RequestFactory.getTopicUpdatePackage(topicId, "0", new LauncherApiCallback<TopicUpdatePackageV3>() {
                @Override
                public void onResponse(TopicUpdatePackageV3 data) {
                    // an answer after the activity is destroyed shows nothing
                    if (!isDestroyed()) {
                        ListHomeFragment.initDefaultLauncher(LauncherHostActivity.this, android.R.id.content,
                                data.getLauncherScreen(), topicId, "");
                    }
                }

                @Override
                public void onError(OMCLauncherCall call, OMCError error) {
                    // A failed request closes the activity instead of leaving an empty screen.
                    finish();
                }
            });
        } else {
            Bundle bundle = LauncherHomeFragment.getNetworkMonitorBundle(null, getIntent().getBooleanExtra(EXTRA_MONITOR, true));
            LauncherMainFragment.showFragment(this, android.R.id.content, bundle);
        }
    }
}
