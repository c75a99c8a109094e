/*
 * Image view for the theme background; it loads its ImageRes through ImageUtils.loadImage and
 * passes R.drawable.topic_bg as the drawable argument.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.views;

import android.content.Context;

import com.brirevio.www.omcsdk.R;
import com.brirevio.www.omcsdk.launcher.analysis.bean.resource.ImageRes;
import com.brirevio.www.omcsdk.launcher.exhibition.utils.ImageUtils;

/**
 * 主题的背景 View
 */

public class HomeBackgroundImageView extends OmcImageView {

    public HomeBackgroundImageView(Context context) {
        super(context);
    }

    public HomeBackgroundImageView(Context context, ImageRes res) {
        super(context, res);
    }

    public HomeBackgroundImageView(Context context, ImageRes res, int type) {
        super(context, res, type);
    }

    /**
     * Passes the view's own context, and itself as the load target.
     */
    @Override
    protected void immediatelyLoadImage(ImageRes res) {
        ImageUtils.loadImage(getContext(), res, R.drawable.topic_bg, this);
    }
}
