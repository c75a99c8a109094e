/*
 * Keeps the visibility hint its host sets, so subclasses can ask whether the page is both shown
 * and has a created view.
 */
package com.brirevio.www.omcsdk.launcher.exhibition;

public abstract class LauncherViewPagerBaseFragment extends LauncherBaseFragment {

    private boolean isVisible = false;

    protected boolean isVisibleToFragment() {
        return isVisible && checkIsViewCreated();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
    }
}
