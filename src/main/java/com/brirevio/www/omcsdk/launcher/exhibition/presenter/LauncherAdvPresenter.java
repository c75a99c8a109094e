/*
 * Drives launcher ads. AdvController loads ads according to a load configuration, and its strategy
 * reports the outcome through mIAdvCallback. On success the result goes to LauncherAdvShowHelper,
 * whose listener forwards start, show and end events to the attached view. attach, detach, onPause
 * and onResume pass the view lifecycle on to both the helper and the controller's lifecycle
 * callback. Events that arrive while no view is attached are dropped.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.presenter;

import android.content.Context;

import com.brirevio.www.omcsdk.launcher.exhibition.adv.bean.IAdvLoadConfiguration;
import com.brirevio.www.omcsdk.launcher.exhibition.adv.callbacks.IAdvCallback;
import com.brirevio.www.omcsdk.launcher.exhibition.adv.callbacks.IAdvFailure;
import com.brirevio.www.omcsdk.launcher.exhibition.adv.callbacks.IAdvSuccess;
import com.brirevio.www.omcsdk.launcher.exhibition.adv.factory.AdvBeanFactory;
import com.brirevio.www.omcsdk.launcher.exhibition.adv.manager.AdvController;
import com.brirevio.www.omcsdk.launcher.exhibition.adv.manager.IAdvControllerStrategy;
import com.brirevio.www.omcsdk.launcher.exhibition.adv.manager.IAdvLifecycleCallback;
import com.brirevio.www.omcsdk.launcher.exhibition.adv.manager.IAdvLifecycleController;
import com.brirevio.www.omcsdk.launcher.exhibition.helper.ILauncherAdvShowHelper;
import com.brirevio.www.omcsdk.launcher.exhibition.helper.LauncherAdvShowHelper;
import com.brirevio.www.omcsdk.launcher.exhibition.iview.ILauncherAdvView;

public class LauncherAdvPresenter implements ILauncherAdvPresenter {
    private static final String TAG = "LauncherAdvPresenter";

    private ILauncherAdvView mView;
    private final IAdvControllerStrategy mIAdvControllerStrategy;
    private final AdvController mAdvController;
    private final ILauncherAdvShowHelper mILauncherAdvShowHelper = new LauncherAdvShowHelper();
    /**
     * Default used when the builder supplies no configuration; both checks return false.
     */
    private IAdvLoadConfiguration configuration = new IAdvLoadConfiguration() {
        @Override
        public boolean isSkipAdv() {
            return false;
        }

        @Override
        public boolean isUseNewAdv() {
            return false;
        }
    };

    public LauncherAdvPresenter(Context context) {
        // A builder with only a context has no configuration, so the default configuration above
        // applies.
        this(new Builder().setContext(context));
    }

    public LauncherAdvPresenter(Builder builder) {
        // The controller receives the builder's configuration or the default, plus a view
        // configuration built by AdvBeanFactory from the builder's context.
        mAdvController = AdvController.create(builder.mConfiguration == null ?
                configuration :
                builder.mConfiguration, AdvBeanFactory.getDefaultAdvViewConfiguration(builder.mContext));

        mIAdvControllerStrategy = mAdvController.getIAdvViewController();
        // mIAdvCallback is declared below this constructor but is already assigned here, because
        // Java runs field initializers before the constructor body. The same holds for the helper
        // listener on the next step.
        mIAdvControllerStrategy.setAdvCallback(mIAdvCallback);

        mILauncherAdvShowHelper.setListener(mLauncherAdvShowHelperListener);
    }

    public static class Builder {
        private IAdvLoadConfiguration mConfiguration;
        private Context mContext;

        public ILauncherAdvPresenter build() {
            return new LauncherAdvPresenter(this);
        }

        public Builder setConfiguration(IAdvLoadConfiguration configuration) {
            mConfiguration = configuration;
            return this;
        }

        public Builder setContext(Context context) {
            mContext = context;
            return this;
        }
    }


    @Override
    public void attach(ILauncherAdvView v) {
        // The view is stored before the helper and the lifecycle callback are notified, so it is
        // in place for any events that follow.
        mView = v;
        mILauncherAdvShowHelper.attach();
        getIAdvLifecycleCallback().onCreateView();
    }

    @Override
    public void detach() {
        // Clearing the view first means any ad event that arrives later hits the null checks in
        // the callbacks and is ignored.
        mView = null;
        mILauncherAdvShowHelper.detach();
        getIAdvLifecycleCallback().onDestroyView();
    }

    @Override
    public String getCurrentAdvUrl() {
        // Delegates to the show helper, which owns the state of the ad currently shown.
        return mILauncherAdvShowHelper.getCurrentAdvUrl();

    }

    @Override
    public IAdvLifecycleCallback<IAdvLifecycleController> getIAdvLifecycleCallback() {
        return mAdvController.getIAdvLifecycleCallback();
    }

    @Override
    public boolean isVideoAboutCurrentAdv() {
        return mILauncherAdvShowHelper.isVideoAboutCurrentAdv();
    }

    @Override
    public void onPause() {
        mILauncherAdvShowHelper.onPause();
        getIAdvLifecycleCallback().onPause();
    }

    @Override
    public void onPlayNextAdv() {
        mILauncherAdvShowHelper.playNextAdv();
    }

    @Override
    public void onResume() {
        mILauncherAdvShowHelper.onResume();
        getIAdvLifecycleCallback().onResume();
    }

    @Override
    public void startAdv() {
        // Loading starts through the controller, and the result comes back asynchronously through
        // mIAdvCallback.
        mAdvController.startAdv();
    }

    private IAdvCallback mIAdvCallback =
            new IAdvCallback() {
                @Override
                public void onFailure(IAdvFailure advFailure) {
                    // A load failure is reported to the view as the end of the ad, so the view
                    // gets the same signal whether an ad failed or finished.
                    if (mView != null) {
                        mView.onEndAdv();
                    }
                }

                @Override
                public void onSuccess(IAdvSuccess advSuccess) {
                    // On success the result goes to the helper without checking for a view; the
                    // helper's listener performs the view check when it raises events.
                    mILauncherAdvShowHelper.startAdv(advSuccess);
                }
            };

    private ILauncherAdvShowHelper.LauncherAdvShowHelperListener mLauncherAdvShowHelperListener = new ILauncherAdvShowHelper.LauncherAdvShowHelperListener() {
        @Override
        public void onAdvEnd() {
            if (mView != null) {
                mView.onEndAdv();
            }
        }

        @Override
        public void onAdvStart() {
            if (mView != null) {
                mView.onStartAdv();
            }
        }

        @Override
        public void onShowAdv(String advUrl, boolean isVideo) {
            if (mView != null) {
                mView.onShowAdv(advUrl, isVideo);
            }
        }
    };

}
