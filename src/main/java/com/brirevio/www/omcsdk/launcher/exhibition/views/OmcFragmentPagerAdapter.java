/*
 * Pager adapter that keeps every page fragment in the FragmentManager and switches pages by hiding
 * and showing them. instantiateItem and destroyItem queue work on one shared transaction, which
 * finishUpdate commits and clears. setPrimaryItem moves the menu visibility and the user-visible
 * hint to the current page, and subclasses supply new pages through getItem.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.views;

import android.util.Log;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

public abstract class OmcFragmentPagerAdapter extends FragmentPagerAdapter {

    static boolean DEBUG = true;
    private static final String TAG = "OmcFragmentPagerAdapter";

    private final FragmentManager mFragmentManager;
    /**
     * Null between updates; the first instantiateItem or destroyItem of a batch opens it.
     */
    private FragmentTransaction mCurTransaction = null;
    private Fragment mCurrentPrimaryItem = null;

    public OmcFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
        mFragmentManager = fm;
    }

    /**
     * For example, container id 5 and item id 2 give android:switcher:5:2. Equal ids always give
     * the same tag, which is how instantiateItem finds a hidden fragment again.
     */
    private static String makeFragmentName(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        if (DEBUG) Log.v(TAG, "Detaching item #" + getItemId(position) + ": f=" + object
                + " v=" + ((Fragment)object).getView());

        // Hiding rather than removing keeps the fragment and its view, so it can be shown again
        // later.
        mCurTransaction.hide((Fragment) object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (mCurTransaction != null) {
            // Runs the queued work synchronously; allowing state loss lets it run even after state
            // has been saved.
            mCurTransaction.commitNowAllowingStateLoss();
            mCurTransaction = null;
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment;

        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }

        final long itemId = getItemId(position);

        // Do we already have this fragment?
        String name = makeFragmentName(container.getId(), itemId);
        fragment = mFragmentManager.findFragmentByTag(name);
        if (fragment != null) {
            if (DEBUG) Log.v(TAG, "Attaching item #" + itemId + ": f=" + fragment);
            mCurTransaction.show(fragment);
        } else {
            // getItem is asked for a fragment only when the tag lookup finds none.
            fragment = getItem(position);
            if (DEBUG) Log.v(TAG, "Adding item #" + itemId + ": f=" + fragment);

            mCurTransaction.add(container.getId(), fragment,
                    makeFragmentName(container.getId(), itemId));
        }
        // A page that is not the primary one starts out hidden from the menu and hinted as not
        // visible; setPrimaryItem turns both on later.
        if (fragment != mCurrentPrimaryItem) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }

        return fragment;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment)object;
        // At most one fragment has these flags on: the old primary is turned off before the new
        // one is turned on.
        if (fragment != mCurrentPrimaryItem) {
            if (mCurrentPrimaryItem != null) {
                mCurrentPrimaryItem.setMenuVisibility(false);
                mCurrentPrimaryItem.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            mCurrentPrimaryItem = fragment;
        }
    }
}
