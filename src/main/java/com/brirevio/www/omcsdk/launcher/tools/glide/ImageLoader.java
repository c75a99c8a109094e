/*
 * Static Glide helper that loads an image into an ImageView from a Drawable, URL, File or resource
 * id, and can pause, resume or cancel requests. Every entry point first runs the same context
 * check: the call must be on the main thread, and the context, unwrapped through ContextWrapper
 * layers, must be a live Activity and not an Application. When the check fails nothing happens and
 * no callback fires. Most overloads cache everything on disk and bypass the memory cache.
 */
package com.brirevio.www.omcsdk.launcher.tools.glide;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Looper;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.brirevio.www.omcsdk.launcher.exhibition.utils.ImageUtils;

import java.io.File;

/**
 * Des	: 图片加载类
 */
public class ImageLoader {

    private static final String TAG = "ImageLoader";

    /**
     * Below API 17 Activity cannot report destruction, so the activity is treated as alive.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private static boolean assertNotDestroyed(Activity activity) {
        if (Build.VERSION.SDK_INT < 17 || !activity.isDestroyed()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The context passed must pass the check even though the view carries its own context.
     */
    public static void cancel(Context context, ImageView target){
        if (context != null && target != null && checkContext(context)) {
            Glide.with(context).clear(target);
        }
    }

    private static boolean checkContext(Context context) {
        if (null == context || !isOnMainThread() || context instanceof Application) {
            return false;
        } else if (context instanceof FragmentActivity) {
            return get((FragmentActivity) context);
        } else if (context instanceof Activity) {
            return get((Activity) context);
        } else if (context instanceof ContextWrapper) {
            return isInitImage(((ContextWrapper) context).getBaseContext());
        } else {
            return false;
        }
    }

    /**
     * Only reached after a main-thread check, so in practice this returns whether the activity is
     * still alive.
     */
    private static boolean get(FragmentActivity activity) {
        if (!isOnMainThread()) {
            return isInitImage(activity.getApplicationContext());
        } else {
            return assertNotDestroyed(activity);
        }
    }

    /**
     * Below API 11, or off the main thread, the check falls to the application context, which
     * isInitImage rejects.
     */
    private static boolean get(Activity activity) {
        if (!isOnMainThread() || Build.VERSION.SDK_INT < 11) {
            return isInitImage(activity.getApplicationContext());
        } else {
            return assertNotDestroyed(activity);
        }
    }

    /**
     * Recursion ends at an Activity, an Application, null, or a context that is not a
     * ContextWrapper. Only a live Activity gives true.
     */
    private static boolean isInitImage(Context context) {
        if (null == context) {
            return false;
        } else if (!isOnMainThread() || context instanceof Application) {
            return false;
        } else if (context instanceof FragmentActivity) {
            return get((FragmentActivity) context);
        } else if (context instanceof Activity) {
            return get((Activity) context);
        } else if (context instanceof ContextWrapper) {
            return isInitImage(((ContextWrapper) context).getBaseContext());
        } else {
            return false;
        }
    }

    private static boolean isOnMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void loadImage(Context context, Drawable drawable, ImageView imageView) {
        // NO_PLACEHOLDER_ID marks the case with no placeholder, so the four-argument overload
        // skips placeholderOf.
        loadImage(context, drawable, imageView, ImageUtils.NO_PLACEHOLDER_ID);
    }

    public static void pauseRequests(Context context) {
        if (checkContext(context)) {
            Glide.with(context).pauseRequests();
        }
    }

    public static void resumeRequests(Context context) {
        if (checkContext(context)) {
            Glide.with(context).resumeRequests();
        }
    }

    public static void loadImage(Context context, Drawable drawable, ImageView imageView, int placeId) {
        if (isInitImage(context)) {
            // A real placeholder id is shown while the drawable loads. Caching is the same in both
            // branches.
            if (placeId != ImageUtils.NO_PLACEHOLDER_ID) {
                RequestOptions options = RequestOptions.placeholderOf(placeId).diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true);
                Glide.with(context).asDrawable().load(drawable).apply(options).into(imageView);
            } else {
                RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true);
                Glide.with(context).asDrawable().load(drawable).apply(options).into(imageView);
            }
        }
    }

    public static void loadImage(String url, ImageView imageView) {
        Context context = null;
        // Without a view there is no context, isInitImage returns false, and the call does
        // nothing.
        if (imageView == null){
            context = null;
        } else {
            context = imageView.getContext();
        }
        if (isInitImage(context)) {
            RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true);
            Glide.with(context).asDrawable().load(url).apply(options).into(imageView);
        }
    }

    public static void loadImage(String url, int radius, Drawable defImg, ImageView imageView, final ImageUtils.RequestListener listener) {
        Context context = null;
        if (imageView == null){
            context = null;
        } else {
            context = imageView.getContext();
        }
        if (isInitImage(context)) {
            // With a radius of 0 and a null defImg, no options are applied. Glide's default
            // caching is then used, including the memory cache, unlike the other overloads.
            RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(url);
            if (radius > 0 || defImg != null){
                RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true);
                // A radius of 12 centre-crops the image and then rounds its corners by 12. The
                // placeholder is not transformed.
                if (radius > 0){
                    options = options.transforms(
                            new CenterCrop(),
                            new RoundedCorners(radius));
                }
                if (defImg != null) {
                    options = options.placeholder(defImg);
                }
                requestBuilder = requestBuilder.apply(options);
            }
            if (null != listener) {
                // The adapter drops the exception, target and data source, and returns the
                // caller's value to Glide, where true means the caller handled the event.
                requestBuilder = requestBuilder.addListener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return listener.onLoadFailed(model,isFirstResource);
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                                   DataSource dataSource, boolean isFirstResource) {
                        return listener.onResourceReady(resource,model,isFirstResource);
                    }
                });
            }

            requestBuilder.into(imageView);
        }
    }

    public static void loadImage(Context context, File file, ImageView imageView) {
        if (isInitImage(context)) {
            RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true);
            Glide.with(context).asDrawable().load(file).apply(options).into(imageView);
        }
    }

    public static void loadImage(Context context, int drawableId, ImageView imageView) {
        if (isInitImage(context)) {
            RequestOptions options = new RequestOptions();
            options.diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true);
            Glide.with(context).asDrawable().load(drawableId).apply(options).into(imageView);
        }
    }

    /**
     * The cross-fade from placeholder to image is only added when a placeholder id is given.
     */
    public static void loadImage(String url, ImageView imageView, int placeId) {
        Context context = null;
        if (imageView == null){
            context = null;
        } else {
            context = imageView.getContext();
        }
        if (isInitImage(context)) {
            if (placeId != ImageUtils.NO_PLACEHOLDER_ID){
                RequestOptions options = RequestOptions.placeholderOf(placeId).diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true);
                Glide.with(context).asDrawable().load(url).apply(options).transition(DrawableTransitionOptions.withCrossFade()).into(imageView);
            } else {
                RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true);
                Glide.with(context).asDrawable().load(url).apply(options).into(imageView);
            }
        }
    }
}
