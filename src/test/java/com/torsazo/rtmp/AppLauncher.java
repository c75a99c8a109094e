/*
 * Renders the launched main screen, and a dialog if one is showing, into a PNG file. launch builds
 * the activity from a launcher intent and drains the main looper, then writePng draws the window
 * views onto an off-screen bitmap.
 */
package com.torsazo.rtmp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app in Robolectric as Android's launcher would (README: "Run the app"), runs the main
 * looper and writes the screen shown to target/app-screen.png. Not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        // The launcher action and category give the activity the same start it would get from the
        // home screen.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), MainActivity.class.getName());
        Activity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Idling runs anything the activity posted during setup, such as its dialog, before the
        // screen is drawn.
        shadowOf(Looper.getMainLooper()).idle();
        writePng(activity, new File("target/app-screen.png"));
    }

    /** Draws the activity's window and, above it, a showing dialog's window, centred. */
    public static void writePng(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            // A black layer at alpha 128 of 255 dims the activity behind the dialog.
            canvas.drawColor(Color.argb(128, 0, 0, 0));
            View window = dialog.getWindow().getDecorView();
            canvas.save();
            // Shifting by half the size difference centres the dialog: a 720-pixel-wide screen and
            // a 600-pixel dialog give an offset of 60. save and restore keep the shift from
            // outlasting this draw.
            canvas.translate((root.getWidth() - window.getWidth()) / 2f, (root.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
            canvas.restore();
        }
        // mkdirs creates the target directory when it is missing.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to " + file.getAbsolutePath());
    }
}
