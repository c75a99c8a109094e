/*
 * Abstract image-loading manager that forwards every operation to the IImageLoader given to its
 * constructor, and adds request-shaping logic in front of loads. The ImageRes overloads turn a
 * resource description into a path-type code and a path string, add rounded-corner transforms when
 * needed, then call the path-based overloads. Those overloads get a RequestBuilder, fill in
 * default options if none were given, and pass both to the loader's dealLoad. Subclasses can
 * override any step to add their own logic.
 */
package com.brirevio.www.omcsdk.launcher.tools.glide;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.brirevio.www.omcsdk.launcher.analysis.bean.resource.ImageRes;
import com.brirevio.www.omcsdk.launcher.exhibition.utils.ImageUtils;

/**
 * Des	: 图片加载管理抽象类， 可以实现此类创建自己的代理，添加自己的代理逻辑
 */
public abstract class AImageLoaderManager<T> implements IImageLoaderManager<T> {

    /**
     * Set once in the constructor and used for every delegated call, so it must not be null.
     */
    private final IImageLoader<T> mIImageLoader;

    public AImageLoaderManager(IImageLoader<T> imageLoader) {
        mIImageLoader = imageLoader;
    }

    /**
     * Falls back to the view's own context only when the caller passed none. A non-null context is
     * returned unchanged.
     */
    private static Context getContext(Context context, ImageView imageView){
        if (context == null && imageView != null){
            context = imageView.getContext();
        }
        return context;
    }

    /**
     * Adds a scale-type-based optional transformation only when the options have none yet and
     * allow one. For example, options already given CenterCrop plus RoundedCorners from a positive
     * border radius come back unchanged whatever the scale type. Each case transforms a clone, so
     * the caller's options object is left as it was. Scale types not listed here, such as CENTER
     * or MATRIX, fall through and return the options unchanged.
     */
    private static RequestOptions getRequestOptions(RequestOptions requestOptions, ImageView.ScaleType scaleType) {
        if (!requestOptions.isTransformationSet() && requestOptions.isTransformationAllowed()) {
            if (null != scaleType){
                RequestOptions clone;
                switch (scaleType) {
                    case FIT_XY:
                        clone = requestOptions.clone();
                        return clone.optionalCenterInside();
                    case CENTER_CROP:
                        clone = requestOptions.clone();
                        return clone.optionalCenterCrop();
                    case CENTER_INSIDE:
                        clone = requestOptions.clone();
                        return clone.optionalCenterInside();
                    case FIT_START:
                    case FIT_END:
                    case FIT_CENTER:
                        clone = requestOptions.clone();
                        return clone.optionalFitCenter();
                }
            }
            // Reached for a null scale type or one with no case above.
            return requestOptions;
        }
        return requestOptions;
    }

    @Override
    public void cancel(Context context, Target<T> target){
        mIImageLoader.cancel(context, target);
    }

    @Override
    public void clearDiskCache(Context context){
        mIImageLoader.clearDiskCache(context);
    }

    @Override
    public void clearMemory(Context context){
        mIImageLoader.clearMemory(context);
    }

    @Override
    public RequestOptions getDefaultRequestOptions(){
        return mIImageLoader.getDefaultRequestOptions();
    }

    @Override
    public RequestBuilder<T> getRequestBuilder(Context context, int mImagePathType, String defaultImg) {
        return mIImageLoader.getRequestBuilder(context,mImagePathType,defaultImg);
    }

    @Override
    public void loadImage(Context context, ImageRes imgRes, ImageView imageView,
                          RequestOptions requestOptions, IImageLoader.RequestListener<T> requestListener) {
        // Filled here because transforms() below would otherwise be called on null.
        if (null == requestOptions) {
            requestOptions = mIImageLoader.getDefaultRequestOptions();
        }
        if (null != imgRes){
            int mImagePathType = ImageUtils.getImgSourceType(imgRes.getImgSourceType());
            int borderRadius = imgRes.getBorderRadius();
            // A radius of 8 gives CenterCrop first and then RoundedCorners(8), so corners are
            // rounded on the cropped image. These transforms replace any set earlier on the
            // options. With a radius of 0 or less, the options pass through as they are.
            if (borderRadius > 0){
                requestOptions = requestOptions.transforms(
                        new CenterCrop(),
                        new RoundedCorners(borderRadius));
            }
            // A null imgRes loads nothing and calls no listener.
            loadImage(context,mImagePathType,imgRes.getDefaultImg(),imageView,requestOptions,requestListener);
        }
    }

    @Override
    public void pauseRequests(Context context) {
        mIImageLoader.pauseRequests(context);
    }

    @Override
    public void resumeRequests(Context context) {
        mIImageLoader.resumeRequests(context);
    }

    @Override
    public void cancel(Context context, ImageView imageView){
        mIImageLoader.cancel(context, imageView);
    }

    @Override
    public void loadImage(Context context, ImageRes imgRes, ImageView.ScaleType scaleType, Target<T> target,
                          RequestOptions requestOptions, IImageLoader.RequestListener<T> requestListener) {
        if (null == requestOptions) {
            requestOptions = mIImageLoader.getDefaultRequestOptions();
        }
        if (null != imgRes){
            int mImagePathType = ImageUtils.getImgSourceType(imgRes.getImgSourceType());
            int borderRadius = imgRes.getBorderRadius();
            if (borderRadius > 0){
                requestOptions = requestOptions.transforms(
                        new CenterCrop(),
                        new RoundedCorners(borderRadius));
            }
            // The scale type only takes effect when no rounded-corner transform was set above.
            loadImage(context,mImagePathType,imgRes.getDefaultImg(),scaleType,target,requestOptions,requestListener);
        }
    }

    @Override
    public void loadImage(Context context, int mImagePathType, String defaultImg, ImageView imageView,
                          RequestOptions requestOptions, IImageLoader.RequestListener<T> requestListener){
        // The view-based path can work out its context from the view. The target-based overload
        // below cannot, so there a null context loads nothing.
        context = getContext(context,imageView);
        if (context != null && !TextUtils.isEmpty(defaultImg)) {
            // Goes straight to the loader. The target overload calls this class's own
            // getRequestBuilder instead, so a subclass override of that method only affects target
            // loads.
            RequestBuilder<T> requestBuilder = mIImageLoader.getRequestBuilder(context, mImagePathType, defaultImg);
            if (null != requestBuilder) {
                if (null == requestOptions){
                    requestOptions = mIImageLoader.getDefaultRequestOptions();
                }
                mIImageLoader.dealLoad(requestBuilder,requestOptions,requestListener, imageView);
            }
        }
    }

    @Override
    public void loadImage(Context context, int mImagePathType, String defaultImg, ImageView.ScaleType scaleType,
                          Target<T> target, RequestOptions requestOptions, IImageLoader.RequestListener<T> requestListener) {
        if (context != null && !TextUtils.isEmpty(defaultImg)) {
            // A null builder means the path type or path could not be resolved, and the load is
            // silently dropped.
            RequestBuilder<T> requestBuilder = getRequestBuilder(context, mImagePathType, defaultImg);
            if (null != requestBuilder) {
                if (null == requestOptions) {
                    requestOptions = mIImageLoader.getDefaultRequestOptions();
                }
                // Runs after the null check, because getRequestOptions dereferences the options.
                requestOptions = getRequestOptions(requestOptions, scaleType);
                mIImageLoader.dealLoad(requestBuilder,requestOptions,requestListener,target);
            }
        }
    }
}
