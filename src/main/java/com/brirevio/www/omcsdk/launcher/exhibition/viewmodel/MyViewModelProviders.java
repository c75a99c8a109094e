/*
 * Thin wrappers over ViewModelProviders.of for fragments and activities. A fragment-scoped
 * provider keeps ViewModels per fragment, while an activity-scoped one shares them across that
 * activity.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.viewmodel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

public class MyViewModelProviders {
    @NonNull
    public static ViewModelProvider of(@NonNull Fragment fragment) {
        return ViewModelProviders.of(fragment);
    }

    @NonNull
    public static ViewModelProvider of(@NonNull FragmentActivity activity) {
        return ViewModelProviders.of(activity);
    }

    /**
     * A null factory falls back to the default factory, the same as the one-argument overload.
     */
    @NonNull
    public static ViewModelProvider of(@NonNull Fragment fragment,
                                       @Nullable ViewModelProvider.Factory factory) {
        return ViewModelProviders.of(fragment, factory);
    }

    @NonNull
    public static ViewModelProvider of(@NonNull FragmentActivity activity,
                                       @Nullable ViewModelProvider.Factory factory) {
        return ViewModelProviders.of(activity, factory);
    }
}
