/*
 * Wraps a Glide-based loader for result type T: one side builds a RequestBuilder from a model or
 * from a path type and string, the other runs it with options, a listener and either a Target or
 * an ImageView.
 */
package com.brirevio.www.omcsdk.launcher.tools.glide;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

/**
 * Des	: 图片加载接口
 */
public interface IImageLoader<T> {

    /**
     * Both cancel overloads act on the request bound to the given Target or ImageView.
     */
    void cancel(Context context, Target<T> target);

    void cancel(Context context, ImageView imageView);

    void clearDiskCache(Context context);

    void clearMemory(Context context);

    /**
     * Takes a builder such as getRequestBuilder returns and sends the result to a Target; the next
     * overload sends it to an ImageView.
     */
    void dealLoad(RequestBuilder<T> requestBuilder, RequestOptions requestOptions,
                  RequestListener<T> requestListener, Target<T> target);

    void dealLoad(RequestBuilder<T> requestBuilder, RequestOptions requestOptions,
                  RequestListener<T> requestListener, ImageView imageView);

    RequestOptions getDefaultRequestOptions();

    RequestBuilder<T> getRequestBuilder(Context context, Object obj);

    /**
     * @param mImagePathType 0 drawable名称，1 文件，2 assets，3 应用包名(图标)，4 网络或其他
     */
    RequestBuilder<T> getRequestBuilder(Context context, int mImagePathType, String defaultImg);

    /**
     * Pause and resume act on the requests tied to the given context.
     */
    void pauseRequests(Context context);

    void resumeRequests(Context context);

    /**
     * 加载结果回调，返回true时不再由Glide设置到target上
     */
    interface RequestListener<T> {

        boolean onLoadFailed(Object model, Target<T> target, boolean isFirstResource);

        boolean onResourceReady(T resource, Object model, Target<T> target, boolean isFirstResource);
    }
}
