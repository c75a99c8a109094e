/*
 * ImageView target for Glide that sets an optional scale type on the view just before a non-null
 * drawable or resource is shown. Null drawables are ignored, so the view keeps its current image
 * when Glide would clear it. This happens when a load starts or is cleared with no placeholder.
 * With the one-argument constructor the view's scale type is never changed.
 */
package com.brirevio.www.omcsdk.launcher.tools.glide;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.request.target.DrawableImageViewTarget;

public class MyDrawableImageViewTarget extends DrawableImageViewTarget {

    /**
     * Null means the view's own scale type is left as it is.
     */
    private final ImageView.ScaleType mScaleType;

    public MyDrawableImageViewTarget(ImageView view) {
        super(view);
        mScaleType = null;
    }

    public MyDrawableImageViewTarget(ImageView view, ImageView.ScaleType scaleType) {
        super(view);
        mScaleType = scaleType;
    }

    private void setScaleType(){
        if (null != mScaleType) {
            view.setScaleType(mScaleType);
        }
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        super.onLoadStarted(placeholder);
    }

    @Override
    public void setDrawable(Drawable drawable) {
        // Glide passes placeholder, error and clear drawables here, and a null one would normally
        // blank the view.
        if (null != drawable){
            setScaleType();
            super.setDrawable(drawable);
        }
    }

    @Override
    protected void setResource(Drawable resource) {
        // Glide calls this with null at load start and on failure. Skipping it leaves the previous
        // image in place until the new one arrives.
        if (null != resource) {
            setScaleType();
            super.setResource(resource);
        }
    }
}
