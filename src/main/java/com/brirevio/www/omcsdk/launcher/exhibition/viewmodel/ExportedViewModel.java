/*
 * Holds LiveData for screen resource changes that observers share through this ViewModel.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.viewmodel;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.ViewModel;

public class ExportedViewModel extends ViewModel {

    private final MediatorLiveData<Integer> mMemberState = new MediatorLiveData<>();
    private final MediatorLiveData<ViewStateModel.ViewResourceChangeWrapper> mResourceChangeWLiveData = new MediatorLiveData<>();


    public MediatorLiveData<ViewStateModel.ViewResourceChangeWrapper> getResourceChangeWLiveData() {
        return mResourceChangeWLiveData;
    }
}
