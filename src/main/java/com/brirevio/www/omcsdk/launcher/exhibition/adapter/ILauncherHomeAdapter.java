/*
 * Defines two nested contracts, one initializing a view model from a value and a FragmentActivity
 * then destroying it, one registering with a Context then unregistering, plus factories for each.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.adapter;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

public interface ILauncherHomeAdapter {

    interface ViewModelAdapter<T>{

        void destroyViewModel();

        void initViewModel(T t,FragmentActivity fragmentActivity);
    }

    interface RegisterAdapter{
        void register(Context context);

        void unRegister();
    }

    ViewModelAdapter initViewModelAdapter();

    RegisterAdapter intRegisterAdapter();
}
