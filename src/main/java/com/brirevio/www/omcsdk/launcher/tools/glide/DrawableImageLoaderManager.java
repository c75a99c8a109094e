/*
 * Specialises AImageLoaderManager to Drawable results by handing a new DrawableImageLoader to the
 * parent constructor.
 */
package com.brirevio.www.omcsdk.launcher.tools.glide;

import android.graphics.drawable.Drawable;

/**
 * Des	: Drawable 图片加载管理，使用 {@link DrawableImageLoader}
 */
public class DrawableImageLoaderManager extends AImageLoaderManager<Drawable> {

    public DrawableImageLoaderManager() {
        super(new DrawableImageLoader());
    }
}
