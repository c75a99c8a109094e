/*
 * Glide-backed IImageLoader for Drawables that checks the context before every Glide call.
 * isInitImage and checkContext pass only on the main thread and only for a non-Application context
 * that resolves, through ContextWrapper layers, to an Activity that is not destroyed.
 * getRequestBuilder turns a numeric path type and a path string into a Glide model: resource id,
 * URL string, app icon, asset URI or File. dealLoad attaches an adapter for the caller's listener,
 * applies options, and starts the load into a Target or an ImageView. Cache clearing makes an
 * exception and also accepts an Application context.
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
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.brirevio.www.omcsdk.launcher.exhibition.utils.ImageUtils;
import com.brirevio.www.omcsdk.omcutils.LogUtil;

import java.io.File;

/**
 * Des	: 图片加载类
 */
public class DrawableImageLoader implements IImageLoader<Drawable> {

    private static final String TAG = "DrawableImageLoader";

    /**
     * Below API 17 Activity has no isDestroyed, so the activity is treated as alive there.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private static boolean assertNotDestroyed(Activity activity) {
        return Build.VERSION.SDK_INT < 17 || !activity.isDestroyed();
    }

    /**
     * Has the same logic as isInitImage and guards pause and resume requests.
     */
    private static boolean checkContext(Context context) {
        if (null == context || !isOnMainThread() || context instanceof Application) {
            return false;
        }
        if (context instanceof FragmentActivity) {
            return get((FragmentActivity) context);
        } else if (context instanceof Activity) {
            return get((Activity) context);
        } else if (context instanceof ContextWrapper) {
            return isInitImage(((ContextWrapper) context).getBaseContext());
        }
        return false;
    }

    /**
     * isInitImage and checkContext have already checked for the main thread before calling here.
     * Off the main thread this falls back to the application context, which isInitImage turns
     * down, so the result is false.
     */
    private static boolean get(FragmentActivity activity) {
        if (!isOnMainThread()) {
            return isInitImage(activity.getApplicationContext());
        }

        return assertNotDestroyed(activity);
    }

    /**
     * Below API 11 the application context is checked, and isInitImage rejects it, so the result
     * is false on those versions.
     */
    private static boolean get(Activity activity) {
        if (!isOnMainThread() || Build.VERSION.SDK_INT < 11) {
            return isInitImage(activity.getApplicationContext());
        }
        return assertNotDestroyed(activity);
    }

    /**
     * A ContextWrapper that is not an Activity is unwrapped recursively. For example, a
     * ContextThemeWrapper around an Activity ends in get(Activity). A wrapper whose base is
     * neither a wrapper nor an Activity gives false. An Application context always gives false, so
     * loads and cancels made with one do nothing.
     */
    private static boolean isInitImage(Context context) {
        if (null == context) {
            return false;
        }
        if (!isOnMainThread() || context instanceof Application) {
            return false;
        }
        if (context instanceof FragmentActivity) {
            return get((FragmentActivity) context);
        } else if (context instanceof Activity) {
            return get((Activity) context);
        } else if (context instanceof ContextWrapper) {
            return isInitImage(((ContextWrapper) context).getBaseContext());
        }
        return false;
    }

    private static boolean isOnMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    @Override
    public void cancel(Context context, Target<Drawable> target){
        // With an Application context or off the main thread the target is not cleared.
        if (context != null && target != null && isInitImage(context)) {
            Glide.with(context).clear(target);
        }
    }

    @Override
    public void cancel(Context context, ImageView imageView){
        if (imageView != null){
            if (context == null){
                // The view's context is used when none was passed, as in the manager's view path.
                context = imageView.getContext();
            }
            if (isInitImage(context) ){
                Glide.with(context).clear(imageView);
            }
        }
    }

    @Override
    public void clearDiskCache(Context context){
        if (context != null) {
            // An Application context skips the activity check here, so caches can be cleared from
            // a non-UI component. Any other context must pass isInitImage.
            if (context instanceof Application) {
                Glide.get(context).clearDiskCache();
            } else if (isInitImage(context)){
                Glide.get(context).clearDiskCache();
            }
        }
    }

    @Override
    public void clearMemory(Context context){
        if (context != null) {
            if (context instanceof Application) {
                Glide.get(context).clearMemory();
            } else if (isInitImage(context)){
                Glide.get(context).clearMemory();
            }
        }
    }

    /**
     * Nothing happens when the builder or the target is null. The listener adapter drops the
     * GlideException and DataSource, and passes the caller's return value back to Glide. A true
     * return tells Glide the caller handled the event.
     */
    @Override
    public void dealLoad(RequestBuilder<Drawable> requestBuilder, RequestOptions requestOptions,
                         RequestListener<Drawable> requestListener, Target<Drawable> target) {
        if (requestBuilder != null && target != null) {
            if (null != requestListener) {
                requestBuilder.addListener(new com.bumptech.glide.request.RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model,
                                                Target<Drawable> target, boolean isFirstResource) {
                        return requestListener.onLoadFailed(model,target,isFirstResource);
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource,
                                                   boolean isFirstResource) {
                        return requestListener.onResourceReady(resource,model,target,isFirstResource);
                    }
                });
            }
            // Falls back to the defaults again, because this method can be called directly and not
            // only through the manager.
            if (null == requestOptions){
                requestOptions = getDefaultRequestOptions();
            }
            requestBuilder.apply(requestOptions).into(target);
        }
    }

    @Override
    public void dealLoad(RequestBuilder<Drawable> requestBuilder, RequestOptions requestOptions,
                         RequestListener<Drawable> requestListener, final ImageView imageView) {
        if (requestBuilder != null && imageView != null) {
            if (null != requestListener) {
                // Unlike the target variant, this one logs the Glide failure before passing it on
                // to the caller's listener.
                requestBuilder.addListener(new com.bumptech.glide.request.RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        LogUtil.e(TAG,"GlideException",e);
                        return requestListener.onLoadFailed(model,target,isFirstResource);
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                                   DataSource dataSource, boolean isFirstResource) {
                        return requestListener.onResourceReady(resource,model,target,isFirstResource);
                    }
                });
            } else {
                // Even without a caller listener, failures are logged. Returning false in both
                // callbacks lets Glide go on with its normal handling: the error drawable on
                // failure, and setting the resource on success.
                requestBuilder.addListener(new com.bumptech.glide.request.RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        LogUtil.e(TAG,"GlideException",e);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                                   DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                });
            }

            if (null == requestOptions){
                requestOptions = getDefaultRequestOptions();
            }
            requestBuilder.apply(requestOptions).into(imageView);
        }
    }

    @Override
    public RequestOptions getDefaultRequestOptions(){
        // Each call builds a fresh instance, so callers can change it freely. All decoded and
        // source data go to disk, and the memory cache is bypassed.
        return new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(true);
    }

    @Override
    public RequestBuilder<Drawable> getRequestBuilder(Context context, Object  obj){
        // The model is passed to Glide as an Object. An Integer is loaded as a resource id, a
        // String as a URI or URL, and a File or Drawable directly.
        if (null != obj && null != context && isInitImage(context)){
            return Glide.with(context).asDrawable().load(obj);
        }
        return null;
    }

    @Override
    public RequestBuilder<Drawable> getRequestBuilder(Context context, int mImagePathType, String defaultImg){
        if (context != null && !TextUtils.isEmpty(defaultImg)) {
            RequestBuilder<Drawable> requestBuilder = null;
            // The numeric path types come from ImageUtils.getImgSourceType. Any code not listed
            // logs an error and gives a null builder, which the callers treat as nothing to load.
            switch (mImagePathType) {
                case 0:
                    // drawable resource name
                    int defRes = ImageUtils.getDrawableRes(context, defaultImg);
                    // Boxing makes the call pick the Object overload, so Glide receives an Integer
                    // and treats it as a resource id.
                    requestBuilder = getRequestBuilder(context,Integer.valueOf(defRes));
                    break;
                case 4:
                    // The string is handed to Glide unchanged, for example as a network URL.
                    requestBuilder = getRequestBuilder(context, defaultImg);
                    break;
                case 3:
                    // icon of an installed app
                    Drawable drawable = ImageUtils.getAppIconByPackageName(context,defaultImg);
                    // A package with no icon found logs an error and gives a null builder.
                    if (null != drawable){
                        requestBuilder = getRequestBuilder(context, drawable);
                    } else {
                        LogUtil.e(TAG, "source_type_package error, defaultImg = "+defaultImg);
                    }
                    break;
                case 2:
                    // file in the assets folder
                    if(defaultImg.startsWith(File.separator)) {
                        defaultImg = "file:///android_asset" + defaultImg;
                    } else {
                        defaultImg = "file:///android_asset" + File.separator + defaultImg;
                    }
                    requestBuilder = getRequestBuilder(context, defaultImg);
                    break;
                case 1:
                    File localFile = new File(defaultImg);
                    // Checked before loading so that a missing file logs an error and gives null,
                    // instead of starting a request.
                    if (localFile.exists()) {
                        requestBuilder = getRequestBuilder(context, localFile);
                    } else {
                        LogUtil.e(TAG, "file no exists, defaultImg = "+defaultImg);
                    }
                    break;
                default:
                    LogUtil.e(TAG,"mImagePathType error = "+mImagePathType);
                    break;
            }

            return requestBuilder;
        }
        return null;
    }

    @Override
    public void pauseRequests(Context context) {
        // Pausing is skipped unless the context passes the same main-thread and live-activity
        // checks.
        if (checkContext(context)) {
            Glide.with(context).pauseRequests();
        }
    }

    @Override
    public void resumeRequests(Context context) {
        if (checkContext(context)) {
            Glide.with(context).resumeRequests();
        }
    }
}
