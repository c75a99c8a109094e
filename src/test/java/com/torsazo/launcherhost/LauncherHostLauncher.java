package com.torsazo.launcherhost;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.torsazo.rtmp.AppLauncher;
import com.torsazo.stub.OMCStubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.time.Duration;

/**
 * Starts the example launcher host (README: "The launcher screens") against the stub server
 * started in-process, runs the main looper while the home loads and writes the home it shows to
 * target/launcher-home.png. Not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class LauncherHostLauncher {

    @Test
    public void launch() throws Exception {
        // the TV tile's live stream, as Robolectric's MediaPlayer plays it
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600_000, 0));
        OMCStubServer server = new OMCStubServer(0);
        server.start();
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), LauncherHostActivity.class)
                    .putExtra(LauncherHostActivity.EXTRA_PORT, server.getPort());
            LauncherHostActivity activity = Robolectric.buildActivity(LauncherHostActivity.class, intent).setup().get();
            for (int i = 0; i < 150; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            // the display's frames for 3 s: the marquee moves a step a frame
            View root = activity.getWindow().getDecorView();
            Canvas frame = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
            for (int i = 0; i < 180; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
                root.draw(frame);
            }
            AppLauncher.writePng(activity, new File("target/launcher-home.png"));
        } finally {
            server.stop();
        }
    }
}
