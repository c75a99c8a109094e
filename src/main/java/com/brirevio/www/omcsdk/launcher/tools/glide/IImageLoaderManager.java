/*
 * Front of the image loading layer for result type T: callers pass either an ImageRes or a path
 * type with a string and receive the image in an ImageView or in a Target. Cache, cancel, pause
 * and resume calls mirror those of IImageLoader.
 */
package com.brirevio.www.omcsdk.launcher.tools.glide;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.brirevio.www.omcsdk.launcher.analysis.bean.resource.ImageRes;

/**
 * Des	: 图片加载管理接口
 */
public interface IImageLoaderManager<T> {

    void cancel(Context context, Target<T> target);

    void cancel(Context context, ImageView imageView);

    void clearDiskCache(Context context);

    void clearMemory(Context context);

    RequestOptions getDefaultRequestOptions();

    /**
     * Same path type codes as IImageLoader: 0 drawable name, 1 file, 2 assets, 3 package icon, 4
     * network or other.
     */
    RequestBuilder<T> getRequestBuilder(Context context, int mImagePathType, String defaultImg);

    void loadImage(Context context, ImageRes imgRes, ImageView imageView,
                   RequestOptions requestOptions, IImageLoader.RequestListener<T> requestListener);

    /**
     * The Target overloads take a ScaleType as well; the ImageView overloads take none.
     */
    void loadImage(Context context, ImageRes imgRes, ImageView.ScaleType scaleType, Target<T> target,
                   RequestOptions requestOptions, IImageLoader.RequestListener<T> requestListener);

    void loadImage(Context context, int mImagePathType, String defaultImg, ImageView imageView,
                   RequestOptions requestOptions, IImageLoader.RequestListener<T> requestListener);

    void loadImage(Context context, int mImagePathType, String defaultImg, ImageView.ScaleType scaleType,
                   Target<T> target, RequestOptions requestOptions, IImageLoader.RequestListener<T> requestListener);

    void pauseRequests(Context context);

    void resumeRequests(Context context);
}
