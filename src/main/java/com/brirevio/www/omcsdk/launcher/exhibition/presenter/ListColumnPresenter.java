/*
 * Loads the columns of a dynamic panel and passes them, wrapped as items, to an attached view.
 * getColumn answers from mList when an earlier non-empty result exists. Otherwise it starts a
 * request through RequestFactory and keeps the returned call so detach can cancel it. Responses
 * are filtered and parsed, and results and errors reach the view on the main looper, posted there
 * from other threads. mList is set to each delivered list, null included, so the last delivery
 * decides whether the next getColumn goes to the network.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.presenter;

import android.os.Handler;
import android.os.Looper;

import com.brirevio.www.omcsdk.launcher.analysis.bean.panel.DynamicPanel;
import com.brirevio.www.omcsdk.launcher.analysis.bean.panel.base.Panel;
import com.brirevio.www.omcsdk.launcher.exhibition.dynamic.IItemWrapper;
import com.brirevio.www.omcsdk.launcher.exhibition.dynamic.ItemWrapper;
import com.brirevio.www.omcsdk.launcher.exhibition.factory.RequestFactory;
import com.brirevio.www.omcsdk.launcher.exhibition.iview.IListColumnView;
import com.brirevio.www.omcsdk.launcher.launcherapi.LauncherApiCall;
import com.brirevio.www.omcsdk.launcher.launcherapi.LauncherApiCallback;
import com.brirevio.www.omcsdk.launcher.launcherapi.bean3.ColumnV3;
import com.brirevio.www.omcsdk.launcher.omcLauncherM.OMCLauncherCall;
import com.brirevio.www.omcsdk.omcutils.OMCError;

import java.util.ArrayList;
import java.util.List;

public class ListColumnPresenter implements IListColumnPresenter<IListColumnView> {
    private IListColumnView mView;
    /**
     * Set only when a result is delivered to an attached view. It is reused for any panel passed
     * to getColumn.
     */
    private List<IItemWrapper<Panel, ColumnV3>> mList;
    /**
     * Holds only the request in flight; both callbacks clear it.
     */
    private LauncherApiCall mLauncherApiCall;



    @Override
    public void detach() {
        // The view is cleared before the call is cancelled, so a callback that still runs finds no
        // view and delivers nothing.
        mView = null;
        LauncherApiCall call = mLauncherApiCall;
        if (call != null){
            call.cancel();
        }
        mLauncherApiCall = null;
    }

    @Override
    public void getColumn(final DynamicPanel dynamicPanel) {
        // A null panel is answered right away with a null list, without a request.
        if (dynamicPanel == null){
            onColumnSuccess(dynamicPanel, null);
            return;
        }

        if (mList != null && mList.size() > 0){
            onColumnSuccess(dynamicPanel, mList);
            return;
        }

        // Keeps the call so detach can cancel it.
        mLauncherApiCall = RequestFactory.getColumn(dynamicPanel.getDynamicPanelId(), new LauncherApiCallback<List<ColumnV3> >() {
            @Override
            public void onError(OMCLauncherCall call, OMCError error) {
                mLauncherApiCall = null;
                // Network failures reach the view with type 1.
                onViewError(error, 1);
            }

            @Override
            public void onResponse(List<ColumnV3> data) {
                mLauncherApiCall = null;
                // A null or empty response is delivered as a null list, which also clears mList.
                if (data != null && data.size() > 0 ){
                    onParse(dynamicPanel, data);
                } else{
                    onColumnSuccess(dynamicPanel, null);
                }
            }
        });

    }

    private void onParse(final DynamicPanel dynamicPanel, List<ColumnV3> data) {
        List<IItemWrapper<Panel, ColumnV3>> list = new ArrayList<>(data.size());
        for (int i = 0; i < data.size(); i++) {
            ColumnV3 column = data.get(i);
            // Skips null columns and columns whose isConfigurationTypeData is false, and parses
            // each kept column before wrapping it. If every column is skipped, an empty list is
            // delivered, so the next getColumn fetches again.
            if (column == null || !column.isConfigurationTypeData()){
                continue;
            }
            column.parse();
            list.add(new ItemWrapper(dynamicPanel, column));
        }

        onColumnSuccess(dynamicPanel, list);
    }

    private void onViewError(final OMCError omcError, final int type) {
        if (mView != null){
            // On the main thread the view is called directly; from any other thread the call is
            // posted to the main looper.
            if (Looper.myLooper() == Looper.getMainLooper()){
                mView.onError(omcError, type);
            } else {
                final Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checks the view again, because detach may run before the posted task
                        // does.
                        if (mView != null){
                            mView.onError(omcError, type);
                        }

                    }
                });
            }
        }
    }

    /**
     * Stores the list and notifies the view on the main thread, and only while a view is attached
     * at call time.
     */
    private void onColumnSuccess(final DynamicPanel dynamicPanel, final List<IItemWrapper<Panel, ColumnV3>> data){
        if (mView != null){
            if (Looper.myLooper() == Looper.getMainLooper()){
                mList = data;
                mView.onColumn(dynamicPanel, data);
            } else {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Set inside the posted task, so mList changes only on the main thread.
                        mList = data;
                        if (mView != null){
                            mView.onColumn(dynamicPanel, data);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void attach(IListColumnView view) {
        mView = view;
    }




}
