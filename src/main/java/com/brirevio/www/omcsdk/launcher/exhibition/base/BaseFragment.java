/*
 * Abstract fragment whose view is inflated from a layout id supplied by a subclass, with
 * onCreateView handing off to an overridable inflation hook.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {
    protected int mResource;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return onInflateTitleView(inflater, container, savedInstanceState);
    }

    protected abstract int getLayoutResource();

    protected View onInflateTitleView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mResource = getLayoutResource();
        // Passing false keeps the view unattached, because the fragment attaches the returned view
        // to the container itself.
        return inflater.inflate(mResource, container, false);
    }
}
