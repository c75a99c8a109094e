/*
 * Robolectric tests of DrawableImageLoaderManager. The first loads an image of each type (0, 1 and
 * 2) into an ImageView through Glide. The second checks the null request builder returned for a
 * missing file, an unknown type or an application context. The load helper drives the main looper
 * until the listener answers or about 5 s pass.
 */
package com.brirevio.www.omcsdk.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brirevio.www.omcsdk.launcher.tools.glide.DrawableImageLoaderManager;
import com.brirevio.www.omcsdk.launcher.tools.glide.IImageLoader;
import com.bumptech.glide.request.target.Target;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class DrawableImageLoaderManagerTest {

    static class Listener implements IImageLoader.RequestListener<Drawable> {
        /**
         * This stays null until Glide calls back, so the wait loop can tell "no answer yet" from a
         * failure.
         */
        Boolean ready;

        @Override
        public boolean onLoadFailed(Object model, Target<Drawable> target, boolean isFirstResource) {
            ready = false;
            // Returning false leaves Glide to handle the result as usual, so a ready resource is
            // still set on the view.
            return false;
        }

        @Override
        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, boolean isFirstResource) {
            ready = true;
            return false;
        }
    }

    /** Glide decodes on its own threads and answers on the main looper: idle it until the listener is called. */
    private static Listener load(DrawableImageLoaderManager manager, Activity activity, int type, String img, ImageView view)
            throws InterruptedException {
        Listener listener = new Listener();
        manager.loadImage(activity, type, img, view, null, listener);
        // The loop runs at most 500 rounds of about 10 ms each, roughly 5 s, and then returns with
        // ready still null.
        for (int i = 0; i < 500 && listener.ready == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return listener;
    }

    @Test
    public void loadsADrawableAFileAndAnAssetIntoTheView() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File png = new File(activity.getCacheDir(), "tile.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // A real 8x8 PNG in the cache directory gives the file-path type an existing file to
            // decode.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        DrawableImageLoaderManager manager = new DrawableImageLoaderManager();
        String[][] images = {{"0", "logo"}, {"1", png.getPath()}, {"2", "launcher/focus_frame.png"}};
        for (String[] image : images) {
            ImageView view = new ImageView(activity);
            // Fixed 48x48 layout params let Glide find a target size without a layout pass.
            view.setLayoutParams(new ViewGroup.LayoutParams(48, 48));
            Listener listener = load(manager, activity, Integer.parseInt(image[0]), image[1], view);
            // The image string is the assertion message, so a failure names its case.
            assertEquals(image[1], Boolean.TRUE, listener.ready);
            assertNotNull(image[1], view.getDrawable());
        }
    }

    @Test
    public void noRequestForAMissingFileAnUnknownTypeOrAnApplicationContext() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DrawableImageLoaderManager manager = new DrawableImageLoaderManager();
        assertNull(manager.getRequestBuilder(activity, 1, "/no/such/tile.png"));
        assertNull(manager.getRequestBuilder(activity, 7, "logo"));
        assertNull(manager.getRequestBuilder(activity.getApplication(), 0, "logo"));
        // This is the control case: the same name yields a builder once the type and the context
        // are valid.
        assertNotNull(manager.getRequestBuilder(activity, 0, "logo"));
    }
}
