/*
 * Loads images into ImageViews and Glide targets. Almost every call is routed through one shared
 * DrawableImageLoaderManager. Two exceptions call Glide themselves: load fetches a URI with disk
 * caching only, and loadImageTransition builds a cross-fading request from the manager's
 * RequestBuilder. Helpers map config strings to ImageView scale types, resolve drawable resource
 * ids from file names, and normalize integer source types. A source type selects where a path is
 * read from: a drawable, a file, assets, an installed package or the network. Unrecognized types
 * collapse to SOURCE_TYPE_ERROR.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.brirevio.www.omcsdk.launcher.analysis.bean.resource.ImageRes;
import com.brirevio.www.omcsdk.launcher.tools.LauncherLog;
import com.brirevio.www.omcsdk.launcher.tools.glide.DrawableImageLoaderManager;
import com.brirevio.www.omcsdk.launcher.tools.glide.IImageLoader;
import com.brirevio.www.omcsdk.launcher.tools.glide.IImageLoaderManager;
import com.brirevio.www.omcsdk.launcher.tools.glide.MyDrawableImageViewTarget;
import com.brirevio.www.omcsdk.omcutils.SystemInfoUtil;

public class ImageUtils {
    private static final String TAG = "ImageUtils";
    /**
     * Placeholder id meaning "no placeholder". loadImage and loadImageTransition skip setting one
     * when they see it.
     */
    public static final int NO_PLACEHOLDER_ID = -1;
    /**
     * A single static manager shared by every caller. cancel, clear, pause and resume therefore
     * act on the same loader that all loadImage calls use.
     */
    private static final IImageLoaderManager<Drawable> mLoaderManager = new DrawableImageLoaderManager();

    // 取消正在加载的图片
    public static void cancel(Context context, ImageView view) {
        mLoaderManager.cancel(context, view);
    }

    /**
     * Delegates to the shared manager, so it clears the same cache that all loadImage calls
     * through the manager use.
     */
    public static void clearDiskCache(Context context) {
        mLoaderManager.clearDiskCache(context);
    }

    public static void clearMemory(Context context) {
        mLoaderManager.clearMemory(context);
    }

    /**
     * Returns null when the context is null, the package lookup finds nothing, or no
     * PackageManager is available. Otherwise the icon comes from the package's ApplicationInfo.
     */
    public static Drawable getAppIconByPackageName(final Context context, final String packageName) {
        if(context == null) {
            return null;
        }

        PackageInfo pkg = SystemInfoUtil.getPackageInfoByPkgName(context, packageName);
        if(pkg == null) {
            return null;
        }
        PackageManager pkgManager = context.getApplicationContext().getPackageManager();
        if(pkgManager == null) {
            return null;
        }
        ApplicationInfo app = pkg.applicationInfo;
        return app.loadIcon(pkgManager);
    }

    /**
     * Strips the extension so that a file name can be looked up as a drawable resource name.
     * "bg.9.png" gives "bg", cutting at the nine-patch marker. "icon.png" gives "icon". A name
     * without a dot is used as is. getIdentifier returns 0 when no drawable has that name.
     */
    public static int getDrawableRes(Context context, String imgName) {
        if(imgName == null) {
            LauncherLog.eLog(TAG, "getDrawableRes，name == null");
            return 0;
        }
        if(imgName.contains(".")) {
            if(imgName.contains(".9.")) {
                imgName = imgName.substring(0, imgName.lastIndexOf(".9."));
            } else {
                imgName = imgName.substring(0, imgName.lastIndexOf("."));
            }
        }
        return context.getResources().getIdentifier(imgName, "drawable", context.getPackageName());
    }

    public static ImageViewTarget<Drawable> getImageViewTarget(final ImageView view, final ScaleType scaleType) {
        if(view == null) {
            return null;
        }
        // The returned target applies the given scale type to the view. It is null when no view is
        // given.
        return new MyDrawableImageViewTarget(view, scaleType);
    }

    /**
     * Matches the exact uppercase names in ImageScaleTypeParamConstant. An empty string or any
     * unmatched value, such as lowercase "center", falls back to FIT_XY.
     */
    public static ScaleType getScaleType(final String scaleType) {
        if(TextUtils.isEmpty(scaleType)) {
            return ScaleType.FIT_XY;
        }

        ScaleType type = null;
        switch (scaleType) {
            case ImageScaleTypeParamConstant.CENTER:
                type = ScaleType.CENTER;
                break;
            case ImageScaleTypeParamConstant.CENTER_CROP:
                type = ScaleType.CENTER_CROP;
                break;
            case ImageScaleTypeParamConstant.CENTER_INSIDE:
                type = ScaleType.CENTER_INSIDE;
                break;
            case ImageScaleTypeParamConstant.FIT_CENTER:
                type = ScaleType.FIT_CENTER;
                break;
            case ImageScaleTypeParamConstant.FIT_XY:
                type = ScaleType.FIT_XY;
                break;
        }
        if(type == null) {
            type = ScaleType.FIT_XY;
        }
        return type;
    }

    /**
     * Quietly does nothing for an empty uri, a null view or a view without a context.
     */
    public static void load(String uri, ImageView view) {
        if(TextUtils.isEmpty(uri)) {
            return;
        }
        if(view == null) {
            return;
        }
        Context context = view.getContext();
        if(context == null) {
            return;
        }

        // Caches the decoded resource on disk but bypasses the memory cache. Repeated loads are
        // read back from disk instead of being kept in memory.
        RequestOptions requestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)// 设置缓存策略
                .skipMemoryCache(true);

        Glide.with(context)
                .load(uri)
                .apply(requestOptions)
                .into(view);
    }

    /**
     * Drawable sources are set synchronously from the resource id. If the id resolves to 0, the
     * view is given resource 0. Every other source type goes through the shared manager
     * asynchronously.
     */
    public static void loadFocus(Context context, int type, String path, ImageView imageView) {
        if(type == ImgSourceType.SOURCE_TYPE_DRAWABLE) {
            int resId = getDrawableRes(context, path);
            if(imageView != null) {
                imageView.setImageResource(resId);

            }
        } else {
            ImageUtils.loadImage(context, type, path, imageView);
        }
    }

    public static void loadImage(Context context, ImageRes imageRes, ImageView imageView) {
        ImageUtils.loadImage(context, imageRes, imageView, null);
    }

    /**
     * Passes null options when no placeholder is wanted. Otherwise it sets the placeholder on the
     * options returned by getDefaultRequestOptions.
     */
    public static void loadImage(Context context, ImageRes imageRes, int placeholderId, ImageView imageView) {
        RequestOptions requestOptions = null;
        if (placeholderId != NO_PLACEHOLDER_ID) {
            requestOptions = mLoaderManager.getDefaultRequestOptions();
            requestOptions.placeholder(placeholderId);
        }
        mLoaderManager.loadImage(context, imageRes, imageView, requestOptions, null);
    }

    public static void loadImage(Context context, ImageRes imageRes, ImageView imageView,
                                 IImageLoader.RequestListener<Drawable> listener) {
        mLoaderManager.loadImage(context, imageRes, imageView, null, listener);
    }

    public static void loadImage(Context context, int type, String path, ImageView imageView) {
        mLoaderManager.loadImage(context, type, path, imageView, null, null);
    }

    /**
     * Wraps the view in a MyDrawableImageViewTarget so that the chosen scale type is applied.
     */
    public static void loadImage(Context context, ImageRes imageRes, ImageView imageView, ScaleType scaleType,
                                 IImageLoader.RequestListener<Drawable> listener) {
        mLoaderManager.loadImage(context, imageRes, scaleType, getImageViewTarget(imageView, scaleType), null, listener);
    }

    public static void loadImage(Context context, ImageRes imageRes, ScaleType scaleType,
                                 Target<Drawable> target,
                                 IImageLoader.RequestListener<Drawable> listener) {
        mLoaderManager.loadImage(context, imageRes, scaleType, target, null, listener);
    }

    /**
     * Does nothing for a null imageRes, when neither the context nor the view yields a context, or
     * when the default image path is empty. Only the default image is loaded, and it cross-fades
     * in over any placeholder.
     */
    public static void loadImageTransition(Context context, ImageRes imageRes, int placeholderId,
                                           ImageView imageView) {
        if (imageRes == null) {
            return;
        }
        // Falls back to the view's own context so that callers may pass a null context.
        Context tempContext = context;
        if (tempContext == null && imageView != null) {
            tempContext = imageView.getContext();
        }
        if (tempContext != null) {
            if(!TextUtils.isEmpty(imageRes.getDefaultImg())) {

                RequestOptions requestOptions = mLoaderManager.getDefaultRequestOptions();
                if (placeholderId != NO_PLACEHOLDER_ID) {
                    // Keeps the returned options object so that the placeholder is part of what
                    // gets applied below.
                    requestOptions = requestOptions.placeholder(placeholderId);
                }

                // Normalizes the resource's source type first. An unknown value becomes
                // SOURCE_TYPE_ERROR before it reaches getRequestBuilder.
                final int type = getImgSourceType(imageRes.getImgSourceType());
                RequestBuilder<Drawable> requestBuilder = mLoaderManager.getRequestBuilder(tempContext, type, imageRes.getDefaultImg());


                // A null builder skips the load, leaving the view unchanged.
                if(requestBuilder != null) {
                    requestBuilder.apply(requestOptions)
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into(imageView);
                }
            }
        }
    }

    public static void pauseRequests(Context context) {
        mLoaderManager.pauseRequests(context);
    }

    public static void resumeRequests(Context context) {
        mLoaderManager.resumeRequests(context);
    }

    /**
     * Passes through the five known source codes, 0 to 4. Any other value, for example 7, becomes
     * SOURCE_TYPE_ERROR (-1).
     */
    public static int getImgSourceType(int sourceType) {
        if (ImgSourceType.SOURCE_TYPE_DRAWABLE == sourceType) {
            return ImgSourceType.SOURCE_TYPE_DRAWABLE;
        } else if (ImgSourceType.SOURCE_TYPE_FILE == sourceType) {
            return ImgSourceType.SOURCE_TYPE_FILE;
        } else if (ImgSourceType.SOURCE_TYPE_ASSETS == sourceType) {
            return ImgSourceType.SOURCE_TYPE_ASSETS;
        } else if (ImgSourceType.SOURCE_TYPE_PACKAGE == sourceType) {
            return ImgSourceType.SOURCE_TYPE_PACKAGE;
        } else if (ImgSourceType.SOURCE_TYPE_NETWORK == sourceType) {
            return ImgSourceType.SOURCE_TYPE_NETWORK;
        } else {
            return ImgSourceType.SOURCE_TYPE_ERROR;
        }
    }

    /**
     * Config string values accepted by getScaleType. The comparison is case-sensitive.
     */
    public interface ImageScaleTypeParamConstant {
        public static final String FIT_XY = "FIT_XY";
        public static final String FIT_CENTER = "FIT_CENTER";
        public static final String CENTER = "CENTER";
        public static final String CENTER_INSIDE = "CENTER_INSIDE";
        public static final String CENTER_CROP = "CENTER_CROP";
    }

    /**
     * Integer codes for where an image path is read from. loadFocus treats SOURCE_TYPE_DRAWABLE
     * specially, and getImgSourceType keeps only these values.
     */
    public interface ImgSourceType {
        public static final int SOURCE_TYPE_DRAWABLE = 0;
        public static final int SOURCE_TYPE_FILE = 1;
        public static final int SOURCE_TYPE_ASSETS = 2;
        public static final int SOURCE_TYPE_PACKAGE = 3;
        public static final int SOURCE_TYPE_NETWORK = 4;
        public static final int SOURCE_TYPE_ERROR = -1;
    }

    public interface RequestListener{
        boolean onLoadFailed(Object model, boolean isFirstResource);
        boolean onResourceReady(Drawable resource, Object model, boolean isFirstResource);
    }


}
