/*
 * Base class for pages built on the topic scroll panel layout. onCreateView lets the superclass
 * produce the root view, then stores the scroll container, the category scroll view and the
 * category container in protected fields for subclasses to fill and use.
 */
package com.brirevio.www.omcsdk.launcher.exhibition;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.brirevio.www.omcsdk.R;
import com.brirevio.www.omcsdk.launcher.exhibition.dynamic.views.OmcCategoryScrollView;

public abstract class ListColumnBaseFragment extends LauncherViewPagerBaseFragment {
    protected OmcCategoryScrollView mOmcCategoryScrollView;
    protected FrameLayout mContainer;
    protected FrameLayout mScrollContainer;

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_topic_scroll_panel;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each lookup leaves its field null when the returned root has no child with that id, for
        // instance when a subclass overrides getLayoutResource with a layout that lacks these ids.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        mScrollContainer = rootView.findViewById(R.id.hvScrollView_container);
        mOmcCategoryScrollView = rootView.findViewById(R.id.topic_hvScrollView);
        mContainer = rootView.findViewById(R.id.category_container);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
